/*
 * Serves a MediaDataSource from a file that may still be growing toward a known final size. readAt
 * hands out bytes once the file has reached the requested position, polling while it waits. close
 * stops waiting readers and releases the single shared RandomAccessFile, which readAt opens lazily
 * under the object's lock. estimatePosition scans the top-level MP4 boxes for the start of the
 * mdat payload, caches it, and scales how much of that payload is already on disk.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileMediaDataSource extends MediaDataSource {
    public final File file;
    public RandomAccessFile randomAccessFile;
    public final long size;
    /**
     * Start of the mdat payload, -1 until a scan finds it; only a successful scan stores it, so a
     * failed scan repeats on the next call.
     */
    public long mdatOffset = -1;
    /**
     * While true, readAt returns 0 at once for bytes not yet written instead of polling.
     */
    public volatile boolean waitsForData = true;
    public volatile boolean closed = false;

    public FileMediaDataSource(File file, long size) {
        this.file = file;
        this.size = size;
    }

    public final long estimatePosition(int scale) {
        long offset = this.mdatOffset;
        if (offset < 0) {
            long found = -1;
            // Walk the top-level MP4 boxes to find where the "mdat" payload starts.
            try (RandomAccessFile reader = new RandomAccessFile(this.file, "r")) {
                long boxStart = 0;
                byte[] header = new byte[16];
                while (true) {
                    if (boxStart + 16 > reader.length()) {
                        break;
                    }
                    reader.seek(boxStart);
                    reader.readFully(header);
                    // Each box header starts with a big-endian 32-bit size followed by a
                    // four-character type.
                    long boxSize = ((header[0] & 0xffL) << 24) | ((header[1] & 0xffL) << 16) | ((header[2] & 0xffL) << 8) | (header[3] & 0xffL);
                    String type = new String(header, 4, 4, java.nio.charset.StandardCharsets.US_ASCII);
                    long headerSize = 8;
                    if (boxSize == 1) {
                        // A size of 1 means a 64-bit size follows the type.
                        headerSize = 16;
                        long largeSize = 0;
                        for (int index = 8; index < 16; index++) {
                            largeSize = (largeSize << 8) | (header[index] & 0xffL);
                        }
                        boxSize = largeSize;
                    }
                    if (type.equals("mdat")) {
                        found = this.mdatOffset = boxStart + headerSize;
                        break;
                    } else {
                        // Sizes below 8, including 0, end the scan, which also keeps a zero step
                        // from looping forever.
                        if (boxSize < 8) {
                            break;
                        }
                        boxStart += boxSize;
                    }
                }
            } catch (Exception e) {
                found = -1;
            }
            // Without an mdat box, or after a read error, the whole file counts as payload.
            offset = found < 0 ? 0 : found;
        }
        long available = this.file.length() - offset;
        long total = this.size - offset;
        // Example: final size 1000, mdat at 40 and 520 bytes on disk give available 480 and total
        // 960, so scale 100 returns 50.
        return (total <= 0 || available <= 0) ? 0 : (scale * available) / total;
    }

    @Override
    public final void close() {
        // Set before taking the lock so a readAt polling outside the lock sees it and stops
        // waiting.
        this.closed = true;
        synchronized (this) {
            try {
                RandomAccessFile randomAccessFile = this.randomAccessFile;
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception ignored) {
            }
            this.randomAccessFile = null;
        }
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        buffer.getClass();
        if (position >= this.size) {
            return -1;
        }
        if (this.waitsForData && this.file.length() <= position) {
            return 0;
        }
        long deadline = System.currentTimeMillis() + 60000;
        // Polls every 20 ms for up to 60 seconds; a timeout gives -1, and a close is answered with
        // -1 inside the lock below.
        while (!this.closed && this.file.length() <= position) {
            if (System.currentTimeMillis() > deadline) {
                return -1;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
        synchronized (this) {
            if (this.closed) {
                return -1;
            }
            RandomAccessFile randomAccessFile = this.randomAccessFile;
            if (randomAccessFile == null) {
                randomAccessFile = new RandomAccessFile(this.file, "r");
                this.randomAccessFile = randomAccessFile;
            }
            // Reads no further than the bytes written so far or the final size: length 4096 at
            // position 900 with 1000 bytes on disk reads at most 100.
            int count = (int) Math.min(length, Math.min(this.file.length() - position, this.size - position));
            randomAccessFile.seek(position);
            return randomAccessFile.read(buffer, offset, count);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
