/*
 * An editor action listener that submits the search view's query for every editor action, whatever
 * its id or key event, and returns true to mark the action as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
	public final SearchView searchView;

	public SearchSubmitListener(final SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		this.searchView.onSubmitQuery();
		return true;
	}
}
