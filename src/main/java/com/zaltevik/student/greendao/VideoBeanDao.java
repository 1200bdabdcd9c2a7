/*
 * Maps VideoBean objects to the VIDEO_BEAN table, one row per path, with the path as the string
 * primary key and the size kept as text. Property ordinals match column positions and cursor
 * offsets, bindValues binds at ordinal plus one, and both bindValues overloads write the same two
 * columns.
 */
package com.zaltevik.student.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltevik.student.modle.response.VideoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_BEAN".
*/
public class VideoBeanDao extends AbstractDao<VideoBean, String> {

    public static final String TABLENAME = "VIDEO_BEAN";

    /**
     * Properties of entity VideoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true key flag make path both the first column and the primary key.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Size = new Property(1, String.class, "size", false, "SIZE");
    }


    public VideoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public VideoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because path is the key, writing the same path again targets the same row: an
        // insert-or-replace overwrites it, a plain insert fails on the duplicate, and a null path
        // breaks NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_BEAN\" (" + //
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"SIZE\" TEXT);"); // 1: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoBean entity) {
        // Clearing first makes a null size go in as NULL instead of the previous row's value.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(2, size);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoBean entity) {
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            // path binds at 1 and size at 2, each ordinal plus one.
            stmt.bindString(1, path);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(2, size);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VideoBean readEntity(Cursor cursor, int offset) {
        // Path comes from offset + 0 and size from offset + 1, in the constructor's argument
        // order.
        VideoBean entity = new VideoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // size
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoBean entity, int offset) {
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSize(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(VideoBean entity, long rowId) {
        // The key is the path string; the SQLite rowId is not used.
        return entity.getPath();
    }
    
    @Override
    public String getKey(VideoBean entity) {
        if(entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoBean entity) {
        // A VideoBean without a path counts as having no key.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
