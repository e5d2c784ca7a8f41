package unnamed;

/** State of a Sollarex call as the ongoing-call notification shows it. */
public enum CallState {
    DIALING,
    ACTIVE,
    HOLDING
}
