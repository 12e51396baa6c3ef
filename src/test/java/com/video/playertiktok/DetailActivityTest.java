/*
 * Drives DetailActivity against the stub server. A show opened by its id code loads its details,
 * episode strip, sources and recommendations, and starts the player on an episode URL. The helpers
 * read the player's URL and the activity's play list by reflection, and passAdDialog gets past the
 * ad dialog that appears once playback is prepared. The tests cover switching episode and source,
 * opening a recommendation, a bad signature, the ad dialog's buttons, saving history and progress,
 * and a show without an episode list.
 */
package com.video.playertiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;
import com.video.library.activity.DetailActivity;
import com.video.library.beans.PlayListBean;
import com.video.library.db.DBHelper;
import com.video.library.db.PlayDbBean;
import com.video.library.db.PlayHistoryBean;
import com.video.library.utils.Sign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends AppTestBase {

    @Before
    public void mediaPlays() {
        // Every media source reports a length of 60000 ms with no preparation delay, so playback
        // prepares at once and runs on the test clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * setup runs create, start and resume. The wait ends once the player has a URL, that is, once
     * the detail and play-list answers have arrived.
     */
    private ActivityController<DetailActivity> open(String showIdCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("show_id_code", showIdCode).putExtra("channel_id", "1");
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        waitFor(() -> url(controller.get()) != null);
        return controller;
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, which is why the owner is
     * passed separately from the target.
     */
    static Object field(Object target, Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static VideoView player(DetailActivity activity) {
        return activity.findViewById(R.id.video_player);
    }

    private static String url(DetailActivity activity) {
        VideoView player = player(activity);
        // mUrl is declared on the class that the player's class extends, not on the player's class
        // itself.
        return (String) field(player, player.getClass().getSuperclass(), "mUrl");
    }

    private static List<PlayListBean.ListBean> episodes(DetailActivity activity) {
        return ((PlayListBean) field(activity, DetailActivity.class, "mPlayList")).getList();
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the ad dialog that opens at the prepared state run out its 4 s and presses play. */
    private static void passAdDialog(DetailActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        DialogFragment ad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ad_dialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ad.getDialog().findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAShowPlaysItsFirstEpisode() {
        DetailActivity activity = open("sh1002").get();
        // These texts come from the stub server's data for sh1002.
        assertEquals("星河追光", text(activity, R.id.title_txt));
        assertEquals("热度87000", text(activity, R.id.hot_txt));
        assertEquals("来源：线路一", text(activity, R.id.come_form));
        assertEquals("清晰度：1080P", text(activity, R.id.qingxidu));
        assertTrue(text(activity, R.id.langs).startsWith("语言："));
        RecyclerView strip = activity.findViewById(R.id.drama_recycler);
        assertEquals(2, strip.getAdapter().getItemCount());
        // The first episode plays, and its URL ends with that episode's play code plus .mp4.
        assertTrue(url(activity).endsWith(episodes(activity).get(0).getPlayIdCode() + ".mp4"));
        RecyclerView recommended = activity.findViewById(R.id.recommend_recycler);
        // Recommendations arrive by a separate request, so their adapter is set later than the
        // strip's.
        waitFor(() -> recommended.getAdapter() != null);
        assertEquals(6, recommended.getAdapter().getItemCount());
    }

    @Test
    public void anotherEpisodeAndAnotherSourceLoadTheirs() {
        DetailActivity activity = open("sh1002").get();
        passAdDialog(activity);
        clickItem(activity.findViewById(R.id.drama_recycler), 1);
        String second = episodes(activity).get(1).getPlayIdCode();
        waitFor(() -> url(activity).endsWith(second + ".mp4"));
        passAdDialog(activity);

        // Tapping the source label opens a menu of sources; choosing line two reloads the play
        // list.
        activity.findViewById(R.id.come_form).performClick();
        clickMenuItem(activity, "线路二");
        assertEquals("来源：线路二", text(activity, R.id.come_form));
        // This waits until the list has been replaced, meaning the first code is no longer line
        // one's (the second code with a trailing -2 turned into -1), and until the URL holds the
        // first 8 characters of the new first code.
        waitFor(() -> !episodes(activity).get(0).getPlayIdCode().equals(second.replaceFirst("-2$", "-1"))
                && url(activity).contains(episodes(activity).get(0).getPlayIdCode().substring(0, 8)));
        assertTrue(url(activity).contains("sh1002-2-"));
    }

    @Test
    public void aRecommendationOpensThatShow() {
        DetailActivity activity = open("sh1002").get();
        RecyclerView recommended = activity.findViewById(R.id.recommend_recycler);
        waitFor(() -> recommended.getAdapter() != null);
        clickItem(recommended, 0);
        // getNextStartedActivity also takes the intent off the queue, so each started activity is
        // read once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals("sh1002", next.getStringExtra("show_id_code"));
        assertNotNull(next.getStringExtra("show_id_code"));
    }

    @Test
    public void aBadSignatureShowsTheServersMessageAndCloses() throws Exception {
        Field sign = Sign.class.getDeclaredField("sign");
        sign.setAccessible(true);
        // Replaces Sign's private key so that the requests carry a wrong signature. The server's
        // message must then appear as a toast, and the activity must finish.
        sign.set(Sign.getInstance(), "WRONG_KEY");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                    .putExtra("show_id_code", "sh1002").putExtra("channel_id", "1");
            DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
            waitFor(activity::isFinishing);
            assertEquals("sign error", ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block restores null even if an assertion fails, because Sign's instance
            // is not among the singletons that AppTestBase clears.
            sign.set(Sign.getInstance(), null);
        }
    }

    @Test
    public void theAdDialogPausesPlaybackCancelClosesAndPlayResumes() {
        DetailActivity activity = open("sh1002").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        // While the ad dialog is up, the prepared player is held paused.
        assertTrue(!player(activity).isPlaying());
        passAdDialog(activity);
        assertTrue(player(activity).isPlaying());

        // sh1003 opens in a second activity; cancel in its ad dialog must finish that activity.
        DetailActivity other = open("sh1003").get();
        waitFor(() -> other.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        DialogFragment ad = (DialogFragment) other.getSupportFragmentManager().findFragmentByTag("ad_dialog");
        ad.getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void historyAndEpisodePositionsAreSavedAndRestored() throws Exception {
        ActivityController<DetailActivity> controller = open("sh1002");
        DetailActivity activity = controller.get();
        passAdDialog(activity);
        String first = episodes(activity).get(0).getPlayIdCode();
        // Three seconds on the clock move the playback position past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player(activity).getCurrentPosition() > 0);

        clickItem(activity.findViewById(R.id.drama_recycler), 1);
        String second = episodes(activity).get(1).getPlayIdCode();
        waitFor(() -> url(activity).endsWith(second + ".mp4"));
        // the position of the episode that was playing is kept under that episode
        PlayHistoryBean saved = DBHelper.get().queryById(first, PlayHistoryBean.class);
        assertNotNull(saved);
        assertTrue(Long.parseLong(saved.getProgress()) > 0);
        // The episode now playing has no saved progress yet; only the one that was left has.
        assertNull(DBHelper.get().queryById(second, PlayHistoryBean.class));
        passAdDialog(activity);

        // Pausing the activity writes the show's history row, with the current episode code and
        // the show data as JSON.
        controller.pause();
        PlayDbBean history = DBHelper.get().queryById("sh1002", PlayDbBean.class);
        assertEquals(second, history.getPlay_id_code());
        assertTrue(history.getData().contains("星河追光"));

        // opened again, the show resumes at the episode last watched
        DetailActivity again = open("sh1002").get();
        assertTrue(url(again).endsWith(second + ".mp4"));
    }

    @Test
    public void aShowWithoutAnEpisodeListPlaysItsOwnPlayToTheEnd() {
        // An empty episode list makes the show play its own URL. After 61 s, past the 60 s length,
        // the URL is unchanged, so nothing further is loaded.
        answer("/show/play/list/ANDROID/1.0", "{'status':1,'list':[]}");
        DetailActivity activity = open("sh1002").get();
        assertTrue(url(activity).endsWith("sh1002-1-1-1080P-1.mp4"));
        passAdDialog(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(url(activity).endsWith("sh1002-1-1-1080P-1.mp4"));
    }
}
