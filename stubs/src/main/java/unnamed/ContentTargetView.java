package unnamed;

/** androidx.core stand-in: a view that receives committed content (a TextView one inserts it as text). */
public interface ContentTargetView {
}
