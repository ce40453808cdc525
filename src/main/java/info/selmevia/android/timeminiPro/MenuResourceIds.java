/*
 * Holds 111 public int constants, each named resId followed by its value, declared in no numeric
 * order. Checked one by one, the values are exactly the integers from 2131427328 to 2131427438, a
 * span of 2131427438 - 2131427328 + 1 = 111 numbers, one per field. Because a name repeats its
 * value, adding a value already present repeats a field name, and that does not compile. Any new
 * value must therefore fall outside the span. Each field is a compile-time constant that is
 * inlined into the classes reading it.
 */
package info.selmevia.android.timeminiPro;

public final class MenuResourceIds {
/**
 * Declaration order is not numeric: 2131427408 is followed by 2131427407 and then drops by seven
 * to 2131427400, so nothing may assume that neighbouring fields hold neighbouring values.
 */
public static final int resId2131427408 =2131427408;
public static final int resId2131427407 =2131427407;
public static final int resId2131427400 =2131427400;
public static final int resId2131427393 =2131427393;
public static final int resId2131427395 =2131427395;
public static final int resId2131427403 =2131427403;
public static final int resId2131427405 =2131427405;
public static final int resId2131427404 =2131427404;
public static final int resId2131427399 =2131427399;
/**
 * The nine values from 2131427382 to 2131427390 sit here out of order. By their last three digits
 * they run 382, 385, 386, 383, 384, 389, 390, 387, 388.
 */
public static final int resId2131427382 =2131427382;
public static final int resId2131427385 =2131427385;
public static final int resId2131427386 =2131427386;
public static final int resId2131427383 =2131427383;
public static final int resId2131427384 =2131427384;
public static final int resId2131427389 =2131427389;
public static final int resId2131427390 =2131427390;
public static final int resId2131427387 =2131427387;
public static final int resId2131427388 =2131427388;
public static final int resId2131427401 =2131427401;
public static final int resId2131427397 =2131427397;
public static final int resId2131427391 =2131427391;
public static final int resId2131427392 =2131427392;
public static final int resId2131427394 =2131427394;
public static final int resId2131427396 =2131427396;
public static final int resId2131427428 =2131427428;
public static final int resId2131427423 =2131427423;
public static final int resId2131427430 =2131427430;
/**
 * From here the values drop below the first block, starting at 2131427342. The rest of the low end
 * of the span is spread over later fields.
 */
public static final int resId2131427342 =2131427342;
public static final int resId2131427343 =2131427343;
public static final int resId2131427336 =2131427336;
public static final int resId2131427337 =2131427337;
public static final int resId2131427345 =2131427345;
public static final int resId2131427347 =2131427347;
public static final int resId2131427349 =2131427349;
public static final int resId2131427352 =2131427352;
public static final int resId2131427353 =2131427353;
public static final int resId2131427360 =2131427360;
public static final int resId2131427362 =2131427362;
public static final int resId2131427371 =2131427371;
public static final int resId2131427355 =2131427355;
public static final int resId2131427368 =2131427368;
public static final int resId2131427357 =2131427357;
public static final int resId2131427373 =2131427373;
public static final int resId2131427375 =2131427375;
public static final int resId2131427377 =2131427377;
public static final int resId2131427381 =2131427381;
public static final int resId2131427365 =2131427365;
public static final int resId2131427354 =2131427354;
public static final int resId2131427367 =2131427367;
public static final int resId2131427356 =2131427356;
public static final int resId2131427372 =2131427372;
public static final int resId2131427374 =2131427374;
public static final int resId2131427376 =2131427376;
/**
 * These five cover 2131427412 to 2131427416, with 2131427416 declared before 2131427415.
 */
public static final int resId2131427412 =2131427412;
public static final int resId2131427413 =2131427413;
public static final int resId2131427414 =2131427414;
public static final int resId2131427416 =2131427416;
public static final int resId2131427415 =2131427415;
public static final int resId2131427429 =2131427429;
/**
 * 2131427438 is the largest value, 110 above the smallest, 2131427328, and the int limit
 * 2147483647 lies 16056209 above it.
 */
public static final int resId2131427438 =2131427438;
public static final int resId2131427425 =2131427425;
/**
 * 2131427328 is the smallest value, yet it is not declared first, and the next value, 2131427329,
 * appears only near the end of the class.
 */
public static final int resId2131427328 =2131427328;
public static final int resId2131427330 =2131427330;
public static final int resId2131427331 =2131427331;
public static final int resId2131427338 =2131427338;
public static final int resId2131427341 =2131427341;
public static final int resId2131427335 =2131427335;
public static final int resId2131427344 =2131427344;
public static final int resId2131427346 =2131427346;
public static final int resId2131427348 =2131427348;
public static final int resId2131427351 =2131427351;
public static final int resId2131427359 =2131427359;
public static final int resId2131427361 =2131427361;
public static final int resId2131427370 =2131427370;
/**
 * 2131427332, 2131427333 and 2131427334 run consecutively here, followed by 2131427339 and
 * 2131427340. Values 2131427335 to 2131427338 are declared elsewhere.
 */
public static final int resId2131427332 =2131427332;
public static final int resId2131427333 =2131427333;
public static final int resId2131427334 =2131427334;
public static final int resId2131427339 =2131427339;
public static final int resId2131427340 =2131427340;
public static final int resId2131427431 =2131427431;
public static final int resId2131427380 =2131427380;
public static final int resId2131427364 =2131427364;
public static final int resId2131427378 =2131427378;
/**
 * From here to the end of this group, the fifteen fields hold values between 2131427417 and
 * 2131427437, in mixed order.
 */
public static final int resId2131427427 =2131427427;
public static final int resId2131427426 =2131427426;
public static final int resId2131427417 =2131427417;
public static final int resId2131427424 =2131427424;
public static final int resId2131427434 =2131427434;
public static final int resId2131427437 =2131427437;
public static final int resId2131427421 =2131427421;
public static final int resId2131427420 =2131427420;
public static final int resId2131427433 =2131427433;
public static final int resId2131427435 =2131427435;
public static final int resId2131427422 =2131427422;
public static final int resId2131427419 =2131427419;
public static final int resId2131427418 =2131427418;
public static final int resId2131427432 =2131427432;
public static final int resId2131427436 =2131427436;
public static final int resId2131427398 =2131427398;
public static final int resId2131427409 =2131427409;
public static final int resId2131427411 =2131427411;
public static final int resId2131427410 =2131427410;
/**
 * 2131427329 is one above the smallest value but sits close to the end of the declarations.
 */
public static final int resId2131427329 =2131427329;
public static final int resId2131427350 =2131427350;
public static final int resId2131427358 =2131427358;
public static final int resId2131427369 =2131427369;
public static final int resId2131427366 =2131427366;
public static final int resId2131427363 =2131427363;
public static final int resId2131427379 =2131427379;
public static final int resId2131427402 =2131427402;
/**
 * 2131427406 is the last field declared but not the largest value. Adding two constants of this
 * size exceeds the int range: 2131427406 + 2131427328 = 4262854734, which wraps to -32112562.
 */
public static final int resId2131427406 =2131427406;
}
