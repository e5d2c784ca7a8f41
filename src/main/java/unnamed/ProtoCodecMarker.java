/*
 * Marker interface that adds no members beyond CodecMarker.
 */
package unnamed;

public interface ProtoCodecMarker extends CodecMarker {
}
