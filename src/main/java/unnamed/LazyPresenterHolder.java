package unnamed;

/**
 * Holds factory and config. The presenter is only built through the lazy value, when first read.
 */
public final class LazyPresenterHolder {
    public final PresenterFactory factory;
    public final PresenterConfig config;
    public final LazyValue presenterLazy;

    public LazyPresenterHolder(final PresenterFactory factory, final PresenterConfig config) {
        this.factory = factory;
        this.config = config;
        this.presenterLazy = new LazyValue(new IndexedProducer(4, this));
    }

    public final Presenter getPresenter() {
        return (Presenter) this.presenterLazy.getValue();
    }
}
