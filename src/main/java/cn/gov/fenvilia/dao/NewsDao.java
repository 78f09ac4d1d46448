/*
 * Maps News objects to the NEWS table for greenDAO, with the long id as key. createTable and
 * dropTable are the static DDL that DaoMaster runs. bindValues writes an entity's 19 fields into
 * statement parameters 1 to 19, and both readEntity methods read them back from cursor columns
 * offset to offset + 18. Properties, the CREATE TABLE column list, the bind indexes and the cursor
 * offsets all follow one order, so a change to one must be made to all four. After an insert,
 * updateKeyAfterInsert stores the row id on the entity.
 */
package cn.gov.fenvilia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NEWS".
*/
public class NewsDao extends AbstractDao<News, Long> {

    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and its column name. The ordinal equals the column's place in CREATE TABLE and its
         * cursor offset. Only Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Href = new Property(2, String.class, "href", false, "HREF");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property InputTime = new Property(4, String.class, "inputTime", false, "INPUT_TIME");
        /**
         * Boolean fields have INTEGER columns; bindValues and readEntity convert between
         * true/false and 1/0.
         */
        public final static Property IsCollected = new Property(5, Boolean.class, "isCollected", false, "IS_COLLECTED");
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Mark = new Property(7, Integer.class, "mark", false, "MARK");
        public final static Property Origin = new Property(8, String.class, "origin", false, "ORIGIN");
        public final static Property PicOne = new Property(9, String.class, "picOne", false, "PIC_ONE");
        public final static Property PicTwo = new Property(10, String.class, "picTwo", false, "PIC_TWO");
        public final static Property PicThr = new Property(11, String.class, "picThr", false, "PIC_THR");
        public final static Property Praise = new Property(12, Integer.class, "praise", false, "PRAISE");
        public final static Property UpdateTime = new Property(13, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property PubTime = new Property(14, Long.class, "pubTime", false, "PUB_TIME");
        public final static Property TabId = new Property(15, Integer.class, "tabId", false, "TAB_ID");
        public final static Property TabType = new Property(16, Integer.class, "tabType", false, "TAB_TYPE");
        public final static Property CommentNum = new Property(17, Integer.class, "commentNum", false, "COMMENT_NUM");
        public final static Property CommentUrl = new Property(18, String.class, "commentUrl", false, "COMMENT_URL");
    };


    public NewsDao(DaoConfig config) {
        super(config);
    }
    
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS 'NEWS' and leaves
        // an existing table alone; with false it fails when the table is already there. _id is
        // declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, and every other column
        // allows NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'HREF' TEXT," + // 2: href
                "'DESCRIPTION' TEXT," + // 3: description
                "'INPUT_TIME' TEXT," + // 4: inputTime
                "'IS_COLLECTED' INTEGER," + // 5: isCollected
                "'IS_READ' INTEGER," + // 6: isRead
                "'MARK' INTEGER," + // 7: mark
                "'ORIGIN' TEXT," + // 8: origin
                "'PIC_ONE' TEXT," + // 9: picOne
                "'PIC_TWO' TEXT," + // 10: picTwo
                "'PIC_THR' TEXT," + // 11: picThr
                "'PRAISE' INTEGER," + // 12: praise
                "'UPDATE_TIME' INTEGER," + // 13: updateTime
                "'PUB_TIME' INTEGER," + // 14: pubTime
                "'TAB_ID' INTEGER," + // 15: tabId
                "'TAB_TYPE' INTEGER," + // 16: tabType
                "'COMMENT_NUM' INTEGER," + // 17: commentNum
                "'COMMENT_URL' TEXT);"); // 18: commentUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS 'NEWS', which does nothing when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // The statement can be reused for several entities, and a null field is left unbound, so
        // old bindings must be cleared first. Otherwise a null title would keep the previous
        // entity's title instead of becoming NULL.
        stmt.clearBindings();
        // SQLite parameters count from 1 while column ordinals count from 0, so column n binds at
        // n + 1. The id is primitive and is always bound.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(3, href);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String inputTime = entity.getInputTime();
        if (inputTime != null) {
            stmt.bindString(5, inputTime);
        }
 
        Boolean isCollected = entity.getIsCollected();
        if (isCollected != null) {
            // true binds 1 and false binds 0; a null flag stays unbound and is stored as NULL.
            stmt.bindLong(6, isCollected ? 1l: 0l);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(7, isRead ? 1l: 0l);
        }
 
        Integer mark = entity.getMark();
        if (mark != null) {
            // The Integer is unboxed and widened to long for bindLong.
            stmt.bindLong(8, mark);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(9, origin);
        }
 
        String picOne = entity.getPicOne();
        if (picOne != null) {
            stmt.bindString(10, picOne);
        }
 
        String picTwo = entity.getPicTwo();
        if (picTwo != null) {
            stmt.bindString(11, picTwo);
        }
 
        String picThr = entity.getPicThr();
        if (picThr != null) {
            stmt.bindString(12, picThr);
        }
 
        Integer praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(13, praise);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime);
        }
 
        Long pubTime = entity.getPubTime();
        if (pubTime != null) {
            stmt.bindLong(15, pubTime);
        }
 
        Integer tabId = entity.getTabId();
        if (tabId != null) {
            stmt.bindLong(16, tabId);
        }
 
        Integer tabType = entity.getTabType();
        if (tabType != null) {
            stmt.bindLong(17, tabType);
        }
 
        Integer commentNum = entity.getCommentNum();
        if (commentNum != null) {
            stmt.bindLong(18, commentNum);
        }
 
        String commentUrl = entity.getCommentUrl();
        if (commentUrl != null) {
            stmt.bindString(19, commentUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // Builds a new News in constructor order. Each nullable column is tested with isNull
        // first, because the cursor getters return primitives and would turn NULL into 0 or false.
        // Flags are read with getShort and compared with 0, so a stored 1 gives true and 0 gives
        // false.
        News entity = new News( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // href
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inputTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isCollected
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // mark
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // origin
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picOne
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // picTwo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picThr
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // praise
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // updateTime
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // pubTime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // tabId
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // tabType
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // commentNum
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // commentUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Overwrites every field of an existing News from the row, including fields that become
        // null, using the same offsets and null tests as the method above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInputTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsCollected(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMark(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOrigin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicOne(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPicTwo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPicThr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPraise(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setPubTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setTabId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTabType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setCommentNum(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCommentUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(News entity, long rowId) {
        // bindValues always binds the id and _id is the rowid, so the returned row id equals the
        // entity's own id. For example, a News(3000) inserts as row 3000, and a News made with new
        // News() goes in as row 0.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // Returns null only for a null entity; otherwise the primitive id is boxed, so an existing
        // entity's key is never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
