package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.db.SQLHelper;

/**
 * One table of SQLHelper's database, shared by the channel, area and read-mark DAOs. Each call opens the
 * database through its own helper and closes it in finally, as CalendarDao does. Rows come back as maps
 * from column name to value, every value a String ("" for SQL NULL).
 */
abstract class TableDao {
	protected SQLHelper helper = null;
	private final String table;
	private final String orderBy;

	TableDao(Context context, String table, String orderBy) {
		helper = new SQLHelper(context);
		this.table = table;
		this.orderBy = orderBy;
	}

	protected boolean insert(ContentValues values) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			// 如果添加成功，则返回行号，否则返回-1.
			flag = db.insert(table, null, values) != -1;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	public boolean deleteCache(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			flag = db.delete(table, selection, selectionArgs) > 0;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	public boolean updateCache(ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			flag = db.update(table, values, selection, selectionArgs) > 0;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		// With several matches the values of the last row win.
		Map<String, String> info = new HashMap<String, String>();
		for (Map<String, String> row : query(selection, selectionArgs, null)) {
			info.putAll(row);
		}
		return info;
	}

	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null);
	}

	/**
	 * Rows in the table's order, limited by the SQLite LIMIT clause limit (null for all).
	 */
	protected List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		SQLiteDatabase db = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy, limit);
			int cols_len = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					String cols_values = cursor.getString(i);
					map.put(cursor.getColumnName(i), cols_values == null ? "" : cols_values);
				}
				list.add(map);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * 删除表中所有的数据, and restarts the _id counter.
	 */
	public void clearFeedTable() {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL("DELETE FROM " + table + ";");
			db.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[] { table });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
