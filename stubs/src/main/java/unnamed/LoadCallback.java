package unnamed;

/** androidx.emoji2 stand-in: EmojiCompat.MetadataRepoLoaderCallback. */
public interface LoadCallback {
    void onLoaded(Object loaded);

    void onFailed(Throwable error);
}
