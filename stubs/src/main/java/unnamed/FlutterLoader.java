package unnamed;

/** Flutter engine stand-in: finds where a Dart package's asset lies among the app's assets (Flutter's FlutterLoader). */
public final class FlutterLoader {
    public String getLookupKeyForAsset(String asset, String packageName) {
        return "flutter_assets/packages/" + packageName + "/" + asset;
    }
}
