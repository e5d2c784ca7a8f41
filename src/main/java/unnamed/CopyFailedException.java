package unnamed;

import java.io.File;
import java.io.IOException;

/** A file could not be copied from source to target. */
public final class CopyFailedException extends IOException {
    public CopyFailedException(File source, File target, String reason) {
        super(source + (target != null ? " -> " + target : "") + ": " + reason);
    }
}
