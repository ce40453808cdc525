package info.selmevia.android.timeminiPro;

import android.content.Context;

/**
 * The rate prompt is offered from initViews and again from onResume. Only the first check of a
 * process lets it through; every later one, in any activity instance, is suppressed.
 */
final class RatePrompt {
	private static boolean offered = false;

	private RatePrompt() {
	}

	static boolean isSuppressed(Context context) {
		if (offered) {
			return true;
		}
		offered = true;
		return false;
	}
}
