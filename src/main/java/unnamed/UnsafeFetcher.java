/*
 * Gets the sun.misc.Unsafe instance by reflectively scanning Unsafe's declared fields for one that
 * holds an Unsafe object. run exposes this as a PrivilegedExceptionAction, so it can go through
 * AccessController.doPrivileged.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFetcher implements PrivilegedExceptionAction {
    static public Unsafe getUnsafe() throws IllegalAccessException {
            for (Field field : Unsafe.class.getDeclaredFields()) {
                field.setAccessible(true);
                // Passing null reads the value of a static field.
                Object obj = field.get(null);
                if (Unsafe.class.isInstance(obj)) {
                    return Unsafe.class.cast(obj);
                }
            }
            // Reached only when no declared field holds an Unsafe instance.
            return null;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        return getUnsafe();
    }
}
