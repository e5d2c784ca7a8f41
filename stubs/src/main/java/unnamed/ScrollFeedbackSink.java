package unnamed;

/** androidx.core stand-in: ScrollFeedbackProviderCompat's implementation interface. */
public interface ScrollFeedbackSink {
    void onScrollLimit(int axis, int absoluteDeltaHint, int source, boolean isPrimary);

    void onScrollProgress(int axis, int deltaInPixels, int absoluteDeltaHint, int source);
}
