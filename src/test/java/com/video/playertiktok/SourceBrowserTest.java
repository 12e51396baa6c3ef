/*
 * Exercises the library module's source browser: importing a source list through the resource
 * dialog or the search activity, a source's category tabs and paged grid, searching within a
 * source, and opening the player with its episodes and play sources. It also covers moving past
 * failing play sources and adding a source by hand through a dialog. Sources are stored through
 * AppDatabase's data source DAO. Each one points at the stub server's
 * /cms/KEY/api.php/provide/vod/ route, whose fixture data sets every count asserted. Some tests
 * route a key to canned XML or error statuses. ShadowMediaPlayer is given media info before each
 * test so playback can be prepared.
 */
package com.video.playertiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.video.library.R;
import com.video.library.ResourceFragment;
import com.video.library.SearchActivity;
import com.video.library.activity.SearchVideoActivity;
import com.video.library.activity.VideoListActivity;
import com.video.library.activity.VideoPlayerActivity;
import com.video.library.adapter.PlaySourceAdapter;
import com.video.library.beans.VideoItems;
import com.video.library.db.AppDatabase;
import com.video.library.db.DataSources;
import com.video.library.utils.SPUtils;
import com.video.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SourceBrowserTest extends AppTestBase {

    @Before
    public void mediaPlays() {
        // Every data source plays as 60 s of media with no preparation delay. The failover test
        // replaces this with media that errors after 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private List<DataSources> sources() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dataSourceDao().getAll();
    }

    /**
     * Stores a source named by its key with the stub server's vod route for that key. The row id
     * returned by the insert goes into _id, so intents that carry the source also carry its id.
     */
    private DataSources source(String key) {
        DataSources source = new DataSources(server.baseUrl() + "/cms/" + key + "/api.php/provide/vod/", key);
        source._id = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dataSourceDao().insertDataSource(source);
        return source;
    }

    private static RecyclerView grid(VideoListActivity activity) {
        // The grid is waited for twice: first until the view exists, then until its adapter holds
        // items.
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    private VideoListActivity openSource(DataSources source) {
        // The source goes into the Serializable "data" extra, which is the extra the other tests
        // read back as the chosen source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("data", source);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    @Test
    public void theResourceDialogImportsTheSourcesAndOpensTheOldest() {
        // The source list route answers 500 here, so the first confirm must show the
        // import-failure toast and leave the progress dialog closed.
        server.route("/main/source_1.2.json", req -> StubServer.Reply.text(500, "text/plain", ""));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ResourceFragment().show(host.getSupportFragmentManager(), "resource");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("resource");
        dialog.getView().findViewById(R.id.confirm).performClick();
        waitFor(() -> "配置导入失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After restartServer the default route serves the list: two sources are stored, and the
        // list activity opens with the second stored row's api.
        restartServer();
        dialog.getView().findViewById(R.id.confirm).performClick();
        Intent opened = next(host);
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
        List<DataSources> stored = sources();
        assertEquals(2, stored.size());
        assertEquals(stored.get(1).api, ((DataSources) opened.getSerializableExtra("data")).api);
    }

    @Test
    public void searchActivityImportsAndOpensTheLastChosenSource() {
        // the source chosen last time (the second of the list) is opened again
        SPUtils.getInstance().put("_id", 2L);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.auto_btn).performClick();
        Intent opened = next(activity);
        assertEquals(2, sources().size());
        // The started intent carries the source with _id 2, the value put under "_id" beforehand,
        // and the search activity finishes itself.
        assertEquals(Long.valueOf(2), ((DataSources) opened.getSerializableExtra("data"))._id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSourceShowsItsCategoriesAndPages() {
        VideoListActivity activity = openSource(source("a"));
        RecyclerView grid = grid(activity);
        SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("电影", tabs.getTitleView(0).getText().toString());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("a", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The opened source's id is stored under "_id", the key the search activity test reads.
        assertEquals(Long.valueOf(SPUtils.getInstance().getLong("_id")), ((DataSources) activity.getIntent().getSerializableExtra("data"))._id);

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // One second of main-looper time passes before the grid is expected to grow from four
        // items to eight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> grid.getAdapter().getItemCount() == 8);

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment categories = fm.findFragmentById(R.id.frame_layout);
        // Detaching and reattaching the categories fragment rebuilds its view, and the tab count
        // must still be three afterwards.
        fm.beginTransaction().detach(categories).commitNow();
        fm.beginTransaction().attach(categories).commitNow();
        assertEquals(3, ((SlidingTabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void aPictureWithoutPathShowsAndAFailedPageStopsTheSpinner() {
        // The picture URL is the bare server base URL with no path. The grid must still lay out
        // without throwing.
        String xml = "<rss><list><video><id>1</id><name>无图</name><pic>" + server.baseUrl()
                + "</pic></video></list><class><ty id=\"1\">电影</ty></class></rss>";
        // Only the request for page 2 answers 500, so load more fails while the first page loads.
        server.route("/cms/x/api.php/provide/vod/", req -> StubServer.Reply.text("2".equals(req.param("pg")) ? 500 : 200, "text/xml", xml));
        VideoListActivity activity = openSource(source("x"));
        layout(grid(activity));
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // The test passes only if the refresh state returns to None after page 2 fails.
        settle(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void aSearchListsMatchesAndANewKeywordReplacesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVideoActivity.class)
                .putExtra("api", server.baseUrl() + "/cms/a/api.php/provide/vod/");
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.edit)).setText("远");
        activity.findViewById(R.id.search).performClick();
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 4);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> results.getAdapter().getItemCount() == 5);

        ((EditText) activity.findViewById(R.id.edit)).setText("海");
        activity.findViewById(R.id.search).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSearchWhoseDetailsFailStopsTheSpinner() {
        // The list request succeeds, but any request carrying ids answers 500. The refresh must
        // still return to None.
        server.route("/cms/x/api.php/provide/vod/", req -> StubServer.Reply.text(req.has("ids") ? 500 : 200, "text/xml", "<rss><id>1</id></rss>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVideoActivity.class)
                .putExtra("api", server.baseUrl() + "/cms/x/api.php/provide/vod/");
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        activity.findViewById(R.id.search).performClick();
        settle(() -> refresh.getState() == RefreshState.None);
    }

    /** Taps the video with this title in the grid of the given tab, passes the ad dialog. */
    private VideoPlayerActivity openPlayer(int tab, String title) {
        VideoListActivity list = openSource(source("a"));
        grid(list);
        ((SlidingTabLayout) list.findViewById(R.id.tab_layout)).setCurrentTab(tab);
        waitFor(() -> findText(list.getWindow().getDecorView(), title) != null);
        android.view.View item = findText(list.getWindow().getDecorView(), title);
        // Climbs from the title text to the grid's direct item view, which carries the click
        // listener.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (android.view.View) item.getParent();
        }
        item.performClick();
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("ad_dialog_video") != null);
        DialogFragment ad = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("ad_dialog_video");
        // Four seconds of main-looper time pass before the dialog's play button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ad.getDialog().findViewById(R.id.play).performClick();
        Intent opened = next(list);
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The player's "data" extra must name the clicked video.
        assertEquals(title, ((VideoItems.VideoBean) opened.getSerializableExtra("data")).getName());
        return Robolectric.buildActivity(VideoPlayerActivity.class, opened).setup().get();
    }

    @Test
    public void aVideoOpensThePlayerWithItsEpisodes() {
        // 连续剧: 山海之间 has 8 episodes with two play sources each
        VideoPlayerActivity player = openPlayer(1, "山海之间");
        RecyclerView episodes = player.findViewById(R.id.series_choose);
        RecyclerView playSources = player.findViewById(R.id.yuan);
        assertEquals(8, episodes.getAdapter().getItemCount());
        assertEquals(2, playSources.getAdapter().getItemCount());
    }

    @Test
    public void aFailingPlaySourceMovesOnAndTheLastOneSaysSo() {
        // Each prepared media schedules an error 100 ms in, so each play source fails in turn.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleErrorAtOffset(100, 1, 0);
            return info;
        });
        VideoPlayerActivity player = openPlayer(0, "远山的回声");
        PlaySourceAdapter playSources = (PlaySourceAdapter) ((RecyclerView) player.findViewById(R.id.yuan)).getAdapter();
        String first = playSources.getPlaySourceBean().getSource_url();
        // Each poll advances 200 ms of main-looper time until the adapter's current source URL
        // differs from the first one.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !first.equals(playSources.getPlaySourceBean().getSource_url());
        });
        // When the last source fails too, the toast for an expired play source appears.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "播放源已失效".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void addingASourceChecksTheUrlThenStoresAndOpensIt() {
        // Built with no "data" extra, the list activity opens the add_resource dialog.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("add_resource") != null);
        DialogFragment add = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_resource");
        // One second of main-looper time passes before the dialog's buttons are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An empty address and then a non-http address each give their own toast, and nothing is
        // stored.
        add.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals("请输入资源地址", ShadowToast.getTextOfLatestToast());
        ((EditText) add.getDialog().findViewById(R.id.value)).setText("ftp://nowhere.example/api");
        add.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals("资源地址需以http开头", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sources().size());

        ((EditText) add.getDialog().findViewById(R.id.value)).setText(server.baseUrl() + "/cms/b/api.php/provide/vod/");
        ((EditText) add.getDialog().findViewById(R.id.name)).setText("b");
        add.getDialog().findViewById(R.id.confirm).performClick();
        // A valid address is stored under the given name. The activity then loads it, shows the
        // name in the toolbar and builds two tabs.
        waitFor(() -> sources().size() == 1);
        assertEquals("b", sources().get(0).name);
        RecyclerView grid = grid(activity);
        assertEquals("b", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, ((SlidingTabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(grid.getAdapter().getItemCount() > 0);

        // cancelled at once, before its keyboard and clipboard steps
        activity.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is reopened through the add button and cancelled at once; one second later it
        // must no longer be added.
        add.getDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(add.isAdded());
    }
}
