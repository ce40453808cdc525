package info.selmevia.android.timeminiPro;

import android.annotation.SuppressLint;
import android.os.Build;

/**
 * The security patch level, such as "2016-07-05". It exists from API 23; earlier releases give "".
 */
final class SecurityPatch {

    private SecurityPatch() {
    }

    @SuppressLint("NewApi")
    static String getDate() {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SECURITY_PATCH != null) {
            return Build.VERSION.SECURITY_PATCH;
        }
        return "";
    }
}
