package unnamed;

/** kotlin-stdlib stand-in: the {@code kotlin.Function} marker a fun-interface adapter delegates to. */
public interface FunctionHandle {
}
