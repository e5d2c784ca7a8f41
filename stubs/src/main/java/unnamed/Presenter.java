package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): a presenter built from its configuration. */
public class Presenter {
    public final PresenterConfig config;

    public Presenter(PresenterConfig config) {
        this.config = config;
    }
}
