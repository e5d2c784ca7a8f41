package unnamed;

/** CameraX stand-in: the tag parameter that picks CameraPresenceTask's snapshot constructor. */
public final class RefreshTrigger {
}
