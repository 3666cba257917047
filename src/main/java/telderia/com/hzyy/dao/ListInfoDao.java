/*
 * Stores read marks and browse history in the listinfostate table through TableDao, which orders
 * every query by _id descending so the newest insert comes first. addCache inserts one
 * ListInfoStateItem. listCache and listCache1 cut the result into pages of PAGE_SIZE rows with a
 * SQLite LIMIT "offset,count" clause. queryCache only checks whether a match exists, and
 * queryCount counts the whole table.
 */
package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Read marks and browse history stored in the listinfostate table, newest first; listCache gives
 * the first page.
 */
public class ListInfoDao extends TableDao implements ListInfoDaoInface {
	/** Rows per page of the browse history. */
	public static final int PAGE_SIZE = 20;

	public ListInfoDao(Context context) {
		super(context, SQLHelper.TABLE_LIST_STATE, "_id DESC");
	}

	@Override
	public boolean addCache(ListInfoStateItem chItem) {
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
		return insert(values);
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		// Offset 0 gives the newest PAGE_SIZE rows, unlike TableDao.listCache, which returns every
		// match.
		return query(selection, selectionArgs, "0," + PAGE_SIZE);
	}

	/**
	 * 分页查询: the page of PAGE_SIZE rows that starts at the 1-based position start (newest first),
	 * so start 21 gives rows 21 to 40.
	 */
	@Override
	public List<Map<String, String>> listCache1(String selection, String[] selectionArgs, int start) {
		// A start of 0 or below is clamped to offset 0, which gives the first page.
		return query(selection, selectionArgs, Math.max(start - 1, 0) + "," + PAGE_SIZE);
	}

	/**
	 * 查询是否存在匹配的记录
	 */
	@Override
	public boolean queryCache(String selection, String[] selectionArgs) {
		// LIMIT 1 stops at the first match; a failed query yields an empty list, so an error reads
		// as not found.
		return !query(selection, selectionArgs, "1").isEmpty();
	}

	@Override
	public int queryCount() {
		int count = 0;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// Counts every row and ignores any selection; if an error is thrown, count stays 0.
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
}
