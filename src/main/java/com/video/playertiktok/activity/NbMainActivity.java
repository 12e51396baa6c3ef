/*
 * Hosts three bottom-bar tabs (home, Firm and Mine) in one container. Each fragment is added the
 * first time its tab is selected, and tabs are switched by hiding all fragments and showing one in
 * a single transaction. Bar selections go through itemSelectedListener to showFragment, first by
 * position and then by tag, and a JumpToGenres event from RxBus moves the bar to position 1. The
 * activity registers with RxBus in initViews and unregisters in onDestroy. A single back press
 * only shows a hint; a second press within two seconds sends the task to the background.
 */
package com.video.playertiktok.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.video.library.fragment.FirmFragment;
import com.video.library.utils.SPUtils;
import com.video.playertiktok.R;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.JumpToGenres;
import com.video.playertiktok.fragment.MineFragment;
import com.video.playertiktok.fragment.VideoHomeFragment;

public class NbMainActivity extends AppCompatActivity {

    private BottomBarLayout mBottomBarLayout;

    /**
     * Tags given to the fragment manager; findFragmentByTag uses them to get back fragments the
     * manager kept across recreation.
     */
    private String mHomeFragmentTag = "HomeFragmentTag";
    private String mFirmFragmentTag = "FirmFragmentTag";
    private String mMineFragmentTag = "MineFragmentTag";


    private VideoHomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    private FirmFragment mFirmFragment;

    private FragmentManager fragmentManager;

    /**
     * Position handed to the bar at startup, so the first tab is the one selected first.
     */
    private int index = 0;
    /**
     * Last selected position; -1 matches no tab, so the first selection is never treated as a
     * repeat.
     */
    private int mCur = -1;


    /**
     * A null context returns without starting anything; otherwise the start goes through
     * startActivityLogged.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NbMainActivity.class);
        startActivityLogged(context, intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("fjl","onConfigurationChanged");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_main);
        ImmersionBar.with(NbMainActivity.this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)//部分手机有底部虚拟按键 不隐藏虚拟按键
                .init();

        initViews();

        // Stores the autoIn preference as true each time this screen is created.
        SPUtils.getInstance().put("autoIn", true);

        Log.e("fjl","onCreate");


    }


    private void initViews() {
        mBottomBarLayout = findViewById(R.id.home_bottomBar);
        mBottomBarLayout.setOnItemSelectedListener(itemSelectedListener);
        mBottomBarLayout.onPageSelected(index);
        // Registered only after mBottomBarLayout is assigned, because onJumpToGenres reads that
        // field.
        RxBus.get().register(this);

        MobclickAgent.onEvent(this,"nb_main");

    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onJumpToGenres(JumpToGenres event) {
        // Position 1 is the one that showFragment(int) maps to the Firm tag.
        mBottomBarLayout.setCurrentItem(1);
    }

    private BottomBarLayout.OnItemSelectedListener itemSelectedListener = new BottomBarLayout.OnItemSelectedListener() {
        @Override
        public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
            // Selecting the current tab again first calls showFragment with refresh true, and the
            // call below then runs once more with refresh false.
            if (mCur == currentPosition) {
                showFragment(currentPosition, true);
            }
            mCur = currentPosition;
            showFragment(currentPosition, false);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showFragment(int currentPosition, boolean refresh) {
        // Position 0 is home and 1 is Firm; any other value, such as 2, falls through to Mine.
        switch (currentPosition) {
            case 0:
                showFragment(mHomeFragmentTag, refresh);
                break;
            case 1:
                showFragment(mFirmFragmentTag, refresh);
                break;
            default:
                showFragment(mMineFragmentTag, refresh);
                break;
        }
    }

    private void showFragment(String tag, boolean refresh) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Tabs the manager restored after recreation are cached too, so hideAll hides them.
        if (mHomeFragment == null) {
            mHomeFragment = (VideoHomeFragment) fragmentManager.findFragmentByTag(mHomeFragmentTag);
        }
        if (mFirmFragment == null) {
            mFirmFragment = (FirmFragment) fragmentManager.findFragmentByTag(mFirmFragmentTag);
        }
        if (mMineFragment == null) {
            mMineFragment = (MineFragment) fragmentManager.findFragmentByTag(mMineFragmentTag);
        }
        // One transaction per call: the matching branch adds its fragment if needed, hides every
        // cached fragment, shows the chosen one and commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (TextUtils.equals(tag, mHomeFragmentTag)) {
            if (mHomeFragment == null) {
                mHomeFragment = (VideoHomeFragment) fragmentManager.findFragmentByTag(tag);
            }
            if (mHomeFragment == null) {
                mHomeFragment = new VideoHomeFragment();
                transaction.add(R.id.home_fragment, mHomeFragment, tag);
            }
            // hideAll runs after the field is set, so a newly added fragment is hidden along with
            // the others before show reveals it, leaving only the chosen tab visible.
            hideAll(transaction);
            transaction.show(mHomeFragment);
            transaction.commit();
        }if (TextUtils.equals(tag, mMineFragmentTag)) {
            if (mMineFragment == null) {
                mMineFragment = (MineFragment) fragmentManager.findFragmentByTag(tag);
            }
            if (mMineFragment == null) {
                mMineFragment = new MineFragment();
                transaction.add(R.id.home_fragment, mMineFragment, tag);
            }
            hideAll(transaction);
            transaction.show(mMineFragment);
            transaction.commit();
        }if (TextUtils.equals(tag, mFirmFragmentTag)) {
            if (mFirmFragment == null) {
                mFirmFragment = (FirmFragment) fragmentManager.findFragmentByTag(tag);
            }
            if (mFirmFragment == null) {
                mFirmFragment = new FirmFragment();
                transaction.add(R.id.home_fragment, mFirmFragment, tag);
            }
            hideAll(transaction);
            transaction.show(mFirmFragment);
            transaction.commit();
        }


    }

    /**
     * 隐藏
     */
    private void hideAll(FragmentTransaction ft) {
        if (mHomeFragment != null) {
            ft.hide(mHomeFragment);
        }
        if (mFirmFragment != null) {
            ft.hide(mFirmFragment);
        }
        if (mMineFragment != null) {
            ft.hide(mMineFragment);
        }
    }


    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {

        long nowtime = System.currentTimeMillis();
        // For example, with exitTime at 10000, a press at 11500 is 1500 later, not over 2000, so
        // the task moves to the background; a press at 12500 is 2500 later, so it shows the hint
        // again and restarts the window.
        if (nowtime - exitTime > 2000) {
            Toast.makeText(MyApp.getContext(),"再按一次退出應用",Toast.LENGTH_SHORT).show();
            exitTime = nowtime;
        } else {
            try {
                //返回到后台，不需要重启应用，重新进入程序速度较快
                moveTaskToBack(true);
            }catch (Exception e){
            }
        }

    }

    /**
     * Logs a fixed debug line and then starts the activity. A null intent is logged but not
     * started, and the context must be non-null or startActivity throws.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
