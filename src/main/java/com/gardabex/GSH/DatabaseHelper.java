/*
 * Points SQLiteOpenHelper at the file gsh.db at version 1; both of its creation hooks are left
 * empty.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database file. The tables are created by DatabaseControl.open() itself.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "gsh.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade only when this number is above the version already stored
	 * in the file.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
