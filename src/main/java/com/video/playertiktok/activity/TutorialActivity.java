package com.video.playertiktok.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.video.playertiktok.R;

/**
 * How-to screen for downloading a video, plus the helpers that open another app by package.
 */
public class TutorialActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }

    /**
     * Opens the app's launcher screen. Returns false, and opens nothing, when the package is not
     * installed or has no launcher screen.
     */
    public static boolean tryLaunchApp(Activity activity, String packageName) {
        // From Android 11 this is null for a package not visible to this app, even when it is
        // installed, unless the manifest declares the package in queries.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens the app when it is installed, otherwise its store page: the market app if one is
     * there, else the store's web page.
     */
    public static void launchApp(Activity activity, String packageName) {
        if (tryLaunchApp(activity, packageName)) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity follows the same package visibility rules, so the market intent must be
        // declared in queries for this check to find the store app.
        if (market.resolveActivity(activity.getPackageManager()) == null) {
            market = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        activity.startActivity(market);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
