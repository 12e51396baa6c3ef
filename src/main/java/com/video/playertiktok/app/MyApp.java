/*
 * Process-wide application object: installs multidex before startup, then in onCreate sets up
 * LitePal, publishes itself as a static singleton and installs a customized OkDownload instance.
 */
package com.video.playertiktok.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.file.CustomProcessFileStrategy;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.litepal.LitePal;

public class MyApp extends BaseAppApplication {
    /**
     * Null until onCreate runs, so getInstance must not be called earlier.
     */
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/video/playertiktok/app/MyApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        LitePal.initialize(this);
        instance = this;
        // OkDownload rejects a new singleton once one exists, so this must run before any
        // OkDownload.with() call.
        OkDownload.setSingletonInstance(new OkDownload.Builder(this)
                .processFileStrategy(new CustomProcessFileStrategy())
                .build());
    }
}
