package unnamed;

/** kotlin-stdlib stand-in: {@code Function2} under its renamed name, a function of two arguments. */
public interface BinaryFunction {
    Object invoke(Object first, Object second);
}
