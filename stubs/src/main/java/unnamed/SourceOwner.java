package unnamed;

import kotlin.coroutines.Continuation;

/** shared_preferences plugin stand-in: owner of the suspend {@code fetch(key)} that a SourceContinuation re-enters. */
public interface SourceOwner {
    Object fetch(Object key, Continuation continuation);
}
