package unnamed;

/** androidx.emoji2 stand-in: FontRequestEmojiCompatConfig, holding its font loader. */
public final class EmojiFontConfig {
    public final FontLoader loader;

    public EmojiFontConfig(FontLoader loader) {
        this.loader = loader;
    }
}
