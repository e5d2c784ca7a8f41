/*
 * Reads and writes the checked state of a ControlModel.
 */
package unnamed;

public interface ToggleState {

    boolean isChecked(ControlModel control);

    void setChecked(ControlModel control, boolean checked);
}
