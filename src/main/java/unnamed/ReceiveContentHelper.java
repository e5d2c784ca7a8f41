/*
 * Inserts received content into the TextView's text at the selection and returns null to signal it
 * was consumed, or returns the payload untouched when its source is 2. Each clip item is coerced
 * to text, plain or styled depending on flag bit 1, with spans stripped in the plain case; the
 * first non-null item replaces the selection and each later one is appended after a newline at the
 * selection end.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ReceiveContentHelper {
    public static ReceivedContent onReceive(View view, ReceivedContent payload) {
        if(Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        ReceivedContentData payloadCompat = payload.compat;
        if(payloadCompat.getSource() == 2) {
            return payload;
        }
        ClipData clip = payloadCompat.getClip();
        int flags = payloadCompat.getFlags();
        TextView textView = (TextView)view;
        Editable editable = (Editable)textView.getText();
        Context context = textView.getContext();
        boolean insertedAtStart = false;
        for(int i = 0; i < clip.getItemCount(); ++i) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence sequence = (flags & 1) == 0 ? item.coerceToStyledText(context) : item.coerceToText(context);
            if((flags & 1) != 0 && sequence instanceof Spanned) {
                sequence = sequence.toString();
            }
            if(sequence != null) {
                if(!insertedAtStart) {
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // Min and max order the ends whatever the selection direction, and the clamp
                    // to 0 turns a missing selection (-1, -1) into an insert at the start.
                    int start = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int end = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, sequence);
                    insertedAtStart = true;
                }
                else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), sequence);
                }
            }
        }
        // Null is returned even when no item produced text.
        return null;
    }
}
