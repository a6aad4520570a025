/*
 * Keeps one MemoryGameDb in a static field, built from the first context passed in and returned on
 * every later call.
 */
package com.galririx.memory.game.quiz;

import android.content.Context;

/**
 * Lazily created, shared database helper.
 *
 */
public class Db {
    private static MemoryGameDb dbHelper;

    public static MemoryGameDb getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new MemoryGameDb(context);
        }
        return dbHelper;
    }
}
