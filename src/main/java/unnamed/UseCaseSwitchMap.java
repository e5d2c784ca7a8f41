/*
 * Gives the UseCaseType constants case numbers 1 through 6 by ordinal, for switches that branch on
 * a use case; any ordinal left unset keeps 0.
 */
package unnamed;

/* Ordinal lookup table for switches over UseCaseType. */
public abstract class UseCaseSwitchMap {
    public static final int[] $SwitchMap$unnamed$UseCaseType;

    static {
        // The array is sized from the runtime values(), so every ordinal is a valid index.
        int[] map = new int[UseCaseType.values().length];
        // Each assignment has its own try, so a constant absent at runtime skips only its own slot
        // and the other five are still filled.
        try {
            map[UseCaseType.IMAGE_CAPTURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[UseCaseType.PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[UseCaseType.STREAM_SHARING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[UseCaseType.METERING_REPEATING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[UseCaseType.IMAGE_ANALYSIS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[UseCaseType.VIDEO_CAPTURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$UseCaseType = map;
    }
}
