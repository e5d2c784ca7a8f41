package unnamed;

/** Play services Tasks stand-in: the completing side of a task as the transport fragments call it. */
public interface TaskCompletion {
    void setResult(Object result);

    void setException(Exception e);
}
