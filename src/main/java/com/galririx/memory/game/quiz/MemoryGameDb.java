/*
 * Stores per-level progress in one SQLite table, "levels", keyed by level number and game type,
 * with a best time and an active flag for each row. The open helper creates the table. The static
 * methods act on a database handle that the caller opens and closes, as Levels does through Db.
 * Raising DB_VER makes onUpgrade drop and recreate the table, so every saved row is lost.
 */
package com.galririx.memory.game.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Db support for keeping track of the levels
 *
 */
public class MemoryGameDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "memorygame.db";
    private static final int DB_VER = 7;

    /**
     * The name and version arguments are ignored; this opens DB_NAME at DB_VER.
     */
    public MemoryGameDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, DB_VER);
    }
    public MemoryGameDb(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is declared INTEGER but receives doubles; SQLite's integer affinity keeps a value
        // like 12.35 as a real, so getDouble reads it back unchanged.
        db.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY AUTOINCREMENT, level INTEGER,type INTEGER,time INTEGER,active INTEGER );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {        
    	db.execSQL("DROP TABLE if exists levels");
        db.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY AUTOINCREMENT, level INTEGER,type INTEGER,time INTEGER,active INTEGER );");
    }
    public static void deleteLevels(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + "levels"); 
    }    
    public static void deleteLevel(SQLiteDatabase db, int level) {
        // Matches on level only, so that level's rows for every type are removed.
        db.execSQL("DELETE FROM " + "levels" + " WHERE " + "level = ?", new Object[] { level });
    }
    public static double getLevelTime(SQLiteDatabase db, int level, int type) {
		Cursor cursor = db.query("levels", new String[] { "time" }, " level = ? AND type = ? ", new String[] { String.valueOf(level), String.valueOf(type) }, null, null, null);
		int time = cursor.getColumnIndex("time");
		double result = 0;
		// If several rows match, the last one read wins; with none, the result stays 0.
		while (cursor.moveToNext()) {
			result = cursor.getDouble(time);            	
		}
		cursor.close();
		return result;
    }
    public static void updateLevel(SQLiteDatabase db, int level, double time, int active, int type) {  	    
        String strFilter = "level=" + level + " AND type=" + type;
        ContentValues args = new ContentValues();
        args.put("time", time);
        args.put("active", active);
        // Changes every row with that level and type. With no such row nothing is written, so
        // saveLevel has to have created it first.
        db.update("levels", args, strFilter, null);	
    }  
    public static void saveLevel(SQLiteDatabase db, int level, int time, int active, int type) {
    	ContentValues values = new ContentValues();
    	values.put("type", type);
        values.put("level", level);
        values.put("time", time);
        values.put("active", active);
        // insertOrThrow raises an exception instead of returning -1 when the insert fails.
        db.insertOrThrow("levels", null, values);
    }    
    public static List<SimpleLevel> readLevels(SQLiteDatabase db, int type) {
		Cursor cursor = db.query("levels", new String[] { "level", "time", "active", "type" }, "type=?", new String[]{String.valueOf(type)}, null, null, "level");
		int level = cursor.getColumnIndex("level");
		int time = cursor.getColumnIndex("time");
		int active = cursor.getColumnIndex("active");
		List<SimpleLevel> levels = new ArrayList<SimpleLevel>();
		while (cursor.moveToNext()) {
			SimpleLevel simpleLevel = new SimpleLevel();
			simpleLevel.setLevel(cursor.getInt(level));
			simpleLevel.setTime(cursor.getDouble(time));
			simpleLevel.setActive(cursor.getInt(active));
			levels.add(simpleLevel);
		}
		cursor.close();
        return levels;
    }

}
