package unnamed;

/** Flutter engine stand-in: a plugin that follows the host activity (Flutter's ActivityAware). */
public interface ActivityAttachable {
    void onAttachedToActivity(ActivityBindingHandle binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBindingHandle binding);

    void onDetachedFromActivity();
}
