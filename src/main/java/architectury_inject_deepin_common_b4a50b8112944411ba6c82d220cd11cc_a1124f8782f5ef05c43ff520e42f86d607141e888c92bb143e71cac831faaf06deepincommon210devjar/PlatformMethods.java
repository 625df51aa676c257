/*
 * Returns a fixed loader target string, so getCurrentTarget always reports neoforge.
 */
package architectury_inject_deepin_common_b4a50b8112944411ba6c82d220cd11cc_a1124f8782f5ef05c43ff520e42f86d607141e888c92bb143e71cac831faaf06deepincommon210devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
