package unnamed;

/**
 * Answers the circle's "open" call when the camera is ready (code 0: the preview info) or has
 * failed (any other code: error "circle"). Only the first outcome is answered.
 */
public final class ResultTask {
    public final int kind;
    public final ResultCallback result;
    public final CameraRecorder recorder;
    public boolean answered;

    public ResultTask(ResultCallback result, int kind, CameraRecorder recorder) {
        this.kind = kind;
        this.result = result;
        this.recorder = recorder;
    }

    public final void complete(int code) {
        if (answered) return;
        answered = true;
        if (code == 0) {
            result.success(recorder.getPreviewInfo());
        } else {
            result.error("circle", "camera failed", null);
        }
    }
}
