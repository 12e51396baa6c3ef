/*
 * Runs the home screen, where a video link from the edit box or the clipboard is resolved to a
 * TikTokMediaBean and then downloaded. Each download is a LitePal row whose state field tracks it:
 * 1 queued, 2 in progress, 3 finished, 4 failed. startParsing either reuses a copy from
 * parsedCache or calls HttpHelper.parseLink. The callback sets currentBean and posts message 100
 * or 505 to UiMessageHandler, which hides the loading UI and, on 100, fills and shows the
 * DownloadDialog. checkPermissionThenDownload and startDownload lead to enqueueDownload, which
 * saves the row and queues an okdownload DownloadTask tagged with the bean. onTaskStart,
 * onProgressChange and onTaskEnd then update that row and mediaList, the list the RecyclerView
 * adapter shows.
 */
package com.video.playertiktok.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.safedk.android.utils.Logger;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.video.library.SearchActivity;
import com.video.library.activity.VideoListActivity;
import com.video.library.db.AppDatabase;
import com.video.library.db.DataSources;
import com.video.library.utils.SPUtils;
import com.video.playertiktok.MainActivity;
import com.video.playertiktok.R;
import com.video.playertiktok.activity.SettingActivity;
import com.video.playertiktok.activity.TutorialActivity;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.dialog.UpdateDialog;
import com.video.playertiktok.utils.HttpHelper;
import com.video.playertiktok.utils.TaskRunner;
import com.video.playertiktok.utils.DownloadRunnable;
import com.video.playertiktok.utils.AlreadyDownloadedRunnable;
import com.video.playertiktok.utils.CenterDialog;
import com.video.playertiktok.utils.DensityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public EditText mEditView;
    public ImageView mIvLoading;
    /**
     * Time in milliseconds of the last press on the download button, used to drop a second press
     * that comes within 1000 ms.
     */
    private long lastClickTime;
    public DownloadFileAdapter adapter;
    private RecyclerView mRv;
    public TextView mTvCheckText;
    public TextView mTvDownloadText;
    public Group mClearGroup;
    public TextView mTvHowTo;

    private InterstitialAd mInterstitialAd;

    /**
     * The same list instance is handed to the adapter in onViewCreated, so it is always refilled
     * in place with clear and addAll and never reassigned.
     */
    public List<TikTokMediaBean> mediaList = new ArrayList<>();

    private TextView see_movie;
    private CenterDialog loadingDialog;
    private DownloadDialog downloadDialog;
    /**
     * The item the dialog and the download path act on. It is set by the parse callback, or from a
     * cache hit as a copy with id 0 and no download type.
     */
    public TikTokMediaBean currentBean;
    private int cur_pos = 0;

    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * fragment. What 100 means is a parsed item to show; 505 means a failed or unusable parse.
     */
    private Handler messageHandler = new UiMessageHandler();
    /**
     * Parse results stay for the fragment's lifetime, with no eviction. Success stores them under
     * the key HttpHelper passes back, while startParsing looks them up by the trimmed edit text.
     */
    public HashMap<String, TikTokMediaBean> parsedCache = new HashMap<>();

    @Override
    protected int getViewId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        v.findViewById(R.id.iv_help).setOnClickListener(this);
        v.findViewById(R.id.tv_how_to).setOnClickListener(this);
        v.findViewById(R.id.iv_setting).setOnClickListener(this);
        v.findViewById(R.id.ib_tiktok_logo).setOnClickListener(this);
        v.findViewById(R.id.iv_clear).setOnClickListener(this);
        v.findViewById(R.id.paste_btn).setOnClickListener(this);
        v.findViewById(R.id.v_download).setOnClickListener(this);
        mEditView = v.findViewById(R.id.edit_view);
        mIvLoading = v.findViewById(R.id.iv_loading);
        mRv = v.findViewById(R.id.rv_list);
        mClearGroup = v.findViewById(R.id.g_clear_group);
        see_movie = v.findViewById(R.id.see_movie);
        mTvHowTo = v.findViewById(R.id.tv_how_to);
        mTvCheckText = v.findViewById(R.id.tv_check_text);
        mTvDownloadText = v.findViewById(R.id.tv_download_text);
        mEditView.addTextChangedListener(new EditTextWatcher());
        adapter = new DownloadFileAdapter(mediaList, getActivity());
        // The adapter reports row taps and retries through this callback, which routes them back
        // into handleItemClick and HomeUpdateRunnable.
        adapter.listener = new DownloadAdapterCallback();
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = mRv.getItemAnimator();
        see_movie.setOnClickListener(this);
        // Change animations are turned off and their duration set to 0, because onProgressChange
        // calls notifyItemChanged on each progress tick and should repaint the row in place.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRv.getItemAnimator().setChangeDuration(0);
        // enqueueDownload, called from here, also refills mediaList. The reload just below then
        // shows the state after every pending row has been handled.
        notifyDownload();
        mediaList.clear();
        mediaList.addAll(loadMediaList());
        notifyRecyclerView();

    }

    /**
     * On view creation, rows left in state 1 or 2 from an earlier run are either dropped, when a
     * finished download of the same item already exists, or enqueued again. Deleting the row
     * stops the same file from being fetched twice.
     */
    private void notifyDownload() {
        // Rows are taken newest first by id. A re-queued row keeps its stored fileName and
        // saveUri, because enqueueDownload only fills those when they are empty.
        List<TikTokMediaBean> readyDatas = LitePal.order("id desc").where("state = ?", "1").find(TikTokMediaBean.class);
        for (TikTokMediaBean mediaBean : readyDatas) {
            if (isAlreadyDownloaded(mediaBean, mediaBean.getDownloadType())) {
                LitePal.delete(TikTokMediaBean.class, mediaBean.getId());
            } else {
                enqueueDownload(mediaBean);
            }
        }

        List<TikTokMediaBean> interruptDatas = LitePal.order("id desc").where("state = ?", "2").find(TikTokMediaBean.class);
        for (TikTokMediaBean mediaBean : interruptDatas) {
            if (isAlreadyDownloaded(mediaBean, mediaBean.getDownloadType())) {
                LitePal.delete(TikTokMediaBean.class, mediaBean.getId());
            } else {
                enqueueDownload(mediaBean);
            }
        }
    }

    //substring pattern check
    public static boolean isTikTokLink(final String link) {
        // Both extractors search anywhere in the text, so shared text with a link inside it still
        // counts. The short pattern also matches the start of any tiktok.com address.
        String shortLink = extractTikTokShortLink(link);
        String longLink = extractTikTokLongLink(link);
        return !(longLink.isEmpty() && shortLink.isEmpty());
    }

    @Override
    public void onResume() {
        super.onResume();
        cur_pos++;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                checkClipboardLink();
            }
        }, 700);

    }

    public String getClipboardText() {
        return getClipText(MyApp.getInstance());
    }

    public void checkClipboardLink() {
        // The check is skipped while the result dialog is showing, so the item it displays is not
        // replaced underneath it.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        String deeplink;
        if (hasClipboardLink()) {
            String link = getClipTextOrEmpty();
            deeplink = extractLink(link);
            // If the edit box already holds the extracted link, the same clipboard is not parsed
            // again on every resume.
            if (mEditView.getText().toString().equals(deeplink)) {
                return;
            }
            mEditView.setText(deeplink);
            startParsing();
        }
    }

    /**
     * The order is: empty-box guard, network check, cache lookup, link check, then a network
     * parse. Only the last step shows the loading UI, and messageHandler always hides it again.
     */
    public final void startParsing() {
        if (mEditView == null || TextUtils.isEmpty(mEditView.getText())) {
            return;
        }

        if (isNetworkAvailable(MyApp.getInstance())) {
            String mText = mEditView.getText().toString().trim();

            // On a cache hit no request is made. The copy is shown through the same message 100
            // path that the network callback uses.
            if (parsedCache.get(mText) != null) {
                currentBean = copyBean(parsedCache.get(mText));
                if (currentBean != null) {
                    // The download type and id are cleared so the copy carries nothing of an
                    // earlier download. checkPermissionThenDownload sets the type again before any
                    // download starts.
                    currentBean.setDownloadType(null);
                    currentBean.setId(0);
                    messageHandler.sendEmptyMessage(100);
                    return;
                }
            }
            // The raw text must contain a TikTok or Douyin link. extractLink then cuts out just
            // that link before it is sent to HttpHelper.
            if (!TextUtils.isEmpty(mText) && (isTikTokLink(mText) || isDouyinLink(mText))) {
                showLoading(true);
                HttpHelper.parseLink(extractLink(mText), getActivity(), callBack);
            } else {
                DensityUtils.showShortToast(MyApp.getInstance().getString(R.string.please_input_tik_link));
            }
        } else {
            DensityUtils.showShortToast(MyApp.getInstance().getString(R.string.check_network_error));
        }
    }

    /**
     * Returns at once when there is no host activity or it is restricted. Otherwise it swaps the
     * checking and download labels and shows or hides both the spinner and a full-screen loading
     * dialog.
     */
    public final void showLoading(boolean show) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null || activity.isRestricted()) {
            return;
        }

        mIvLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvCheckText.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvDownloadText.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            View view = View.inflate(getContext(), R.layout.dialog_transparent_bg, null);
            // The dialog is built once and kept for later calls. Dim amount 0 leaves the screen
            // behind it undimmed while it covers the page.
            if (loadingDialog == null) {
                loadingDialog = new CenterDialog(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, view, R.style.Theme_AudioDialog, Gravity.CENTER);
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setDimAmount(0.0f);
                }
            }
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_spin);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            //用ImageView显示动画的图片
            mIvLoading.startAnimation(rotate);// 开始动画

            // A dialog shown on a finishing activity throws. Both the finishing check and the
            // catch keep a late parse result from crashing here.
            if (!getActivity().isFinishing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            mIvLoading.clearAnimation();
            if (loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Copies only the parsed fields. State, progress, id, download type, file name, save path and
     * save Uri are left unset, so the copy starts as a new item that enqueueDownload fills in. The
     * source must not be null.
     */
    public static TikTokMediaBean copyBean(TikTokMediaBean source) {
        TikTokMediaBean copy = new TikTokMediaBean();
        copy.videoLink = source.videoLink;
        copy.desc = source.desc;
        copy.noWaterMarkUrl = source.noWaterMarkUrl;
        copy.videoCover = source.videoCover;
        copy.musicUrl = source.musicUrl;
        copy.nickName = source.nickName;
        copy.musicCover = source.musicCover;
        copy.awemeId = source.awemeId;
        copy.waterMarkUrl = source.waterMarkUrl;
        copy.avatar = source.avatar;
        copy.musicTitle = source.musicTitle;
        copy.errorMsg = source.errorMsg;
        copy.needCropVideo = source.needCropVideo;
        copy.height = source.height;
        copy.width = source.width;
        copy.duration = source.duration;
        return copy;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_tiktok_logo:
                if (getActivity() != null) {
                    MainActivity activity = (MainActivity) requireActivity();
                    try {
                        // The first package is tried, and launchApp is used for the second only
                        // when tryLaunchApp returns false. Any exception from either is printed
                        // and ignored.
                        if (!TutorialActivity.tryLaunchApp(activity, "com.ss.android.ugc.trill")) {
                            TutorialActivity.launchApp(activity, "com.zhiliaoapp.musically");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_clear:
                mEditView.setText("");
                break;
            case R.id.iv_setting:
                safeStartActivity(getActivity(), new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.paste_btn:
                // Paste only fills the box; parsing waits for the download button. When the
                // clipboard holds no link, its raw text, or nothing, is pasted along with the hint
                // toast.
                if (hasClipboardLink()) {
                    String link = getClipTextOrEmpty();
                    String deeplink = extractLink(link);
                    mEditView.setText(deeplink);
                } else {
                    mEditView.setText(getClipboardText());
                    DensityUtils.showShortToast(MyApp.getInstance().getString(R.string.please_input_tik_link));
                }
                break;
            case R.id.see_movie:
                goSeeMovie();
                break;
            case R.id.iv_help:
            case R.id.tv_how_to:
                TutorialActivity.start(getActivity());
                break;
            case R.id.v_download:
                // Worked example: taps at 5000 and 5600 ms differ by 600, so the second is
                // dropped. lastClickTime is updated even on a dropped tap, so taps every 600 ms
                // keep being dropped.
                long curClickTime = System.currentTimeMillis();
                boolean isFastDoubleClick = (curClickTime - lastClickTime) < 1000;
                lastClickTime = curClickTime;
                if (isFastDoubleClick) {
                    return;
                }
                if (mEditView == null || TextUtils.isEmpty(mEditView.getText())) {
                    return;
                }
                startParsing();
                break;
        }
    }

    /**
     * When isInShenhe is true or no update package name is set, it opens the stored video source
     * list. Otherwise it shows UpdateDialog for that package.
     */
    private void goSeeMovie() {
        if (MyApp.getContext().isInShenhe() || TextUtils.isEmpty(MyApp.getInstance().getUpdatePackageName())) {
            List<DataSources> dataSourcesList =
                    AppDatabase.getInstance(getContext()).dataSourceDao().getAll();
            if (dataSourcesList == null || dataSourcesList.size() == 0) {
                // 找不到源地址，跳去输入页面
                safeStartActivity(HomeFragment.this, new Intent(getContext(), SearchActivity.class));
                return;
            }
            // The chosen source id comes from SPUtils under "_id". Any source without an api value
            // falls back to the last one in the list.
            DataSources ds = AppDatabase.getInstance(getContext()).dataSourceDao().getFromId(SPUtils.getInstance().getLong("_id"));
            if (ds == null || TextUtils.isEmpty(ds.api)) {
                // 找不到当前选择源地址，加载到数据库最后一个
                ds = dataSourcesList.get(dataSourcesList.size() - 1);
            }
            VideoListActivity.actionStart(getContext(), ds);

        } else {
            UpdateDialog dialog = new UpdateDialog(getActivity(), MyApp.getInstance().getUpdatePackageName());
            dialog.show();
        }
    }

    /**
     * Builds the same list as loadMediaList: every unfinished or failed row newest first, with
     * only the one finished row from findLast put at the front.
     */
    public final List<TikTokMediaBean> queryMediaList() {
        List<TikTokMediaBean> list = LitePal.order("id desc").where("state != ?", "3").find(TikTokMediaBean.class);
        TikTokMediaBean item = LitePal.where("state = ?", String.valueOf(3)).findLast(TikTokMediaBean.class);
        if (item != null) {
            list.add(0, item);
        }
        return list;
    }

    private HttpHelper.CallBack callBack = new HttpHelper.CallBack() {

        @Override
        public void Success(String key, TikTokMediaBean tikTokMediaBean) {
            // A result with no watermark URL counts as a failure (505), even when other URLs are
            // present, and it is not cached.
            if (TextUtils.isEmpty(tikTokMediaBean.getWaterMarkUrl())) {
                messageHandler.sendEmptyMessage(505);
                MobclickAgent.onEvent(MyApp.getInstance(), "url_error");
            } else {
                // The cache and currentBean are written before the message is sent, because the
                // handler reads currentBean when it builds the dialog.
                parsedCache.put(key, tikTokMediaBean);
                currentBean = tikTokMediaBean;
                messageHandler.sendEmptyMessage(100);
                MobclickAgent.onEvent(MyApp.getInstance(), "url_success");
            }
        }

        @Override
        public void error(Exception e) {
            // Every network or parse error ends in the same broken-link toast through message 505.
            messageHandler.sendEmptyMessage(505);
        }
    };

    /**
     * getClipText returns null when there is no text clip. This maps that to an empty string,
     * since the extractors call isEmpty or run a regex on their input.
     */
    public String getClipTextOrEmpty() {
        String clipboard_text = getClipText(MyApp.getInstance());
        if (TextUtils.isEmpty(clipboard_text)) {
            clipboard_text = "";
        }
        return clipboard_text;
    }

    public boolean hasClipboardLink() {
        String clipboard_text = getClipText(MyApp.getInstance());
        // Reads the clipboard again rather than reusing an earlier read, so it reflects the clip
        // at the moment of the call.
        return !TextUtils.isEmpty(clipboard_text) && (isTikTokLink(clipboard_text) || isDouyinLink(clipboard_text));
    }

    public static boolean isDouyinLink(final String link) {
        String shortLink = extractDouyinShortLink(link);
        String longLink = extractDouyinVideoLink(link);
        return !(longLink.isEmpty() && shortLink.isEmpty());
    }

    /**
     * Returns the first match, trimmed, or an empty string. The unescaped dots in the pattern
     * match any character, and the code part may be empty.
     */
    public static String extractDouyinShortLink(String text) {
        String regex = "http[s]?://v.douyin.com/[a-zA-Z0-9]*[/]?";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        boolean result = m.find();
        if (!result) {
            return "";
        }
        String link = m.group(0);
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        return link.trim();
    }

    /**
     * The long form is preferred over the short one, and TikTok is tried before Douyin. This
     * matters because the short TikTok pattern also matches the first part of a long address. Text
     * with neither link is returned unchanged.
     */
    public static String extractLink(String text) {
        if (isTikTokLink(text)) {
            String l = extractTikTokLongLink(text);
            if (l.isEmpty()) {
                l = extractTikTokShortLink(text);
            }
            return l;
        } else if (isDouyinLink(text)) {
            String l = extractDouyinVideoLink(text);
            if (l.isEmpty()) {
                l = extractDouyinShortLink(text);
            }
            return l;
        } else {
            return text;
        }
    }

    public static String extractTikTokShortLink(String text) {
        if (text.isEmpty()) {
            return "";
        }

        // The optional one-letter segment accepts a single path letter before the code. Because
        // the code may be empty, a long address still yields just its host plus a slash.
        String url_str = "http[s]*://[a-z]*[.]*tiktok.com[/]?[a-z]?/[a-zA-Z0-9]*(/)?";//v,t 都行

        Pattern p = Pattern.compile(url_str);
        Matcher m = p.matcher(text);
        boolean result = m.find();
        if (!result) {
            return "";
        }
        String link = m.group(0);
        return link;
    }

    /**
     * With an @ segment, the greedy group runs to the last slash on the line. The trailing [^/]*
     * then takes everything after it, so the match ends at the end of that line.
     */
    public static String extractTikTokLongLink(String text) {
        if (text.isEmpty()) {
            return "";
        }
        String url_str = "http[s]*://[a-z]*[.]?tiktok.com/@(.*)/[0-9]*(\\?)?[^/]*";
        Pattern p = Pattern.compile(url_str);
        Matcher m = p.matcher(text);
        boolean result = m.find();
        if (result) {
            String resultStr = m.group(0);
            return resultStr;
        } else {
            // 没有@符号时，至少需要10位数字
            url_str = "http[s]*://[a-z]*[.]?tiktok.com(.*)/[0-9]{10,}(.*)";
            p = Pattern.compile(url_str);
            m = p.matcher(text);
            result = m.find();
            if (result) {
                String resultStr = m.group(0);
                return resultStr;
            }
        }

        return "";
    }

    public static String extractDouyinVideoLink(String text) {
        String regex = "http[s]?://www.(ies)?douyin.com/(share/)?video/[0-9]*[/]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        boolean result = m.find();
        if (!result) {
            return "";
        }
        String link = m.group(0);
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        return link.trim();
    }


    /**
     * Reads only the first item of the primary clip. coerceToText turns a non-text item into text,
     * and the method returns null when there is no clip or no item.
     */
    private String getClipText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null && manager.hasPrimaryClip()) {
            ClipData clipData = manager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.coerceToText(context);
                    if (text != null) {
                        return text.toString();
                    }
                }
            }
        }
        return null;
    }


    //check net available
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network. Otherwise the result is the active
        // network's isAvailable flag.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }

        return false;
    }

    /**
     * Each message first hides the loading UI, so success and failure both end the spinner. Any
     * code other than 100 or 505 only does that.
     */
    public class UiMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            showLoading(false);
            if (msg.what == 505) {
                DensityUtils.showShortToast(MyApp.getInstance().getString(R.string.check_a_broken_link));
            } else if (msg.what == 100) {
                // The dialog is built once and reused. Each message 100 rewrites its title, text
                // and section visibility for the new currentBean.
                if (downloadDialog == null) {
                    downloadDialog = new DownloadDialog(getActivity());
                }
                downloadDialog.setFragment(HomeFragment.this);
                downloadDialog.mTvTitle.setText(currentBean.getNickName());
                downloadDialog.mTvMessage.setText(currentBean.getDesc());
                // A section is hidden when its URL is empty. For example, an item with no music
                // URL shows no music option.
                downloadDialog.mClNoMark.setVisibility(TextUtils.isEmpty(currentBean.getNoWaterMarkUrl()) ? View.GONE : View.VISIBLE);
                downloadDialog.mTvMark.setVisibility(TextUtils.isEmpty(currentBean.getWaterMarkUrl()) ? View.GONE : View.VISIBLE);
                downloadDialog.mTvMusic.setVisibility(TextUtils.isEmpty(currentBean.getMusicUrl()) ? View.GONE : View.VISIBLE);
                downloadDialog.bindMedia(currentBean);
                downloadDialog.show();
            }
        }
    }

    /**
     * The type is set on currentBean before the permission check, so that startDownload and
     * isAlreadyDownloaded both see it.
     */
    public void checkPermissionThenDownload(HomeFragment fragment, String type) {

        fragment.currentBean.setDownloadType(type);
        if (((MainActivity) fragment.getActivity()).hasStoragePermission()) {
            startDownload(fragment.currentBean);
        } else {
            // On denial, the dialog only opens the app's settings page. The user has to start the
            // download again after granting.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(grant -> {
                if (grant) {
                    startDownload(fragment.currentBean);
                } else {
                    new AlertDialog.Builder(getContext()).setMessage(getString(R.string.permission_never_ask_tip)).setPositiveButton(getString(R.string.permission_allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            safeStartActivity(getContext(), intent);
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).create().show();
                }
            });
        }
    }

    public void startDownload(TikTokMediaBean tikTokMediaBean) {
        // The duplicate check is done once here and again inside enqueueDownload.
        boolean isDownload = isAlreadyDownloaded(tikTokMediaBean, tikTokMediaBean.getDownloadType());
        //如果已经下载过，不统计打开下载弹窗次数
        if (!isDownload) {
            MainActivity activity = (MainActivity) getActivity();
            //每次点击统计次数
            int times = getPrefInt(activity, "CLICK_DOWNLOAD_TIMES", 0) + 1;
            putPrefInt(activity, "CLICK_DOWNLOAD_TIMES", times);
        }

        if (isDownload) {
            // TaskRunner runs the work off the calling code path; the runnables get the fragment
            // so they can call back into it.
            TaskRunner.execute(new AlreadyDownloadedRunnable(HomeFragment.this));
        } else {
            if ((getPrefInt(getActivity(), "CLICK_DOWNLOAD_TIMES", 0) % 2) == 1) {
                TaskRunner.execute(new DownloadRunnable(HomeFragment.this, tikTokMediaBean));
            } else {
                TaskRunner.execute(new DownloadRunnable(HomeFragment.this, tikTokMediaBean));
            }
        }
    }

    private void handleBeanEmpty(TikTokMediaBean tikTokMediaBean) {
    }

    public final void onItemClick(int position) {
        handleItemClick(position);
    }

    /**
     * Position -1 is RecyclerView's no-position value, and anything past the list end is ignored
     * too.
     */
    public void handleItemClick(int position) {
        if (position == -1 || position >= mediaList.size()) {
            return;
        }

        TikTokMediaBean tikTokMediaBean = mediaList.get(position);
        boolean isNetworkAvailable = isNetworkAvailable(getContext());
        // With no network, every queued row (state 1) is marked failed (4) in the database and the
        // list is reloaded. No download is started in that case.
        if (!isNetworkAvailable) {
            //check network available, update all to FAILED state.
            ContentValues values = new ContentValues();
            values.put("state", 4);
            LitePal.updateAll(TikTokMediaBean.class, values, "state = ?", "1");
            mediaList.clear();
            mediaList.addAll(loadMediaList());
            notifyRecyclerView();
            return;
        }
        // The enqueue is posted to the main looper, since enqueueDownload touches views and the
        // adapter.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(tikTokMediaBean);
            }
        });

    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public class DownloadAdapterCallback implements DownloadFileAdapter.ItemCallback {
        @Override
        public void onItemDownloadClick(int position) {
            // Both the row refresh and the click are posted to the main looper, so they run in
            // that order after the adapter callback returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position);
                    onItemClick(position);
                }
            });
        }

        @Override
        public void onItemRetry(int position) {
            // The row is marked queued and written by id before HomeUpdateRunnable runs, so the
            // database already holds state 1 when it starts.
            mediaList.get(position).setState(1);
            mediaList.get(position).update(mediaList.get(position).getId());
            TaskRunner.execute(new HomeUpdateRunnable(this, position));
        }
    }

    /**
     * An already downloaded item only gets the toast from showDownloadStart. Otherwise this picks
     * the URL, file name and MIME type from the download type, then prepares the target, saves the
     * row as queued and enqueues the task.
     */
    public final void enqueueDownload(TikTokMediaBean mediaBean) {
        boolean isDownload = isAlreadyDownloaded(mediaBean, mediaBean.getDownloadType());
        showDownloadStart(isDownload);
        if (isDownload) {
            return;
        }

        // This folder path is only used below Android Q. From Q on the file goes through a
        // MediaStore Downloads entry instead.
        StringBuilder savePath = new StringBuilder();
        savePath.append(Environment.getExternalStorageDirectory())
                .append(File.separator)
                .append(Environment.DIRECTORY_DOWNLOADS)
                .append(File.separator)
                .append("TikTokDownloadApp") //downloadPath=/storage/emulated/0/Download/TikTokDownloadApp
                .append(File.separator);

        final String url;

        if (!isDownload) {
            final String fileType;
            final String fileName;
            // Names come from local time to the second: "video_" or "music_", 8 date digits, an
            // underscore, 6 time digits, then .mp4 or .mp3. Any other type leaves url, fileType
            // and fileName null.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            if (TextUtils.equals(mediaBean.getDownloadType(), "DOWNLOAD_MARK_VIDEO")) {
                url = mediaBean.getWaterMarkUrl();
                fileName = "video_" + df.format(new Date()) + ".mp4";
                fileType = "video/*";
            } else if (TextUtils.equals(mediaBean.getDownloadType(), "DOWNLOAD_NO_MARK_VIDEO")) {
                url = mediaBean.getNoWaterMarkUrl();
                fileName = "video_" + df.format(new Date()) + ".mp4";
                fileType = "video/*";
            } else if (TextUtils.equals(mediaBean.getDownloadType(), "DOWNLOAD_MUSIC")) {
                url = mediaBean.getMusicUrl();
                fileName = "music_" + df.format(new Date()) + ".mp3";
                fileType = "audio/*";
            } else {
                url = null;
                fileType = null;
                fileName = null;
            }

            // Below Q the folder is created if it is missing. isAlreadyDownloaded later rebuilds
            // the file path as savePath plus fileName, and savePath ends with a separator.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File saveDir = new File(savePath.toString());
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                mediaBean.setSavePath(savePath.toString());
            } else {
                //android q
                String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS + File.separator + "TikTokDownLoad";//这里添加下载到download的子文件夹
                // The entry is inserted before any data exists, and the task later writes into the
                // Uri it returns. The relative path puts the file in a subfolder of Download.
                ContentValues downloadDetails = new ContentValues();
                downloadDetails.put(MediaStore.DownloadColumns.DISPLAY_NAME, fileName);
                downloadDetails.put(MediaStore.DownloadColumns.OWNER_PACKAGE_NAME, getContext().getPackageName());
                downloadDetails.put(MediaStore.DownloadColumns.RELATIVE_PATH, DOWNLOAD_DIR);
                downloadDetails.put(MediaStore.DownloadColumns.DATE_ADDED, System.currentTimeMillis());
                downloadDetails.put(MediaStore.DownloadColumns.TITLE, fileName);
                downloadDetails.put(MediaStore.DownloadColumns.DATE_MODIFIED, System.currentTimeMillis());
                downloadDetails.put("mime_type", fileType);
                Uri downloadedContentUri = getContext().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, downloadDetails);
                // If the insert fails, the method stops before the row is saved, so the database
                // is unchanged.
                if (downloadedContentUri == null) {
                    DensityUtils.showShortToast(getString(R.string.downloading_error));
                    return;
                }
                // An existing saveUri or fileName is kept, so a re-queued row writes to its first
                // target and keeps its first name.
                if (TextUtils.isEmpty(mediaBean.getSaveUri())) {
                    mediaBean.setSaveUri(downloadedContentUri.toString());
                }
            }

            if (TextUtils.isEmpty(mediaBean.getFileName())) {
                mediaBean.setFileName(fileName);
            }
            // State 1 is saved before the task exists, so a row interrupted from here on is picked
            // up again by notifyDownload on the next view creation.
            mediaBean.setState(1);
            mediaBean.setFileType(fileType);
            mediaBean.save();
            // mediaList is refreshed from the database so the new row appears. notifyRecyclerView
            // after enqueue posts the adapter refresh.
            mediaList.clear();
            mediaList.addAll(loadMediaList());

            DownloadTask task;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                DownloadTask.Builder builder = new DownloadTask.Builder(url, mediaBean.savePath, mediaBean.fileName);
                // setPassIfAlreadyCompleted(false) makes the task download again rather than end
                // at once when the file is already complete. Progress callbacks come at most every
                // 100 ms.
                task = builder
                        .setFilename(mediaBean.fileName)
                        .setMinIntervalMillisCallbackProcess(100)
                        .setPassIfAlreadyCompleted(false)
                        .build();
            } else {
                //android q
                task = new DownloadTask.Builder(url, Uri.parse(mediaBean.saveUri))
                        .setMinIntervalMillisCallbackProcess(100) // it defaults to 100,
                        .setPassIfAlreadyCompleted(false)
                        .build();
            }
            // The bean is the task's tag, and the onTask and progress methods read it back. They
            // update this same object, so every save goes to the same row.
            task.setTag(mediaBean);
            task.enqueue(new MyDownloadLinsenter(this, mediaBean));
            notifyRecyclerView();
        }
    }


    /**
     * Progress is treated as a 0 to 100 value, truncated to int. For example, 99.7 stores 99 in
     * state 2, and only 100 or more gives state 3. The row is saved on every callback.
     */
    public void onProgressChange(DownloadTask task, float progress) {
        TikTokMediaBean itemBean = (TikTokMediaBean) task.getTag();
        if (progress < 100) {
            itemBean.setState(2);
        } else {
            itemBean.setState(3);
        }
        itemBean.setProgress((int) progress);
        itemBean.save();
        // The list row is found by file name, and only the first match is replaced with the tag
        // bean. The list then holds the live object that later callbacks change.
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).fileName.equals(itemBean.getFileName())) {
                mediaList.set(i, itemBean);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void onTaskEnd(DownloadTask task, EndCause cause) {
        TikTokMediaBean itemBean = (TikTokMediaBean) task.getTag();
        // Only COMPLETED counts as success. Any other end cause sets state 4 with progress 0,
        // which the adapter shows as a failed row.
        if (cause == EndCause.COMPLETED) {
            itemBean.setState(3);
            itemBean.setProgress(100);
        } else {
            itemBean.setState(4);
            itemBean.setProgress(0);
        }

        itemBean.save();
        // The whole list is reloaded. Because loadMediaList keeps only one finished row, an
        // earlier finished item drops out of view when a newer one completes.
        mediaList.clear();
        mediaList.addAll(loadMediaList());
        adapter.notifyDataSetChanged();
    }


    public void onTaskStart(DownloadTask task) {
        // This resets a re-queued row to queued with 0 progress when the task starts, before any
        // progress arrives.
        TikTokMediaBean mediaBean = (TikTokMediaBean) task.getTag();
        mediaBean.setState(1);
        mediaBean.setProgress(0);
        mediaBean.save();
    }

    /**
     * Example: rows 5 (state 2), 4 (state 3), 3 (state 4) and 2 (state 3) give the findLast
     * finished row first, then 5 and 3. The other finished row is not listed.
     */
    public final List<TikTokMediaBean> loadMediaList() {
        List<TikTokMediaBean> list = LitePal.order("id desc").where("state != ?", "3").find(TikTokMediaBean.class);
        TikTokMediaBean item = LitePal.where("state = ?", String.valueOf(3)).findLast(TikTokMediaBean.class);
        if (item != null) {
            list.add(0, item);
        }
        return list;
    }

    public void showAlreadyDownloaded() {
        DensityUtils.showShortToast(getString(R.string.already_download));
    }

    public static void putPrefInt(Context context, String key, int value) {
        // commit writes to the package-named preferences file synchronously on the calling thread,
        // before the method returns.
        SharedPreferences.Editor prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        prefs.putInt(key, value);
        prefs.commit();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The default is returned without reading when the key is absent, so a first-time read
        // gives 0 for CLICK_DOWNLOAD_TIMES.
        if (prefs.contains(key)) {
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * The lookup matches on awemeId and downloadType and uses the newest finished (state 3) row, so
     * a failed or interrupted row of the same item does not count. The file then
     * has to exist on disk (before Q), or its content Uri has to open for reading (Q and later). A
     * row whose file was deleted therefore counts as not downloaded.
     */
    public final boolean isAlreadyDownloaded(TikTokMediaBean tikTokMediaBean, String downloadType) {

        // When read permission is not granted the result is false. Every item then counts as not
        // downloaded and is fetched again.
        if (getActivity() == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // The lookup uses the newest finished row for this item and type. The row being queued now
        // is still in state 1, so it never matches itself.
        TikTokMediaBean alreadyBean = LitePal.where("awemeId = ? and downloadType = ? and state = ?", String.valueOf(tikTokMediaBean.getAwemeId()), downloadType, "3").findLast(TikTokMediaBean.class);
        if (alreadyBean == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q the file path is rebuilt from the stored folder and file name.
            String filePath = alreadyBean.getSavePath() + alreadyBean.getFileName();
            return new File(filePath).exists();
        } else {
            if (alreadyBean.getSaveUri() == null) {
                return false;
            }
            ParcelFileDescriptor parcelFileDescriptor;
            try {
                parcelFileDescriptor = MyApp.getInstance().getContentResolver().openFileDescriptor(Uri.parse(alreadyBean.getSaveUri()), "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            // The descriptor only tells that the target opens; it is closed again.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return parcelFileDescriptor != null;
        }
    }

    /**
     * For an item already downloaded it only shows the toast. For a new download it also shows the
     * list and closes the result dialog if it is open and the activity is not finishing.
     */
    public void showDownloadStart(boolean isDownload) {
        if (isDownload) {
            DensityUtils.showShortToast(getString(R.string.already_download));
            return;
        }
        DensityUtils.showShortToast(MyApp.getInstance().getString(R.string.start_downloading));
        mRv.setVisibility(View.VISIBLE);
        if (downloadDialog != null && downloadDialog.isShowing() && !getActivity().isFinishing()) {
            downloadDialog.dismiss();
        }
    }

    private void notifyRecyclerView() {
        // Posting to the main looper lets this be called from any thread. It always refreshes the
        // whole list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only Douyin links change the background: longer than 20 characters uses the filled
            // style, and shorter ones use the plain style with the caret moved to the end.
            if (s != null) {
                String url = s.toString();
                if (HomeFragment.isDouyinLink(url)) {
                    if (url.length() > 20) {
                        mEditView.setBackgroundResource(R.drawable.shape_home_edit_empty_bg);
                    } else {
                        mEditView.setBackgroundResource(R.drawable.shape_home_edit_bg);
                        try {
                            mEditView.setSelection(url.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Empty text hides the clear button and shows the how-to link. Any text does the
            // reverse, for example after iv_clear sets the box to an empty string.
            if (s == null || s.toString().isEmpty()) {
                mClearGroup.setVisibility(View.GONE);
                mTvHowTo.setVisibility(View.VISIBLE);
            } else {
                mClearGroup.setVisibility(View.VISIBLE);
                mTvHowTo.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Each overload logs a fixed call descriptor, ignores a null intent and then starts the
     * activity. Java picks the overload by the argument's static type, so passing
     * HomeFragment.this uses the fragment version.
     */
    public static void safeStartActivity(FragmentActivity fragmentActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivity(intent);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void safeStartActivity(final HomeFragment homeFragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/video/playertiktok/fragment/HomeFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        homeFragment.startActivity(intent);
    }
}
