package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * firebase-encoders-json stand-in: {@code JsonValueObjectEncoderContext}, writes a value as JSON. Plain values, maps
 * and collections are written directly; any other object goes to the encoder registered for its class (object
 * encoders, then value encoders, then the fallback).
 */
public final class JsonEncodingContext implements EncoderContext {
    public final JsonWriter writer;
    private final Map<Class<?>, Encoder> objectEncoders;
    private final Map<Class<?>, Encoder> valueEncoders;
    private final Encoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncodingContext(Writer out, Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders,
            Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public void writeObject(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            writer.value(value.toString());
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null && ignoreNullValues) {
                    continue;
                }
                // Any key is turned into text here, where the real context throws an
                // EncodingException for a key that is not a String.
                writer.name(String.valueOf(entry.getKey()));
                writeObject(entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) value) {
                writeObject(item);
            }
            writer.endArray();
        } else {
            Encoder objectEncoder = objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
                writer.beginObject();
                objectEncoder.encode(value, this);
                writer.endObject();
                return;
            }
            Encoder valueEncoder = valueEncoders.get(value.getClass());
            Encoder encoder = valueEncoder != null ? valueEncoder : fallbackEncoder;
            if (encoder == null) {
                throw new EncodeFailure("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            encoder.encode(value, this);
        }
    }

    public void finish() throws IOException {
        writer.flush();
    }
}
