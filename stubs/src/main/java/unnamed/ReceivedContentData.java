package unnamed;

import android.content.ClipData;

/** androidx.core stand-in: ContentInfoCompat.Compat, the clip, source and flags of received content. */
public interface ReceivedContentData {
    ClipData getClip();

    int getSource();

    int getFlags();
}
