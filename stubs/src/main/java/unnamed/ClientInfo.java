package unnamed;

/** Health Connect client stand-in: the caller's details sent with each request. */
public final class ClientInfo {
    public final int sdkVersion;
    public final String callingPackage;
    public final String permissionToken;
    public final boolean isInForeground;

    public ClientInfo(int sdkVersion, String callingPackage, String permissionToken, boolean isInForeground) {
        this.sdkVersion = sdkVersion;
        this.callingPackage = callingPackage;
        this.permissionToken = permissionToken;
        this.isInForeground = isInForeground;
    }
}
