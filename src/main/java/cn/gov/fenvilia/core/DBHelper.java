/*
 * Wraps a greenDAO session over a single SQLite database and exposes query, insert-or-replace and
 * delete calls for Tab and News rows. getInstance stores the context in a static field before the
 * first construction, so the constructor can open a writable database, create the DaoMaster and
 * session, and fetch both DAOs. List inserts run inside one session transaction, and news queries
 * are paged and ordered newest first by input time.
 */
package cn.gov.fenvilia.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.gov.fenvilia.dao.DaoMaster;
import cn.gov.fenvilia.dao.DaoSession;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.dao.NewsDao;
import cn.gov.fenvilia.dao.Tab;
import cn.gov.fenvilia.dao.TabDao;

import com.basewood.lib.log.Log;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * 数据持久类
 */
public class DBHelper {

    private static DaoSession daoSession;
    private TabDao tabDao;
    private NewsDao newsDao;

    private SQLiteDatabase db;
    private final String DB_NAME = "ylxf_app_db";
    /**
     * Lazily created shared instance; the session, master and context live in static fields beside
     * it.
     */
    private static DBHelper instance;

    private static Context mContext;
    private static DaoMaster daoMaster;


    public DBHelper() {
        // Opens or creates the database file named by DB_NAME using whatever context was last
        // stored by getInstance.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        tabDao = daoSession.getTabDao();
        newsDao = daoSession.getNewsDao();
    }


    /**
     * Each call replaces the stored context, but only the first call builds the instance, so later
     * contexts do not change which database is open.
     */
    public static DBHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new DBHelper();
        }

        return instance;
    }


    public List<Tab> queryAllTab() {
        Query<Tab> query = tabDao.queryBuilder().build();
        return query.list();
    }

    public void insertOrReplaceTab(Tab tab) {
        tabDao.insertOrReplace(tab);
    }


    public void insertOrReplaceTab(final List<Tab> list) {

        // A null or empty list returns early without opening a transaction.
        if (list == null || list.isEmpty()) {
            return;
        }

        // runInTx wraps every insert in a single transaction, so an exception from any row rolls
        // back the whole batch.
        tabDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Tab tab = list.get(i);
                    Log.i("---db tab id" + tab.getId() + ", name = " + tab.getName());
                    tabDao.insertOrReplace(tab);
                }

            }
        });

    }

    public void deleteTab(long id) {
        tabDao.deleteByKey(id);
    }

    public void deleteTab(Tab tab) {
        tabDao.delete(tab);
    }

    public void deleteAllTab() {
        tabDao.deleteAll();
    }

    /**
     * The condition text goes into the WHERE clause verbatim; start rows are skipped and at most
     * limit rows are returned, newest InputTime first.
     */
    public List<News> queryNews(String whereCondition, int start, int limit) {
        Query<News> query = newsDao.queryBuilder().offset(start)
                .limit(limit).orderDesc(NewsDao.Properties.InputTime)
                .where(new WhereCondition.StringCondition(whereCondition)).build();

        return query.list();
    }


    public List<News> queryTabNews(int tabID, int start, int limit) {
        // Builds a raw condition from the id, e.g. tabID 5 gives "TAB_ID=5".
        return queryNews("TAB_ID=" + tabID, start, limit);
    }

    public void insertOrReplaceNews(News news) {
        newsDao.insertOrReplace(news);
    }

    public void insertOrReplaceNews(final List<News> list) {

        if (list == null || list.isEmpty()) {
            return;
        }
        // Same batching as the Tab list insert: one transaction for all rows, with an early return
        // on null or empty input.
        newsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    News news = list.get(i);
                    newsDao.insertOrReplace(news);
                }

            }
        });
    }

    public void deleteNews(long id) {
        newsDao.deleteByKey(id);
    }

    public void deleteNews(News news) {
        newsDao.delete(news);
    }

    public void deleteAllNews() {
        newsDao.deleteAll();
    }
}
