package unnamed;

/** Play services Tasks stand-in: the work of a task that yields a token on a worker thread, or fails. */
public interface TokenSource {
    Object fetchToken() throws Exception;
}
