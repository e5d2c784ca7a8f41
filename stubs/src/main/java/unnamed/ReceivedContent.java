package unnamed;

/** androidx.core stand-in: ContentInfoCompat, content offered to a view. */
public final class ReceivedContent {
    public final ReceivedContentData compat;

    public ReceivedContent(ReceivedContentData compat) {
        this.compat = compat;
    }
}
