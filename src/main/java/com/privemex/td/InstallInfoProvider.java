/*
 * Serves a read-only content provider that reports a few install facts as rows of key, value and
 * type code. Each query initializes AppInitializer and SettingsHolder with the provider's context,
 * reads the version code, last start time, difficulty and saved queen index, logs the version
 * code, and returns a freshly built MatrixCursor. Insert, update and delete change nothing and
 * report no rows or a null URI.
 */
package com.privemex.td;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import ui.AppInitializer;
import ui.SettingsStore;
import ui.QueenRotation;
import ui.ScenarioFactory;

import dk.lantevik.resources.SettingsHolder;

public class InstallInfoProvider extends ContentProvider {

	/**
	 * Column order must match the three add calls in addRow: key, then value, then type code.
	 */
	public static final String[] columnNames = new String[] { "KEY", "VALUE",
			"TYPE" };

	/**
	 * Ordinals are the type codes sent to readers: Long 0, Int 1, String 2, Boolean 3, Float 4, so
	 * reordering changes the codes.
	 */
	public enum ColumnTypes {
		Long, Int, String, Boolean, Float
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Context c = getContext();
		// Initialization runs on every query, before any setting is read.
		AppInitializer.init(c);
		SettingsHolder.init(c);
		
		SettingsStore prefs = SettingsHolder.getSettings();

		Log.w("PriveMex","Accessed TD install provider "+AppInitializer.getVersionCode(c));
		
		MatrixCursor res = new MatrixCursor(columnNames);

		addRow(res, "VersionCode", AppInitializer.getVersionCode(c));
		// Yields 0 when LastStart has never been stored.
		addRow(res, "LastStartTime",prefs.getLong("LastStart", 0L));
		// Reports one above the highest unlocked level, so level 2 gives 3.
		addRow(res, "Difficulty",ScenarioFactory.getHighestUnlockedLevel()+1);
		addRow(res, "Queen",QueenRotation.getSavedQueenIndex());
		return res;

	}

	/**
	 * Accepts only a boxed Long, Integer, String, Boolean or Float; any other value, null
	 * included, throws after key and value are already in the row.
	 */
	private static void addRow(MatrixCursor cur, String key, Object value) {
		MatrixCursor.RowBuilder r = cur.newRow();
		r.add(key);
		r.add(value);

		// The TYPE column holds the ColumnTypes ordinal of the value
		int colType;
		if (value instanceof Long) {
			colType = ColumnTypes.Long.ordinal();
		} else if (value instanceof Integer) {
			colType = ColumnTypes.Int.ordinal();
		} else if (value instanceof String) {
			colType = ColumnTypes.String.ordinal();
		} else if (value instanceof Boolean) {
			colType = ColumnTypes.Boolean.ordinal();
		} else {
			if (!(value instanceof Float)) {
				throw new RuntimeException("error: " + value);
			}
			colType = ColumnTypes.Float.ordinal();
		}
		r.add(colType);

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return 0;
	}
}
