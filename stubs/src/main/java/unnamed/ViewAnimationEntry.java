package unnamed;

/** androidx.fragment stand-in: DefaultSpecialEffectsController's AnimationInfo, with its effect. */
public final class ViewAnimationEntry {
    public final ViewAnimationEntry.Effect effect;

    public ViewAnimationEntry(ViewAnimationEntry.Effect effect) {
        this.effect = effect;
    }

    /** The special effect of an entry, and the controller that runs it. */
    public static final class Effect {
        public final Object controller;

        public Effect(Object controller) {
            this.controller = controller;
        }
    }
}
