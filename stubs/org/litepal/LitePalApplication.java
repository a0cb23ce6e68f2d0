// Replacement for LitePal's org.litepal.LitePalApplication (LitePal is not served here): keeps the
// app's context and opens the app's own SQLite file, "litepal.db", for org.litepal.crud.DataSupport.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePalApplication {

    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        // Tables are made on first use by DataSupport, so the helper itself creates none.
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePalApplication.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
