package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): builds a presenter. */
public interface PresenterFactory {
    Presenter create(PresenterConfig config);
}
