package cn.zenrevik.tingshu.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app from its manifest as a phone's launcher would.
 * Robolectric creates the manifest's application, the launcher activity (or the one that
 * -Dintent=COMPONENT_OR_URI resolves to) is driven through its lifecycle, the main looper runs so
 * that the splash hands on, activities it starts are opened in turn; then the texts on screen are
 * printed and the window is drawn to target/start-screen.png.
 * Run: mvn -B -o test -Dtest=StartApp [-Dintent=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_ACTIVITIES = 5;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = intentFor(app, System.getProperty("intent", ""));
        Activity shown = null;
        for (int i = 0; i < MAX_ACTIVITIES && intent != null; i++) {
            Activity activity = open(app, intent);
            if (activity != null && !activity.isFinishing()) {
                shown = activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (shown == null) {
            throw new AssertionError("no activity stayed on screen");
        }
        System.out.println("== screen: " + shown.getClass().getName());
        View decor = shown.getWindow().getDecorView();
        printTexts(decor, "");
        File png = new File("target/start-screen.png");
        draw(decor, png);
        System.out.println("== picture: " + png.getAbsolutePath());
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

    @SuppressWarnings("unchecked")
    private static Activity open(Application app, Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== not opened (no activity handles it): " + intent);
                return null;
            }
            name = info.activityInfo.name;
        }
        System.out.println("== open: " + name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return controller.get();
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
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

    private static void draw(View decor, File png) throws Exception {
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
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
