// Stand-in for the Rong IM 2.x kit's RongIM (remote IM service with native code, not served): the
// kit's entry point; connection and storage work is done by the RongIMClient stand-in. It reads the app key from
// the manifest's RONG_CLOUD_APP_KEY meta-data, as the kit does, and keeps the user-info cache that conversations show
// (filled by the app's refreshes and by the app's user-info provider for users not cached yet) and the row providers
// (templates) of message types.
package io.rong.imkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static Context appContext;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates =
            new ConcurrentHashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedUserInfo;

    /** The app's source of the name and portrait of a user the kit has not cached. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private RongIM() {
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedUserInfo = isCacheUserInfo;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String appKey = null;
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            appKey = info.metaData == null ? null : info.metaData.getString("RONG_CLOUD_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
        RongIMClient.init(appContext, appKey);
    }

    /** Makes a custom message type known, so messages of its MessageTag can be stored and read back. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** The provider that makes and handles the conversation rows of the message type its ProviderTag names. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return INSTANCE;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public RongIMClient getRongIMClient() {
        return appContext == null ? null : RongIMClient.getInstance();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * Replaces the cached name and portrait shown for a user in conversations.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * The name and portrait the kit shows for a user: the cached ones, else those the app's provider gives (then cached
     * when the app asked for it); null when neither knows the user.
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (cacheProvidedUserInfo) {
                refreshUserInfoCache(info);
            }
        }
        return info;
    }
}
