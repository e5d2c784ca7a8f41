package unnamed;

/** Health Connect client stand-in: a record type's three aggregate metrics (average, minimum, maximum); the constant values are placeholder names. */
public final class ServiceGamma {
    public static final String firstRef = "gamma_avg";
    public static final String secondRef = "gamma_min";
    public static final String thirdRef = "gamma_max";

    private ServiceGamma() {
    }
}
