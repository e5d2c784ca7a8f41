package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Android's contacts provider stand-in. The system contacts provider is a host app that is not here: this provider,
 * registered under {@link ContactsContract#AUTHORITY}, holds the contacts that were added to the phone and answers
 * a query of their phone rows (contact id, display name, number), ordered by display name when a sort order is
 * given.
 */
public class DeviceContactsProvider extends ContentProvider {
    /** The columns of a phone row, in the order each row holds them. */
    private static final List<String> COLUMNS = Arrays.asList(ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER);
    private static final List<Object[]> phones = new ArrayList<>();

    /** The phone now holds this contact, with each of its numbers. */
    public static synchronized void add(String name, String... numbers) {
        long id = phones.isEmpty() ? 1 : (Long) phones.get(phones.size() - 1)[0] + 1;
        for (String number : numbers) {
            phones.add(new Object[]{id, name, number});
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows;
        synchronized (DeviceContactsProvider.class) {
            rows = new ArrayList<>(phones);
        }
        if (sortOrder != null) {
            rows.sort(Comparator.comparing(row -> (String) row[1]));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                int column = COLUMNS.indexOf(projection[i]);
                if (column < 0) {
                    throw new IllegalArgumentException("Invalid column " + projection[i]);
                }
                values[i] = row[column];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
