package org.webrtc;

import java.nio.ByteBuffer;

/** WebRTC stand-in: a video frame over its pixel buffer, and the I420 buffer type. */
public class VideoFrame {
    private final Buffer buffer;

    public VideoFrame(Buffer buffer) {
        this.buffer = buffer;
    }

    /** Gives the frame's buffer back. */
    public void release() {
        buffer.release();
    }

    /** Pixel data of a frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    /** Planar YUV 4:2:0 pixel data. */
    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }
}
