package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * androidx.core stand-in: ContentInfoCompat's API 31 builder, over a platform ContentInfo.Builder held in
 * {@code payload}. R8 merged it with datatransport's JSON data encoder, which uses the same class only to hold its
 * encoder configuration in {@code payload}.
 */
public final class CompatWrapper implements ContentPayloadBuilder {
    public final Object payload;

    public CompatWrapper(Object payload) {
        this.payload = payload;
    }

    public CompatWrapper(ClipData clip, int source) {
        this.payload = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) payload).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) payload).setExtras(extras);
    }

    @Override
    public ReceivedContent build() {
        return new ReceivedContent(new Platform(((ContentInfo.Builder) payload).build()));
    }

    /** The content of a platform ContentInfo. */
    static final class Platform implements ReceivedContentData {
        final ContentInfo info;

        Platform(ContentInfo info) {
            this.info = info;
        }

        @Override
        public ClipData getClip() {
            return info.getClip();
        }

        @Override
        public int getSource() {
            return info.getSource();
        }

        @Override
        public int getFlags() {
            return info.getFlags();
        }
    }
}
