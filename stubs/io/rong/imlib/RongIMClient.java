// Stand-in for the Rong IM 2.x SDK's RongIMClient (remote IM service with native code, not served):
// one client that keeps its connection state. There is no IM server here: a non-empty token is
// taken as valid and names the connected user, an empty one is refused as incorrect; the IM
// cloud's side is the Cloud below, where messages sent to a user wait until their client connects
// and takes them, as the SDK receives a user's offline messages. Results and status changes are
// delivered on the main thread, as the SDK does. As the SDK, it keeps each user's conversations and
// messages in a SQLite store on the device, /data/data/<package>/files/<app key>/<user id>/storage
// (tables RCT_CONVERSATION, RCT_MESSAGE), messages once each by their UID, by their MessageTag name
// and encoded content, read back through the registered type.
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /**
     * Only UNKNOWN exists in this stub, and every failure reports it; the SDK's ErrorCode has many
     * distinct codes.
     */
    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE,
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT,
            SERVER_INVALID
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionStatusListener statusListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private Context context;
    private String appKey;
    /** registered message types by their MessageTag name */
    private final Map<String, Class<? extends MessageContent>> messageTypes =
            new ConcurrentHashMap<String, Class<? extends MessageContent>>();

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appKey = appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        // A class without a MessageTag annotation fails here with a NullPointerException, while
        // the SDK declares an AnnotationNotFoundException for that case.
        INSTANCE.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = INSTANCE;
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (client.appKey == null) {
                    if (callback != null) {
                        callback.onError(ErrorCode.UNKNOWN);
                    }
                    return;
                }
                if (token == null || token.isEmpty()) {
                    client.changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                client.currentUserId = token;
                SQLiteDatabase db = client.storage();
                try {
                    for (String[] m : Cloud.take(token)) {
                        receive(db, m[0], m[1], m[2], m[3]);
                    }
                } finally {
                    db.close();
                }
                client.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return client;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * The conversations of the connected user, newest first; null while not connected, as the SDK
     * answers.
     */
    public List<Conversation> getConversationList() {
        if (currentUserId == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<Conversation>();
        SQLiteDatabase db = storage();
        try (Cursor c = db.rawQuery("SELECT category_id, target_id, conversation_title FROM RCT_CONVERSATION"
                + " ORDER BY CAST(last_time AS INTEGER) DESC", null)) {
            while (c.moveToNext()) {
                list.add(Conversation.obtain(typeOf(c.getInt(0)), c.getString(1), c.getString(2)));
            }
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Puts a conversation at the top of the list (a message sent or received in it), replacing an
     * older entry with the same type and target.
     */
    public void updateConversation(Conversation conversation) {
        if (currentUserId == null) {
            return;
        }
        SQLiteDatabase db = storage();
        try {
            touch(db, conversation.getConversationType(), conversation.getTargetId(), conversation.getConversationTitle());
        } finally {
            db.close();
        }
    }

    private static void touch(SQLiteDatabase db, Conversation.ConversationType type, String targetId, String title) {
        String[] key = {String.valueOf(type.getValue()), targetId};
        String oldTitle = null;
        try (Cursor c = db.rawQuery("SELECT conversation_title FROM RCT_CONVERSATION WHERE category_id = ? AND target_id = ?", key)) {
            if (c.moveToFirst()) {
                oldTitle = c.getString(0);
            }
        }
        db.delete("RCT_CONVERSATION", "category_id = ? AND target_id = ?", key);
        ContentValues values = new ContentValues();
        values.put("target_id", targetId);
        values.put("category_id", type.getValue());
        values.put("conversation_title", title != null ? title : oldTitle);
        values.put("last_time", String.valueOf(System.currentTimeMillis()));
        db.insert("RCT_CONVERSATION", null, values);
    }

    /**
     * Stores a private message the connected user received, in the conversation with its sender, which then comes to
     * the top; a message whose UID is stored already is left as it is.
     */
    private static void receive(SQLiteDatabase db, String uid, String senderUserId, String objectName, String content) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("target_id", senderUserId);
        values.put("category_id", Conversation.ConversationType.PRIVATE.getValue());
        values.put("message_direction", Message.MessageDirection.RECEIVE.getValue());
        values.put("sender_user_id", senderUserId);
        values.put("object_name", objectName);
        values.put("content", content);
        values.put("send_time", System.currentTimeMillis());
        // Every received message is stored here whatever its MessageTag flag; the SDK stores only
        // types whose flag includes ISPERSISTED.
        if (db.insertWithOnConflict("RCT_MESSAGE", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
            touch(db, Conversation.ConversationType.PRIVATE, senderUserId, null);
        }
    }

    /** The latest count messages of a conversation of the connected user, oldest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            final ResultCallback<List<Message>> callback) {
        if (currentUserId == null) {
            deliverError(callback);
            return;
        }
        final List<Message> list = new ArrayList<Message>();
        SQLiteDatabase db = storage();
        try (Cursor c = db.rawQuery("SELECT object_name, content, message_direction FROM RCT_MESSAGE"
                + " WHERE category_id = ? AND target_id = ? ORDER BY id DESC LIMIT ?",
                new String[] {String.valueOf(type.getValue()), targetId, String.valueOf(count)})) {
            while (c.moveToNext()) {
                Class<? extends MessageContent> contentType = messageTypes.get(c.getString(0));
                // Stored rows whose MessageTag name is not registered are left out of the result
                // here, while the SDK returns such messages with an unknown-message content.
                if (contentType != null) {
                    Message message = Message.obtain(targetId, type,
                            contentType.getConstructor(byte[].class).newInstance((Object) c.getString(1).getBytes(StandardCharsets.UTF_8)));
                    message.setMessageDirection(c.getInt(2) == Message.MessageDirection.SEND.getValue()
                            ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
                    list.add(message);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
        Collections.reverse(list);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    private void deliverError(final ResultCallback<?> callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.UNKNOWN);
                }
            });
        }
    }

    /** The connected user's store, created on first use. */
    private SQLiteDatabase storage() {
        File file = new File("/data/data/" + context.getPackageName() + "/files/" + appKey + "/" + currentUserId + "/storage");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS RCT_CONVERSATION (target_id TEXT, category_id INTEGER,"
                + " conversation_title TEXT, last_time TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS RCT_MESSAGE (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE, target_id TEXT,"
                + " category_id INTEGER, message_direction INTEGER, sender_user_id TEXT, object_name TEXT, content TEXT,"
                + " send_time INTEGER)");
        return db;
    }

    private static Conversation.ConversationType typeOf(int value) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Conversation.ConversationType.NONE;
    }

    /**
     * The IM cloud's side, which the app's backend sends through (Rong's server API): the private messages sent to a
     * user wait here, once per UID, until that user's client connects and takes them.
     */
    public static final class Cloud {
        private static final Map<String, Map<String, String[]>> waiting = new HashMap<String, Map<String, String[]>>();

        private Cloud() {
        }

        /** A message from one user to another: its UID, its type's MessageTag name and its encoded content. */
        public static synchronized void send(String uid, String fromUserId, String toUserId, String objectName, String content) {
            if (!waiting.containsKey(toUserId)) {
                waiting.put(toUserId, new LinkedHashMap<String, String[]>());
            }
            waiting.get(toUserId).put(uid, new String[] {uid, fromUserId, objectName, content});
        }

        static synchronized List<String[]> take(String userId) {
            Map<String, String[]> mine = waiting.remove(userId);
            return mine == null ? new ArrayList<String[]>() : new ArrayList<String[]>(mine.values());
        }
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        final ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(newStatus);
                }
            });
        }
    }
}
