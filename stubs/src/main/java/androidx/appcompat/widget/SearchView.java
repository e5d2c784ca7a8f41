package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

/** androidx.appcompat stand-in: SearchView's query and its submit ({@code onSubmitQuery} is public here). */
public class SearchView extends LinearLayout {
    private CharSequence query = "";
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        super(context);
    }

    public void setQuery(CharSequence query) {
        this.query = query;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Hands a non-empty query to the query-text listener. */
    public void onSubmitQuery() {
        if (!TextUtils.isEmpty(query) && listener != null) {
            listener.onQueryTextSubmit(query.toString());
        }
    }

    /** Told when the user submits a query. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);
    }
}
