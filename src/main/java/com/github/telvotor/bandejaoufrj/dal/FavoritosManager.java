/*
 * Stores and reads Favorito records in the favoritos table of the database set up by DBManager.
 * save inserts a record built by buildRecord and writes the new row id back into the object.
 * getAll and getByServidorId run a query and turn each row into a Favorito with readRecord, and
 * delete removes a row by id. Each method that touches the database opens it and closes it in a
 * finally block.
 */
package com.github.telvotor.bandejaoufrj.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.telvotor.bandejaoufrj.model.Favorito;

import java.util.ArrayList;
import java.util.List;

public class FavoritosManager extends DBManager {

    public FavoritosManager(Context context) {
        super(context);
    }

    /* Public members */
    public List<Favorito> getAll() {

        List<Favorito> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        try {

            Cursor c = db.query("favoritos", Favorito.FIELDS,
                    null, null, null, null, null);

            while (c.moveToNext())
                items.add(readRecord(c));

            c.close();

        } finally {
            db.close();
        }

        return items;
    }

    public void save(Favorito favorito) {

        SQLiteDatabase db = getWritableDatabase();

        try {

            // The id column is left out of the record so SQLite assigns it; insert returns that
            // id, or -1 if the insert fails.
            long id = db.insert("favoritos", null, buildRecord(favorito));
            favorito.setId(id);

        } finally {
            db.close();
        }

    }

    private ContentValues buildRecord(Favorito e) {

        ContentValues record = new ContentValues();
        record.put("words", e.getWords());
        record.put("servidorId", e.getServidorId());
        return record;
    }

    private Favorito readRecord(Cursor c) {

        Favorito e = new Favorito();
        // Columns are read by position 0, 1, 2, so this depends on Favorito.FIELDS listing id,
        // words and servidorId in that order.
        e.setId(c.getLong(0));
        e.setWords(c.getString(1));
        e.setServidorId(c.getInt(2));
        return e;
    }

    public void delete(Favorito favorito) {

        // A null favorito or one never saved has no row to match, so the call returns without
        // opening the database.
        if (favorito == null || favorito.getId() == null)
            return;

        SQLiteDatabase db = getWritableDatabase();

        try {

            db.delete("favoritos", "id=" + favorito.getId(), null);

        } finally {
            db.close();
        }

    }

    public List<Favorito> getByServidorId(int servidorId) {

        List<Favorito> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        try {

            Cursor c = db.query("favoritos", Favorito.FIELDS,
                    "servidorId = ?", new String[]{Integer.toString(servidorId)},
                    null, null, null);

            while (c.moveToNext())
                items.add(readRecord(c));

            c.close();

        } finally {
            db.close();
        }

        return items;
    }
}
