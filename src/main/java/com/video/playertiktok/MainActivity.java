/*
 * Hosts a two-page pager with a home page and a file page. It shows an optional resource dialog at
 * start and asks for confirmation on back press. Icons, titles and fragments are parallel by
 * index, and clickData relies on the file page sitting at index 1. The static getIntPreference is
 * shared with TabSelectListener to read a counter.
 */
package com.video.playertiktok;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.video.library.BaseApp;
import com.video.library.ResourceFragment;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.fragment.BaseFragment;
import com.video.playertiktok.fragment.FileFragment;
import com.video.playertiktok.fragment.HomeFragment;
import com.video.playertiktok.utils.CenterDialog;
import com.video.playertiktok.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private TabLayout mTablayout;

    private NoScrollViewPager mViewPager;

    /**
     * Indexed in step with fragments and titles by setUpTabs, so each list needs an entry for
     * every page.
     */
    public int[] icons = {R.drawable.selector_home, R.drawable.selector_file};

    /**
     * Resolved when the activity is constructed, so the application instance must already exist by
     * then.
     */
    public List<String> titles = Arrays.asList(MyApp.getInstance().getString(R.string.tab_home), MyApp.getInstance().getString(R.string.tab_download));

    private List<BaseFragment> fragments = new ArrayList<>();
    private ResourceFragment resourceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).init();
        initViews();
        showResourceDialogIfEnabled();
    }

    private void showResourceDialogIfEnabled() {
        // Returns without showing anything when the context from BaseApp reports the dialog flag
        // as off.
        if(!BaseApp.getContext().isDialog()){
            return;
        }
        showResourceDialog();
    }

    private void initViews() {
        mTablayout = findViewById(R.id.tl_tab);
        mViewPager = findViewById(R.id.vp_main);
        fragments.add(new HomeFragment());
        fragments.add(new FileFragment());
        // The adapter copies this list, so fragments added to it afterwards would not reach the
        // pager.
        mViewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager creates one tab per adapter page, which setUpTabs then decorates;
        // calling setUpTabs earlier would find no tabs.
        mTablayout.setupWithViewPager(mViewPager);
        // ViewPager keeps this single listener apart from the ones TabLayout adds, so tab syncing
        // keeps working alongside it.
        mViewPager.setOnPageChangeListener(new TabSelectListener(this));
        setUpTabs();
        mViewPager.setCurrentItem(0);

        getSharedPreferences("study_download", Context.MODE_PRIVATE);
    }

    /**
     * Reads from the preferences file named after the package. When the key is absent, the default
     * comes back; for example, the first read of a new key with default 0 yields 0.
     */
    public static int getIntPreference(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getInt(key, defValue);
        }
        return defValue;
    }

    private void setUpTabs() {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                // Reuses an existing custom view, so repeated calls do not inflate the tab layout
                // again.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.item_tab_main);
                }
                ImageView icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);
                icon.setImageResource(icons[i]);
                // Only the tab matching the pager's current item starts selected, which is index 0
                // at setup.
                icon.setSelected(i == mViewPager.getCurrentItem());
                TextView name = tab.getCustomView().findViewById(R.id.tv_tab_name);
                name.setText(titles.get(i));
            }
        }
    }

    /**
     * Up to API 30 it checks write access, which is always true below API 23 because runtime
     * grants do not exist there. Above API 30 it checks read access instead; on API 33, for
     * example, only READ_EXTERNAL_STORAGE is tested.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            boolean havePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (havePermission) {
                return true;
            }
        } else {
            boolean havePermission =  checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (havePermission) {
                return true;
            }
        }
        return false;
    }


    /**
     * Switches to the file page first, then passes the flag on; the cast holds because initViews
     * puts a FileFragment at index 1.
     */
    public void clickData(boolean data) {
        mViewPager.setCurrentItem(1);
        if (fragments.get(1) != null) {
            ((FileFragment) fragments.get(1)).clickData(data);
        }
    }


    @Override
    public void onBackPressed() {
        // Back presses never finish the activity directly; they only open the exit dialog.
        showExitDialog(this);
    }

    public void showExitDialog(Activity context) {
        final CenterDialog dialog = new CenterDialog(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, View.inflate(context, R.layout.dialog_exit_app, null),
                R.style.Theme_AudioDialog, Gravity.CENTER);
        dialog.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sends the whole task to the background instead of finishing the activity.
                moveTaskToBack(true);
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Showing a dialog over a finishing activity would fail with a bad window token, so it is
        // skipped in that case.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    private void showResourceDialog() {
        // One dialog fragment is created lazily and reused on later calls, always shown under the
        // tag "resource".
        if (resourceFragment == null) {
            resourceFragment = new ResourceFragment();
        }
        resourceFragment.show(getSupportFragmentManager(), "resource");
    }

}
