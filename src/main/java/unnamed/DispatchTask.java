/*
 * Bundles up to three argument objects with an integer kind so one Runnable type can carry many
 * different deferred actions to an executor, handler or UI thread. run() switches on kind and
 * casts first, second and third to the types that action expects, so the kind and argument order
 * given at construction must match the case that will read them; a mismatch only shows up as a
 * ClassCastException when the task runs. Several cases pass their outcome on by posting a
 * DispatchRunnable or ResultPoster to another thread or by completing a TaskCompletionSource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class DispatchTask implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    /**
     * Argument slots whose meaning and type depend on kind; each case in run() reads them in a
     * fixed order.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General form: the caller supplies the kind directly and must order the arguments as that
     * case in run() casts them.
     */
    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 8, which has the processor's handler consume the payload and then settles the
     * completion.
     */
    public DispatchTask(EventProcessor processor, EventPayload payload, TaskCompletionSource completion) {
        kind = 8;
        Map map = Collections.EMPTY_MAP;
        this.first = processor;
        this.second = payload;
        this.third = completion;
    }

    /**
     * Fixes kind 4; the event goes in third, which case 4 reads as the TransportEvent to schedule.
     */
    public DispatchTask(EventScheduler scheduler, TransportTarget target, ScheduleCallback callback, TransportEvent event) {
        kind = 4;
        this.first = scheduler;
        this.second = target;
        this.third = event;
    }

    /**
     * Fixes kind 7, the router counterpart of kind 8.
     */
    public DispatchTask(EventRouter router, EventPayload payload, TaskCompletionSource completion) {
        kind = 7;
        Map map = Collections.EMPTY_MAP;
        this.first = router;
        this.second = payload;
        this.third = completion;
    }

    /**
     * Used for kinds 1 and 2; run() derives the key from source with TaskKeys.keyOf.
     */
    public DispatchTask(TaskDispatcher dispatcher, TaskKeys keys, TaskSource source, Object payload, int kind) {
        this.kind = kind;
        this.first = dispatcher;
        this.second = source;
        this.third = payload;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0: {
                Throwable error = (Throwable)first;
                ResultRelay relay = (ResultRelay)second;
                List list = (List)third;
                // An error takes precedence: the list is delivered only when no error was given,
                // and exactly one callback method runs.
                if(error != null) {
                    relay.callback.onError(error);
                    return;
                }
                relay.callback.onResult(list);
                return;
            }
            case 1: {
                ((TaskDispatcher)first).dispatchPayload(TaskKeys.keyOf((TaskSource)second), ((DispatchPayload)third));
                return;
            }
            case 2: {
                ((TaskDispatcher)first).dispatchResult(TaskKeys.keyOf((TaskSource)second), ((DispatchResult)third));
                return;
            }
            case 3: {
                WebMessagePayload message = (WebMessagePayload)second;
                // An IllegalArgumentException from the search or the post is swallowed, so the
                // message is simply not delivered.
                try {
                    IWebHost host = null;
                    // Linear search by id; the first host whose id matches third wins, and a
                    // missing host or a host without a port drops the message silently.
                    for(Object candidate : (ArrayList<?>)first) {
                        if(StringEquality.equal(((IWebHost)candidate).getId(), ((String)third))) {
                            host = (IWebHost)candidate;
                            break;
                        }
                    }
                    if(host != null) {
                        WebMessagePortAdapter port = host.getMessagePort();
                        if(port != null) {
                            port.post(message);
                        }
                    }
                }
                catch(IllegalArgumentException unused_ex) {
                }
                return;
            }
            case 4: {
                EventScheduler scheduler = (EventScheduler)first;
                TransportTarget target = (TransportTarget)second;
                String backendName = target.backendName;
                TransportEvent event = (TransportEvent)third;
                scheduler.getClass();
                Logger logger = EventScheduler.logger;
                try {
                    // A name with no registered backend only logs a warning; nothing is scheduled
                    // and no exception leaves this case.
                    Backend backend = scheduler.backendRegistry.get(backendName);
                    if(backend == null) {
                        String message = "Transport backend \'" + backendName + "\' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    }
                    else {
                        // The backend is cast to DecoratingBackend; if it is another type the
                        // ClassCastException is caught below and logged like any other scheduling
                        // error. The decorated event, not the original, is what the
                        // ScheduledEventTask runs under the scheduler's guard.
                        TransportEvent decorated = ((DecoratingBackend)backend).decorate(event);
                        scheduler.guard.runCritical(new ScheduledEventTask(scheduler, target, decorated, 0));
                    }
                }
                catch(Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                }
                return;
            }
            case 5: {
                ViewGroup container = (ViewGroup)first;
                View view = (View)second;
                ViewAnimationEntry entry = (ViewAnimationEntry)third;
                // The container's transition for the view is ended before the entry is reported
                // complete to its effect controller.
                container.endViewTransition(view);
                ((EffectController)entry.effect.controller).complete(entry);
                return;
            }
            case 6: {
                EventRouter router = (EventRouter)first;
                Runnable runnable = (Runnable)second;
                Runnable runnable1 = (Runnable)third;
                // Runs exactly one of the two runnables, chosen by the router's enabled flag at
                // the moment this task runs, not when it was created.
                if(router.enabled) {
                    runnable.run();
                    return;
                }
                runnable1.run();
                return;
            }
            case 7: {
                EventRouter router = (EventRouter)first;
                EventPayload payload = (EventPayload)second;
                Map map = Collections.EMPTY_MAP;
                TaskCompletionSource completion = (TaskCompletionSource)third;
                try {
                    // Success completes with null; a RuntimeException from the handler completes
                    // with that error instead. An Error is not caught, so it propagates and leaves
                    // the completion unsettled.
                    router.handler.handle(payload);
                    completion.complete(null);
                }
                catch(RuntimeException e) {
                    completion.completeWithError(e);
                }
                return;
            }
            case 8: {
                EventProcessor processor = (EventProcessor)first;
                EventPayload payload = (EventPayload)second;
                Map map = Collections.EMPTY_MAP;
                TaskCompletionSource completion = (TaskCompletionSource)third;
                try {
                    // Same contract as kind 7, using the processor's handler.
                    processor.handler.handle(payload);
                    completion.complete(null);
                }
                catch(RuntimeException e) {
                    completion.completeWithError(e);
                }
                return;
            }
            case 9: {
                EventProcessor processor = (EventProcessor)first;
                Runnable runnable2 = (Runnable)second;
                Runnable runnable3 = (Runnable)third;
                // Same choice as kind 6, driven by the processor's enabled flag.
                if(processor.enabled) {
                    runnable2.run();
                    return;
                }
                runnable3.run();
                return;
            }
            case 10: {
                // Forwards the renderer, latch and frame listener to a static helper on
                // EglRenderer.
                EglRenderer.f(((EglRenderer)first), ((CountDownLatch)second), ((EglRenderer.FrameListener)third));
                return;
            }
            case 11: {
                // Same forwarding as kind 10, with a render listener.
                EglRenderer.b(((EglRenderer)first), ((CountDownLatch)second), ((EglRenderer.RenderListener)third));
                return;
            }
            case 12: {
                EmojiLoaderHost host = (EmojiLoaderHost)first;
                LoadCallback callback = (LoadCallback)second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor)third;
                try {
                    // A null config is turned into a RuntimeException so it takes the same failure
                    // path as any other error below.
                    EmojiFontConfig config = EmojiConfigFactory.create((Context)host.context);
                    if(config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontLoader loader = config.loader;
                    // The executor is installed under the loader's lock before load() is called.
                    synchronized(loader.lock) {
                        loader.executor = executor;
                    }
                    config.loader.load(new LoaderCallbackWrapper(callback, executor));
                }
                catch(Throwable e) {
                    // Because Throwable is caught, any failure, Errors included, reaches the
                    // callback and shuts the executor down.
                    callback.onFailed(e);
                    executor.shutdown();
                }
                return;
            }
            case 13: {
                FirebaseMessagingService service = (FirebaseMessagingService)first;
                Intent intent = (Intent)second;
                TaskCompletionSource signal = (TaskCompletionSource)third;
                try {
                    // The finally block completes the signal even if this call throws, so whoever
                    // waits on it is released; the exception still propagates out of run().
                    service.b(intent);
                }
                finally {
                    signal.complete(null);
                }
                return;
            }
            case 14: {
                // Forwards the three values to a static helper on GetUserMediaImpl.
                GetUserMediaImpl.a(((GetUserMediaImpl)first), ((Integer)second), ((Runnable)third));
                return;
            }
            case 15: {
                PermissionRequestState state = (PermissionRequestState)first;
                Activity activity = (Activity)second;
                CountDownLatch latch = (CountDownLatch)third;
                Set permissions = HealthPermissions.permissions;
                boolean requested = false;
                try {
                    // On API 34 and above the permissions are requested directly from the
                    // activity; below that they go through an intent started for a result, both
                    // paths using the same request code.
                    int sdk = Build.VERSION.SDK_INT;
                    if(sdk >= 34) {
                        activity.requestPermissions((String[])permissions.toArray(new String[0]), 7104);
                    }
                    else {
                        PermissionIntentFactory factory = sdk >= 34 ? new PermissionIntentFactory(4) : new PermissionIntentFactory(3);
                        // Every permission must start with the health prefix; the first one that
                        // does not aborts with an IllegalArgumentException, which the catch below
                        // turns into requested staying false.
                        if(!permissions.isEmpty()) {
                            Iterator iterator = permissions.iterator();
                            while(iterator.hasNext()) {
                                if(!StringUtils.startsWith((String)iterator.next(), "android.permission.health.", false)) {
                                    throw new IllegalArgumentException("Unsupported health connect permission");
                                }
                            }
                        }
                        // An empty set is rejected only after the prefix check, which it passes
                        // trivially.
                        if(permissions.isEmpty()) {
                            throw new IllegalArgumentException("At least one permission is required!");
                        }
                        activity.startActivityForResult(factory.createIntent(activity, permissions), 7104);
                    }
                    // Reached only when no step threw; any Exception leaves requested false.
                    requested = true;
                }
                catch(Exception ignored) {
                }
                // The result is written before countDown, so a thread returning from await on this
                // latch sees it.
                state.requested = requested;
                latch.countDown();
                return;
            }
            case 16: {
            	Object value = null;
            	try {
                    // A failing callable yields null and the callback still receives a result; the
                    // value is posted to the plugin handler's Handler as a kind 8
                    // DispatchRunnable.
                    value = ((java.util.concurrent.Callable<?>)first).call();
	            } catch(Exception ignored) {
                }
            	((SollarexPluginHandler)second).handler.post(new DispatchRunnable(((ResultCallback)third), 8, value));
                return;
            }
            case 17: {
                ArrayList<Uri> uris = (ArrayList<Uri>)first;
                MediaChannelHandler handler = (MediaChannelHandler)second;
                ResultCallback callback = (ResultCallback)third;
                // Only URIs that copy without error add a path, so the list may be shorter than
                // uris while keeping the order of the rest.
                ArrayList<String> paths = new ArrayList<>();
                // Copies each content URI into its own folder under the copy directory.
                for(Uri uri : uris) {
                    Context context = handler.activity;
                    String path;
                    try {
                        // Falls back to the name "file" when the provider returns no row or a null
                        // display name.
                        String name = "file";
                        Cursor cursor = context.getContentResolver()
                                .query(uri, new String[]{"_display_name"}, null, null, null);
                        if(cursor != null) {
                            try {
                                if(cursor.moveToFirst()) {
                                    String displayName = cursor.getString(0);
                                    if(displayName != null) {
                                        name = displayName;
                                    }
                                }
                            }
                            catch(Throwable error) {
                                // On a failure while reading, the cursor is closed with the error
                                // attached and the error rethrown; otherwise it is closed normally
                                // below.
                                Closeables.closeFinally(cursor, error);
                                throw error;
                            }
                            cursor.close();
                        }
                        // An extension is added only when the name has no dot, e.g. a display name
                        // "photo" for an image/jpeg URI becomes "photo.jpg"; if no extension is
                        // known the name stays as is.
                        if(name.indexOf('.', 0) < 0) {
                            String extension = MimeTypeMap.getSingleton()
                                    .getExtensionFromMimeType(context.getContentResolver().getType(uri));
                            if(extension != null) {
                                name = name + "." + extension;
                            }
                        }
                        ArrayList<Character> chars = new ArrayList<>(name.length());
                        for(int index = 0; index < name.length(); index++) {
                            char c = name.charAt(index);
                            if("".indexOf(c, 0) >= 0) {
                                c = '_';
                            }
                            chars.add(Character.valueOf(c));
                        }
                        String fileName = StringUtils.take(120, CollectionUtils.joinToString(chars, ""));
                        // A fresh directory named by System.nanoTime() for each URI keeps two
                        // items with the same display name from overwriting each other.
                        File directory = new File(handler.getShareDirectory(), "" + System.nanoTime());
                        directory.mkdirs();
                        File file = new File(directory, fileName);
                        // The canonical parent must be exactly that directory; a name such as
                        // "a/b.txt" or "../x" resolves elsewhere and raises an IOException, so
                        // that URI is skipped.
                        File parent = file.getCanonicalFile().getParentFile();
                        if(parent == null || !parent.equals(directory.getCanonicalFile())) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        InputStream input = context.getContentResolver().openInputStream(uri);
                        if(input != null) {
                            try {
                                // Output and input are each closed on both paths: with the error
                                // attached when copying fails, or normally after a successful
                                // copy.
                                FileOutputStream output = new FileOutputStream(file);
                                try {
                                    StreamCopy.copy(input, output);
                                }
                                catch(Throwable error) {
                                    Closeables.closeFinally(output, error);
                                    throw error;
                                }
                                output.close();
                            }
                            catch(Throwable error) {
                                Closeables.closeFinally(input, error);
                                throw error;
                            }
                            input.close();
                        }
                        path = file.getPath();
                    }
                    catch(Exception e) {
                        // Any Exception for one URI, including the name check above, only drops
                        // that URI; the loop goes on with the rest.
                        path = null;
                    }
                    if(path != null) {
                        paths.add(path);
                    }
                }
                // The collected paths reach the callback on the UI thread through a kind 9
                // DispatchRunnable.
                handler.activity.runOnUiThread(new DispatchRunnable(callback, 9, paths));
                return;
            }

            case 18: {
            	((ConsentListeners)first).notifyListeners(((String)second), ((String)third));
            	return;
            }

            case 19: {
            	HealthTokenReader store = (HealthTokenReader)first;
            	String token = (String)second;
            	HealthSdkBinder callback = (HealthSdkBinder)third;
            	// commit() stores the token synchronously before the remote callback is sent, so
            	// it is kept even if the binder call fails.
            	store.context.getSharedPreferences("PermissionTokenManager.healthdata", 0).edit().putString("token", token).commit();
            	try {
            		callback.getClass();
            		// The request parcel is recycled in the finally block whether or not transact
            		// throws; a RemoteException is only logged.
            		Parcel parcel = Parcel.obtain();
            		try {
            			parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.ISetPermissionTokenCallback");
            			callback.remote.transact(1, parcel, null, 1);
            			return;
            		}
            		finally {
            			parcel.recycle();
            		}
            	}
            	catch(RemoteException remoteException) {
            		Log.e("", "" + remoteException.getMessage());
            		return;
            	}
            }
            case 20: {
                AudioSwitchManager manager = (AudioSwitchManager)first;
                AudioSwitchConfig config = (AudioSwitchConfig)second;
                List devices = ((DeviceSelection)third).preferredDevices;
                AudioSwitcher switcher = manager.switcher;
                // The switcher is built once and kept on the manager; later runs reuse it instead
                // of building another from their own config and devices.
                if(switcher == null) {
                    Context context = manager.context;
                    AudioCallback audioCallback = new AudioCallback(1);
                    // API 31 and above get the modern switcher with a device tracker and a change
                    // monitor posting to the main looper; older versions get the legacy switcher.
                    if(Build.VERSION.SDK_INT >= 0x1F) {
                        context.getClass();
                        AudioLog log = new AudioLog(false);
                        Object systemService = context.getSystemService("audio");
                        systemService.getClass();
                        AudioManager audioManager = (AudioManager)systemService;
                        AudioDeviceTracker tracker = new AudioDeviceTracker(context, log, audioManager, audioCallback);
                        Handler handler = new Handler(Looper.getMainLooper());
                        DeviceChangeMonitor monitor = new DeviceChangeMonitor(audioManager, handler, log);
                        switcher = new ModernAudioSwitcher(context, audioCallback, monitor, log, devices, tracker);
                    }
                    else {
                        switcher = new LegacyAudioSwitcher(context, false, audioCallback, devices);
                    }
                    AudioSwitchManager.configure(switcher, config);
                    switcher.setListener(new SwitchEventHandler(9));
                    manager.switcher = switcher;
                }
                // The started flag makes start and the preferred-device list take effect only on
                // the first run; later runs with other devices change nothing.
                if(!manager.started) {
                    switcher.start();
                    switcher.setPreferredDevices(devices);
                    manager.started = true;
                    return;
                }
                return;
            }
            case 21: {
                JavaAudioDeviceModule audioModule = (JavaAudioDeviceModule)first;
                Handler handler = ((AudioRecorderController)second).handler;
                ResultCallback result = (ResultCallback)third;
                try {
                    // Either outcome is posted to the controller's handler: a kind 0 ResultPoster
                    // on success, or a kind 22 DispatchRunnable carrying the Throwable on failure.
                    audioModule.requestStopRecording();
                    handler.post(new ResultPoster(result, 0));
                } catch(Throwable ex) {
                    handler.post(new DispatchRunnable(result, 22, ex));
                }
                return;
            }
            case 22: {
            	((MapEntryWriter)first).writeEntry(((EntryOutput)second), ((Map.Entry)third));
            	return;
            }

            // Every kind not listed above lands here, not just one value, and forwards to a static
            // helper on VideoFileRenderer.
            default: {
                VideoFileRenderer.d(((VideoFileRenderer)first), ((VideoFrame.I420Buffer)second), ((VideoFrame)third));
            }
        }
    }
}
