// Stand-in for the Rong IM 2.x SDK's RongIMClient (remote IM service with native code, not served):
// one client that keeps its connection state. There is no IM server here: a non-empty token is
// taken as valid and names the connected user, an empty one is refused as incorrect. Results and
// status changes are delivered on the main thread, as the SDK does.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

public class RongIMClient {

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
    private final List<Conversation> conversations = new ArrayList<Conversation>();

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = INSTANCE;
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    client.changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                client.currentUserId = token;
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
        return new ArrayList<Conversation>(conversations);
    }

    /**
     * Puts a conversation at the top of the list (a message sent or received in it), replacing an
     * older entry with the same type and target.
     */
    public void updateConversation(Conversation conversation) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation c = conversations.get(i);
            if (c.getConversationType() == conversation.getConversationType()
                    && c.getTargetId() != null && c.getTargetId().equals(conversation.getTargetId())) {
                conversations.remove(i);
            }
        }
        conversations.add(0, conversation);
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        currentUserId = null;
        conversations.clear();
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
