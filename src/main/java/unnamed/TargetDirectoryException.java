package unnamed;

import java.io.File;
import java.io.IOException;

/** The target directory of a copy could not be created. */
public final class TargetDirectoryException extends IOException {
    public TargetDirectoryException(File source, File target, String reason) {
        super(source + (target != null ? " -> " + target : "") + ": " + reason);
    }
}
