/*
 * Holds a shared default ValueBox made from the value 0.
 */
package unnamed;

public abstract class Defaults {
    public static final ValueBox DEFAULT_VALUE = ValueBoxes.of(0);
}
