package unnamed;

import java.util.function.Function;

/** Health Connect client stand-in: keeps the connected service's version as the manager's cached id. */
public final class ConnectResultMapper implements Function<Object, Object> {
    public final ProviderConnectionManager owner;

    public ConnectResultMapper(ProviderConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object version) {
        owner.cachedId = ((Integer) version).intValue();
        return version;
    }
}
