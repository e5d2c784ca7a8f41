package unnamed;

/** Health Connect client stand-in: a remote call that runs once the service version is known. */
public interface RequestCallback {
    Object execute(int version, ClientInfo client) throws Exception;
}
