/*
 * Holds a factory and a config and builds the presenter lazily, through a producer that is given
 * this holder. The first getPresenter call creates the presenter, and later calls return that same
 * cached value.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyPresenterHolder {
    public final PresenterFactory factory;
    public final PresenterConfig config;
    public final Lazy presenterLazy;

    public LazyPresenterHolder(final PresenterFactory factory, final PresenterConfig config) {
        this.factory = factory;
        this.config = config;
        this.presenterLazy = LazyKt.lazy(new IndexedProducer(4, this));
    }

    public final Presenter getPresenter() {
        return (Presenter) this.presenterLazy.getValue();
    }
}
