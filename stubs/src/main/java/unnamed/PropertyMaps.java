package unnamed;

import java.util.HashMap;
import java.util.Map;

/** firebase-encoders stand-in: {@code FieldDescriptor.Builder.withProperty}, a field's property map. */
public final class PropertyMaps {
    private PropertyMaps() {
    }

    /** A new map holding one property: annotation type to its value. */
    public static Map<Class<?>, Object> of(Class<?> annotationType, Object property) {
        Map<Class<?>, Object> properties = new HashMap<>();
        properties.put(annotationType, property);
        return properties;
    }
}
