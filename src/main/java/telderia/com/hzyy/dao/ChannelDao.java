package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Policy column cache stored in the channel table. Each call opens the database through its own
 * helper and closes it in finally, as CalendarDao does. Rows come back as maps from column name to
 * value, every value a String ("" for SQL NULL).
 */
public class ChannelDao implements ChannelDaoInface {
	private SQLHelper helper = null;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ChannelItem chItem) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SQLHelper.ID, chItem.getId());
			values.put(SQLHelper.NAME, chItem.getName());
			values.put(SQLHelper.ORDERID, chItem.getOrderId());
			values.put(SQLHelper.SELECTED, chItem.getSelected());
			// 如果添加成功，则返回行号，否则返回-1.
			flag = db.insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public boolean deleteCache(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			flag = db.delete(SQLHelper.TABLE_CHANNEL, selection, selectionArgs) > 0;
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
			flag = db.update(SQLHelper.TABLE_CHANNEL, values, selection, selectionArgs) > 0;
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
	 * Rows ordered by orderId, _id, limited by the SQLite LIMIT clause limit (null for all).
	 */
	private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		SQLiteDatabase db = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null,
					"orderId, _id", limit);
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
	@Override
	public void clearFeedTable() {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL("DELETE FROM " + SQLHelper.TABLE_CHANNEL + ";");
			db.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[] { SQLHelper.TABLE_CHANNEL });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
