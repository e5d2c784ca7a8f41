/*
 * Abstract base whose toString returns the name given at construction unchanged, even when that
 * name is null.
 */
package unnamed;

public abstract class NamedValue {

    public final String name;

    public NamedValue(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
