/*
 * Exposes every entry of the app's default SharedPreferences through a read-only content provider,
 * one row per key with the value as text and a type code so readers can parse it back. Each query
 * reads the whole map anew; insert, update and delete change nothing, and buildPrefsUri forms the
 * URI clients use.
 */
package com.privemex.td;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Map;

public class PreferenceProvider extends ContentProvider {

	public static final String[] columnNames = new String[] { "KEY", "VALUE",
			"TYPE" };
	

	/**
	 * Ordinals are the TYPE codes: Long 0, Int 1, String 2, Boolean 3, Float 4.
	 */
	public enum columnTypes {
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

		MatrixCursor res = new MatrixCursor(columnNames);

		Context context = this.getContext();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Map<String, ?> values = prefs.getAll();

		// Empty preferences give an empty cursor; row order follows the map's iteration order.
		for (String key : values.keySet()) {
			MatrixCursor.RowBuilder b = res.newRow();
			Object val = values.get(key);

			b.add(key);
			// Values leave as text, so true becomes "true" and readers need TYPE to restore them.
			b.add(val.toString());
			// The TYPE column holds the columnTypes ordinal of the value
			int colType;
			if (val instanceof Long) {
				colType = columnTypes.Long.ordinal();
			} else if (val instanceof Integer) {
				colType = columnTypes.Int.ordinal();
			} else if (val instanceof String) {
				colType = columnTypes.String.ordinal();
			} else if (val instanceof Boolean) {
				colType = columnTypes.Boolean.ordinal();
			} else {
				// Any stored type outside the five, such as a string set, ends the whole query
				// with this exception.
				if (!(val instanceof Float)) {
					throw new RuntimeException("error: " + val);
				}
				colType = columnTypes.Float.ordinal();
			}
			b.add(colType);

		}
		return res;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return 0;
	}

	public static Uri buildPrefsUri(String packageName) {
		return Uri.parse("content://" + packageName + ".prefs");
	}
}
