package unnamed;

/** androidx.fragment stand-in: SpecialEffectsController, told when an animation effect has finished; nothing here keeps it. */
public class EffectController {
    public void complete(ViewAnimationEntry entry) {
    }
}
