/*
 * Describes a host view through read-only accessors for size, state, children, listeners and
 * observable header, footer and content views. Its default setCallback stores a handler in a
 * global registry.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;

public interface ViewHost {
    default void setCallback(PlatformHandler callback) {
        // Calling getClass throws NullPointerException for a null callback before the shared
        // registry is touched.
        callback.getClass();
        // The registry slot is static and global, so the most recent call replaces the handler for
        // every host.
        CallbackRegistry.current = callback;
    }

    default ViewHost self() {
        return this;
    }

    ObservableValue getHeaderView();

    ObservableValue getFooterView();

    Set getChildren();

    Set getListeners();

    boolean isEnabled();

    int getWidth();

    int getHeight();

    boolean isVisible();

    String getTag();

    ObservableValue getContentView();

    int getItemType(int position);

    Object getSource();

    boolean isFocused();

    LayoutInfo getLayout();

    List getItems(int count);

    Rect getBounds();
}
