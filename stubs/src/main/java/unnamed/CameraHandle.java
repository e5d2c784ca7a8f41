package unnamed;

/** CameraX stand-in (as mobile_scanner holds it): the bound Camera; {@code getControl()} may be null. */
public interface CameraHandle {
    ControlHandle getControl();
}
