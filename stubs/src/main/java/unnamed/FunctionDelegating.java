package unnamed;

/** kotlin-stdlib stand-in: {@code FunctionAdapter}, a SAM adapter that names the function it wraps. */
public interface FunctionDelegating {
    FunctionHandle getFunctionReference();
}
