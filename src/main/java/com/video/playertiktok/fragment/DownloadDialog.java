/*
 * Shows a bottom sheet offering three downloads of one media item: the video without mark, the
 * video with mark, and its music. bindMedia checks each of the three download types against the
 * LitePal table and the stored file. It then posts the results to the main thread, where
 * updateSelectedState marks each option that is not yet downloaded as selected. A click on an
 * option passes its download type to the attached HomeFragment's checkPermissionThenDownload and
 * logs an analytics event, so setFragment must be called before the sheet can take clicks.
 */
package com.video.playertiktok.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;
import com.video.playertiktok.R;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.litepal.LitePal;

public class DownloadDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Bound to the main looper, so the runnable posted from bindMedia touches the views on the UI
     * thread whatever thread bindMedia is called from.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView mTvTitle;
    public ConstraintLayout mClNoMark;
    public TextView mTvNW;
    public TextView mTvMusic;
    public TextView mTvMessage;
    public TextView mTvMark;
    public ImageView mIvCover;
    public ImageView mIvAdLabel;
    public CircleImageView mCvAvatar;
    /**
     * Set only through setFragment; onClick calls it directly for all three options.
     */
    private HomeFragment fragment;

    public DownloadDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_download);

        // Only taps outside the sheet are kept from closing it; other ways of cancelling the
        // dialog are left as they are.
        this.setCanceledOnTouchOutside(false);

        mTvTitle = findViewById(R.id.tv_title);
        mClNoMark = findViewById(R.id.cl_no_mark);
        // Only the no-mark container, the mark text and the music text get this dialog as click
        // listener, and these three ids are the ones onClick checks.
        mClNoMark.setOnClickListener(this);
        mTvNW = findViewById(R.id.tv_nw);
        mTvMusic = findViewById(R.id.tv_music);
        mTvMusic.setOnClickListener(this);

        mTvMessage = findViewById(R.id.tv_message);
        mTvMark = findViewById(R.id.tv_mark);
        mTvMark.setOnClickListener(this);
        mIvCover = findViewById(R.id.iv_cover);
        mIvAdLabel = findViewById(R.id.iv_ad_label);
        mCvAvatar = findViewById(R.id.cv_avatar);
    }


    /**
     * True only when all of these hold: read-storage permission is granted (API 23+), a database
     * finished (state 3) row exists for this awemeId and type, and the saved file can still be found. Any failed step
     * returns false.
     */
    public final boolean isDownloaded(TikTokMediaBean media, String downloadType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Only a finished row counts, as in HomeFragment.isAlreadyDownloaded.
        TikTokMediaBean db = LitePal.where("awemeId = ? and downloadType = ? and state = ?", String.valueOf(media.getAwemeId()), downloadType, "3").findFirst(TikTokMediaBean.class);
        if (db == null) {
            return false;
        }

        boolean isDownloaded = false;
        // Before Android Q the file is checked on disk: savePath is joined to fileName with no
        // separator, so savePath must already end with one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isDownloaded = new File(db.getSavePath() + db.getFileName()).exists();
        } else {
            if (TextUtils.isEmpty(db.getSaveUri())) {
                return false;
            }
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // From Q on, the stored content Uri is opened read-only just to prove it still
                // resolves, and a FileNotFoundException means the entry is gone.
                parcelFileDescriptor = MyApp.getInstance().getContentResolver().openFileDescriptor(Uri.parse(db.getSaveUri()), "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            if (parcelFileDescriptor != null) {
                isDownloaded = true;
                // A failing close does not undo the result, because the Uri has already opened.
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isDownloaded;
    }

    /**
     * Selected means still available to download, so each flag is inverted: a downloaded no-mark
     * video (true) calls setSelected(false) on the container, the ad label and its text.
     */
    public void updateSelectedState(boolean isDownloadedNoMark, boolean isDownloadedMark, boolean isDownloadedMusic) {
        mClNoMark.setSelected(!isDownloadedNoMark);
        mIvAdLabel.setSelected(!isDownloadedNoMark);
        mTvNW.setSelected(!isDownloadedNoMark);
        mTvMark.setSelected(!isDownloadedMark);
        mTvMusic.setSelected(!isDownloadedMusic);
    }

    public void bindMedia(TikTokMediaBean tikTokMediaBean) {
        // The three lookups run on the calling thread, and each one does a database query plus a
        // file or Uri check.
        boolean isDownloadedNoMark = isDownloaded(tikTokMediaBean, "DOWNLOAD_NO_MARK_VIDEO");
        boolean isDownloadedMark = isDownloaded(tikTokMediaBean, "DOWNLOAD_MARK_VIDEO");
        boolean isDownloadedMusic = isDownloaded(tikTokMediaBean, "DOWNLOAD_MUSIC");

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateSelectedState(isDownloadedNoMark, isDownloadedMark, isDownloadedMusic);
            }
        });

        Glide.with(mCvAvatar).load(tikTokMediaBean.avatar).into(mCvAvatar);
        Glide.with(mIvCover).load(tikTokMediaBean.videoCover).into(mIvCover);
    }


    @Override
    public void onClick(View view) {
        // Each branch pairs the same download type string used in bindMedia with its own analytics
        // event name.
        if (view.getId() == R.id.cl_no_mark) {
            fragment.checkPermissionThenDownload(fragment, "DOWNLOAD_NO_MARK_VIDEO");
            MobclickAgent.onEvent(MyApp.getInstance(), "download_no_mark");
        } else if (view.getId() == R.id.tv_mark) {
            fragment.checkPermissionThenDownload(fragment, "DOWNLOAD_MARK_VIDEO");
            MobclickAgent.onEvent(MyApp.getInstance(), "download_mark");
        } else if (view.getId() == R.id.tv_music) {
            fragment.checkPermissionThenDownload(fragment, "DOWNLOAD_MUSIC");
            MobclickAgent.onEvent(MyApp.getInstance(), "download_mp3");
        }
    }

    public void setFragment(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
