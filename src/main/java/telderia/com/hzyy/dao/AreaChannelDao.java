package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.AreaChannelItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Area channel cache stored in the area table. Each call opens the database through its own helper
 * and closes it in finally, as CalendarDao does. Rows come back as maps from column name to value,
 * every value a String ("" for SQL NULL).
 */
public class AreaChannelDao implements AreaChannelDaoInface {
	private SQLHelper helper = null;

	public AreaChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(AreaChannelItem chItem) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SQLHelper.AREA_ID, chItem.getId());
			values.put(SQLHelper.AREA_NAME, chItem.getName());
			values.put(SQLHelper.AREA_ORDERID, chItem.getOrderId());
			values.put(SQLHelper.AREA_SELECTED, chItem.getSelected());
			// 如果添加成功，则返回行号，否则返回-1.
			flag = db.insert(SQLHelper.TABLE_AREA, null, values) != -1;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public boolean updateCache(ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			flag = db.update(SQLHelper.TABLE_AREA, values, selection, selectionArgs) > 0;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		// With several matches the values of the last row win.
		Map<String, String> info = new HashMap<String, String>();
		for (Map<String, String> row : query(selection, selectionArgs, null)) {
			info.putAll(row);
		}
		return info;
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null);
	}

	/**
	 * Rows ordered by areaorderId, _id, limited by the SQLite LIMIT clause limit (null for all).
	 */
	private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		SQLiteDatabase db = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.query(SQLHelper.TABLE_AREA, null, selection, selectionArgs, null, null,
					"areaorderId, _id", limit);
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
}
