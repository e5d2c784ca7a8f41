/*
 * Gives the FeatureType constants case numbers 1 through 5 by ordinal, so a switch can branch on a
 * fixed int; a slot that is not filled stays 0.
 */
package unnamed;

/* Ordinal lookup table for switches over FeatureType. */
public abstract class FeatureSwitchMap {
    public static final int[] $SwitchMap$unnamed$FeatureType;

    static {
        int[] map = new int[FeatureType.values().length];
        // Each slot has its own try, so a constant missing at runtime leaves only its slot 0.
        try {
            map[FeatureType.DYNAMIC_RANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[FeatureType.FPS_RANGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[FeatureType.VIDEO_STABILIZATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[FeatureType.IMAGE_FORMAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[FeatureType.RECORDING_QUALITY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$FeatureType = map;
    }
}
