/*
 * Static wrappers over the Android Health Connect builders for data origin, device and record
 * metadata. Callers create DataOrigin and Device builders here, fill them through the setters,
 * then attach the built objects to a Metadata.Builder with setDataOrigin and setDevice. Each
 * setter changes the builder passed in and returns nothing, so building stays with the caller.
 */
package unnamed;

import android.health.connect.datatypes.DataOrigin;
import android.health.connect.datatypes.Device;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public abstract class HealthRecordBuilders {
    public static DataOrigin.Builder newDataOriginBuilder() {
        return new DataOrigin.Builder();
    }

    public static Device.Builder newDeviceBuilder() {
        return new Device.Builder();
    }

    /**
     * The int is handed unchanged to Device.Builder, which takes the Device type constants.
     */
    public static void setDeviceType(Device.Builder builder, int type) {
        builder.setType(type);
    }

    public static void setDeviceManufacturer(Device.Builder builder, String value) {
        builder.setManufacturer(value);
    }

    public static void setDeviceModel(Device.Builder builder, String value) {
        builder.setModel(value);
    }

    /**
     * The int is handed unchanged to Metadata.Builder, which takes the Metadata recording-method
     * constants.
     */
    public static void setRecordingMethod(Metadata.Builder builder, int method) {
        builder.setRecordingMethod(method);
    }

    public static void setClientRecordId(Metadata.Builder builder, String id) {
        builder.setClientRecordId(id);
    }

    /**
     * Paired with setClientRecordId, this tags the record with the caller's own id and version.
     */
    public static void setClientRecordVersion(Metadata.Builder builder, long version) {
        builder.setClientRecordVersion(version);
    }

    public static void setDataOrigin(Metadata.Builder builder, DataOrigin dataOrigin) {
        builder.setDataOrigin(dataOrigin);
    }

    public static void setDevice(Metadata.Builder builder, Device device) {
        builder.setDevice(device);
    }

    /**
     * Sets the record id itself, which is separate from the client record id set above.
     */
    public static void setRecordId(Metadata.Builder builder, String id) {
        builder.setId(id);
    }

    public static void setLastModifiedTime(Metadata.Builder builder, Instant time) {
        builder.setLastModifiedTime(time);
    }
}
