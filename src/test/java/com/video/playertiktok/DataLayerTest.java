/*
 * Robolectric tests of start-up and storage. They check the application singleton and the
 * libraries set up at launch, the data-source DAO, DBHelper's show history and per-episode
 * progress, LitePal download rows, and that the library's resource ids equal the app's.
 * AppTestBase clears the static database and download handles after each test, so each test opens
 * its own.
 */
package com.video.playertiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.file.CustomProcessFileStrategy;
import com.video.library.BaseApp;
import com.video.library.db.AppDatabase;
import com.video.library.db.DBHelper;
import com.video.library.db.DataSourceDao;
import com.video.library.db.DataSources;
import com.video.library.db.PlayDbBean;
import com.video.library.db.PlayHistoryBean;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.TikTokMediaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestBase {

    @Test
    public void appStartsWithItsLibraries() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.getContext());
        assertSame(app, MyApp.getInstance());
        assertTrue(OkDownload.with().processFileStrategy() instanceof CustomProcessFileStrategy);
        assertTrue(app.isDialog());
        // The expected start-up values: a dialog flag set, and no package name to offer yet.
        assertEquals("", app.getUpdatePackageName());
        assertEquals("1.7", BaseApp.createBaseQuery().get("app_version"));
        // Two separate queries must give the same device id, so the id is stable and not made anew
        // on each call.
        assertEquals(BaseApp.createBaseQuery().get("device_id"), BaseApp.createBaseQuery().get("device_id"));
        // LitePal was initialised from assets/litepal.xml: its table is usable at once
        assertTrue(new TikTokMediaBean().save());
    }

    @Test
    public void sourcesAreListedNewestFirstAndFoundById() {
        DataSourceDao dao = AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao();
        // Each insert returns the new row's id, which the lookups below use.
        long first = dao.insertDataSource(new DataSources("http://a.example/api", "A"));
        long second = dao.insertDataSource(new DataSources("http://b.example/api", "B"));
        List<DataSources> all = dao.getAll();
        assertEquals(2, all.size());
        // B was inserted second but comes first, because getAll lists the newest first.
        assertEquals("B", all.get(0).name);
        assertEquals("http://a.example/api", dao.getFromId(first).api);
        assertEquals(Long.valueOf(second), dao.getFromId(second)._id);
        // An id that was never inserted gives null, not an exception.
        assertNull(dao.getFromId(99L));
    }

    @Test
    public void playHistoryIsKeptByShowAndOrderedByDate() throws Exception {
        DBHelper db = DBHelper.get();
        db.insertOrUpdate(new PlayDbBean("show1", "p1", "{}", new Date(1000)));
        db.insertOrUpdate(new PlayDbBean("show2", "p7", "{}", new Date(3000)));
        // show1 is written a second time with a later date. insertOrUpdate keeps one row per show,
        // so two rows remain: show1 at 5000 comes first, and it now holds p2.
        db.insertOrUpdate(new PlayDbBean("show1", "p2", "{\"a\":1}", new Date(5000)));
        List<PlayDbBean> history = db.getQueryByDateDesc(PlayDbBean.class, "date");
        assertEquals(2, history.size());
        assertEquals("show1", history.get(0).getShow_id_code());
        assertEquals("p2", db.queryById("show1", PlayDbBean.class).getPlay_id_code());

        // Progress is kept per episode code as a string, here 4200, and an unknown code gives
        // null.
        db.insertOrUpdate(new PlayHistoryBean("p2", "4200"));
        assertEquals("4200", db.queryById("p2", PlayHistoryBean.class).getProgress());
        assertNull(db.queryById("p9", PlayHistoryBean.class));

        db.deleteAll(PlayDbBean.class);
        assertEquals(0, db.getQueryByDateDesc(PlayDbBean.class, "date").size());
    }

    @Test
    public void downloadsAreStoredFoundUpdatedAndDeleted() {
        // Three rows: a1 video done (state 3), a1 music done, and a2 video still at state 1.
        TikTokMediaBean video = media("a1", "video", 3);
        media("a1", "music", 3);
        TikTokMediaBean running = media("a2", "video", 1);

        TikTokMediaBean found = LitePal.where("awemeId = ? and downloadType = ?", "a1", "video").findLast(TikTokMediaBean.class);
        assertEquals(video.getId(), found.getId());
        // Both state-3 rows of a1 are listed with the newest id first, so music, saved after
        // video, leads.
        List<TikTokMediaBean> done = LitePal.where("state = ?", "3").order("id desc").find(TikTokMediaBean.class);
        assertEquals(2, done.size());
        assertEquals("music", done.get(0).downloadType);

        ContentValues values = new ContentValues();
        values.put("state", 2);
        // Every row in state 1 moves to state 2, which here is only a2.
        LitePal.updateAll(TikTokMediaBean.class, values, "state = ?", "1");
        assertEquals(2, LitePal.where("awemeId = ?", "a2").findFirst(TikTokMediaBean.class).state);

        running.state = 3;
        running.update(running.getId());
        assertEquals(3, LitePal.where("awemeId = ?", "a2").findFirst(TikTokMediaBean.class).state);

        // The delete by id removes the video row of a1; the music row of a1 has another id.
        LitePal.delete(TikTokMediaBean.class, video.getId());
        assertNull(LitePal.where("awemeId = ? and downloadType = ?", "a1", "video").findFirst(TikTokMediaBean.class));
    }

    /**
     * Saves a download row and fails the test if the save fails; the returned bean then carries
     * its id.
     */
    private static TikTokMediaBean media(String awemeId, String type, int state) {
        TikTokMediaBean bean = new TikTokMediaBean();
        bean.awemeId = awemeId;
        bean.downloadType = type;
        bean.state = state;
        assertTrue(bean.save());
        return bean;
    }

    /**
     * For each nested class of the library's R that also exists in the app's R, every int field
     * with the same name must have the same value. int[] styleable fields are skipped by the type
     * check.
     */
    @Test
    public void libraryRNamesKeepTheirNumbers() throws Exception {
        int checked = 0;
        for (Class<?> type : com.video.library.R.class.getDeclaredClasses()) {
            Class<?> app;
            try {
                app = Class.forName("com.video.playertiktok.R$" + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != int.class) {
                    continue;
                }
                Field same;
                try {
                    same = app.getField(field.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), same.getInt(null));
                checked++;
            }
        }
        // This guards against a pass in which no pair of fields was compared at all.
        assertTrue(checked > 0);
    }
}
