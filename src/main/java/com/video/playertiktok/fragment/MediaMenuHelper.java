/*
 * Runs the per-file "more" menu for downloaded media. showMoreMenu opens a popup whose share and
 * delete items route back into this helper through small listener classes. Sharing finds a URI for
 * the file and opens a chooser: on Android 10 and later it looks up the display name in MediaStore
 * Downloads, and on older releases it builds the URI from the file path. Deleting first shows a
 * confirmation dialog; confirming removes the file, then its LitePal row, and then notifies the
 * caller. The static dialog field links showDeleteDialog to deleteMedia and DismissClickListener,
 * so both of those need a dialog created earlier.
 */
package com.video.playertiktok.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;
import com.video.playertiktok.MainActivity;
import com.video.playertiktok.R;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.utils.CenterDialog;
import com.video.playertiktok.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;

import org.litepal.LitePal;

public class MediaMenuHelper {
    /**
     * Set by showDeleteDialog and read by deleteMedia and DismissClickListener. Each new dialog
     * replaces the previous reference, so only the latest one can be reached here.
     */
    public static CenterDialog dialog;

    public interface MediaDeleteCallback {
        void onDeleted();
    }

    /**
     * Removes the file first, then the database row, then calls back and closes the dialog. The
     * row removal and the callback run whether or not a file was found.
     */
    public static void deleteMedia(Activity activity, TikTokMediaBean tikTokMediaBean, MediaDeleteCallback callback, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = tikTokMediaBean.getFileName();
            // Deletes every Downloads row whose display name equals the stored file name, so
            // entries that share a name are all removed.
            activity.getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "_display_name= ? ", new String[]{fileName});
        } else {
            // The path is a plain concatenation, so savePath must end with a separator, as in
            // "/sdcard/Download/" + "a.mp4".
            File file = new File(tikTokMediaBean.getSavePath() + tikTokMediaBean.getFileName());
            // Directories and paths that don't exist are skipped rather than deleted.
            if (file.isFile()) {
                file.delete();
            }
        }
        LitePal.delete(TikTokMediaBean.class, tikTokMediaBean.getId());
        callback.onDeleted();
        // Dismisses the shared static dialog; this throws if showDeleteDialog never set it.
        dialog.dismiss();
    }

    public static void shareMedia(TikTokMediaBean tikTokMediaBean, MainActivity mainActivity, PopupWindow popupWindow, View view) {
        String fileName;
        // Picks the identifier startShareIntent expects: on Android 10 and later, the bare name
        // that it matches against display names; otherwise the full path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileName = tikTokMediaBean.getFileName();

        } else {
            fileName = tikTokMediaBean.getSavePath() + tikTokMediaBean.getFileName();
        }
        startShareIntent(mainActivity, fileName);
        // The popup closes after the share attempt returns, including when the file is missing and
        // only a toast is shown.
        popupWindow.dismiss();
    }


    /**
     * 从文件路径启动分享意图
     *
     * @param context  上下文
     * @param filePath 文件路径（Android 10 及以上为文件名）
     */
    public static void startShareIntent(Context context, String filePath) {

        // Holds a single URI, but it is sent as a list because the intent uses the multiple-item
        // action.
        ArrayList<Uri> uriList = new ArrayList<>();

        Uri uri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // 按文件名查询该uri
            ContentResolver contentResolver = context.getContentResolver();

            // If no row matches, the uri stays null and nothing is shared.
            String selection = "_display_name=? ";
            String[] selectionArgs = new String[]{filePath};
            Cursor cursor = contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) { // 查询到了

                // MediaStore.Video.Media._ID names the shared _id column, so this reads the
                // Downloads row id. Only the first matching row is used; id 42 gives the Downloads
                // URI with "/42" appended.
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                String id = cursor.getString(columnIndex);
                uri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
            }
            if (cursor != null) {
                cursor.close();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File imagePath = new File(filePath);
            // On Android 7 to 9 a content URI comes from FileProvider. The authority is the
            // package name plus ".fileprovider" and must match a provider declared for the app, or
            // the call throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imagePath);

        } else {
            // Releases older than Android 7 share a raw file URI.
            uri = Uri.fromFile(new File(filePath));
        }

        // Only the Android 10 and later branch can leave uri null here; the toast then reports
        // that the file has been deleted.
        if (uri == null) {
            DensityUtils.showShortToast(context.getString(R.string.this_file_has_deleted));
            return;
        }
        uriList.add(uri);

        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A wildcard MIME type lets audio and video be sent the same way.
        share.setType("*/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);


        safeStartActivity(context, Intent.createChooser(share, "Share to"));
    }

    /**
     * Closes the popup before building the confirmation dialog, so the two don't show at the same
     * time.
     */
    public static void dismissAndDelete(TikTokMediaBean tikTokMediaBean, PopupWindow popupWindow, MainActivity mainActivity, MediaDeleteCallback callback, View view) {
        popupWindow.dismiss();
        showDeleteDialog(mainActivity, tikTokMediaBean, callback);
    }

    /**
     * Builds a new dialog on each call and stores it in the static field. tv_del gets a listener
     * that carries this media entry and callback; tv_cancel gets the shared dismiss listener.
     */
    public static void showDeleteDialog(Activity activity, TikTokMediaBean tikTokMediaBean, MediaDeleteCallback callback) {
        View dialogView = View.inflate(activity, R.layout.dialog_my_file_del, null);
        dialog = new CenterDialog(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, dialogView, R.style.Theme_AudioDialog, Gravity.CENTER);
        View txt_del = dialog.findViewById(R.id.tv_del);
        txt_del.setOnClickListener(new DeleteConfirmClickListener(activity, tikTokMediaBean, callback));
        View txt_cancel = dialog.findViewById(R.id.tv_cancel);
        txt_cancel.setOnClickListener(DismissClickListener.instance);
        dialog.setCanceledOnTouchOutside(true);
        // Showing is skipped while the activity is finishing, because a window can't be attached
        // to a closing activity; the field is still replaced.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Opens the share and delete popup near anchor, then gives both buttons listeners that hold
     * the popup so they can dismiss it.
     */
    public static void showMoreMenu(View anchor, TikTokMediaBean tikTokMediaBean, MainActivity mainActivity, MediaDeleteCallback callback) {
        View menuView = mainActivity.getLayoutInflater().inflate(R.layout.menu_file_item, null);
        PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // getRealSize includes the system bars, so deviceHeight is the full display height in
        // pixels.
        int deviceHeight = point.y;
        // 靠近屏幕底部时菜单向上偏移更多
        int distanceToBottom = deviceHeight - location[1];
        // The threshold is in raw pixels, not dp. For example, with a height of 2400 and an anchor
        // top of 2100, the distance is 300, which is under 420, so the menu is lifted 96dp; an
        // anchor top of 1000 lifts it 40dp. Both cases shift it 88dp left.
        if (distanceToBottom < 420) {
            popupWindow.showAsDropDown(anchor, -DensityUtils.dpToPx(mainActivity, 88.0F), -DensityUtils.dpToPx(mainActivity, 96.0F));
        } else {
            popupWindow.showAsDropDown(anchor, -DensityUtils.dpToPx(mainActivity, 88.0F), -DensityUtils.dpToPx(mainActivity, 40.0F));
        }

        menuView.findViewById(R.id.share_btn).setOnClickListener(new ShareMenuClickListener(tikTokMediaBean, mainActivity, popupWindow));
        menuView.findViewById(R.id.delete_btn).setOnClickListener(new DeleteMenuClickListener(tikTokMediaBean, popupWindow, mainActivity, callback));
    }

    /**
     * Logs a fixed line, then starts the intent unless it is null. The chooser passed in by
     * startShareIntent is never null.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
