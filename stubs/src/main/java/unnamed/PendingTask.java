package unnamed;

/** Play services Tasks stand-in: the gms {@code Task}, a result that completes later (TaskImpl is the one kind). */
public abstract class PendingTask {
}
