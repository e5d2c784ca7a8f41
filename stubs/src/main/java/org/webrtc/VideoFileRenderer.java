package org.webrtc;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** WebRTC stand-in: VideoFileRenderer, which appends frames to a Y4M stream ({@code d} is its file-thread body). */
public class VideoFileRenderer {
    private final OutputStream output;

    public VideoFileRenderer(OutputStream output) {
        this.output = output;
    }

    /** Writes one I420 frame (Y, then U, then V rows), then releases the buffer and the frame. */
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            int width = buffer.getWidth();
            int height = buffer.getHeight();
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            renderer.output.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            writePlane(renderer.output, buffer.getDataY(), buffer.getStrideY(), width, height);
            writePlane(renderer.output, buffer.getDataU(), buffer.getStrideU(), chromaWidth, chromaHeight);
            writePlane(renderer.output, buffer.getDataV(), buffer.getStrideV(), chromaWidth, chromaHeight);
        } catch (IOException e) {
            throw new RuntimeException("Error writing video to disk", e);
        } finally {
            buffer.release();
            frame.release();
        }
    }

    private static void writePlane(OutputStream out, ByteBuffer plane, int stride, int width, int height)
            throws IOException {
        byte[] row = new byte[width];
        for (int y = 0; y < height; y++) {
            ByteBuffer line = plane.duplicate();
            line.position(y * stride);
            line.get(row);
            out.write(row);
        }
    }
}
