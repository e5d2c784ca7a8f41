package io.flutter.embedding.engine.renderer;

import unnamed.TextureEntry;

/** Flutter engine stand-in: FlutterRenderer, the texture registry that hands out surface texture entries. */
public final class FlutterRenderer {
    private long nextId = 1;

    /** Creates a surface texture entry with a new id. */
    public TextureEntry createSurfaceTexture() {
        return new TextureEntry(nextId++);
    }
}
