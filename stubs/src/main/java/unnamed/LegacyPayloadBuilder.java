package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** androidx.core stand-in: ContentInfoCompat's builder below API 31, over plain fields. */
public final class LegacyPayloadBuilder implements ContentPayloadBuilder {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ReceivedContent build() {
        // Drops linkUri and extras, which the androidx builder carries into the built
        // ContentInfoCompat.
        return new ReceivedContent(new Values(clip, source, flags));
    }

    /** The content as built. */
    static final class Values implements ReceivedContentData {
        final ClipData clip;
        final int source;
        final int flags;

        Values(ClipData clip, int source, int flags) {
            this.clip = clip;
            this.source = source;
            this.flags = flags;
        }

        @Override
        public ClipData getClip() {
            return clip;
        }

        @Override
        public int getSource() {
            return source;
        }

        @Override
        public int getFlags() {
            return flags;
        }
    }
}
