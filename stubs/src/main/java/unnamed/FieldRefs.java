package unnamed;

/** Health Connect client stand-in: the three aggregate metrics of one record type. */
public final class FieldRefs {
    public final Object first;
    public final Object second;
    public final Object third;

    public FieldRefs(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
