package unnamed;

/** firebase-encoders-proto stand-in: {@code AtProtobuf.ProtobufImpl}, the protobuf tag and integer encoding of one field. */
public class ProtoFieldTag {
    public final int tag;
    public final NumberEncoding intEncoding;

    public ProtoFieldTag(int tag, NumberEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProtoFieldTag && ((ProtoFieldTag) other).tag == tag
                && ((ProtoFieldTag) other).intEncoding == intEncoding;
    }

    /**
     * Differs from the Annotation hash formula that the library's ProtobufImpl follows.
     */
    @Override
    public int hashCode() {
        return tag * 31 + intEncoding.hashCode();
    }

    @Override
    public String toString() {
        return "@Protobuf(tag=" + tag + ", intEncoding=" + intEncoding + ")";
    }
}
