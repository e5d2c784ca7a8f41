package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** androidx.core stand-in: ContentInfoCompat's builder. */
public interface ContentPayloadBuilder {
    /**
     * The setters return nothing in this stub, unlike ContentInfoCompat.Builder, whose setters
     * return the builder so that calls can be chained.
     */
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ReceivedContent build();
}
