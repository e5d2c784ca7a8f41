/*
 * Passes a NestedScrollView's scroll-limit and scroll-progress events to a platform
 * ScrollFeedbackProvider. The provider is created once for the view and receives every call with
 * its arguments unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackListener implements ScrollFeedbackSink {
    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackListener(NestedScrollView view) {
        provider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollLimit(int axis, int absoluteDeltaHint, int source, boolean isPrimary) {
        provider.onScrollLimit(axis, absoluteDeltaHint, source, isPrimary);
    }

    @Override
    public final void onScrollProgress(int axis, int deltaInPixels, int absoluteDeltaHint, int source) {
        provider.onScrollProgress(axis, deltaInPixels, absoluteDeltaHint, source);
    }
}
