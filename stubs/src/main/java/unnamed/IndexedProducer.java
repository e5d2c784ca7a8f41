package unnamed;

import kotlin.jvm.functions.Function0;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the Function0 that builds a holder's presenter when its lazy value is first read. */
public final class IndexedProducer implements Function0 {
    public final int kind;
    public final LazyPresenterHolder holder;

    public IndexedProducer(int kind, LazyPresenterHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        return holder.factory.create(holder.config);
    }
}
