/*
 * Holds a single compile-time int constant whose field name repeats its value.
 */
package info.selmevia.android.timeminiPro;

public final class RawResourceIds {
public static final int resId2131558400 =2131558400;
}
