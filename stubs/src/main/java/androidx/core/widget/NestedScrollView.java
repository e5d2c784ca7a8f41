package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** androidx.core stand-in: NestedScrollView, the view a ScrollFeedbackListener is created for. */
public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }
}
