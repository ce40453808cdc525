package info.selmevia.android.timeminiPro;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The rate prompt is offered from initViews and again from onResume. Only the first check of each
 * settings screen lets it through; a later check on the same screen is suppressed. The last screen
 * is held weakly, so a finished one can be collected.
 */
final class RatePrompt {
	private static WeakReference<Context> lastChecked = new WeakReference<Context>(null);

	private RatePrompt() {
	}

	static boolean isSuppressed(Context context) {
		if (lastChecked.get() == context) {
			return true;
		}
		lastChecked = new WeakReference<Context>(context);
		return false;
	}
}
