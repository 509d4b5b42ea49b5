/*
 * Holds the interstitial ad unit id that the settings screen reads when it builds its ad.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

public class utilsClass {

    public static String inters_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
