package unnamed;

/** androidx.arch.core stand-in: SafeIterableMap.SupportRemove, told before a node is unlinked. */
public interface RemovalListener {
    void onRemove(LinkedNode node);
}
