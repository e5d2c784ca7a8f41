/*
 * Four task states; their ordinals follow the declaration order, from IDLE at 0 to RUNNING at 3.
 */
package unnamed;

public enum TaskState {
    IDLE,
    QUEUING,
    QUEUED,
    RUNNING;
}
