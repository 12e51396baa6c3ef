/* Stand-in for LitePal (org.litepal), which no registry serves: base class of a stored bean; save() inserts it
   the first time and updates its row after that. */
package org.litepal.crud;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.TableMapper;

import java.io.Serializable;

public class LitePalSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Row id once saved or loaded, 0 before. Kept when the bean is serialized, so a passed-on bean still updates its row. */
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Updates the bean's row if it has one, otherwise inserts it and sets its id. False if SQLite refused. */
    public boolean save() {
        TableMapper m = TableMapper.of(getClass());
        SQLiteDatabase db = m.database();
        try {
            // Unlike LitePal, a row that is gone is inserted anew.
            if (baseObjId > 0 && db.update(m.quotedTable(), m.values(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(m.quotedTable(), null, m.values(this));
            m.setId(this, id);
            return true;
        } catch (SQLException e) {
            Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** Writes every field of this bean into the row with the given id; returns the rows changed. */
    public int update(long id) {
        TableMapper m = TableMapper.of(getClass());
        // Fields at default values are written too, unlike LitePal.
        return m.database().update(m.quotedTable(), m.values(this), "id = ?", new String[]{String.valueOf(id)});
    }
}
