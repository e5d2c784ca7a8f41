package unnamed;

/** datatransport stand-in: {@code SQLiteEventStore.Function}, work run inside one database transaction. */
public interface TransactionWork {
    Object resetLogState();
}
