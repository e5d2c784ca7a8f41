package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * androidx.core stand-in: ViewCompat.performReceiveContent. A TextView target inserts the content as text;
 * any other target leaves it all unconsumed. Answers what is left over, or null.
 */
public final class ViewContentHelper {
    private ViewContentHelper() {
    }

    public static ReceivedContent receiveContent(ContentTargetView view, ReceivedContent payload) {
        if (view instanceof TextView) {
            return ReceiveContentHelper.onReceive((View) view, payload);
        }
        return payload;
    }
}
