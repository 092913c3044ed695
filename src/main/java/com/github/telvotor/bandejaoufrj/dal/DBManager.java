/*
 * Opens database.db at schema version 5 and owns its favoritos table: onCreate builds the current
 * schema for a fresh install, and onUpgrade brings older files forward one step at a time.
 * FavoritosManager builds its queries on this helper.
 */
package com.github.telvotor.bandejaoufrj.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {

    private final Context mContext;

    public Context getContext() {
        return mContext;
    }

    public DBManager(Context context) {
        super(context, "database.db", null, 5);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        StringBuilder cmd = new StringBuilder();
        cmd.append("CREATE TABLE favoritos (")
                .append("  id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("words TEXT, ")
                .append("servidorId INTEGER DEFAULT 0")
                .append(");");

        db.execSQL(cmd.toString());
        db.execSQL("CREATE INDEX favoritos_id ON favoritos(id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

        // Each step runs when the stored version is below its target, in ascending order, so a
        // file at version 3 runs upgradeV004 then upgradeV005; upgradeV005 copies servidorId, so
        // it needs upgradeV004 to have added that column first.
        if (oldV < 2) upgradeV002(db);
        if (oldV < 3) upgradeV003(db);
        if (oldV < 4) upgradeV004(db);
        if (oldV < 5) upgradeV005(db);
    }

    private void upgradeV002(SQLiteDatabase db) {
    }

    private void upgradeV003(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS mensagens");
    }

    private void upgradeV004(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE favoritos ADD COLUMN servidorId INTEGER DEFAULT 0");
    }

    private void upgradeV005(SQLiteDatabase db) {
        // Rebuilds favoritos by copying into a new table that keeps each id, then dropping the old
        // table and renaming; the index is created again because SQLite drops it along with the
        // old table.
        db.execSQL("CREATE TABLE __favoritos (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "words TEXT, " +
                "servidorId INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO __favoritos (id, words, servidorId) SELECT id, words, servidorId FROM favoritos");
        db.execSQL("DROP TABLE favoritos");
        db.execSQL("ALTER TABLE __favoritos RENAME TO favoritos");
        db.execSQL("CREATE INDEX favoritos_id ON favoritos(id)");
    }

}
