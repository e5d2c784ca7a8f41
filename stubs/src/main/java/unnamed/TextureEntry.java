package unnamed;

import android.graphics.SurfaceTexture;

/** Flutter engine stand-in: a texture the app draws into and Dart shows by its id. */
public final class TextureEntry {
    public final long id;
    public final Wrapper textureWrapper;

    public TextureEntry(long id) {
        this.id = id;
        this.textureWrapper = new Wrapper(new SurfaceTexture((int) id));
    }

    public void release() {
        textureWrapper.texture.release();
    }

    public static final class Wrapper {
        final SurfaceTexture texture;

        Wrapper(SurfaceTexture texture) {
            this.texture = texture;
        }

        public SurfaceTexture surfaceTexture() {
            return texture;
        }
    }
}
