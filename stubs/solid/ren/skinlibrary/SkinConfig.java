/*
 * Stand-in for the skin library's SkinConfig (the library itself is not available here):
 * static switches, and the night flag that SkinManager sets.
 */
package solid.ren.skinlibrary;

import android.content.Context;

public class SkinConfig {
    private static boolean sCanChangeStatusColor;
    private static boolean sCanChangeFont;
    private static boolean sDebug;
    private static boolean sGlobalSkinApply;
    private static boolean sNightMode;

    public static void setCanChangeStatusColor(boolean canChange) {
        sCanChangeStatusColor = canChange;
    }

    public static void setCanChangeFont(boolean canChange) {
        sCanChangeFont = canChange;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void enableGlobalSkinApply() {
        sGlobalSkinApply = true;
    }

    /** Set by SkinManager.NightMode / restoreDefaultTheme. */
    public static void setNightMode(boolean nightMode) {
        sNightMode = nightMode;
    }

    public static boolean isInNightMode(Context context) {
        return sNightMode;
    }
}
