/*
 * Holds a single int constant whose field name repeats its own value.
 */
package info.selmevia.android.timeminiPro;

public final class FlagResourceIds {
public static final int resId2131230720 =2131230720;
}
