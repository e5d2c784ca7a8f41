package unnamed;

/** Health Connect client stand-in: a record type's three aggregate metrics (average, minimum, maximum); the constant values are placeholder names. */
public final class ServiceBeta {
    public static final String firstRef = "beta_avg";
    public static final String secondRef = "beta_min";
    public static final String thirdRef = "beta_max";

    private ServiceBeta() {
    }
}
