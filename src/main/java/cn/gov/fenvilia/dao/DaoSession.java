/*
 * Builds one greenDAO session over a SQLite database with a DAO for Tab and one for News. Each DAO
 * gets its own copy of the shared config, with an identity scope of the requested type. Both DAOs
 * are registered so that session-level entity calls reach them, and clear() empties both entity
 * caches.
 */
package cn.gov.fenvilia.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tabDaoConfig;
    private final DaoConfig newsDaoConfig;

    private final TabDao tabDao;
    private final NewsDao newsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, kept apart from the config held in
        // the shared map.
        tabDaoConfig = daoConfigMap.get(TabDao.class).clone();
        tabDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        tabDao = new TabDao(tabDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);

        registerDao(Tab.class, tabDao);
        registerDao(News.class, newsDao);
    }
    
    public void clear() {
        tabDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
    }

    public TabDao getTabDao() {
        return tabDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

}
