/*
 * Opens the detail screen and, behind a singleton, gives out two lazily set key strings.
 * actionStart puts the show id code and channel id into an explicit Intent for DetailActivity and
 * launches it through startContextActivity.
 */
package com.video.library.utils;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;
import com.video.library.activity.DetailActivity;

public class Sign {

    private static Sign instance;

    private String sign;
    private String decode;

    public static void actionStart(Context context, String show_id_code, String channel_id, String name) {
        // A null context returns without launching anything.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, DetailActivity.class);
        intent.putExtra("show_id_code", show_id_code);
        intent.putExtra("channel_id", channel_id);
        Sign.startContextActivity(context,intent);
    }

    private Sign() {
    }

    /**
     * Created on the first call; the method is synchronized, so concurrent first calls get one
     * shared instance.
     */
    public static synchronized Sign getInstance() {
        if (instance == null) {
            synchronized (Sign.class) {
                if (instance == null) {
                    instance = new Sign();
                }
            }
        }
        return instance;
    }

    /**
     * Set to a fixed value on first use and returned unchanged after that.
     */
    public String getSign() {
        if (sign == null) {
            sign = "YOUR_SIGN_KEY";
        }
        return sign;
    }

    public String getDecode() {
        if (decode == null) {
            decode = "YOUR_DECODE_KEY";
        }
        return decode;
    }

    /**
     * Logs a fixed trace line, then ignores a null intent; otherwise it starts the activity
     * through the given context.
     */
    public static void startContextActivity(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null){
            return;
        }
        context.startActivity(intent);
    }

}
