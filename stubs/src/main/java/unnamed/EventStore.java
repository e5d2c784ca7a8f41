package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** datatransport stand-in: {@code SQLiteEventStore}, the event database and its clock. */
public final class EventStore {
    public final Clock clock;
    private final SQLiteOpenHelper helper;

    /** datatransport stand-in: {@code Clock}, the current time in milliseconds. */
    public interface Clock {
        long getTime();
    }

    public EventStore(SQLiteOpenHelper helper, Clock clock) {
        this.helper = helper;
        this.clock = clock;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
