package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter engine stand-in: the Dart side of one engine. It calls the app's channels as Dart would, listens to its
 * event channels, and records every call the app makes towards Dart. Tests and the start command drive it.
 */
public final class DartSide implements EngineMessenger {
    /** Told of what reaches Dart; the start command prints through it. */
    public interface Listener {
        void onReply(String channel, String method, Reply reply);

        void onSent(Sent sent);

        void onEvent(String channel, Object event);
    }

    public static Listener listener;

    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, EventStreamHandler> streams = new HashMap<>();
    public final Map<String, List<Object>> events = new HashMap<>();
    public final List<Sent> sent = new ArrayList<>();

    @Override
    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventStreamHandler handler) {
        if (handler == null) streams.remove(channel);
        else streams.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, ResultCallback callback) {
        Sent s = new Sent(channel, method, arguments);
        synchronized (sent) {
            sent.add(s);
        }
        if (listener != null) listener.onSent(s);
        // Dart registers no handler in the stand-in, so a call that wants an answer gets none.
        if (callback != null) callback.notImplemented();
    }

    /** Dart calls a method; the reply fills in when the app answers. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply(channel, method);
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Dart listens on an event channel; the events it receives gather in the returned list. */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> received = new ArrayList<>();
        events.put(channel, received);
        EventStreamHandler handler = streams.get(channel);
        if (handler != null) handler.onListen(arguments, new Sink(channel, received));
        return received;
    }

    public void cancel(String channel) {
        events.remove(channel);
        EventStreamHandler handler = streams.get(channel);
        if (handler != null) handler.onCancel(null);
    }

    /** The calls the app sent to Dart under one method name, in order. */
    public List<Sent> sentNamed(String method) {
        List<Sent> found = new ArrayList<>();
        synchronized (sent) {
            for (Sent s : sent) if (s.method.equals(method)) found.add(s);
        }
        return found;
    }

    /** One call the app made towards Dart. */
    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;

        Sent(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }
    }

    /** The app's answer to one Dart call: success, error or notImplemented, once. */
    public static final class Reply implements ResultCallback {
        public final String channel;
        public final String method;
        public volatile String kind;
        public volatile Object value;
        public volatile String code;
        public volatile String message;

        Reply(String channel, String method) {
            this.channel = channel;
            this.method = method;
        }

        public boolean done() {
            return kind != null;
        }

        @Override
        public void success(Object result) {
            answer("success", result, null, null);
        }

        @Override
        public void error(String code, String message, Object details) {
            answer("error", details, code, message);
        }

        @Override
        public void notImplemented() {
            answer("notImplemented", null, null, null);
        }

        private void answer(String kind, Object value, String code, String message) {
            if (this.kind != null) throw new IllegalStateException("Reply already submitted: " + channel + " " + method);
            this.value = value;
            this.code = code;
            this.message = message;
            this.kind = kind;
            if (listener != null) listener.onReply(channel, method, this);
        }
    }

    private final class Sink implements EventSink {
        private final String channel;
        private final List<Object> received;

        Sink(String channel, List<Object> received) {
            this.channel = channel;
            this.received = received;
        }

        @Override
        public void success(Object event) {
            deliver(event);
        }

        @Override
        public void error(String code, String message, Object details) {
            Map<String, Object> e = new HashMap<>();
            e.put("error", code);
            e.put("message", message);
            deliver(e);
        }

        @Override
        public void endOfStream() {
            deliver("endOfStream");
        }

        private void deliver(Object event) {
            if (events.get(channel) != received) return;
            synchronized (received) {
                received.add(event);
            }
            if (listener != null) listener.onEvent(channel, event);
        }
    }
}
