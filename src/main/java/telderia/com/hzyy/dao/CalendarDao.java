/*
 * Stores and reads rows of the calendar table through an SQLHelper, one method per operation. Each
 * method opens its own database handle from the helper. Apart from clearFeedTable and revertSeq,
 * each also closes that handle in a finally block, so calls need no order and share only the
 * helper. Failures inside those try blocks are swallowed, and the method returns its starting
 * value: an unfilled item, false, an empty map or 0. clearFeedTable instead empties the table,
 * then resets its autoincrement counter, and lets exceptions reach the caller.
 */
package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import telderia.com.hzyy.bean.CalendarItem;
import telderia.com.hzyy.db.SQLHelper;

public class CalendarDao implements CalendarDaoInface {
	/**
	 * Created once per DAO; every method asks it for a fresh database handle instead of keeping
	 * one open.
	 */
	private SQLHelper helper = null;
	public CalendarDao(Context context){
		helper = new SQLHelper(context);
	}
	/**
	 * 查询记录，多条匹配时取最后一条
	 */
	@Override
	public CalendarItem queryCache(String selection, String[] selectionArgs) {
		// Returned even when nothing matches or the query throws, so callers receive a
		// CalendarItem on which no setter was called rather than null.
		CalendarItem info = new CalendarItem();
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// Distinct query over all columns, narrowed only by the caller's selection.
			Cursor cursor = db.query(true, SQLHelper.TABLE_CALENDAR, null,
					selection, selectionArgs, null,
					null, null, null);
			// Each matching row overwrites the same three fields, so with matching rows whose ids
			// are 3 then 7 the result carries id 7 and that row's names.
			while(cursor.moveToNext()){
				String id = cursor.getString(cursor.getColumnIndex(SQLHelper.CALENDAR_ID));
				String key1 = cursor.getString(cursor.getColumnIndex(SQLHelper.CALENDAR_NAME));
				String key2 = cursor.getString(cursor.getColumnIndex(SQLHelper.CALENDAR_NAME1));
				System.out.println("query------->"+"id："+id+" key1："+key1+" key2："+key2);
				info.setId(id);
				info.setName(key1);
				info.setName1(key2);
			}
		} catch (Exception e) {

		} finally{
			if (null != db) {
				db.close();
			}
		}
		return info;
	}
	/**
	 * 查询是否存在匹配的记录
	 */
	@Override
	public boolean queryCache1(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			Cursor cursor = db.query(true, SQLHelper.TABLE_CALENDAR, null,
					selection, selectionArgs, null,
					null, null, null);
			// True as soon as the cursor has a first row; the row's contents are not read.
			flag = cursor.moveToNext();
		} catch (Exception e) {

		} finally{
			if (null != db) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public boolean addCache(CalendarItem calendarItem) {
		SQLiteDatabase db = null;
		boolean flag = false;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SQLHelper.CALENDAR_ID, calendarItem.getId());
			values.put(SQLHelper.CALENDAR_NAME, calendarItem.getName());
			values.put(SQLHelper.CALENDAR_NAME1, calendarItem.getName1());
			// 如果添加成功，则返回行号，否则返回-1.
			if (db.insert(SQLHelper.TABLE_CALENDAR, null, values) != -1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {

		} finally{
			if(null != db){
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
			// A null selection removes every row; the result is true only when at least one row
			// was deleted.
			int delCount = db.delete(SQLHelper.TABLE_CALENDAR, selection, selectionArgs);
			if (delCount > 0) {
				flag = true;
			} else {
				flag = false;
			}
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
			// True when the selection matched at least one row, including rows whose stored values
			// already equalled the new ones.
			int upCount = db.update(SQLHelper.TABLE_CALENDAR, values, selection, selectionArgs);
			if(upCount > 0){
				flag = true;
			}else{
				flag = false;
			}
		} catch (Exception e) {
		} finally{
			if(db != null){
				db.close();
			}
		}
		return flag;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Map<String,String> info = new HashMap<String, String>();
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.query(true, SQLHelper.TABLE_CALENDAR, null, 
					selection, selectionArgs, null, 
					null, null, null);
			// Column names come from the cursor, so the map keys are the table's column names, _id
			// included.
			int cols_len = cursor.getColumnCount();
			// All matching rows are merged into one map; with two matches the later row's values
			// replace the earlier ones, and SQL NULL becomes an empty string.
			while(cursor.moveToNext()){
				for(int i = 0; i < cols_len; i++){
					String cols_name = cursor.getColumnName(i);
					String cols_values = cursor.getString(cursor.getColumnIndex(cols_name));
					if(cols_values == null){
						cols_values = "";
					}
					info.put(cols_name, cols_values);
				}
			}
		} catch (Exception e) {

		} finally{
			if(db != null){
				db.close();
			}
		}
		return info;
	}
	/**
	 * 删除信息表中所有的数据
	 * @return void
	 */
	@Override
	public void clearFeedTable() {
		String sql = "DELETE FROM " + SQLHelper.TABLE_CALENDAR + ";";
		// Runs outside any try block, so an SQL error here or in revertSeq reaches the caller.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql);
		revertSeq();
	}

	/**
	 * 将ID设为从0开始自增
	 * @return void
	 */
	private void revertSeq() {
		// Setting the table's sqlite_sequence entry to 0 makes the next AUTOINCREMENT _id in the
		// emptied table start at 1.
		String sql = "update sqlite_sequence set seq=0 where name='" + SQLHelper.TABLE_CALENDAR + "'";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql);
	}

	@Override
	public int queryCount() {
		int count = 0;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select count(*) from "+SQLHelper.TABLE_CALENDAR;
			Cursor cursor = db.rawQuery(sql, null);
			// count(*) always yields exactly one row, so moveToFirst succeeds; the long result is
			// narrowed to int.
			cursor.moveToFirst();
			count = (int) cursor.getLong(0);
		} catch(Exception e){
		} finally{
			if(db != null){
				db.close();
			}
		}
		return count;
	}

}
