package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** androidx.appcompat stand-in: SearchView's submit ({@code onSubmitQuery} is public here); submitting has no listener here. */
public class SearchView extends LinearLayout {
    public SearchView(Context context) {
        super(context);
    }

    public void onSubmitQuery() {
    }
}
