package unnamed;

/** Flutter engine stand-in: a plugin the engine attaches (Flutter's FlutterPlugin). */
public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
