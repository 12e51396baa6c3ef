package com.video.playertiktok;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.video.library.BaseApp;
import com.video.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Starts the stub server for each test and points OkGo at it: requests for the code's hosts
 * (*.example) go to the server on loopback, path and query kept. Robolectric makes a new
 * Application for each test, but the app's process-wide singletons are static: they are dropped
 * after each test so the next app builds its own.
 */
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // Set on OkGo's shared instance, so every request the app makes goes through the
        // redirecting client.
        OkGo.getInstance().setOkHttpClient(client(server));
    }

    /** An OkHttp client that sends each request for the code's hosts to the stub server. */
    public static OkHttpClient client(StubServer server) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Hosts outside .example go out unchanged.
            if (!url.host().endsWith(".example")) {
                return chain.proceed(request);
            }
            HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(server.port()).build();
            // The original host travels as X-Original-Host, so the server can tell apart hosts
            // that now share one address.
            return chain.proceed(request.newBuilder().url(local).header("X-Original-Host", url.host()).build());
        }).build();
    }

    /** Stops the server and starts a new one on another port; the old one refuses connections. */
    protected void restartServer() {
        server.stop();
        server = StubServer.start(0);
        // The app reaches the network only through OkGo's client, so the client must be rebuilt
        // for the new port.
        OkGo.getInstance().setOkHttpClient(client(server));
    }

    /** Makes the server answer this portal path with this JSON, encoded as the app decodes it. */
    protected void answer(String path, String json) {
        server.route(path, req -> {
            // The JSON is run through the app's own encryptCipher, so the app's decoder turns it
            // back into this text.
            byte[] body = BaseApp.decoder.encryptCipher.doFinal(json.getBytes());
            // Sent as lowercase hex, two digits per byte. The width keeps leading zeros that
            // BigInteger would drop: bytes 00 0f give 000f, not f.
            return StubServer.Reply.text(200, "text/plain", String.format("%0" + body.length * 2 + "x", new BigInteger(1, body)));
        });
    }

    @After
    public void dropSingletons() throws Exception {
        // The server is stopped first. Each clear reaches a private static field by reflection, so
        // a renamed field fails the test here.
        server.stop();
        clear("com.liulishuo.okdownload.OkDownload", "singleton");
        clear("com.video.library.db.AppDatabase", "instance");
        clear("com.video.library.db.DBHelper", "instance");
        clear("com.video.library.db.DBHelper", "db");
        clear("com.hwangjr.rxbus.RxBus", "sBus");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, null);
    }

    /**
     * What stands in for the device's storage: Robolectric has no MediaStore, so the test's
     * provider takes its authority, and the storage permissions are granted.
     */
    public static void installMediaStore() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStoreProvider.AUTHORITY;
        ContentProviderController.of(new MediaStoreProvider()).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The next activity this one starts, once it has started one. */
    public static Intent next(Activity activity) {
        // Waits because the start may follow a network reply. peek leaves the intent queued; get
        // removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // Only shown views match, so text in hidden views is skipped. The search is depth first
        // and returns the first hit.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an entry of a list shown in a menu (DialogX), as a tap on it would. */
    public static void clickMenuItem(Activity activity, String text) {
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        // Runs every task due within the next second after the entry appears, before tapping it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(findText(activity.getWindow().getDecorView(), text));
    }

    /** A finger's tap in the middle of the view, sent through its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Uses window coordinates of the centre: a 100 x 40 view at (20, 300) is tapped at (70,
        // 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Dispatched from the root, so the touch goes through the same hit testing as a real
        // finger.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down at the same point, which a view treats as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of clock lets the click handler and any work it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lays a view out at 1080 x 4000 px, so a list binds the items that fit. */
    public static void layout(View view) {
        // EXACTLY specs force this size whatever the view asks for. At 4000 px tall, a list binds
        // more items than a phone screen would.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Taps the item at this position of a RecyclerView. */
    public static void clickItem(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
        // position beyond what fits in 4000 px fails here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor with the clock running, for what waits on a delay (e.g. a refresh layout's load). */
    public static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            // Each round advances the clock 100 ms, so delayed posts come due; waitFor alone runs
            // only what is due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 10 s, because replies come from real threads, not from the
        // looper's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeps between rounds so network threads get time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
