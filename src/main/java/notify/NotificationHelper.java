/*
 * Turns a fixed table of channel specs into notification builders, creating the matching system
 * channel first on Android 8 and later. newBuilder looks up the requested id in CHANNELS and falls
 * back to the default spec when the id is unknown. ensureChannel then removes the deprecated
 * channel once per process and creates the spec's channel only if the system has none with that
 * id. setupBuilder finally copies the spec's sound, vibration, lights and priority onto the
 * builder. Named sounds are looked up among raw resources by resIdToUri, with the default
 * notification sound as fallback.
 */
package notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.push.service.ActionNotificationService;

import java.util.Calendar;

import app.core.AppContextHolder2;
import push2.CalendarUtils;

/**
 * 使用builder构建之前，统一调用NotificationManager#createNotificationChannel来确保Channel的创建
 */
public class NotificationHelper {

    // 默认的震动
    public static final long[] VIBRATION_PATTERN = new long[]{100, 360, 200, 360};

    // 等级【重要】
    static final String CHANNEL_ID_RECOMMENDED = "920001";

    static final String CHANNEL_NAME_RECOMMENDED = "重要通知";


    // 等级【一般】
    static final String CHANNEL_ID_REQUIRED = "920002";

    static final String CHANNEL_NAME_REQUIRED = "一般通知";

    // 等级【静音】
    static final String CHANNEL_ID_QUIET = "920003";

    static final String CHANNEL_NAME_QUIET = "静音通知";


    /**
     * The only spec in CHANNELS with sound, vibration, badge and lights all off, at low
     * importance, so setupBuilder gives it defaults of 0 and low priority.
     */
    static final String CHANNEL_ID_BRIEF = "920004";

    static final String CHANNEL_NAME_BRIEF = "无干扰通知";


    // 已废弃的渠道，会被删除
    static final String CHANNEL_ID_BRIEF_DEPRECATED = "910008";

    // 通用渠道
    static final String CHANNEL_ID_HIGH_ALERT = "920005";

    static final String CHANNEL_NAME_HIGH_ALERT = "私信消息通知";


    static final String CHANNEL_ID_DIRECT_MSG = "920006";

    static final String CHANNEL_NAME_DIRECT_MSG = "好友互动通知";


    static final String CHANNEL_ID_HIGH_LIVE = "920007";

    static final String CHANNEL_NAME_HIGH_LIVE = "直播歌房通知";


    /**
     * The only spec in CHANNELS that carries a sound resource name, so its sound is raw resource
     * push_ring_2 when that exists and the default notification sound otherwise.
     */
    public static final String CHANNEL_ID_PUSH_RING = "910009";

    public static final String CHANNEL_NAME_PUSH_RING = "个性化铃声通知";


    public static final String CHANNEL_ID_NORMAL = "920010";//普通通知

    public static final String CHANNEL_NAME_NORMAL = "普通通知";

    public static final String CHANNEL_ID_HORIZONTAL_STYLE = "920011";//普通横幅通知

    public static final String CHANNEL_NAME_HORIZONTAL_STYLE = "普通横幅通知";


    /**
     * newBuilder falls back to this id for any id not in CHANNELS, so a spec with this id must
     * stay in the table or that fallback dereferences null.
     */
    public static final String CHANNEL_ID_DEFAULT = "910910";//默认渠道

    private static final String CHANNEL_NAME_DEFAULT = "默认";

    private static final String TAG = "NotificationHelper";

    /**
     * Argument order per entry is id, name, description, importance, lockscreen visibility, sound,
     * vibration, badge, lights, then an optional sound resource name. ensureChannel never updates
     * a channel the system already has, so editing an entry changes the channel only where that id
     * was not yet created, while setupBuilder picks up the edit at once. findChannel returns the
     * first entry with a matching id, so ids must be unique.
     */
    public static final ChannelSpec[] CHANNELS = new ChannelSpec[]{

            new ChannelSpec(CHANNEL_ID_RECOMMENDED,
                    CHANNEL_NAME_RECOMMENDED,
                    "",
                    NotificationManager.IMPORTANCE_HIGH,
                    -1,
                    true,
                    true,
                    true,
                    true),
            new ChannelSpec(CHANNEL_ID_REQUIRED,
                    CHANNEL_NAME_REQUIRED, "",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    -1,
                    true,
                    true,
                    true,
                    true),
            new ChannelSpec(CHANNEL_ID_QUIET,
                    CHANNEL_NAME_QUIET,
                    "",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    -1,
                    false,
                    true,
                    true,
                    true),
            new ChannelSpec(CHANNEL_ID_BRIEF,
                    CHANNEL_NAME_BRIEF,
                    "",
                    NotificationManager.IMPORTANCE_LOW,
                    -1,
                    false,
                    false,
                    false,
                    false),


            // 通用渠道
            new ChannelSpec(CHANNEL_ID_HIGH_ALERT,
                    CHANNEL_NAME_HIGH_ALERT,
                    "",
                    NotificationManager.IMPORTANCE_HIGH,
                    -1,
                    true,
                    true,
                    true,
                    true),

            new ChannelSpec(CHANNEL_ID_DIRECT_MSG,
                    CHANNEL_NAME_DIRECT_MSG,
                    "",
                    NotificationManager.IMPORTANCE_HIGH,
                    -1,
                    true,
                    true,
                    true,
                    true),

            new ChannelSpec(CHANNEL_ID_HIGH_LIVE,
                    CHANNEL_NAME_HIGH_LIVE,
                    "",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    -1,
                    true,
                    true,
                    true,
                    true),

            new ChannelSpec(CHANNEL_ID_PUSH_RING,
                    CHANNEL_NAME_PUSH_RING,
                    "",
                    NotificationManager.IMPORTANCE_HIGH,
                    -1,
                    true,
                    true,
                    true,
                    true,
                    "push_ring_2"),

            new ChannelSpec(CHANNEL_ID_NORMAL,
                    CHANNEL_NAME_NORMAL,
                    "",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    -1,
                    false,
                    true,
                    true,
                    true),//普通通知

            new ChannelSpec(CHANNEL_ID_HORIZONTAL_STYLE,
                    CHANNEL_NAME_HORIZONTAL_STYLE,
                    "",
                    NotificationManager.IMPORTANCE_HIGH,
                    -1,
                    false,
                    true,
                    true,
                    true),

            // 默认渠道
            new ChannelSpec(CHANNEL_ID_DEFAULT,
                    CHANNEL_NAME_DEFAULT,
                    "",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    -1,
                    false,
                    false,
                    true,
                    false)

    };

    /**
     * Set once the deprecated channel has been handled; it is public and writable, so resetting it
     * to false makes the next ensureChannel call delete that channel again.
     */
    public static volatile boolean deprecatedChannelDeleted = false;


    /**
     * Synchronized on the class so the check and the set happen together, and concurrent first
     * calls delete only once. Below Android 8 nothing is deleted but the flag is still set, so
     * later calls return at once either way.
     */
    public static synchronized void deleteDeprecatedChannel(NotificationManager notificationManager) {
        if (deprecatedChannelDeleted) {
            return;
        }

        if (deprecatedChannelDeleted) {
            return;
        }

        LogUtil.info(TAG, "deleteDeprecatedChannel: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // deleteNotificationChannel exists only from Android 8, hence the version guard.
            notificationManager.deleteNotificationChannel(CHANNEL_ID_BRIEF_DEPRECATED);
        }
        deprecatedChannelDeleted = true;
    }

    /**
     * Linear scan of CHANNELS that calls equals on each spec's id. A null or unknown id yields
     * null: findChannel("999") returns null, and newBuilder then uses the default spec.
     */
    @Nullable
    public static ChannelSpec findChannel(@NonNull String channelId) {
        for (ChannelSpec channel : CHANNELS) {
            if (channel.channelId.equals(channelId)) {
                return channel;
            }
        }

        return null;
    }


    /**
     * Maps a spec onto a new NotificationChannel without registering it; ensureChannel passes the
     * result to createNotificationChannel. Callable only on Android 8 and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel buildChannel(ChannelSpec channel) {
        NotificationChannel notificationChannel = new NotificationChannel(channel.channelId,
                channel.channelName,
                channel.importance);


        notificationChannel.setDescription(channel.description);

        // Requests Do Not Disturb bypass for every channel, whatever the spec says.
        notificationChannel.setBypassDnd(true);

        // The spec's value is passed through unchanged; every entry in CHANNELS uses -1.
        notificationChannel.setLockscreenVisibility(channel.lockscreenVisibility);

        if (channel.lightsEnabled) {
            notificationChannel.enableLights(true);
        } else {
            notificationChannel.enableLights(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.setShowBadge(channel.showBadge);
        }

        if (channel.vibrationEnabled) {
            notificationChannel.enableVibration(true);

            // The pattern alternates wait and vibrate times in milliseconds: wait 100, vibrate
            // 360, pause 200, vibrate 360.
            notificationChannel.setVibrationPattern(VIBRATION_PATTERN);
        } else {
            notificationChannel.enableVibration(false);
        }


        if (channel.soundEnabled) {

            Uri uri = null;
            // A named raw resource wins. If the name is empty, or resIdToUri returns null because
            // the resource is missing, the device's default notification sound is used.
            if (!TextUtils.isEmpty(channel.soundResName)) {
                uri = resIdToUri(channel.soundResName);
            }
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            audioAttributesBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
            audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            AudioAttributes audioAttributes = audioAttributesBuilder.build();

            notificationChannel.setSound(uri, audioAttributes);

        } else {
            // A null sound makes the channel silent.
            notificationChannel.setSound(null, null);
        }
        return notificationChannel;
    }

    /**
     * 获取指定渠道的通知Builder
     *
     * @param context   上下文
     * @param channelId 渠道id
     * @return NotificationCompat.Builder
     */
    public static NotificationCompat.Builder newBuilder(@NonNull Context context, @NonNull String channelId) {
        LogUtil.info(TAG, String.format("Get NotificationBuilder channel id=[%s]", channelId));
        System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        CalendarUtils.getDayStartMillis(calendar);

        // Unknown ids fall back to the default spec, so the builder is bound to an id from
        // CHANNELS.
        ChannelSpec channelSpec = findChannel(channelId);
        if (null == channelSpec) {
            channelSpec = findChannel(CHANNEL_ID_DEFAULT);
        }
        // 在android 8+时创建channel
        ensureChannel(context, channelSpec);
        // Created after ensureChannel so that on Android 8 and later the id names a registered
        // channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelSpec.channelId);

        // On Android 8 and later the channel's own settings govern sound, vibration and
        // importance; the values written by setupBuilder take effect on older versions.
        setupBuilder(builder, channelSpec);

        return builder;
    }

    /**
     * Builds a defaults bitmask alongside the explicit sound and vibration. For a spec with sound,
     * vibration and lights on, such as CHANNEL_ID_RECOMMENDED, defaults becomes DEFAULT_SOUND |
     * DEFAULT_VIBRATE | DEFAULT_LIGHTS; for CHANNEL_ID_BRIEF it stays 0.
     */
    public static void setupBuilder(@NonNull NotificationCompat.Builder builder, @NonNull ChannelSpec channel) {
        int defaults = 0;
        if (channel.soundEnabled) {
            defaults |= Notification.DEFAULT_SOUND;
            Uri uri = null;
            if (!TextUtils.isEmpty(channel.soundResName)) {
                uri = resIdToUri(channel.soundResName);
            }

            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            builder.setSound(uri,5);

        } else {
            builder.setSound(null);
        }

        if (channel.vibrationEnabled) {
            defaults |= Notification.DEFAULT_VIBRATE;
            builder.setVibrate(VIBRATION_PATTERN);
        } else {
            // Passing null clears any vibration pattern set earlier on this builder.
            builder.setVibrate(null);
        }

        if (channel.lightsEnabled) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        builder.setDefaults(defaults);

        int priority = NotificationCompat.PRIORITY_DEFAULT;

        // Importance is mapped down to a priority: MIN, LOW and -1 give PRIORITY_LOW, and
        // everything else, HIGH included, keeps PRIORITY_DEFAULT. For example,
        // CHANNEL_ID_RECOMMENDED with IMPORTANCE_HIGH ends at PRIORITY_DEFAULT.
        switch (channel.importance) {
            case NotificationManager.IMPORTANCE_MIN:
            case NotificationManager.IMPORTANCE_LOW:
                priority = NotificationCompat.PRIORITY_LOW;
                break;
            case -1:
                priority = NotificationCompat.PRIORITY_LOW;
                break;
            default:
                break;
        }

        builder.setPriority(priority);
    }


    // 通知渠道的配置
    public static class ChannelSpec {

        /**
         * All fields but soundResName are final, and the entries in CHANNELS are shared by every
         * caller.
         */
        public final String channelId;
        public final String channelName;
        public final String description;
        public final int importance;
        public final int lockscreenVisibility;
        public final boolean soundEnabled;
        public final boolean vibrationEnabled;
        public final boolean showBadge;
        public final boolean lightsEnabled;
        /**
         * Public and mutable: changing it on a CHANNELS entry changes the sound of later builders
         * and of channels not yet created, but not of a channel the system already has.
         */
        public String soundResName;

        public ChannelSpec(String id, String channelName, String description,
                    int importance, int lockscreenVisibility,
                    boolean soundEnabled,
                    boolean vibrationEnabled,
                    boolean showBadge,
                    boolean lightsEnabled) {
            // Delegates with a null sound resource name, so an enabled sound falls back to the
            // default notification sound.
            this(id, channelName, description, importance, lockscreenVisibility, soundEnabled, vibrationEnabled, showBadge, lightsEnabled, null);
        }

        public ChannelSpec(String id, String channelName, String description,
                    int importance, int lockscreenVisibility,
                    boolean soundEnabled,
                    boolean vibrationEnabled,
                    boolean showBadge,
                    boolean lightsEnabled,
                    String soundResName) {
            this.channelId = id;
            this.channelName = channelName;
            this.description = description;
            this.importance = importance;
            this.lockscreenVisibility = lockscreenVisibility;
            this.soundEnabled = soundEnabled;
            this.vibrationEnabled = vibrationEnabled;
            this.showBadge = showBadge;
            this.lightsEnabled = lightsEnabled;
            this.soundResName = soundResName;
        }

    }

    /**
     * Does nothing below Android 8. Otherwise it first handles the deprecated channel, then
     * creates the spec's channel only if the system has none under that id. An existing channel is
     * left as is and only its current importance is logged; that importance may differ from the
     * spec if the user changed it.
     */
    public static void ensureChannel(@NonNull Context context, @NonNull ChannelSpec channel) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = ActionNotificationService.getNotificationManager(context);

            deleteDeprecatedChannel(notificationManager);

            NotificationChannel oldChannel = notificationManager.getNotificationChannel(channel.channelId);

            if (null == oldChannel) {
                notificationManager.createNotificationChannel(buildChannel(channel));
            } else {
                LogUtil.debug(TAG, String.format("Get NotificationBuilder channel id=[%s] exists, importance=[%d]", channel.channelId, oldChannel.getImportance()));
            }
        }
    }

    public static Uri resIdToUri(String resName) {
        Uri uri = null;

        try {

            if (TextUtils.isEmpty(resName)) {
                return null;
            }

            Context context = AppContextHolder2.getContext();

           int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());

            // 资源不存在时抛出异常
            context.getResources().getResourceName(resId);
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + resName);
        } catch (Throwable e) {
            LogUtil.error(TAG, "resId2Uri: " + resName, e);
        }

        return uri;
    }



}
