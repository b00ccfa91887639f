package cn.zenrevik.ui.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.swipeback.SwipeBackLayout;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.quku.ConnectCallback;

import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;

/**
 * The other version's keyboard calls (over {@link com.lordaren.modular.common.base.util.KeyboardUtils})
 * and its dialogs: the connect choice (the Wi-Fi-only question), a confirmation and the
 * notification guide.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Told the choice made in a dialog (0 goes on). */
    public interface DialogCallback {
        void onResult(int result);
    }

    /** Told the button chosen in a choice dialog: 0 the first, 1 the second. */
    public interface OnChoiceListener {
        void onChoice(int which);
    }

    /**
     * Asks whether to go on over the mobile network while the app is set to Wi-Fi only: going on
     * is choice 0, the other button choice 1.
     */
    public static void showConnectDialog(Context context, final OnChoiceListener listener) {
        if (context == null) {
            return;
        }
        KwDialog dialog = new KwDialog(context);
        dialog.setMessage("当前为仅WiFi联网，是否继续使用移动网络？");
        dialog.setOkBtn("继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoice(0);
            }
        });
        dialog.setCancelBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoice(1);
            }
        });
        dialog.show();
    }

    /**
     * Asks the Wi-Fi-only question (see {@link #showConnectDialog}); going on calls the callback's
     * {@code onClickConnect}, the other button its {@code onCancel}.
     */
    public static void showOnlyWifiDialog(Context context, final ConnectCallback callback) {
        showConnectDialog(context, new OnChoiceListener() {
            @Override
            public void onChoice(int which) {
                if (callback == null) {
                    return;
                }
                if (which == 0) {
                    callback.onClickConnect();
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** Puts text on the clipboard as plain text (as plain text on systems without clip data). */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (ImageSettings.supportsClipData()) {
            ClipboardMonitor.setPrimaryClip(clipboardManager, ClipData.newPlainText("info", text));
        } else {
            ClipboardMonitor.setText(clipboardManager, text);
        }
    }

    /** Told that the user confirmed. */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Asks the user to confirm, over the main screen: empty button texts keep the dialog's own;
     * the cancel listener (or none) hears the cancel button.
     */
    public static void showDialog(String title, String message, String okText, String cancelText,
                                  final OnConfirmListener listener, View.OnClickListener cancelListener) {
        Activity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        KwDialog dialog = new KwDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setOkBtn(okText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialog.setCancelBtn(cancelText, cancelListener);
        dialog.show();
    }

    /** Asks the user to confirm in a centred dialog: a title, the message and two buttons, each with its listener (or none). */
    public static void showConfirmDialog(Context context, int titleId, int okTextId, View.OnClickListener okListener,
                                         int cancelTextId, View.OnClickListener cancelListener, String message) {
        if (context == null) {
            return;
        }
        KwDialog dialog = new KwDialog(context, 0);
        dialog.setTitle(titleId);
        dialog.setMessage(message);
        dialog.setOkBtn(okTextId, okListener);
        dialog.setCancelBtn(cancelTextId, cancelListener);
        dialog.show();
    }

    /** Asks the user to turn on the app's notifications, and opens their settings when agreed. */
    public static void showNotificationGuide(final Activity activity) {
        if (activity == null) {
            return;
        }
        KwDialog dialog = new KwDialog(activity);
        dialog.setMessage("打开通知，及时收到消息");
        dialog.setOkBtn("去打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCancelBtn("取消", null);
        dialog.show();
    }

    /** The notification guide (dialogType: 10 without, 11 with the overlay permission; one guide for both); false without an activity. */
    public static boolean openNotificationSettings(Activity activity, int dialogType) {
        showNotificationGuide(activity);
        return activity != null;
    }

    /** Tints the icon of view in color. */
    public static void setIconColor(ImageView view, int color) {
        if (view != null) {
            view.setColorFilter(color);
        }
    }

    /** Closes the page that layout holds, as swiping it away does. */
    public static void closeSwipeBackLayout(SwipeBackLayout layout) {
        if (layout != null) {
            layout.swipeBack();
        }
    }

    /** Hides the keyboard of the main screen. */
    public static void hideKeyboard() {
        Activity activity = MainActivity.getInstance();
        if (activity != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.hideSoftInputForActivity(activity);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.hideSoftInput(view);
        }
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.showSoftInput(view);
        }
    }

    /** Shows the keyboard once the view is laid out (a page calls it while it builds its views). */
    public static void showKeyboardLater(final View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(view);
                }
            });
        }
    }

    /** Tells the user, on the main screen, that the headset's buttons now control the play. */
    public static void showEarphoneTip(MainActivity activity) {
        cn.zenrevik.base.uilib.ToastUtils.show("已连接耳机，可用耳机按键控制播放");
    }
}
