package unnamed;

import java.util.List;

/** datatransport stand-in: {@code BatchedLogRequest}, the body of a CCT upload. */
public final class BatchedLogRequest {
    public final List<Object> logRequests;

    public BatchedLogRequest(List<Object> logRequests) {
        this.logRequests = logRequests;
    }
}
