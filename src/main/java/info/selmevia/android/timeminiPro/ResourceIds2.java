/*
 * Holds only int constants and int arrays, with no methods. The scalar fields are compile-time
 * constants, so the compiler copies their values into every class that reads them, and a changed
 * value takes effect only after those classes are recompiled. The array fields are final
 * references, but their elements can still be written at runtime, and any such change is seen by
 * every reader. Several scalar values repeat under different names, so a value does not identify a
 * single constant.
 */
package info.selmevia.android.timeminiPro;

/**
 * Declared final with no instance members, so it is only a holder for static values.
 */
public final class ResourceIds2 {
    public static final int resConst1 = 3;
    public static final int resConst2 = 4;
    public static final int resConst3 = 1;
    /**
     * Same value as resConst5, resConst9, resConst21 and others; compare by name, not by value.
     */
    public static final int resConst4 = 0;
    public static final int resConst5 = 0;
    public static final int resConst6 = 2;
    public static final int resConst7 = 1;
    public static final int resConst8 = 5;
    public static final int resConst9 = 0;
    public static final int resConst10 = 1;
    public static final int resConst11 = 3;
    public static final int resConst12 = 4;
    public static final int resConst13 = 2;
    public static final int resConst14 = 14;
    public static final int resConst15 = 16;
    public static final int resConst16 = 15;
    public static final int resConst17 = 9;
    public static final int resConst18 = 11;
    public static final int resConst19 = 3;
    public static final int resConst20 = 1;
    public static final int resConst21 = 0;
    public static final int resConst22 = 2;
    public static final int resConst23 = 5;
    public static final int resConst24 = 4;
    public static final int resConst25 = 0;
    public static final int resConst26 = 2;
    public static final int resConst27 = 7;
    public static final int resConst28 = 3;
    public static final int resConst29 = 8;
    public static final int resConst30 = 9;
    public static final int resConst31 = 7;
    public static final int resConst32 = 5;
    public static final int resConst33 = 4;
    public static final int resConst34 = 1;
    public static final int resConst35 = 0;
    public static final int resConst36 = 2;
    public static final int resConst37 = 6;
    public static final int resConst38 = 52;
    public static final int resConst39 = 51;
    public static final int resConst40 = 10;
    public static final int resConst41 = 11;
    public static final int resConst42 = 14;
    public static final int resConst43 = 13;
    public static final int resConst44 = 16;
    public static final int resConst45 = 18;
    public static final int resConst46 = 17;
    public static final int resConst47 = 15;
    public static final int resConst48 = 12;
    public static final int resConst49 = 10;
    public static final int resConst50 = 12;
    public static final int resConst51 = 6;
    public static final int resConst52 = 13;
    public static final int resConst53 = 7;
    public static final int resConst54 = 8;
    public static final int resConst55 = 4;
    public static final int resConst56 = 3;
    public static final int resConst57 = 1;
    public static final int resConst58 = 4;
    public static final int resConst59 = 6;
    public static final int resConst60 = 0;
    public static final int resConst61 = 7;
    public static final int resConst62 = 2;
    public static final int resConst63 = 5;
    public static final int resConst64 = 2;
    public static final int resConst65 = 1;
    public static final int resConst66 = 0;
    public static final int resConst67 = 3;
    public static final int resConst68 = 4;
    public static final int resConst69 = 5;
    public static final int resConst70 = 1;
    public static final int resConst71 = 6;
    public static final int resConst72 = 20;
    public static final int resConst73 = 29;
    public static final int resConst74 = 28;
    public static final int resConst75 = 22;
    public static final int resConst76 = 47;
    public static final int resConst77 = 43;
    public static final int resConst78 = 42;
    public static final int resConst79 = 24;
    public static final int resConst80 = 23;
    public static final int resConst81 = 25;
    public static final int resConst82 = 26;
    public static final int resConst83 = 27;
    public static final int resConst84 = 40;
    public static final int resConst85 = 59;
    public static final int resConst86 = 60;
    public static final int resConst87 = 61;
    public static final int resConst88 = 21;
    public static final int resConst89 = 48;
    public static final int resConst90 = 49;
    public static final int resConst91 = 58;
    public static final int resConst92 = 62;
    public static final int resConst93 = 0;
    public static final int resConst94 = 3;
    public static final int resConst95 = 57;
    public static final int resConst96 = 65;
    public static final int resConst97 = 64;
    public static final int resConst98 = 19;
    public static final int resConst99 = 50;
    public static final int resConst100 = 66;
    public static final int resConst101 = 54;
    public static final int resConst102 = 56;
    public static final int resConst103 = 53;
    public static final int resConst104 = 63;
    public static final int resConst105 = 44;
    public static final int resConst106 = 45;
    public static final int resConst107 = 46;
    public static final int resConst108 = 55;
    public static final int resConst109 = 30;
    public static final int resConst110 = 31;
    public static final int resConst111 = 41;
    public static final int resConst112 = 32;
    public static final int resConst113 = 36;
    public static final int resConst114 = 37;
    public static final int resConst115 = 33;
    public static final int resConst116 = 34;
    public static final int resConst117 = 38;
    public static final int resConst118 = 39;
    public static final int resConst119 = 35;
    public static final int resConst120 = 2;
    public static final int resConst121 = 3;
    public static final int resConst122 = 12;
    public static final int resConst123 = 13;
    public static final int resConst124 = 7;
    public static final int resConst125 = 5;
    public static final int resConst126 = 4;
    public static final int resConst127 = 14;
    public static final int resConst128 = 10;
    public static final int resConst129 = 16;
    public static final int resConst130 = 18;
    public static final int resConst131 = 11;
    public static final int resConst132 = 6;
    public static final int resConst133 = 17;
    public static final int resConst134 = 15;
    public static final int resConst135 = 9;
    public static final int resConst136 = 1;
    public static final int resConst137 = 8;
    public static final int resConst138 = 0;
    public static final int resConst139 = 0;
    public static final int resConst140 = 2;
    /**
     * Declared after resConst140, but declaration order has no effect on the value of static final
     * ints.
     */
    public static final int resConst0 = 0;
    /**
     * Single-element array; callers that index it can only use index 0.
     */
    public static final int[] resArray1 = new int[]{16842828};
    /**
     * 19 ascending entries: six consecutive values from 2130771968 to 2130771973, then thirteen
     * consecutive values from 2130772041 to 2130772053.
     */
    public static final int[] resArray2 = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
    public static final int[] resArray3 = new int[]{16843071};
    /**
     * Its five entries are the same as the first five of resArray2, in the same order.
     */
    public static final int[] resArray4 = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    /**
     * Its last two entries, 2130772062 and 2130772063, follow directly after the last entry of
     * resArray8.
     */
    public static final int[] resArray5 = new int[]{16842964, 2130772062, 2130772063};
    /**
     * All six entries also appear in resArray7.
     */
    public static final int[] resArray6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 17 entries in ascending order; an insertion would shift the position of every later entry.
     */
    public static final int[] resArray7 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515, 16843516, 16843657};
    /**
     * Eight consecutive values from 2130772054 to 2130772061, starting right after the last entry
     * of resArray2.
     */
    public static final int[] resArray8 = new int[]{2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061};
    /**
     * Ends with 2130772064 and 2130772065, which follow directly after the last entry of
     * resArray5.
     */
    public static final int[] resArray9 = new int[]{16843039, 16843296, 16843364, 2130772064, 2130772065};
    /**
     * Eight entries in ascending order, from 16842927 to 16844084.
     */
    public static final int[] resArray10 = new int[]{16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437, 16844084};
    /**
     * 67 consecutive values from 2130771974 to 2130772040. They fill exactly the gap between the
     * first six and the last thirteen entries of resArray2.
     */
    public static final int[] resArray11 = new int[]{2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040};
    /**
     * Single-element array; callers that index it can only use index 0.
     */
    public static final int[] resArray12 = new int[]{16842970};
}
