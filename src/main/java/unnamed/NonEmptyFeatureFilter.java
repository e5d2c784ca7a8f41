/*
 * A Kotlin one-argument function that tells whether a sidecar display feature has a non-empty
 * rectangle. invoke casts its argument and boxes the answer, and NON_EMPTY_FILTER is the shared
 * instance.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NonEmptyFeatureFilter extends Lambda<Object> implements Function1<Object, Object> {
    public static final NonEmptyFeatureFilter NON_EMPTY_FILTER = new NonEmptyFeatureFilter(1);

    public NonEmptyFeatureFilter(final int arity) {
        super(arity);
    }

    public final Boolean isNonEmpty(final SidecarDisplayFeature feature) {
        // False only when both width and height are zero, so a rectangle of width 0 and height 10
        // still counts as non-empty.
        return feature.getRect().width() != 0 || feature.getRect().height() != 0;
    }

    @Override
    public final Object invoke(final Object obj) {
        final SidecarDisplayFeature feature = (SidecarDisplayFeature) obj;
        return Boolean.valueOf(this.isNonEmpty(feature));
    }
}
