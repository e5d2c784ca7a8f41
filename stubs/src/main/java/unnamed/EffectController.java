package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** androidx.fragment stand-in: SpecialEffectsController, which records the animation effects that have finished. */
public class EffectController {
    public final Set<ViewAnimationEntry> completed = Collections.synchronizedSet(new LinkedHashSet<>());

    public void complete(ViewAnimationEntry entry) {
        completed.add(entry);
    }
}
