/*
 * Connects the app to a provider service and runs requests once a connection id is known. One
 * ConnectionHandler on a background HandlerThread is created lazily and shared by all instances.
 * request either reuses cachedId or posts a connect task to that handler, maps its result through
 * ConnectResultMapper, and then runs a RequestTask. clientInfo describes the caller: package name,
 * a stored token and whether the process is in the foreground.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

public final class ProviderConnectionManager {

	public final Context context;
	public final ResponseCache primaryCache;
	public final ResponseCache secondaryCache;
	public final Dispatcher dispatcher;
	public final ConnectionHandler eventHandler;
	public final String packageName;
	public volatile int cachedId;

	public ProviderConnectionManager(Context context, ProviderSettings kSettings) {
		// Throws NullPointerException on a null context before any shared state is touched.
		context.getClass();
		ConnectionHandler connectionHandler;
		// The lock makes sure concurrent constructors create only one HandlerThread and handler.
		synchronized (ProviderHandlers.lock) {
			if (ProviderHandlers.shared == null) {
				Context applicationContext = context.getApplicationContext();
				HandlerThread handlerThread = new HandlerThread("ProviderConnectionManager", 9);
				// The thread must be started first; HandlerThread.getLooper returns null for a
				// thread that is not alive.
				handlerThread.start();
				Looper looper = handlerThread.getLooper();
				looper.getClass();
				ProviderHandlers.shared = new ConnectionHandler(applicationContext, looper);
			}
			connectionHandler = ProviderHandlers.shared;
			connectionHandler.getClass();
		}
		ResponseCache primary = new ResponseCache(3);
		ResponseCache secondary = new ResponseCache(4);
		// -1 means no id is known yet; request checks for this value to choose the slow path.
		cachedId = -1;
		ConnectionCallback connectionCallback = new ConnectionCallback(this, secondary, primary);
		this.dispatcher = new Dispatcher(kSettings.handle, 21, connectionCallback);
		this.eventHandler = connectionHandler;
		this.primaryCache = primary;
		this.secondaryCache = secondary;
		this.context = context;
		this.packageName = context.getPackageName();
	}

	public final ResultFuture request(int i, RequestCallback callback) {
		ResultFuture result = new ResultFuture();
		PendingFuture source;
		// Fast path: with an id already cached, the request task is chained onto an
		// already-completed result.
		if (this.cachedId != -1) {
			source = new ImmediateResult(Integer.valueOf(this.cachedId));
		} else {
			ResponseCache cache = this.secondaryCache;
			CacheLookup lookup = new CacheLookup(4, cache);
			ResultFuture connected = new ResultFuture();
			ConnectionHandler handler = this.eventHandler;
			// Message code 3 carries the ConnectTask to the shared handler thread, which completes
			// connected from there.
			handler.handler.sendMessage(handler.handler.obtainMessage(3, new ConnectTask(this, this.dispatcher, lookup, connected)));
			ConnectResultMapper mapper = new ConnectResultMapper(this);
			DirectExecutor executor = DirectExecutor.INSTANCE;
			TransformFuture transform = new TransformFuture();
			transform.input = connected;
			transform.function = mapper;
			executor.getClass();
			// DirectExecutor runs the mapping on whatever thread completes connected, with no
			// extra thread hop.
			connected.addListener(transform, executor);
			source = transform;
		}
		RequestTask task = new RequestTask(this, i, result, callback);
		DirectExecutor listenerExecutor = DirectExecutor.INSTANCE;
		// result goes back to the caller at once and is handed to RequestTask, which runs when
		// source completes.
		source.addListener(new ResultListener(source, 0, task), listenerExecutor);
		return result;
	}

	public final ClientInfo clientInfo() {
		String str = this.packageName;
		str.getClass();
		// The token is null when the preference was never stored.
		String string = this.context.getSharedPreferences("PermissionTokenManager.healthdata", 0).getString("token", null);
		int i;
		ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(runningAppProcessInfo);
		i = runningAppProcessInfo.importance;
		// Importance 100, 125 and 200 are ActivityManager's foreground, foreground-service and
		// visible levels; any other level counts as not foreground.
		return new ClientInfo(112, str, string, i == 100 || i == 125 || i == 200);
	}
}
