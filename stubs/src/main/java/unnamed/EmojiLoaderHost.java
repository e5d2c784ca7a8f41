package unnamed;

import android.content.Context;

/** androidx.emoji2 stand-in: EmojiCompatInitializer.BackgroundDefaultLoader, holding the context. */
public final class EmojiLoaderHost {
    public final Object context;

    public EmojiLoaderHost(Context context) {
        this.context = context;
    }
}
