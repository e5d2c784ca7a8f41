package unnamed;

/** androidx.lifecycle stand-in: ViewModelStoreOwner, reduced to the handles view model it keeps. */
public interface StoreOwner {
    HandlesViewModel getHandlesViewModel();
}
