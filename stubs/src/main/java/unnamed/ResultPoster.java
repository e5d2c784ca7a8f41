package unnamed;

/** flutter_webrtc stand-in: a posted answer to a Flutter result; kind 0 answers success with null. */
public final class ResultPoster implements Runnable {
    public final ResultCallback result;
    public final int kind;

    public ResultPoster(ResultCallback result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(null);
    }
}
