package unnamed;

import java.nio.ByteBuffer;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): a typed byte buffer with its length. */
public interface BufferSource {
    int getType();

    int getLength();

    ByteBuffer getBuffer();
}
