package unnamed;

import android.os.IInterface;

/** Health Connect client stand-in: hands a connected remote service on as the result of a remote operation. */
public final class RemoteInterfaceAdapter {
    public static Object wrap(IInterface service) {
        return service;
    }
}
