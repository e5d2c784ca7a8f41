/*
 * Immutable holder pairing a ByteBuffer with a data length, exposed through BufferSource. The
 * constructor's argument order decides the variant: (length, buffer) gives variant 0 and type 1,
 * and (buffer, length) gives variant 1 and type 2. Length and buffer come back unchanged in both
 * variants.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferData implements BufferSource {
    /**
     * Set only by the constructors, to 0 or 1; getType maps 0 to 1 and any other value to 2.
     */
    public final int variant;
    public final int length;
    /**
     * Обёрнутый ByteBuffer.
     */
    public final ByteBuffer buffer;

    /**
     * @param length Длина данных.
     * @param buffer ByteBuffer с данными.
     */
    public BufferData(int length, ByteBuffer buffer) {
        this.variant = 0;
        this.length = length;
        this.buffer = buffer;
    }

    @Override
    public final int getType() {
        switch (this.variant) {
            case 0:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public final int getLength() {
        switch (this.variant) {
            case 0:
                return this.length;
            default:
                return this.length;
        }
    }

    @Override
    public final ByteBuffer getBuffer() {
        switch (this.variant) {
            case 0:
                return this.buffer;
            default:
                return this.buffer;
        }
    }

    public BufferData(ByteBuffer buffer, int length) {
        this.variant = 1;
        this.buffer = buffer;
        this.length = length;
    }
}
