package unnamed;

/** androidx.window stand-in: the abstract base SidecarFeatureBase extends. */
public abstract class ComponentBase {
}
