/*
 * Moves microphone audio in two roles that share the plugin's recording flag, audioQueue and
 * pipeOutput. Mode 0 is the producer: it reads PCM chunks, measures their level, feeds the encoder
 * and queues copies while a pipe is open. Any other mode is the consumer, which writes queued
 * chunks to the pipe until recording stops and the queue is drained.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class StreamPump implements Runnable {
	// 0 reads audio from the recorder; any other value drains the queue into the pipe
	public final int mode;
	public final SpeechEarPlugin plugin;

	public StreamPump(SpeechEarPlugin plugin, int i) {
		this.mode = i;
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		int i = this.mode;
		SpeechEarPlugin plugin = this.plugin;
		switch (i) {
			case 0:
				// One buffer is reused across reads, so each chunk is copied to its exact length
				// before it is shared.
				byte[] buffer = new byte[640];
				try {
					while (plugin.recording) {
						int read = plugin.audioRecord.read(buffer, 0, 640);
						// Empty or error reads are skipped; the loop keeps polling while recording
						// stays true.
						if (read <= 0) {
							continue;
						} else {
							byte[] chunk = Arrays.copyOf(buffer, read);
							plugin.computeLevel(chunk);
							plugin.feedEncoder(chunk);
							if (plugin.pipeOutput != null) {
								plugin.audioQueue.offer(chunk);
							}
						}
					}
					plugin.signalEndOfStream();
				} catch (Exception e) {
					try {
						// End of stream is signalled on the error path too, so the encoder is
						// finished either way.
						plugin.signalEndOfStream();
					} catch (Exception ignored) {
					}
				}
				break;
			default:
				while (true) {
					// Exits only when recording has stopped and the queue is empty, so chunks
					// queued before the stop are still written.
					if (!plugin.recording && plugin.audioQueue.isEmpty()) {
						return;
					}
					try {
						// The 200 ms timeout lets the loop recheck the recording flag even when no
						// audio arrives.
						byte[] queued = plugin.audioQueue.poll(200L, TimeUnit.MILLISECONDS);
						OutputStream outputStream = plugin.pipeOutput;
						if (queued != null && outputStream != null) {
							try {
								outputStream.write(queued);
							} catch (IOException e) {
								// Clears the pipe only if it was not replaced meanwhile; later
								// chunks are then polled and dropped.
								if (plugin.pipeOutput == outputStream) {
									plugin.pipeOutput = null;
								}
								try {
									outputStream.close();
								} catch (IOException ignored) {
								}
							}
						}
					} catch (InterruptedException e) {
						return;
					}
				}
		}
	}
}
