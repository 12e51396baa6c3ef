/*
 * Shows the settings screen, fills in the app's version name, and closes when back is pressed.
 */
package com.video.playertiktok.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.playertiktok.BuildConfig;
import com.video.playertiktok.R;

/**
 * Settings screen: a title bar with back, and the app's version.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the screen that opened it.
                finish();
            }
        });
        TextView version = findViewById(R.id.tv_version);
        // The version name is formatted into the setting_version string resource. For example,
        // version "1.2" is placed into that resource's placeholder.
        version.setText(getString(R.string.setting_version, BuildConfig.VERSION_NAME));
    }
}
