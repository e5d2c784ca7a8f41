package unnamed;

/** kotlin-stdlib stand-in: a Kotlin fun interface mapping one value to another ({@code apply}). */
public interface ValueMapper {
    Object apply(Object value);
}
