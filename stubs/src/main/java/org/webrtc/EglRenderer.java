package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** WebRTC stand-in: EglRenderer's listener lists and the bodies of its posted listener removals ({@code f}, {@code b}). */
public class EglRenderer {
    public final List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();
    public final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();

    /** Removes a frame listener on the render thread, then releases the waiting caller. */
    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        renderer.frameListeners.remove(listener);
        latch.countDown();
    }

    /** Removes a render listener on the render thread, then releases the waiting caller. */
    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        renderer.renderListeners.remove(listener);
        latch.countDown();
    }

    /** Gets rendered frames as bitmaps. */
    public interface FrameListener {
    }

    /** Told when a frame has been rendered. */
    public interface RenderListener {
    }
}
