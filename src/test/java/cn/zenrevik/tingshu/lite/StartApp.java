package cn.zenrevik.tingshu.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): runs the app from its manifest as a phone's launcher would.
 * Robolectric creates the manifest's application, the launcher activity (or the one that
 * -Dintent=COMPONENT_OR_URI resolves to) is driven through its lifecycle, the main looper runs so
 * that the splash hands on, activities it starts are opened in turn; then the texts on screen are
 * printed and the window is drawn to target/start-screen.png. A dialog on screen (the privacy
 * consent of a first start) is printed and drawn over it; -Dconsent=agree taps its "同意" (agree)
 * and goes on, as a user would.
 * Run: mvn -B -o test -Dtest=StartApp [-Dintent=...] [-Dconsent=agree]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_ACTIVITIES = 5;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        createProviders(app);
        Intent intent = intentFor(app, System.getProperty("intent", ""));
        boolean agree = "agree".equals(System.getProperty("consent", ""));
        Activity shown = null;
        Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();
        for (int i = 0; i < MAX_ACTIVITIES && intent != null; i++) {
            Activity activity = open(app, intent, task);
            if (activity != null && !activity.isFinishing()) {
                shown = activity;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (agree && dialog != null && dialog.isShowing()) {
                View button = findText(dialog.getWindow().getDecorView(), "同意");
                if (button != null) {
                    System.out.println("== consent: agree");
                    button.performClick();
                    idle();
                }
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (shown == null) {
            throw new AssertionError("no activity stayed on screen");
        }
        System.out.println("== screen: " + shown.getClass().getName());
        View decor = shown.getWindow().getDecorView();
        printTexts(decor, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogDecor != null) {
            System.out.println("== dialog:");
            printTexts(dialogDecor, "  ");
        }
        File png = new File("target/start-screen.png");
        draw(decor, dialogDecor, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * The manifest's content providers, which a phone creates when the app's process starts
     * (Robolectric creates one only when it is first asked for; here they come right after the
     * application, before the first activity).
     */
    @SuppressWarnings("unchecked")
    private static void createProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            // Made with the manifest's own entry (the file provider checks its grantUriPermissions).
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The launcher intent, or the one a component name or a link stands for. */
    private static Intent intentFor(Application app, String arg) {
        if (arg.isEmpty()) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new AssertionError("the manifest names no launcher activity");
            }
            return launch;
        }
        if (arg.contains(":")) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
            view.addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
            if (info == null) {
                throw new AssertionError("no activity of the manifest handles " + arg);
            }
            view.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            return view;
        }
        String name = arg.startsWith(".") ? app.getPackageName() + arg : arg;
        return new Intent().setClassName(app.getPackageName(), name);
    }

    /**
     * Opens the intent's activity on top of the task, or, as the system does for an intent with
     * FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP whose activity is already open, closes
     * the activities above that one (CLEAR_TOP) and hands it the intent through onNewIntent (it
     * is recreated only for CLEAR_TOP without SINGLE_TOP).
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Application app, Intent intent, Deque<ActivityController<? extends Activity>> task)
            throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== not opened (no activity handles it): " + intent);
                return null;
            }
            name = info.activityInfo.name;
        }
        task.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        ActivityController<? extends Activity> open = null;
        for (ActivityController<? extends Activity> c : task) {
            if (c.get().getClass().getName().equals(name)) {
                open = c;
                break;
            }
        }
        if (open != null && (clearTop || (singleTop && open == task.peekFirst()))) {
            while (task.peekFirst() != open) {
                task.pollFirst().get().finish();
            }
            if (singleTop) {
                System.out.println("== new intent: " + name);
                open.newIntent(intent);
                idle();
                return open.get();
            }
            task.pollFirst().get().finish();
        }
        System.out.println("== open: " + name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        task.push(controller);
        idle();
        return controller.get();
    }

    /** The texts of the visible views under view (a dialog's window is not attached under Robolectric, so isShown() would hide it). */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void draw(View decor, View dialogDecor, File png) throws Exception {
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width <= 0 || height <= 0) {
            width = decor.getResources().getDisplayMetrics().widthPixels;
            height = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogDecor != null) {
            // The dialog's window, centred over the screen as the window manager places it.
            if (dialogDecor.getWidth() <= 0 || dialogDecor.getHeight() <= 0) {
                dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate((width - dialogDecor.getWidth()) / 2f, (height - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
