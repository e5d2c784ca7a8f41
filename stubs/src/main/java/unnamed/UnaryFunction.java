package unnamed;

/** kotlin-stdlib stand-in: {@code Function1} under its renamed name, a function of one argument. */
public interface UnaryFunction {
    Object invoke(Object arg);
}
