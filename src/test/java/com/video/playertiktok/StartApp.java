/*
 * Launches every activity in this package that answers ACTION_MAIN with CATEGORY_LAUNCHER under
 * Robolectric and lets its main looper run. For each window with a non-zero width, it prints the
 * visible texts and writes a PNG. rootViews reads the window list from WindowManagerGlobal by
 * reflection, collectTexts walks one window's view tree, and save renders that tree into a white
 * bitmap. Each activity is paused, stopped and destroyed before the next one is built.
 */
package com.video.playertiktok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The start (README): with the stub server on loopback, launches each launcher activity of the
 * manifest, runs the main looper a little, prints the texts on screen and saves
 * target/screens/ACTIVITY.png (and ACTIVITY-N.png for each dialog window over it).
 * Run with `mvn -B test -Dtest=StartApp`; not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installMediaStore();
        // Every media source reports a duration of 60000 ms and a preparation delay of 0, so any
        // player the app creates can prepare under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo resolved : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> type = Class.forName(resolved.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the decor view is
            // attached and laid out before any screenshot is taken.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(launcher).setClassName(app, type.getName())).setup();
            Activity activity = controller.get();
            // One hundred rounds of a 20 ms sleep followed by idle() give other threads about two
            // seconds of real time to post work back. Each idle() then runs whatever the main
            // looper has due.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String name = type.getSimpleName();
            List<View> windows = rootViews();
            for (int i = 0; i < windows.size(); i++) {
                View root = windows.get(i);
                // A window that has not been laid out has width 0, and Bitmap.createBitmap rejects
                // a zero size, so such windows are skipped.
                if (root.getWidth() == 0) {
                    continue;
                }
                // The activity's own window is saved under the simple class name. Any other
                // window, such as a dialog, adds its index in the global list, for example
                // MainActivity-1.
                String file = root == activity.getWindow().getDecorView() ? name : name + "-" + i;
                StringBuilder texts = new StringBuilder();
                collectTexts(root, texts);
                System.out.println("screen " + file + ":" + texts);
                save(root, new File("target/screens", file + ".png"));
            }
            controller.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // This returns the field's own list object, not a snapshot.
        return (List<View>) views.get(instance);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown() is false when this view or any ancestor is not VISIBLE, so a hidden subtree
        // contributes no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View root, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Transparent parts of the window come out white in the PNG because the bitmap is filled
        // before drawing.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }
}
