package com.video.library;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.video.playertiktok.BuildConfig;
import com.video.playertiktok.R;
import com.video.library.utils.DesCipher;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;

import java.util.HashMap;

/**
 * Base Application of the app: keeps itself for code without a Context, answers the feature flags
 * from the settings in res/values and builds the query every signed request starts from.
 */
public class BaseApp extends Application {

    /**
     * Set in onCreate; getContext returns null before that has run.
     */
    private static BaseApp context;

    /**
     * Null until setUser_agent is called; this class never sets it itself.
     */
    private static String user_agent;

    /** Decodes the bodies of the portal's signed calls. */
    public static DesCipher decoder = new DesCipher(Sign.getInstance().getDecode());

    public static BaseApp getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DialogX.init(this);
    }

    /**
     * Each flag is read from the bool resources on every call, not cached.
     */
    public boolean isDialog() {
        return getResources().getBoolean(R.bool.is_dialog);
    }

    public boolean isDialogAuto() {
        return getResources().getBoolean(R.bool.is_dialog_auto);
    }

    public boolean isAuto() {
        return getResources().getBoolean(R.bool.is_auto);
    }

    public boolean isAdmob() {
        return getResources().getBoolean(R.bool.is_admob);
    }

    public boolean isInShenhe() {
        return getResources().getBoolean(R.bool.is_in_shenhe);
    }

    public String getUpdatePackageName() {
        return getString(R.string.update_package_name);
    }

    /**
     * The params every signed call starts from: the device id and the app version.
     */
    public static HashMap<String, String> createBaseQuery() {
        // A new map on every call, so callers can add their own params and sign without touching
        // anyone else's.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", RequestUtils.getAndroidId());
        params.put("app_version", BuildConfig.VERSION_NAME);
        return params;
    }

    public static String getUser_agent() {
        return user_agent;
    }

    public static void setUser_agent(String user_agent) {
        BaseApp.user_agent = user_agent;
    }
}
