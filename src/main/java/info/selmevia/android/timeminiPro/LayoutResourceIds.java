/*
 * Holds forty-one public int constants, each named resId followed by the value it stores, for
 * other code to refer to by name. Every field is static, final and set from a literal, so each is
 * a constant variable. The compiler copies the number into every class that reads it, so a changed
 * value reaches callers only once they are recompiled.
 */
package info.selmevia.android.timeminiPro;

public final class LayoutResourceIds {
/**
 * These fifteen ascend by one from 2130903066 to 2130903080, the largest value here, which is
 * 2147483647 - 2130903080 = 16580567 below the int limit.
 */
public static final int resId2130903066 =2130903066;
public static final int resId2130903067 =2130903067;
public static final int resId2130903068 =2130903068;
public static final int resId2130903069 =2130903069;
public static final int resId2130903070 =2130903070;
public static final int resId2130903071 =2130903071;
public static final int resId2130903072 =2130903072;
public static final int resId2130903073 =2130903073;
public static final int resId2130903074 =2130903074;
public static final int resId2130903075 =2130903075;
public static final int resId2130903076 =2130903076;
public static final int resId2130903077 =2130903077;
public static final int resId2130903078 =2130903078;
public static final int resId2130903079 =2130903079;
public static final int resId2130903080 =2130903080;
/**
 * These twenty-six ascend by one from 2130903040 to 2130903065. With the block above, the class
 * holds each integer from 2130903040 to 2130903080 exactly once.
 */
public static final int resId2130903040 =2130903040;
public static final int resId2130903041 =2130903041;
public static final int resId2130903042 =2130903042;
public static final int resId2130903043 =2130903043;
public static final int resId2130903044 =2130903044;
public static final int resId2130903045 =2130903045;
public static final int resId2130903046 =2130903046;
public static final int resId2130903047 =2130903047;
public static final int resId2130903048 =2130903048;
public static final int resId2130903049 =2130903049;
public static final int resId2130903050 =2130903050;
public static final int resId2130903051 =2130903051;
public static final int resId2130903052 =2130903052;
public static final int resId2130903053 =2130903053;
public static final int resId2130903054 =2130903054;
public static final int resId2130903055 =2130903055;
public static final int resId2130903056 =2130903056;
public static final int resId2130903057 =2130903057;
public static final int resId2130903058 =2130903058;
public static final int resId2130903059 =2130903059;
public static final int resId2130903060 =2130903060;
public static final int resId2130903061 =2130903061;
public static final int resId2130903062 =2130903062;
public static final int resId2130903063 =2130903063;
public static final int resId2130903064 =2130903064;
public static final int resId2130903065 =2130903065;
}
