package unnamed;

import android.os.Bundle;

/** androidx.core stand-in: InputConnectionCompat.OnCommitContentListener. */
public interface ContentCommitListener {
    boolean commitContent(InputContentWrapper content, int flags, Bundle opts);
}
