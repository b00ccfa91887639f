/*
 * Static configuration hub: host code fills in a context, a Logger2, a ConfigProvider, a
 * SourceProvider, a ViewEventListener and a DrawErrorHandler, and library code reads them through
 * static helpers. Those helpers return null, 0 or do nothing when their hook is unset. Logging
 * goes through the shared LogDelegate, which writes debug messages to Android Log only in debug
 * mode and forwards the other levels to the current Logger2. setDebugMode decides both whether
 * debug logging happens and whether draw errors are rethrown or only logged. getContext is the one
 * accessor that throws when its value was never set.
 */
package app.resources2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Map;

import debugutil.DebugMode;
import kk.design.contact.exc.DesignRuntimeException;
import logging.Logger;
import ui.design.DesignLog;

/**
 * DesignUI库的依赖注入
 */
public class DesignConfig {

    /**
     * Host-side sink that LogDelegate forwards error, warning and info calls to; there is no debug
     * method because LogDelegate writes debug messages straight to Android Log.
     */
    public interface Logger2 {

        /**
         * 输出错误日志
         */
        void e(String tag, String message);

        /**
         * 输出异常信息
         */
        void e(String tag, Throwable throwable);

        void w(String tag, String message);

        void i(String tag, String message);
    }

    /**
     * Each method is reached through a static wrapper below; formatText, buildHighlightInfo and
     * getCode are only called with a non-null, non-empty map, so implementations never see empty
     * input from those wrappers.
     */
    public interface ConfigProvider {

        /**
         * 根据参数表构建高亮信息
         *
         * @param params 参数表
         */
        @Nullable
        Pair<Pair<String, String>, int[]> buildHighlightInfo(@NonNull Map<Integer, String> params);

        /**
         * 获取点击事件
         */
        @Nullable
        View.OnClickListener createDefaultClickListener();

        /**
         * 获取点击事件
         */
        View.OnClickListener createClickListener();

        /**
         * 根据参数表生成字符串
         */
        @Nullable
        String formatText(@NonNull Map<Integer, String> params);

        /**
         * 根据参数表获取code
         */
        long getCode(@NonNull Map<Integer, String> params);
    }

    /**
     * Supplies the value of DesignConfig.getSource; when no provider is set that wrapper yields
     * null even though this method is declared non-null.
     */
    public interface SourceProvider {
        @NonNull String getSource();
    }

    /**
     * Receives the callbacks of notifyViewAttached and notifyViewEvent; the event int is passed
     * through unchanged.
     */
    public interface ViewEventListener {
        void onViewEvent(View view, int event);

        void onViewAttached(View view);
    }

    /**
     * Returning true makes dispatchDrawError return without throwing or logging.
     */
    public interface DrawErrorHandler {
        /**
         * 绘制error
         *
         * @return 是否已经拦截掉
         */
        boolean onDrawError(@NonNull View view, @NonNull Throwable throwable, @Nullable Object invoker);
    }

    /**
     * Looks the logger up again on every call instead of caching it, so a Logger2 set or replaced
     * after this instance exists takes effect at once.
     */
    public static final class LogDelegate implements Logger {

        public LogDelegate() {
        }

        @Nullable
        public final Logger2 getCurrentLogger() {
            return DesignConfig.getLogger();
        }

        @Override
        public void d(String tag, String message) {
            // Debug output bypasses Logger2 and is dropped unless setDebugMode(true) has been
            // called.
            if (!DesignConfig.debugEnabled) {
                return;
            }
            Log.d(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            // With no Logger2 set the message is discarded silently; i, w and e(Throwable) behave
            // the same way.
            final Logger2 logger = getCurrentLogger();
            if (logger != null) {
                logger.e(tag, message);
            }
        }

        @Override
        public void i(String tag, String message) {
            final Logger2 logger = getCurrentLogger();
            if (logger != null) {
                logger.i(tag, message);
            }
        }

        @Override
        public void w(String tag, String message) {
            final Logger2 logger = getCurrentLogger();
            if (logger != null) {
                logger.w(tag, message);
            }
        }

        @Override
        public void e(String tag, Throwable throwable) {
            final Logger2 logger = getCurrentLogger();
            if (logger != null) {
                logger.e(tag, throwable);
            }
        }
    }

    /**
     * Single instance returned by getLogDelegate; it keeps no state of its own, so one object
     * serves every caller.
     */
    public static final Logger LOG_DELEGATE = new LogDelegate();

    /**
     * Holder whose static initializer builds the Handler when this nested class is first used, not
     * when DesignConfig itself loads.
     */
    public static class MainHandlerHolder {
        public static Handler mainHandler;

        static {
            // Bound to the main looper, so posted work runs on the UI thread whichever thread
            // first touches the holder.
            mainHandler = new Handler(Looper.getMainLooper());
        }

    }

    public static boolean initialized = false;

    public static Context context;

    public static Logger2 logger;

    public static ConfigProvider configProvider;

    public static SourceProvider sourceProvider;

    public static ViewEventListener viewListener;

    public static DrawErrorHandler drawErrorHandler;

    /**
     * Read by LogDelegate.d and dispatchDrawError; setting it through setDebugMode keeps DebugMode
     * in step with it.
     */
    public static boolean debugEnabled = false;

    @NonNull
    public static Context getContext() {
        // Copying the static into a local means the null check and the return use the same
        // reference even if another thread reassigns the field in between.
        Context _context = context;
        if (_context == null) {
            // Thrown whenever setContext has not run yet, so setContext must come before any code
            // that needs the context.
            throw new DesignRuntimeException("Design init error, call jdoe");
        }
        return _context;
    }

    public static void setContext(@NonNull Context context) {
        DesignConfig.context = context;
    }

    public static Logger2 getLogger() {
        return logger;
    }

    public static void setDebugMode(boolean debugMode) {
        debugEnabled = debugMode;
        // Also flips the separate DebugMode switch so both flags agree.
        DebugMode.setEnabled(debugMode);
    }

    public static Logger getLogDelegate() {
        return LOG_DELEGATE;
    }

    /**
     * 获取表情icon资源地址
     *
     * @param emojiResource icon的名称
     */
    @Nullable
    public static String getEmojiUrl(@Nullable String emojiResource) {
        // Null and empty names both return null; any other name is inserted into the fixed address
        // template.
        if (TextUtils.isEmpty(emojiResource)) {
            return null;
        } else {
            return String.format("https://cdn.example/gtimg/qzone/em/e%s.gif", emojiResource);
        }
    }

    /**
     * 获取source id
     */
    @Nullable
    public static String getSource() {
        SourceProvider _sourceProvider = sourceProvider;
        if (_sourceProvider != null) {
            return _sourceProvider.getSource();
        } else {
            return null;
        }
    }

    /**
     * 获取点击事件
     */
    @Nullable
    public static View.OnClickListener getDefaultClickListener() {
        ConfigProvider _configProvider = configProvider;
        if (_configProvider == null) {
            return null;
        }
        return _configProvider.createDefaultClickListener();
    }

    /**
     * 根据参数表生成字符串
     *
     * @param params 参数表
     */
    @Nullable
    public static String formatText(@Nullable Map<Integer, String> params) {
        ConfigProvider _configProvider = configProvider;
        // Null or empty params return null without reaching the provider.
        if (_configProvider == null || params == null || params.isEmpty()) {
            return null;
        }
        return _configProvider.formatText(params);
    }

    /**
     * 获取点击事件
     */
    @Nullable
    public static View.OnClickListener getClickListener() {

        ConfigProvider _configProvider = configProvider;
        if (_configProvider == null) {
            return null;
        }
        return _configProvider.createClickListener();
    }

    /**
     * 根据参数表构建高亮信息
     *
     * @param params 参数表
     */
    @Nullable
    public static Pair<Pair<String, String>, int[]> buildHighlightInfo(@Nullable Map<Integer, String> params) {
        ConfigProvider _configProvider = configProvider;
        if (_configProvider == null || params == null || params.isEmpty()) {
            return null;
        }
        return _configProvider.buildHighlightInfo(params);
    }

    /**
     * 根据参数表获取code
     */
    public static long computeCode(@Nullable Map<Integer, String> params) {
        ConfigProvider _configProvider = configProvider;
        if (_configProvider == null || params == null || params.isEmpty()) {
            // 0 is also the result when there is no provider or no params, so callers cannot tell
            // that case from a provider that returns 0.
            return 0L;
        }
        return _configProvider.getCode(params);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void notifyViewAttached(View view) {
        ViewEventListener _viewListener = viewListener;
        if (_viewListener != null) {
            _viewListener.onViewAttached(view);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void notifyViewEvent(View view, int event) {
        ViewEventListener _viewListener = viewListener;
        if (_viewListener != null) {
            _viewListener.onViewEvent(view, event);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void dispatchDrawError(@NonNull View view, @NonNull Throwable throwable, @Nullable Object invoker) throws RuntimeException {
        DrawErrorHandler handler = drawErrorHandler;
        // With no handler, handled is false and onDrawError is never called.
        boolean handled = handler != null && handler.onDrawError(view, throwable, invoker);
        if (handled) {
            return;
        }
        //在debug模式下抛出错误，在release下记录日志
        if (debugEnabled) {
            // The original throwable is kept as the cause, while the release branch logs only its
            // message, so the stack trace is lost there and a null message logs as "draw
            // error:null".
            throw new DesignRuntimeException("onViewDrawError", throwable);
        } else {
            DesignLog.error("KKInterchange", "draw error:" + throwable.getMessage());
        }
    }
}
