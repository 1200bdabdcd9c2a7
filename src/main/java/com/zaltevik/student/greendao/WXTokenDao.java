/*
 * Maps WeChat token entities to the WXTOKEN table, keyed by their text openid rather than a
 * numeric row id. createTable and dropTable manage the schema. The two bindValues overloads write
 * an entity's five fields into a statement, and readEntity and readKey read them back from a
 * cursor. Column order is access_token, expires_in, refresh_token, openid, scope in every one of
 * these, so the Properties ordinals, statement parameters and cursor offsets must change together.
 */
package com.zaltevik.student.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltevik.student.modle.response.wx.WXToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WXTOKEN".
*/
public class WXTokenDao extends AbstractDao<WXToken, String> {

    public static final String TABLENAME = "WXTOKEN";

    /**
     * Properties of entity WXToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order and cursor offsets below; only Openid is flagged
         * as the primary key.
         */
        public final static Property Access_token = new Property(0, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Expires_in = new Property(1, String.class, "expires_in", false, "EXPIRES_IN");
        public final static Property Refresh_token = new Property(2, String.class, "refresh_token", false, "REFRESH_TOKEN");
        public final static Property Openid = new Property(3, String.class, "openid", true, "OPENID");
        public final static Property Scope = new Property(4, String.class, "scope", false, "SCOPE");
    }


    public WXTokenDao(DaoConfig config) {
        super(config);
    }
    
    public WXTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone; otherwise creating over an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OPENID is the only NOT NULL column, so SQLite rejects an insert whose openid is null;
        // the other four columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WXTOKEN\" (" + //
                "\"ACCESS_TOKEN\" TEXT," + // 0: access_token
                "\"EXPIRES_IN\" TEXT," + // 1: expires_in
                "\"REFRESH_TOKEN\" TEXT," + // 2: refresh_token
                "\"OPENID\" TEXT PRIMARY KEY NOT NULL ," + // 3: openid
                "\"SCOPE\" TEXT);"); // 4: scope
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WXTOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WXToken entity) {
        // Clearing comes first because a field that is null now is skipped below; on a reused
        // statement it would otherwise keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            // Parameter indexes are 1-based, so access_token at cursor offset 0 binds to parameter
            // 1 and openid at offset 3 binds to parameter 4.
            stmt.bindString(1, access_token);
        }
 
        String expires_in = entity.getExpires_in();
        if (expires_in != null) {
            stmt.bindString(2, expires_in);
        }
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(3, refresh_token);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(4, openid);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(5, scope);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WXToken entity) {
        stmt.clearBindings();
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(1, access_token);
        }
 
        String expires_in = entity.getExpires_in();
        if (expires_in != null) {
            stmt.bindString(2, expires_in);
        }
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(3, refresh_token);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(4, openid);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(5, scope);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the fourth column: with offset 0 it is read from column 3, and when this
        // entity's columns start at offset 5 in a joined row it comes from column 8; a NULL cell
        // yields a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public WXToken readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, so a row with only openid set produces an entity
        // whose other four strings are null.
        WXToken entity = new WXToken( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // access_token
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // expires_in
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // refresh_token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // openid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // scope
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WXToken entity, int offset) {
        // Refills an existing instance through its setters, a path allowed because
        // isEntityUpdateable returns true.
        entity.setAccess_token(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpires_in(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefresh_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpenid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScope(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WXToken entity, long rowId) {
        // The SQLite row id is ignored because the key is the openid already on the entity, so an
        // insert never changes the entity's key.
        return entity.getOpenid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WXToken entity) {
        if(entity != null) {
            return entity.getOpenid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WXToken entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getOpenid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
