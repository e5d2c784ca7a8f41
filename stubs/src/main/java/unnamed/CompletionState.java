package unnamed;

/** shared_preferences plugin stand-in: the type of a suspend state machine's saved-result slot. */
public final class CompletionState {
}
