package unnamed;

/** Flutter engine stand-in: whether the Flutter view is drawn opaque or transparent. */
public enum BackgroundTransparency {
    opaque,
    transparent
}
