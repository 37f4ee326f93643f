/*
 * Shared static values. It holds three time limits, each written as a count times 1000, and a
 * mutable back-press counter. It also holds the arrays of preference keys for best scores, which
 * mirror the switch-based lookups in AppUtils.
 */
package app.util;

public class AppConstants {
    /**
     * 601 * 1000 = 601000, the same value getTimeLimit returns for indices 12, 13, 15, 16 and 18
     * to 24.
     */
    public static int timeLimitMain = 601 * 1000;
    public static int questionTimeLimit = 31 * 1000;
    public static int timeLimitMedium = 41 * 1000;

    public static int backPressCount;

    /**
     * This array holds 27 keys, and element i equals what getBestScoreKey(i) returns.
     * bestTenseKeys matches getBestTenseKey the same way for its 20 keys.
     */
    public static String[] bestScoreKeys = {"bestscore_01","bestscore_02","bestscore_03","bestscore_04","bestscore_05",
            "bestscore_06","bestscore_07","bestscore_08","bestscore_09","bestscore_10",
            "bestscore_11","bestscore_12","bestscore_13","bestscore_14","bestscore_15",
            "bestscore_16","bestscore_17","bestscore_18","bestscore_19","bestscore_20",
            "bestscore_21","bestscore_22","bestscore_23","bestscore_24","bestscore_25",
            "bestscore_26","bestscore_27"};
    public static String[] bestTenseKeys = {"besttense_01","besttense_02","besttense_03","besttense_04","besttense_05",
            "besttense_06","besttense_07","besttense_08","besttense_09","besttense_10",
            "besttense_11","besttense_12","besttense_13","besttense_14","besttense_15",
            "besttense_16","besttense_17","besttense_18","besttense_19","besttense_20"};
}
