package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** firebase-encoders stand-in: {@code FieldDescriptor.Builder.build}, freezes a property map and keeps it. */
public final class ProtoRegistry {
    /** Every descriptor built so far, in order. */
    public static final List<Map<Class<?>, Object>> descriptors = Collections.synchronizedList(new ArrayList<>());

    private ProtoRegistry() {
    }

    public static Map<Class<?>, Object> register(Map<Class<?>, Object> properties) {
        Map<Class<?>, Object> descriptor = Collections.unmodifiableMap(new HashMap<>(properties));
        descriptors.add(descriptor);
        return descriptor;
    }
}
