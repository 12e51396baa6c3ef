/*
 * Converts dp to pixels and shows toasts, keeping the last replaceable toast in a static field so
 * that a new one cancels it. Before Android R, a static initializer looks up the toast's internal
 * mTN and mHandler fields by reflection. Each replaceable toast then has its handler swapped for a
 * SafeHandler that catches and prints exceptions raised while its messages are handled.
 */
package com.video.playertiktok.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.video.playertiktok.app.MyApp;

import java.lang.reflect.Field;

public class DensityUtils {
    public static Toast lastToast;
    public static Field toastHandlerField;
    public static Field toastTnField;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void showShortToast(String text) {
        showToast(MyApp.getInstance(), text, Toast.LENGTH_SHORT, true);
    }

    public static void showLongToast(String text) {
        showToast(MyApp.getInstance(), text, Toast.LENGTH_LONG, true);
    }

    public static void showToast(Context context, String text, int duration, boolean replacePrevious) {
        Toast toast;
        // Toasts that do not replace keep the default placement and are not tracked, so a later
        // replacing toast cannot cancel them.
        if (!replacePrevious) {
            toast = Toast.makeText(context, text, duration);
        } else {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(context, text, duration);
            // Replaceable toasts sit at the bottom, raised by 100dp converted to pixels.
            lastToast.setGravity(Gravity.BOTTOM, 0, dpToPx(MyApp.getInstance(), 100.0f));
            try {
                // Wrap the toast's internal handler so a failing message does not crash the app.
                if (toastTnField != null) {
                    Object tn = toastTnField.get(lastToast);
                    toastHandlerField.set(tn, new SafeHandler((Handler) toastHandlerField.get(tn)));
                }
            } catch (Exception ignored) {
            }
            toast = lastToast;
        }
        toast.show();
    }

    public static class SafeHandler extends Handler {
        public Handler delegate;

        public SafeHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public void dispatchMessage(Message message) {
            // For a message without a callback, super.dispatchMessage ends in handleMessage, which
            // forwards to the wrapped handler, so an exception from it is printed here instead of
            // propagating.
            try {
                super.dispatchMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message message) {
            this.delegate.handleMessage(message);
        }
    }

    static {
        try {
            // From R on, the lookup is skipped and both fields stay null, so showToast shows
            // replaceable toasts without wrapping them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
