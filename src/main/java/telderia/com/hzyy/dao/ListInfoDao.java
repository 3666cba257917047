package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Read marks and browse history stored in the listinfostate table, newest first; listCache gives
 * the first page. Each call opens the database through its own helper and closes it in finally, as
 * CalendarDao does. Rows come back as maps from column name to value, every value a String ("" for
 * SQL NULL).
 */
public class ListInfoDao implements ListInfoDaoInface {
	/** Rows per page of the browse history. */
	public static final int PAGE_SIZE = 20;

	private SQLHelper helper = null;

	public ListInfoDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ListInfoStateItem chItem) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SQLHelper.LIST_STATE_PKID, chItem.getPkid());
			values.put(SQLHelper.LIST_STATE_TITLE, chItem.getName());
			values.put(SQLHelper.LIST_STATE_TIME, chItem.getTime());
			values.put(SQLHelper.LIST_STATE_CLUM, chItem.getClum());
			values.put(SQLHelper.LIST_STATE_SOURCEURL, chItem.getSourceurl());
			values.put(SQLHelper.LIST_STATE_SOURCENAME, chItem.getSourcename());
			values.put(SQLHelper.LIST_STATE_PUBLISHTIME, chItem.getPublishtime());
			values.put(SQLHelper.LIST_STATE_PKIDINFO, chItem.getPkidInfo());
			values.put(SQLHelper.LIST_STATE_INFOTYPE, chItem.getInfoType());
			// 如果添加成功，则返回行号，否则返回-1.
			flag = db.insert(SQLHelper.TABLE_LIST_STATE, null, values) != -1;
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
			flag = db.delete(SQLHelper.TABLE_LIST_STATE, selection, selectionArgs) > 0;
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
			flag = db.update(SQLHelper.TABLE_LIST_STATE, values, selection, selectionArgs) > 0;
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
		return query(selection, selectionArgs, "0," + PAGE_SIZE);
	}

	/**
	 * 分页查询: the page of PAGE_SIZE rows that starts at the 1-based position start (newest first),
	 * so start 21 gives rows 21 to 40.
	 */
	@Override
	public List<Map<String, String>> listCache1(String selection, String[] selectionArgs, int start) {
		return query(selection, selectionArgs, Math.max(start - 1, 0) + "," + PAGE_SIZE);
	}

	/**
	 * 查询是否存在匹配的记录
	 */
	@Override
	public boolean queryCache(String selection, String[] selectionArgs) {
		return !query(selection, selectionArgs, "1").isEmpty();
	}

	@Override
	public int queryCount() {
		int count = 0;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select count(*) from " + SQLHelper.TABLE_LIST_STATE, null);
			if (cursor.moveToFirst()) {
				count = (int) cursor.getLong(0);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return count;
	}

	/**
	 * Rows ordered by _id DESC, limited by the SQLite LIMIT clause limit (null for all).
	 */
	private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		SQLiteDatabase db = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.query(SQLHelper.TABLE_LIST_STATE, null, selection, selectionArgs, null, null,
					"_id DESC", limit);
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
			db.execSQL("DELETE FROM " + SQLHelper.TABLE_LIST_STATE + ";");
			db.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[] { SQLHelper.TABLE_LIST_STATE });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
