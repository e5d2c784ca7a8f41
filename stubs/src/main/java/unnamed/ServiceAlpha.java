package unnamed;

/** Health Connect client stand-in: a record type's three aggregate metrics (average, minimum, maximum); the constant values are placeholder names. */
public final class ServiceAlpha {
    public static final String firstRef = "alpha_avg";
    public static final String secondRef = "alpha_min";
    public static final String thirdRef = "alpha_max";

    private ServiceAlpha() {
    }
}
