package unnamed;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

import ru.sollarex.sollarex.MainActivity;

/**
 * Holder of the main screen's platform channels, one merged class told apart by kind, with two generic slots:
 * <ul>
 * <li>15, contacts ({@code sollarex/contacts}, answered by MultiChannelHandler kind 8): {@code primarySlot} is the
 * ExecutorService that reads the contacts, {@code secondarySlot} the call waiting for READ_CONTACTS (7311);</li>
 * <li>16, push ({@code sollarex/push}): {@code primarySlot} is the call waiting for the notification permission
 * (4207); it is {@link MainHandler#execSync} while attached, and sends {@code onOpen} and {@code onCallPush};</li>
 * <li>the two-argument form (kind 0), picture-in-picture ({@code sollarex/pip}): {@code secondarySlot} is the
 * {@code LinkedHashMap<Long, CameraSession>} of texture-backed camera sessions; the screen sends {@code pip}.</li>
 * </ul>
 */
public final class SollarexPlatformHandler implements MethodCallHandler {
    public final int kind;
    public final MainActivity activity;
    public final MessageChannel channel;
    public Object primarySlot;
    public Object secondarySlot;

    public SollarexPlatformHandler(MainActivity activity, EngineMessenger messenger, int kind) {
        this.kind = kind;
        this.activity = activity;
        switch (kind) {
            case 15:
                channel = new MessageChannel(messenger, "sollarex/contacts");
                primarySlot = Executors.newSingleThreadExecutor();
                channel.setMethodCallHandler(new MultiChannelHandler(8, this));
                break;
            default:
                channel = new MessageChannel(messenger, "sollarex/push");
                channel.setMethodCallHandler(this);
                MainHandler.execSync = this;
                break;
        }
    }

    public SollarexPlatformHandler(MainActivity activity, FlutterEngineHost engineHost) {
        this.kind = 0;
        this.activity = activity;
        this.channel = new MessageChannel(engineHost.binding.messenger, "sollarex/pip");
        this.secondarySlot = new LinkedHashMap<Long, CameraSession>();
        channel.setMethodCallHandler(this);
    }

    /**
     * Push: {@code getPermissionStatus}, {@code requestPermission} (POST_NOTIFICATIONS, answered "granted" or
     * "denied" through 4207) and {@code getToken} (the token SubscriptionHelper keeps, null before one is issued).
     * The app names no picture-in-picture method.
     */
    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        if (kind == 16) {
            switch (call.methodName) {
                case "getPermissionStatus":
                    result.success(getPermissionStatus());
                    return;
                case "getToken":
                    result.success(activity.getSharedPreferences(SubscriptionHelper.PREFS, 0).getString("token", null));
                    return;
                case "requestPermission": {
                    String status = getPermissionStatus();
                    if (status.equals("granted")) {
                        result.success(status);
                        return;
                    }
                    // One request is held at a time: an earlier one is answered before it is replaced.
                    ResultCallback pending = (ResultCallback) primarySlot;
                    if (pending != null) {
                        pending.success(status);
                    }
                    primarySlot = result;
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4207);
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    /** Push: "granted" when the app may post notifications (no runtime permission before API 33), else "denied". */
    public String getPermissionStatus() {
        return Build.VERSION.SDK_INT < 33
                || activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0 ? "granted" : "denied";
    }

    /**
     * Contacts: every device contact with a phone number, by display name, as {@code {"name", "phones"}}.
     * Runs on the holder's executor; a failing query throws.
     */
    public ArrayList queryContacts() {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };
        LinkedHashMap<Long, LinkedHashMap<String, Object>> byContact = new LinkedHashMap<>();
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String number = cursor.getString(2);
                LinkedHashMap<String, Object> contact = byContact.get(id);
                if (contact == null) {
                    contact = new LinkedHashMap<>();
                    contact.put("name", cursor.getString(1));
                    contact.put("phones", new ArrayList<String>());
                    byContact.put(id, contact);
                }
                List<String> phones = (List<String>) contact.get("phones");
                if (number != null && !phones.contains(number)) {
                    phones.add(number);
                }
            }
        }
        return new ArrayList<>(byContact.values());
    }
}
