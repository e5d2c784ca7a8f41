package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;
import android.provider.FontsContract;

/**
 * androidx.emoji2 stand-in: DefaultEmojiCompatConfig.create. It looks for a system font provider for
 * {@code androidx.content.action.LOAD_EMOJI_FONT} and answers a config that fetches the emoji font from it, or null.
 */
public final class EmojiConfigFactory {
    private EmojiConfigFactory() {
    }

    public static EmojiFontConfig create(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : packageManager.queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font");
                return new EmojiFontConfig(new FontLoader(() -> FontsContract.fetchFonts(context, null, request)));
            }
        }
        return null;
    }
}
