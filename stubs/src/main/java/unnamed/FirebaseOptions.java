package unnamed;

/** Firebase stand-in: the settings a FirebaseApp is started with (com.google.firebase.FirebaseOptions). */
public final class FirebaseOptions {
    public final String apiKey;
    public final String projectId;

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String projectId) {
        this.apiKey = apiKey;
        this.projectId = projectId;
    }
}
