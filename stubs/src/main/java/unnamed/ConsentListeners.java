package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): listeners told of a changed (key, value). */
public final class ConsentListeners {
    public final List<BiConsumer<String, String>> listeners = new CopyOnWriteArrayList<>();

    public void notifyListeners(String key, String value) {
        for (BiConsumer<String, String> listener : listeners) {
            listener.accept(key, value);
        }
    }
}
