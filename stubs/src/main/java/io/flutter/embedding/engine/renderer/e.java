package io.flutter.embedding.engine.renderer;

import unnamed.TextureEntry;

/** Flutter engine stand-in: the renderer's texture registry, under the name the app reaches it by. */
public final class e {
    private long nextId = 1;

    /** Creates a surface texture entry with a new id. */
    public TextureEntry d() {
        return new TextureEntry(nextId++);
    }
}
