/*
 * End-to-end Robolectric tests for the link downloader app. Each test drives the real activities
 * through their views and, for link parses and downloads, through OkGo requests routed to the base
 * class's test server. A pasted or clipboard link is parsed into a sheet of download options. A
 * picked option becomes a LitePal row plus a MediaStore Downloads entry, and the Files tab and the
 * player activity then list, play, share and delete those entries. The helpers share two pieces of
 * state: the wall-clock time of the last download press, so each press clears the app's 1 s guard,
 * and a counter of parse requests. A test must call launch, or build the activity, before any
 * helper that finds views.
 */
package com.video.playertiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.video.library.ResourceFragment;
import com.video.library.SearchActivity;
import com.video.library.activity.VideoListActivity;
import com.video.library.db.AppDatabase;
import com.video.library.db.DataSources;
import com.video.playertiktok.activity.SettingActivity;
import com.video.playertiktok.activity.TutorialActivity;
import com.video.playertiktok.activity.VideoPlayActivity;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.fragment.DownloadDialog;
import com.video.playertiktok.fragment.FileFragment;
import com.video.playertiktok.fragment.Mp3Fragment;
import com.video.playertiktok.utils.HighlightSpannable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.TableMapper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JUnit makes a fresh instance for every test, so pressed starts at 0 and parses at 0 in each
 * test, while the LitePal rows and Downloads entries are whatever the setup and that test create.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest extends AppTestBase {

    /**
     * Links the test server resolves, as the tests show: TIKTOK offers the no-watermark video, the
     * watermarked video and its music; DOUYIN has no music; FLAKY has no no-watermark video, and
     * its first watermarked download fails.
     */
    private static final String TIKTOK = "https://vm.tiktok.com/ZMh7Qx2Ld/";
    private static final String DOUYIN = "https://v.douyin.com/iRNBho6/";
    private static final String FLAKY = "https://vt.tiktok.com/ZSkL9mN2p/"; // its media host answers 503 once
    /**
     * Compared verbatim with the app's toast, so a change to that message in the app must be
     * copied here.
     */
    private static final String NO_LINK = "Please paste a TikTok or Douyin share link";

    /** Wall-clock time of the last press of download, whose 1 s guard reads the wall clock. */
    private long pressed;
    /**
     * Counts only requests whose path is the parse endpoint, so download traffic is not counted.
     * Tests read it to prove that a resume with the same link, or a repeat of an already parsed
     * link, sends no new request.
     */
    private final AtomicInteger parses = new AtomicInteger();

    @Before
    public void storageAndPlayer() {
        // Every media source reports 60000 ms of duration, which the seek test relies on when it
        // expects a tap at mid-bar to land near 30000 ms.
        installMediaStore();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The interceptor counts a parse before proceeding, so a request the server answers with
        // an error still counts; the test with the unknown link expects exactly this.
        OkGo.getInstance().setOkHttpClient(client(server).newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/link/parse")) {
                parses.incrementAndGet();
            }
            return chain.proceed(chain.request());
        }).build());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * idleFor moves only the main looper's fake clock and runs the tasks due by then. It does not
     * advance System.currentTimeMillis, which is why the wall-clock guards need sleep below.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets wall-clock time pass, which the app's tap guards read. */
    private static void sleep(long millis) {
        // For zero or negative millis, end is already past, so the condition holds at once; press
        // relies on this when its first call passes a large negative amount.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    private static void clip(String text) {
        // Replaces the primary clip; MainActivity reads it when resumed, and paste_btn reads it on
        // click.
        app().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("share", text));
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(700); // the clipboard is read 700 ms after resume
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DownloadDialog sheet() {
        // Returns null both when the newest dialog is of another kind and when the sheet was
        // dismissed, so assertNull(sheet()) means that no sheet is open after a parse.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof DownloadDialog && dialog.isShowing() ? (DownloadDialog) dialog : null;
    }

    private static void confirm(int button) {
        // Clicks a button in the newest dialog; the tests use tv_cancel to keep things as they are
        // and tv_del to go ahead in the app's yes/no dialogs.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Presses download (past its guard) and waits for the parse to end. */
    private void press(MainActivity activity) {
        // The amount to wait is pressed + 1050 minus now. On the first press, pressed is 0, so the
        // amount is hugely negative and there is no wait. Example: after a press at t, a call at
        // t+300 sleeps 750 ms, landing 50 ms past the 1 s guard.
        sleep(pressed + 1050 - System.currentTimeMillis());
        activity.findViewById(R.id.v_download).performClick();
        // Recorded after the click, so the next press waits from this moment.
        pressed = System.currentTimeMillis();
        // Ends the wait as soon as the checking label is gone. This also holds at once when no
        // parse started, such as for text without a link, which only toasts.
        waitFor(() -> activity.findViewById(R.id.tv_check_text).getVisibility() == View.GONE);
    }

    private void parse(MainActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.edit_view)).setText(text);
        press(activity);
    }

    private static List<TikTokMediaBean> rows() {
        // Ordered by id, so get(0) is always the oldest row; the tests that download start with an
        // empty table, so it is the row just made.
        return LitePal.order("id").find(TikTokMediaBean.class);
    }

    /** Parses the link, picks an option of the sheet and waits until the download has ended. */
    private TikTokMediaBean download(MainActivity activity, String link, int option) {
        // Setting the text directly skips paste_btn, so parsing starts only from the press.
        parse(activity, link);
        sheet().findViewById(option).performClick();
        // A state above 2 means the download has ended either way: the tests read 3 as finished
        // and 4 as failed. The size check also requires that no second row was made.
        waitFor(() -> rows().size() == 1 && rows().get(0).getState() > 2);
        return rows().get(0);
    }

    /** The size of a Downloads entry, -1 when it is gone. */
    private static long size(String uri) {
        try (Cursor file = app().getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            // moveToFirst is false once the entry is deleted, giving -1. The _size column holds
            // the byte count written, which is 64 KiB for the server's files.
            return file.moveToFirst() ? file.getLong(file.getColumnIndexOrThrow("_size")) : -1;
        }
    }

    /** A finished download as the downloader leaves it: a Downloads entry and its LitePal row. */
    private static TikTokMediaBean stored(String name, String title) {
        // Only the display name is set, so these entries hold no bytes; the list tests need just
        // the name, the row and the uri.
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        TikTokMediaBean bean = new TikTokMediaBean();
        bean.saveUri = app().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values).toString();
        // The same title is used as desc and musicTitle, so it shows as the label in the video
        // list and in the audio list.
        bean.desc = bean.musicTitle = title;
        // The type follows the extension, which decides whether the row appears under videos or
        // under audio.
        bean.fileType = name.endsWith(".mp3") ? "audio/*" : "video/*";
        bean.fileName = name;
        // State 3 is the finished state that download waits for, so the Files lists take these
        // rows as completed downloads.
        bean.state = 3;
        bean.save();
        return bean;
    }

    private static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits for the adapter to be attached and to hold exactly count items. This doubles as
        // the assertion on how many entries the list loads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The list item at this position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay out views on its own, so the list is measured and laid out at
        // 1080 x 4000 px. This binds enough holders for the few rows the tests use. A position
        // that is not bound gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void showFiles(MainActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(1).view.performClick();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        // Lets the clicks settle and the chosen list start loading before list() waits for its
        // count.
        idle(100);
    }

    /** Opens a row's menu and picks share_btn or delete_btn in it. */
    private static void menu(RecyclerView list, int position, int choice) {
        row(list, position).findViewById(R.id.more_btn).performClick();
        // The row menu is a PopupWindow, which the application shadow records, so its buttons are
        // found through its content view.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** The file handed to the share chooser. */
    private static Uri shared(Activity activity) {
        // next is expected to return the chooser intent, which wraps the ACTION_SEND_MULTIPLE
        // intent in EXTRA_INTENT; the first stream is the shared file.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        return share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
    }

    /**
     * At start the home screen has two tabs and the resource dialog is shown. Back opens a confirm
     * dialog: cancel stays, and confirm moves the task to the back without finishing the activity.
     */
    @Test
    public void startShowsTheTabsAndTheResourceDialogAndBackAsksBeforeLeaving() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", text(tabs.getTabAt(0).getCustomView(), R.id.tv_tab_name));
        assertEquals("Files", text(tabs.getTabAt(1).getCustomView(), R.id.tv_tab_name));
        DialogFragment resource = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("resource");
        assertTrue(resource instanceof ResourceFragment && resource.getDialog().isShowing());

        activity.onBackPressed();
        confirm(R.id.tv_cancel);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        confirm(R.id.tv_del);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /**
     * The clipboard link is read only after 700 ms: nothing is parsed at 600 ms, and the sheet
     * opens after the next 100 ms. The link is cut out of the text around it. All three options
     * are selected, which marks them as not yet downloaded. After a dismiss and a pause and
     * resume, the parse count stays 1.
     */
    @Test
    public void aLinkOnTheClipboardIsParsedOnResumeOnceAndTheSheetOffersAllThree() {
        clip("Watch this " + TIKTOK + " #dance");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(600);
        assertEquals(0, parses.get());
        idle(100);
        waitFor(() -> sheet() != null);
        assertEquals(TIKTOK, text(controller.get().getWindow().getDecorView(), R.id.edit_view));
        assertEquals("lin.dances", sheet().mTvTitle.getText().toString());
        for (int option : new int[]{R.id.cl_no_mark, R.id.tv_mark, R.id.tv_music}) {
            assertTrue(sheet().findViewById(option).isShown());
            assertTrue(sheet().findViewById(option).isSelected()); // not downloaded yet
        }
        sheet().dismiss(); // back on the screen with the same link: no second parse
        controller.pause().resume();
        idle(800);
        assertEquals(1, parses.get());
    }

    /**
     * paste_btn fills the box with the link cut out of the text around it, and only a press
     * parses. For text without a link, both paste and press toast, and a second click within 1 s
     * is ignored, so one toast is counted after the reset. The unknown link is the second real
     * parse and toasts with no sheet.
     */
    @Test
    public void pasteAndDownloadTakeALinkAndAnythingElseGetsItsToast() {
        MainActivity activity = launch();
        View home = activity.getWindow().getDecorView();
        clip("看看这个 " + DOUYIN + " 复制此链接");
        activity.findViewById(R.id.paste_btn).performClick();
        assertEquals(DOUYIN, text(home, R.id.edit_view));
        assertEquals(0, parses.get()); // paste only fills the box
        press(activity);
        assertEquals("小林的厨房", sheet().mTvTitle.getText().toString());
        assertTrue(sheet().findViewById(R.id.tv_mark).isShown());
        assertEquals(View.GONE, sheet().findViewById(R.id.tv_music).getVisibility()); // it has no music
        sheet().dismiss();

        clip("no link here");
        activity.findViewById(R.id.paste_btn).performClick();
        assertEquals("no link here", text(home, R.id.edit_view));
        assertEquals(NO_LINK, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        press(activity);
        activity.findViewById(R.id.v_download).performClick(); // within 1 s: ignored
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(NO_LINK, ShadowToast.getTextOfLatestToast());

        parse(activity, "https://vm.tiktok.com/ZZunknown9/"); // a link the service does not know
        assertEquals(2, parses.get());
        assertEquals("This link could not be parsed, please check it and try again", ShadowToast.getTextOfLatestToast());
        assertNull(sheet());
    }

    /**
     * Picking the no-watermark video toasts, ends in state 3 and writes 64 KiB under Downloads.
     * Tapping the finished row moves to Files, sub-tab 0, and starts the player at position 0,
     * whose list has the one file found by its name.
     */
    @Test
    public void aChosenVideoDownloadsIntoDownloadsAndItsFinishedRowOpensIt() {
        MainActivity activity = launch();
        TikTokMediaBean done = download(activity, TIKTOK, R.id.cl_no_mark);
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        assertEquals(3, done.getState());
        assertTrue(done.getSaveUri().startsWith(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(64 * 1024, size(done.getSaveUri()));

        View item = row(list(activity, R.id.rv_list, 1), 0);
        assertEquals("lin.dances", text(item, R.id.tv_name));
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_conmplete).getVisibility());
        item.findViewById(R.id.tv_bg).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.file_vp)).getCurrentItem());
        Intent player = next(activity);
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("PLAY_POSITION", -1));
        list(activity, R.id.video_rv, 1); // found by its name in Downloads
    }

    /**
     * A finished mp3 row opens the audio sub-tab and starts no activity. Parsing the link again
     * sends no request and shows the music as not selected, that is, downloaded. Picking it only
     * toasts and adds no row. Once the Downloads entry is deleted, a tap on the row reports the
     * file as gone.
     */
    @Test
    public void aDownloadedMp3OpensItsListIsNotFetchedAgainAndSaysWhenItIsGone() {
        MainActivity activity = launch();
        TikTokMediaBean song = download(activity, TIKTOK, R.id.tv_music);
        View item = row(list(activity, R.id.rv_list, 1), 0);
        assertEquals("Golden Hour (original sound)", text(item, R.id.tv_name));
        item.findViewById(R.id.tv_bg).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.file_vp)).getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        list(activity, R.id.audio_rv, 1);

        parse(activity, TIKTOK); // answered from the parse cache, the music shown as downloaded
        assertEquals(1, parses.get());
        assertFalse(sheet().findViewById(R.id.tv_music).isSelected());
        sheet().findViewById(R.id.tv_music).performClick();
        idle(100);
        assertEquals("This file has already been downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());

        app().getContentResolver().delete(Uri.parse(song.getSaveUri()), null, null);
        item.findViewById(R.id.tv_bg).performClick();
        assertEquals("This file has been deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first watermarked download of FLAKY ends in state 4, and its row shows the retry button.
     * A new parse still offers that file as not downloaded. The retry reuses the same row, which
     * is why the table still has one row, and finishes with the full 64 KiB and the completed
     * label.
     */
    @Test
    public void aFailedDownloadShowsRetryAndTheRetryFinishesIt() {
        MainActivity activity = launch();
        assertEquals(4, download(activity, FLAKY, R.id.tv_mark).getState());
        View item = row(activity.findViewById(R.id.rv_list), 0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_refresh).getVisibility());
        parse(activity, FLAKY); // the sheet offers what the link has, the failed file as not downloaded
        assertEquals(View.GONE, sheet().findViewById(R.id.cl_no_mark).getVisibility());
        assertTrue(sheet().findViewById(R.id.tv_mark).isSelected());
        sheet().dismiss();

        item.findViewById(R.id.tv_refresh).performClick();
        waitFor(() -> rows().get(0).getState() == 3);
        assertEquals(1, rows().size());
        assertEquals(64 * 1024, size(rows().get(0).getSaveUri()));
        assertEquals(View.VISIBLE, row(activity.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_conmplete).getVisibility());
    }

    private static int icon(RecyclerView list, int position) {
        // The shadow records the resource id a drawable was made from, which tells the play icon
        // from the pause icon.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Songs play inside the audio list. A second tap pauses and swaps the icon back, and tapping
     * another row plays it and resets the first row's icon. Detaching and attaching the fragment
     * recreates its view, after which the player read earlier must be released, in the END state.
     */
    @Test
    public void anMp3PlaysInPlaceATapAgainPausesItAndAnotherRowTakesOver() {
        stored("music_a.mp3", "first song");
        stored("music_b.mp3", "second song");
        MainActivity activity = launch();
        showFiles(activity, 1);
        RecyclerView songs = list(activity, R.id.audio_rv, 2);
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
        // position 1 of vp_main is the Files fragment.
        FileFragment files = (FileFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1");
        // The player is read before the view is recreated, so the final assertion checks the old
        // instance.
        MediaPlayer player = ((Mp3Fragment) files.fragments.get(1)).mediaPlayer;
        clickItem(songs, 0);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.file_mp3_pause, icon(songs, 0));
        clickItem(songs, 0);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.file_mp3_play, icon(songs, 0));
        clickItem(songs, 1); // another row plays, the first one is no longer marked
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.file_mp3_play, icon(songs, 0));
        Mp3Fragment mp3 = (Mp3Fragment) files.fragments.get(1); // its view made again releases the old player
        files.getChildFragmentManager().beginTransaction().detach(mp3).commitNow();
        files.getChildFragmentManager().beginTransaction().attach(mp3).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Share hands the row's uri to the chooser. Cancel on the delete dialog keeps all three rows.
     * Confirm removes the Downloads entry and the LitePal row, and the empty image appears once
     * the list has no items.
     */
    @Test
    public void eachRowsMenuSharesOrDeletesItsFile() {
        TikTokMediaBean video = stored("video_a.mp4", "a video");
        stored("music_a.mp3", "first song");
        stored("music_b.mp3", "second song");
        MainActivity activity = launch();
        showFiles(activity, 0);
        RecyclerView videos = list(activity, R.id.video_rv, 1);
        menu(videos, 0, R.id.share_btn);
        assertEquals(Uri.parse(video.getSaveUri()), shared(activity));
        menu(videos, 0, R.id.delete_btn);
        confirm(R.id.tv_cancel);
        assertEquals(3, rows().size());
        menu(videos, 0, R.id.delete_btn);
        confirm(R.id.tv_del);
        waitFor(() -> ((View) videos.getParent()).findViewById(R.id.empty_iv).isShown());
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(-1, size(video.getSaveUri()));
        assertEquals(2, rows().size());

        showFiles(activity, 1);
        menu(list(activity, R.id.audio_rv, 2), 0, R.id.delete_btn);
        confirm(R.id.tv_del);
        // The audio list is newest first, so position 0 was the second song, and the first song is
        // what remains.
        assertEquals("first song", text(row(list(activity, R.id.audio_rv, 1), 0), R.id.music_name));
    }

    /**
     * Holding the monitor on TableMapper blocks LitePal work that locks it only on another thread,
     * since this thread can enter it again. While the reload after the delete is held, the list
     * still shows both rows. Position 0 is then the newer video, whose uri the share must carry.
     * After release, the reload leaves one row.
     */
    @Test
    public void aVideoRowsMenuStillOpensWhileTheListReloadsAfterADelete() {
        stored("video_a.mp4", "first video");
        TikTokMediaBean second = stored("video_b.mp4", "second video");
        MainActivity activity = launch();
        showFiles(activity, 0);
        RecyclerView videos = list(activity, R.id.video_rv, 2);
        synchronized (TableMapper.class) { // holds the reload's query, as a slow one would
            menu(videos, 1, R.id.delete_btn);
            confirm(R.id.tv_del);
            // Gives the reload's thread time to reach the held lock before the next menu opens.
            sleep(300);
            menu(videos, 0, R.id.share_btn);
        }
        assertEquals(Uri.parse(second.getSaveUri()), shared(activity));
        list(activity, R.id.video_rv, 1);
    }

    /**
     * Kept so that a test can destroy the player activity and check what stops with it.
     */
    private ActivityController<VideoPlayActivity> shown;

    /** Opens the player; Robolectric draws no surface, so the test hands one to its video view. */
    private VideoPlayActivity player(Intent intent) {
        shown = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity player = shown.get();
        // The video view gets a parent only when the list binds its page, so the test waits for
        // that before it reaches the view's listener.
        waitFor(() -> player.videoView.getParent() != null);
        // The 320 x 470 size is only what this surface reports; the player starts once a surface
        // is available.
        player.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 470);
        idle(100);
        assertTrue(player.findViewById(R.id.cl_mask).isShown()); // the swipe hint over two videos
        // Clicking the mask dismisses the hint, so later touches reach the list beneath it.
        player.findViewById(R.id.cl_mask).performClick();
        return player;
    }

    /** The page holding the video view. */
    private static View playing(VideoPlayActivity player) {
        return (View) player.videoView.getParent().getParent();
    }

    /** One finger: down at the first y, moving through the others, up at the last, 20 ms apart. */
    private static void touch(VideoPlayActivity player, float x, float... ys) {
        // All events share the first event's down time and step 20 ms apart. Two equal ys make a
        // tap, as in touch(p, 100, 200, 200). A single y sends only ACTION_DOWN.
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            player.findViewById(R.id.play_rv).dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, x, ys[i], 0));
        }
    }

    /**
     * Videos are listed newest first, so row 1 is the first video, and the player opens on it and
     * plays. A single tap toggles the controls, and a second tap within 400 ms pauses; play_btn
     * resumes. A tap at mid-bar seeks to about half of the 60000 ms, within 3 s. After destroy, a
     * progress of 0 left for 300 ms shows the bar's timer no longer runs.
     */
    @Test
    public void aTappedVideoOpensThePlayerThereWhereTapsToggleControlsAndPlaybackAndTheBarSeeks() {
        stored("video_a.mp4", "first video");
        stored("video_b.mp4", "second video");
        stored("music_c.mp3", "a song");
        MainActivity activity = launch();
        showFiles(activity, 0);
        RecyclerView videos = list(activity, R.id.video_rv, 2);
        assertEquals("second video", text(row(videos, 0), R.id.des_tv)); // newest first
        clickItem(videos, 1);
        VideoPlayActivity player = player(next(activity));
        View page = playing(player);
        assertEquals("first video", text(page, R.id.des_tv));
        assertTrue(player.videoView.isPlaying());

        touch(player, 100, 200, 200); // a tap hides the controls
        assertFalse(page.findViewById(R.id.play_progress).isShown());
        sleep(450); // taps more than 400 ms apart are single taps
        touch(player, 100, 200, 200); // the next one shows them,
        touch(player, 100, 200, 200); // and a second one within 400 ms pauses
        assertTrue(page.findViewById(R.id.play_progress).isShown());
        assertFalse(player.videoView.isPlaying());
        page.findViewById(R.id.play_btn).performClick();
        assertTrue(player.videoView.isPlaying());
        tap(page.findViewById(R.id.play_progress)); // the middle of the bar
        assertTrue(Math.abs(player.videoView.getCurrentPosition() - 30000) < 3000);
        shown.destroy(); // leaving stops the bar's timer
        player.progressBar.setProgress(0);
        sleep(300);
        assertEquals(0, player.progressBar.getProgress());
    }

    @Test
    public void thePlayerSwipesToTheNextVideoAndSharesAndDeletesIt() {
        TikTokMediaBean first = stored("video_a.mp4", "first video");
        stored("video_b.mp4", "second video");
        VideoPlayActivity player = player(new Intent(app(), VideoPlayActivity.class).putExtra("PLAY_POSITION", 0));
        assertEquals("second video", text(playing(player), R.id.des_tv));
        // The finger moves up from y 400 to y 40 over six events in 100 ms, a swipe up to the next
        // page.
        touch(player, 40, 400, 380, 300, 200, 100, 40);
        // Gives the pager time to settle on the new page before its text is read.
        idle(1000);
        assertEquals("first video", text(playing(player), R.id.des_tv));

        playing(player).findViewById(R.id.share_btn).performClick();
        assertEquals(Uri.parse(first.getSaveUri()), shared(player));
        playing(player).findViewById(R.id.delete_btn).performClick();
        confirm(R.id.tv_del);
        // Lets the delete and the list update run, so the page shown afterwards is the remaining
        // video.
        idle(1000);
        assertEquals(-1, size(first.getSaveUri()));
        assertEquals(1, rows().size());
        assertEquals("second video", text(playing(player), R.id.des_tv));
        playing(player).findViewById(R.id.delete_btn).performClick();
        confirm(R.id.tv_del);
        // Deleting the last video finishes the player, since no page is left.
        assertTrue(player.isFinishing()); // nothing left to play
    }

    @Test
    public void highlightingTextThatIsNotThereColorsNothing() {
        // The highlight text does not occur in the text, so no span of any kind is attached.
        HighlightSpannable text = new HighlightSpannable(app(), "lin.dances").setHighlightText("golden").applyColor(R.color.dl_accent);
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
    }

    /**
     * Without the TikTok app the logo opens its store page; once a launcher activity is registered
     * for that package, the same click starts it. Help opens the tutorial, and settings shows a
     * version containing 1.7. see_movie opens the search screen while no data source is stored,
     * and the video list with that source once one is.
     */
    @Test
    public void theHomeTabsOtherButtonsOpenTikTokOrItsStorePageTheTutorialSettingsAndTheMovies() {
        MainActivity activity = launch();
        activity.findViewById(R.id.ib_tiktok_logo).performClick(); // no TikTok app installed
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically", store.getDataString());
        ComponentName tiktok = new ComponentName("com.ss.android.ugc.trill", "com.ss.android.ugc.trill.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(tiktok);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(tiktok, launcher);
        activity.findViewById(R.id.ib_tiktok_logo).performClick();
        assertEquals(tiktok, next(activity).getComponent());

        activity.findViewById(R.id.iv_help).performClick();
        Intent help = next(activity);
        assertEquals(TutorialActivity.class.getName(), help.getComponent().getClassName());
        // Building the tutorial only checks that it goes through setup without throwing.
        Robolectric.buildActivity(TutorialActivity.class, help).setup();
        activity.findViewById(R.id.iv_setting).performClick();
        Intent settings = next(activity);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertTrue(text(setting.getWindow().getDecorView(), R.id.tv_version).contains("1.7"));

        // the shipped settings are in review: the movie list, or the source search while none is stored
        activity.findViewById(R.id.see_movie).performClick();
        assertEquals(SearchActivity.class.getName(), next(activity).getComponent().getClassName());
        // A data source pointing at the test server is inserted, so the next click finds one
        // stored.
        DataSources source = new DataSources(server.baseUrl() + "/cms/a/api.php/provide/vod/", "a");
        AppDatabase.getInstance(app()).dataSourceDao().insertDataSource(source);
        activity.findViewById(R.id.see_movie).performClick();
        Intent list = next(activity);
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        // The source arrives as a Serializable extra, so it is compared by its api field, not by
        // identity.
        assertEquals(source.api, ((DataSources) list.getSerializableExtra("data")).api);
    }
}
