package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.io.IOException;

/**
 * datatransport stand-in: the retry {@code Function} of {@code CctTransportBackend} that sends one request. R8 merged
 * into it the Health Connect client's remote operation ({@code writeInterface}), which MultiChannelHandler overrides.
 */
public interface RequestSender {
    SendResponse sendRequest(TransportRequest request) throws IOException;

    void writeInterface(IInterface service, RemoteResult result) throws RemoteException;
}
