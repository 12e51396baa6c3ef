/*
 * Drives the app's portal activity and the screens it opens, each test against the stub server:
 * home tabs and the rotating search hint, a channel feed with banner, section rows and cursor
 * paging, the filter tab's six chip rows, keyword and hot-keyword search, and the viewing history.
 * The helpers chain screens: next checks which activity the last one started, and follow builds
 * that activity from the same intent with full setup. A test can therefore walk portal to search
 * to results, or portal to mine tab to history, and assert on each step. Every title, count and id
 * asserted comes from the server's fixture data. Failure cases stop the server and then call
 * restartServer.
 */
package com.video.playertiktok;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.video.library.activity.DetailActivity;
import com.video.library.activity.SearchNbActivity;
import com.video.library.activity.SearchNbResultActivity;
import com.video.library.beans.PlayShowDetailBean;
import com.video.library.db.DBHelper;
import com.video.library.db.PlayDbBean;
import com.video.library.db.PlayHistoryBean;
import com.video.playertiktok.activity.HistoryActivity;
import com.video.playertiktok.activity.NbMainActivity;
import com.video.playertiktok.adapter.RowsAdapter;
import com.video.playertiktok.adapter.RowsHoAdapter;
import com.video.playertiktok.fragment.HomeItemFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PortalTest extends AppTestBase {

    /**
     * The load-failure text that the portal's error views show; the tests find it by its text, not
     * by a view id.
     */
    private static final String LOAD_FAILED = "加载失败，请检查网络";
    /**
     * The hint label is expected to cycle through these four in this order, so the rotation check
     * below depends on the list order.
     */
    private static final List<String> HINTS = asList("星际远航", "长安星河", "星海少年", "迷雾追踪");

    /**
     * setup() runs create, start, resume and visible, so the views and the first requests exist
     * once this returns.
     */
    private static NbMainActivity portal() {
        return Robolectric.buildActivity(NbMainActivity.class).setup().get();
    }

    /**
     * Fails unless the intent the activity last started names this class. The intent is returned
     * so callers can read its extras or launch it.
     */
    private static Intent next(Activity activity, Class<? extends Activity> type) {
        Intent intent = next(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The source activity stays alive, so a test can return to it, as the search test does with
     * its hot keywords.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    /**
     * Both extras are read with getStringExtra, so a channel id stored as an int would come back
     * null and fail the comparison.
     */
    private static void assertOpensShow(Activity from, String showIdCode, String channelId) {
        Intent intent = next(from, DetailActivity.class);
        assertEquals(showIdCode, intent.getStringExtra("show_id_code"));
        assertEquals(channelId, intent.getStringExtra("channel_id"));
    }

    /** The texts of the view with this id in each item of a list (a header aside), in order. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only attached children are read, so the list is laid out first and items outside the
        // laid-out area are not counted.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // A header item has no view with this id, and findViewById would return null and throw
            // on getText, so headers are skipped.
            if (list.getChildViewHolder(item).getItemViewType() == BaseQuickAdapter.HEADER_VIEW) continue;
            out.add(((TextView) item.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static SlidingTabLayout tabs(NbMainActivity portal) {
        SlidingTabLayout tabs = portal.findViewById(R.id.tabLayout);
        // Tabs exist only once the channel request has answered. Waiting for a first tab keeps
        // setCurrentTab from acting on an empty strip.
        waitFor(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    private static HomeItemFragment channel(NbMainActivity portal, int tab) {
        tabs(portal).setCurrentTab(tab);
        ViewPager pager = portal.findViewById(R.id.view_pager);
        HomeItemFragment page = (HomeItemFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // Waits for both the fragment's view and at least one section title, because the page
        // loads only after its tab is selected.
        settle(() -> page.getView() != null && !sections(page).isEmpty());
        return page;
    }

    private static List<String> sections(HomeItemFragment page) {
        return texts(page.getView().findViewById(R.id.recyclerView), R.id.title);
    }

    private static Banner<?, ?> banner(HomeItemFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        layout(list);
        // The list's first child is a LinearLayout whose first child is the banner; the cast fails
        // if that order changes.
        return (Banner<?, ?>) ((LinearLayout) list.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void homeRotatesTheSearchSuggestionsAndMakesATabPerChannel() {
        NbMainActivity portal = portal();
        SlidingTabLayout tabs = tabs(portal);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) portal.findViewById(R.id.view_pager)).getAdapter();
        // 直播 (channel 7, catId 2) gets no tab
        List<String> titles = asList("推荐", "电影", "电视剧", "动漫");
        // The fixture has five channels but only four tabs appear, because the live channel is
        // left out.
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles.get(i), tabs.getTitleView(i).getText().toString());
            assertTrue(pages.getItem(i) instanceof HomeItemFragment);
        }
        TextView hint = portal.findViewById(R.id.find);
        waitFor(() -> HINTS.contains(hint.getText().toString()));
        // Whatever hint is showing, three seconds of main-looper time must move it one step on and
        // wrap at the end: shown 3 gives (3 + 1) % 4 = 0.
        int shown = HINTS.indexOf(hint.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HINTS.get((shown + 1) % 4), hint.getText().toString());
    }

    @Test
    public void aFailedChannelLoadShowsTheErrorViewAndRetryBuildsTheTabs() {
        // The server is stopped before the portal is built, so its very first channel request
        // fails.
        server.stop();
        NbMainActivity portal = portal();
        View error = portal.findViewById(R.id.error_layout);
        // the search hints' request has failed too
        waitFor(() -> error.isShown() && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // the search opens for all categories
        portal.findViewById(R.id.find).performClick();
        // With no tabs built, the search is expected to carry catId -1. The default of 0 in
        // getIntExtra tells a missing extra apart from it.
        assertEquals(-1, next(portal, SearchNbActivity.class).getIntExtra("catId", 0));
        restartServer();
        // After restartServer, the retry must rebuild all four tabs, hide the error view and
        // refill the hint.
        tap(portal.findViewById(R.id.error_btn));
        assertEquals(4, tabs(portal).getTabCount());
        assertFalse(error.isShown());
        TextView hint = portal.findViewById(R.id.find);
        waitFor(() -> HINTS.contains(hint.getText().toString()));
    }

    @Test
    public void aChannelFeedShowsBannerAndRowsPagesByTheCursorAndOpensShows() {
        NbMainActivity portal = portal();
        HomeItemFragment page = channel(portal, 0);
        // the first page holds 热播推荐 and 直播精选; live sections are dropped
        assertEquals(asList("热播推荐"), sections(page));
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Position 0 holds the banner, so position 1 is the first section. Its liner holds the
        // RowsAdapter list first and the RowsHoAdapter list second.
        LinearLayout rows = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.liner);
        RecyclerView three = (RecyclerView) rows.getChildAt(0), two = (RecyclerView) rows.getChildAt(1);
        assertTrue(three.getAdapter() instanceof RowsAdapter && two.getAdapter() instanceof RowsHoAdapter);
        assertEquals(asList("长安星河", "星际远航", "星海少年"), texts(three, R.id.name));
        // Item 1 of the second row list is show sh2003 in channel "2" in the fixture.
        clickItem(two, 1);
        assertOpensShow(portal, "sh2003", "2");
        // Moving to item 1 without animation makes the page labelled 1/3 current. The loop below
        // climbs from that text to the banner's direct item view, which carries the click
        // listener.
        banner(page).setCurrentItem(1, false);
        View item = findText(banner(page), "1/3");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        assertOpensShow(portal, "sh2001", "2");
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Waiting for state None as well as three sections matters: autoLoadMore refuses while a
        // load is still running, so the check below would pass for the wrong reason.
        settle(() -> sections(page).size() == 3 && refresh.getState() == RefreshState.None);
        assertEquals(asList("热播推荐", "猜你喜欢", "经典回顾"), sections(page));
        // more is 0: no further page is asked for
        assertFalse(refresh.autoLoadMore());
        // a refresh starts over: banners come with the first page only
        refresh.autoRefresh();
        // A refresh drops back to the first page's single section, and the banner again holds
        // three real items.
        settle(() -> sections(page).size() == 1);
        assertEquals(3, banner(page).getRealCount());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorViewAndALaterPageKeepsTheList() {
        // Tab 1 loads with the server up, so there is a list in place before the server goes down.
        HomeItemFragment page = channel(portal(), 1);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refreshLayout);
        View error = page.getView().findViewById(R.id.error_layout);
        server.stop();
        // autoLoadMore returns true because a load starts. Its failure must leave the two shown
        // sections and no error view.
        assertTrue(refresh.autoLoadMore());
        settle(() -> refresh.getState() == RefreshState.None);
        assertEquals(asList("科幻大片", "动作"), sections(page));
        assertFalse(error.isShown());
        refresh.autoRefresh();
        // A failed refresh, unlike a failed later page, replaces the list with the error view.
        settle(() -> error.isShown() && refresh.getState() == RefreshState.None);
        restartServer();
        page.getView().findViewById(R.id.error_btn).performClick();
        // The retry restores the two sections of the first page and hides the error view.
        settle(() -> !error.isShown() && sections(page).size() == 2);
        // a failed status ends the refresh too
        answer("/index/mobile/ANDROID/1.0", "{'status':0}");
        // once the retry's own finishRefresh has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the index route now answering status 0, the refresh must still end in state None
        // and show the error view.
        refresh.autoRefresh();
        settle(() -> error.isShown() && refresh.getState() == RefreshState.None);
    }

    @Test
    public void aPortalRecreatedOnTheFilterTabShowsOnlyTheHomeTab() {
        // The controller is kept so the same activity can be recreated, as a configuration change
        // would do.
        ActivityController<NbMainActivity> controller = Robolectric.buildActivity(NbMainActivity.class).setup();
        filterTab(controller.get(), R.id.tab_filter);
        // After recreation the restored fragments must show the home tab and hide the filter
        // fragment, even though the filter tab was open before.
        FragmentManager tabs = controller.recreate().get().getSupportFragmentManager();
        assertTrue(tabs.findFragmentByTag("FirmFragmentTag").isHidden());
        assertTrue(tabs.findFragmentByTag("HomeFragmentTag").isVisible());
    }

    /**
     * Clicks the opener, either the bottom tab_filter or the shaixuan button. It idles the main
     * looper so the fragment transaction commits, then returns the fragment found by tag, which is
     * null if none was added.
     */
    private static Fragment filterTab(NbMainActivity portal, int opener) {
        portal.findViewById(opener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return portal.getSupportFragmentManager().findFragmentByTag("FirmFragmentTag");
    }

    /** The six chip rows: channel, sort, region, type, language, year. */
    private static List<RecyclerView> chipRows(Fragment filter) {
        LinearLayout group = filter.getView().findViewById(R.id.viewgroup);
        // The chip rows are added only after the filter data arrives, so this waits for all six.
        settle(() -> group.getChildCount() == 6);
        List<RecyclerView> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) rows.add((RecyclerView) group.getChildAt(i));
        return rows;
    }

    private static List<String> grid(Fragment filter) {
        return texts(filter.getView().findViewById(R.id.contentrecyclerview), R.id.name);
    }

    /** Taps the chip at this position and waits for the grid to show these titles. */
    private static void pick(Fragment filter, RecyclerView row, int position, String... titles) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the row is laid out first.
        layout(row);
        row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text).performClick();
        // The grid must match these titles exactly and in order. With no titles given, it waits
        // for an empty grid.
        settle(() -> grid(filter).equals(asList(titles)));
    }

    @Test
    public void theFilterTabMakesSixChipRowsAndEachChoiceReloadsTheList() {
        NbMainActivity portal = portal();
        // Opened through the shaixuan button here; the other filter tests use the bottom tab.
        // Either way the home fragment must end up hidden.
        Fragment filter = filterTab(portal, R.id.shaixuan);
        assertTrue(filter.isVisible() && portal.getSupportFragmentManager().findFragmentByTag("HomeFragmentTag").isHidden());
        List<RecyclerView> rows = chipRows(filter);
        // 直播 (channel 7, catId 2) is left out; regions, types, languages and years start with "all"
        List<List<String>> chips = asList(asList("电影", "电视剧", "动漫"), asList("最热", "最新", "好评"),
                asList("全部地区", "中国大陆", "美国", "日本", "韩国", "中国香港"), asList("全部类型", "动作", "喜剧", "科幻"),
                asList("全部语言", "国语", "英语", "日语", "粤语", "韩语"), asList("全部年份", "2023-2025", "2020-2022", "2010-2019", "更早"));
        for (int i = 0; i < 6; i++) assertEquals(chips.get(i), texts(rows.get(i), R.id.text));
        // the hottest movies, six a page
        settle(() -> grid(filter).equals(asList("星际远航", "星河追光", "疾风行动", "笑傲星途", "午夜追击", "欢乐一家人")));
        SmartRefreshLayout refresh = filter.getView().findViewById(R.id.refresh);
        refresh.autoLoadMore();
        // The second page adds one title, making seven. autoLoadMore then refuses, because no
        // third page is offered.
        settle(() -> grid(filter).size() == 7 && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        // each choice reloads the first page with all choices so far (a new channel keeps them but the type)
        pick(filter, rows.get(1), 1, "星河追光", "星际远航", "笑傲星途", "疾风行动", "午夜追击", "欢乐一家人");
        // Region chip 1 narrows the grid to two titles, and language chip 4 narrows it to one.
        pick(filter, rows.get(2), 1, "星河追光", "笑傲星途");
        pick(filter, rows.get(4), 4, "笑傲星途");
        // Channel chip 1 switches channel and keeps the region and language choices, but the type
        // choice resets.
        pick(filter, rows.get(0), 1, "长安星河", "都市情缘", "宫墙柳");
        pick(filter, rows.get(3), 1, "长安星河", "宫墙柳");
        pick(filter, rows.get(5), 1, "长安星河");
        // The first grid item opens show sh2001 in channel "2".
        clickItem(filter.getView().findViewById(R.id.contentrecyclerview), 0);
        assertOpensShow(portal, "sh2001", "2");
    }

    @Test
    public void aChannelBringsItsOwnTypesAndANarrowChoiceShowsTheEmptyView() {
        Fragment filter = filterTab(portal(), R.id.tab_filter);
        List<RecyclerView> rows = chipRows(filter);
        // Waiting for the first six titles before picking keeps pick's wait from matching the
        // initial load instead of the choice.
        settle(() -> grid(filter).size() == 6);
        pick(filter, rows.get(3), 3, "星际远航", "星河追光", "星球边缘");
        // another channel: its own types, and the type choice starts over
        pick(filter, rows.get(0), 1, "长安星河", "都市情缘", "迷雾追踪", "深夜档案", "宫墙柳", "星光之下");
        assertEquals(asList("全部类型", "古装", "都市", "悬疑"), texts(rows.get(3), R.id.text));
        // Returning to channel 0 restores its type chips, and the type again starts at all.
        pick(filter, rows.get(0), 0, "星际远航", "星河追光", "疾风行动", "笑傲星途", "午夜追击", "欢乐一家人");
        assertEquals(asList("全部类型", "动作", "喜剧", "科幻"), texts(rows.get(3), R.id.text));
        pick(filter, rows.get(5), 4, "星球边缘");
        // No titles are passed, so pick waits for an empty grid; the empty-view text must then
        // appear.
        pick(filter, rows.get(3), 1);
        assertNotNull(findText(filter.getView(), "没有符合条件的影片"));
        // A wider type brings the title back and removes the empty text.
        pick(filter, rows.get(3), 3, "星球边缘");
        assertNull(findText(filter.getView(), "没有符合条件的影片"));
    }

    @Test
    public void aFailedFilterLoadShowsTheErrorViewWithRetryAndALaterPageKeepsTheList() {
        server.stop();
        // The server is down before the filter tab opens, so its first load shows the error text.
        Fragment filter = filterTab(portal(), R.id.tab_filter);
        settle(() -> findText(filter.getView(), LOAD_FAILED) != null);
        restartServer();
        // a real touch: nothing may lie over the retry button
        tap(filter.getView().findViewById(R.id.error_btn));
        settle(() -> grid(filter).size() == 6);
        assertNull(findText(filter.getView(), LOAD_FAILED));
        server.stop();
        SmartRefreshLayout refresh = filter.getView().findViewById(R.id.refresh);
        // The later page starts and fails, but the six titles stay and no error text is shown.
        assertTrue(refresh.autoLoadMore());
        settle(() -> refresh.getState() == RefreshState.None);
        assertEquals(6, grid(filter).size());
        assertNull(findText(filter.getView(), LOAD_FAILED));
    }

    /**
     * The tab is chosen before the hint is clicked, so the search activity receives that channel's
     * catId.
     */
    private static SearchNbActivity searchFrom(int tab) {
        NbMainActivity portal = portal();
        tabs(portal).setCurrentTab(tab);
        portal.findViewById(R.id.find).performClick();
        return follow(portal, SearchNbActivity.class);
    }

    /**
     * The keyword is set and the button clicked on the search activity; the results activity is
     * then built from the intent it started.
     */
    private static SearchNbResultActivity search(SearchNbActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.edit_query)).setText(keyword);
        search.findViewById(R.id.search).performClick();
        return follow(search, SearchNbResultActivity.class);
    }

    private static RecyclerView results(SearchNbResultActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits on the adapter's item count, which includes items that are not laid out, unlike
        // texts.
        settle(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void aKeywordOrAHotKeywordListsMatchingShowsPageByPageAndAShowOpens() {
        SearchNbActivity search = searchFrom(0);
        SearchNbResultActivity results = search(search, "星");
        // The first page holds four matches and loading more brings the total to seven, in the
        // order asserted below.
        RecyclerView list = results(results, 4);
        ((SmartRefreshLayout) results.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(asList("星际远航", "星河追光", "笑傲星途", "星球边缘", "长安星河", "星光之下", "星海少年"), texts(list, R.id.name));
        // Position 5 is the sixth match, which opens show sh2006 in channel "2".
        clickItem(list, 5);
        assertOpensShow(results, "sh2006", "2");
        // The search activity is still alive, and its hot keyword list fills with six entries.
        RecyclerView hot = search.findViewById(R.id.recycler_view);
        settle(() -> hot.getAdapter().getItemCount() == 6);
        assertTrue(search.findViewById(R.id.hot_txt).isShown());
        assertEquals("迷雾追踪", texts(hot, R.id.tag_name).get(3));
        clickItem(hot, 3);
        // Clicking hot keyword 3 starts a new results activity, which shows one match.
        assertEquals(asList("迷雾追踪"), texts(results(follow(search, SearchNbResultActivity.class), 1), R.id.name));
    }

    @Test
    public void aSearchKeepsToTheChannelsCategoryNeedsAKeywordAndSaysWhenNothingMatches() {
        // 电视剧 (catId 3)
        SearchNbActivity search = searchFrom(2);
        // Tab index 2 carries catId 3, and its search for the same keyword finds only two titles.
        assertEquals(3, search.getIntent().getIntExtra("catId", 0));
        assertEquals(asList("长安星河", "星光之下"), texts(results(search(search, "星"), 2), R.id.name));
        ((EditText) search.findViewById(R.id.edit_query)).setText(" ");
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        SearchNbResultActivity results = search(search, "不存在");
        // A keyword with no matches leaves the adapter empty and shows the empty layout.
        settle(() -> results.findViewById(R.id.empty_layout).isShown());
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** A history row as DetailActivity saves it when left, watched this many days ago. */
    private static void watched(String showIdCode, String title, int channelId, int daysAgo) {
        // Gson's fromJson accepts the single-quoted JSON. The row's second key has the form
        // CODE-1-1-720P-1, and the history bean below uses the same key.
        PlayShowDetailBean detail = new Gson().fromJson("{'status':1,'entity':{'showIdCode':'" + showIdCode
                + "','showTitle':'" + title + "','channelId':" + channelId + "}}", PlayShowDetailBean.class);
        // The date is daysAgo whole days back; the long literal keeps the product from overflowing
        // an int. For example, 2 days gives 172,800,000 ms before now.
        DBHelper.get().insertOrUpdate(new PlayDbBean(showIdCode, showIdCode + "-1-1-720P-1", new Gson().toJson(detail),
                new Date(System.currentTimeMillis() - daysAgo * 86_400_000L)));
    }

    private static HistoryActivity history() {
        NbMainActivity portal = portal();
        // Idling after the tab click lets the mine fragment be added before it is looked up by
        // tag.
        portal.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        portal.getSupportFragmentManager().findFragmentByTag("MineFragmentTag").getView().findViewById(R.id.history).performClick();
        return follow(portal, HistoryActivity.class);
    }

    @Test
    public void theMineTabOpensTheHistoryNewestFirstATapReopensAShowAndClearAsksFirst() {
        watched("sh1001", "星际远航", 1, 2);
        watched("sh2001", "长安星河", 2, 0);
        watched("sh4001", "星海少年", 4, 1);
        // A progress row for sh2001's episode key; clearing the history must remove this table's
        // rows too.
        DBHelper.get().insertOrUpdate(new PlayHistoryBean("sh2001-1-1-720P-1", "5000"));
        HistoryActivity history = history();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Newest first: 0 days, then 1, then 2 days ago.
        assertEquals(asList("长安星河", "星海少年", "星际远航"), texts(list, R.id.name));
        clickItem(list, 1);
        // Position 1 is the show watched a day ago, and it reopens with channel "4".
        assertOpensShow(history, "sh4001", "4");
        history.findViewById(R.id.clear).performClick();
        // Cancelling the confirmation must leave all three rows.
        clickMenuItem(history, "取消");
        assertEquals(3, DBHelper.get().queryCount(PlayDbBean.class));
        history.findViewById(R.id.clear).performClick();
        clickMenuItem(history, "确定");
        assertTrue(history.findViewById(R.id.empty_layout).isShown());
        // After clearing, the list loses its adapter and the empty layout shows.
        assertNull(list.getAdapter());
        assertEquals(0, DBHelper.get().queryCount(PlayDbBean.class));
        assertEquals(0, DBHelper.get().queryCount(PlayHistoryBean.class));
        // opened again, it stays empty
        assertTrue(history().findViewById(R.id.empty_layout).isShown());
    }
}
