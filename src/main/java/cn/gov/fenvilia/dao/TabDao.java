/*
 * Maps Tab entities to the TAB table for greenDAO: the static helpers create or drop the table,
 * and the overridden hooks convert between a Tab and a row. Writes go through bindValues, which
 * fills an insert or update statement. Reads go through readKey and the two readEntity methods,
 * which take columns from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. Properties, the CREATE
 * statement, the bind indexes and the cursor offsets all follow one column order, so a new column
 * must go in the same place in each.
 */
package cn.gov.fenvilia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TAB".
*/
public class TabDao extends AbstractDao<Tab, Long> {

    public static final String TABLENAME = "TAB";

    /**
     * Properties of entity Tab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the table and the cursor offset used below;
         * bind indexes are that ordinal plus one because SQLite statement parameters count from 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Href = new Property(2, String.class, "href", false, "HREF");
        public final static Property TabId = new Property(3, Integer.class, "tabId", false, "TAB_ID");
        public final static Property TabType = new Property(4, Integer.class, "tabType", false, "TAB_TYPE");
        public final static Property OrderId = new Property(5, Integer.class, "orderId", false, "ORDER_ID");
        public final static Property Selected = new Property(6, Integer.class, "selected", false, "SELECTED");
    };


    public TabDao(DaoConfig config) {
        super(config);
    }
    
    public TabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'TAB', so running
        // it against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TAB' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT NOT NULL ," + // 1: name
                "'HREF' TEXT NOT NULL ," + // 2: href
                "'TAB_ID' INTEGER," + // 3: tabId
                "'TAB_TYPE' INTEGER," + // 4: tabType
                "'ORDER_ID' INTEGER," + // 5: orderId
                "'SELECTED' INTEGER);"); // 6: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tab entity) {
        // Nullable columns are bound only when non-null, so clearing first makes each skipped
        // parameter NULL rather than leaving a value from the previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        // Name and href are bound without a null check, matching their NOT NULL columns; a null
        // value makes Android's bindString throw.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getHref());
 
        Integer tabId = entity.getTabId();
        if (tabId != null) {
            stmt.bindLong(4, tabId);
        }
 
        Integer tabType = entity.getTabType();
        if (tabType != null) {
            stmt.bindLong(5, tabType);
        }
 
        Integer orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(6, orderId);
        }
 
        Integer selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(7, selected);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Tab readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getInt returns 0 for a NULL column, which would turn an
        // unset value into 0; with offset 3 in a joined cursor, for example, tabId is read from
        // column 6.
        Tab entity = new Tab( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // href
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // tabId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // tabType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // orderId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // selected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tab entity, int offset) {
        // Refreshes an existing instance in place, using the same column positions as the
        // constructor-based read above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setHref(cursor.getString(offset + 2));
        entity.setTabId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTabType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSelected(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Tab entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the rowid from
        // the insert is the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tab entity) {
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
