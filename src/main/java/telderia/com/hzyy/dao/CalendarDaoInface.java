package telderia.com.hzyy.dao;

import android.content.ContentValues;

import java.util.Map;

import telderia.com.hzyy.bean.CalendarItem;

/**
 * Contract for the calendar cache. Unlike the channel contracts it adds an existence check and a
 * row count. In CalendarDao, queryCache builds its single item from the last matching row.
 */
public interface CalendarDaoInface {
	/**
	 * 查询单条记录
	 * @param selection
	 * @param selectionArgs
	 * @return CalendarItem
	 */
	public CalendarItem queryCache(String selection,String[] selectionArgs);
	/**
	 * 查询是否存在记录
	 * @param selection
	 * @param selectionArgs
	 * @return boolean
	 */
	public boolean queryCache1(String selection,String[] selectionArgs);
	
	/**
	 * 查询单个对象
	 * @param selection
	 * @param selectionArgs
	 * @return Map<String,String>
	 */
	public Map<String,String> viewCache(String selection,String[] selectionArgs);
	/**
	 * 添加一条记录
	 * @param calendarItem
	 * @return 是否添加成功
	 */
	public boolean addCache(CalendarItem calendarItem);
	/**
	 * 修改一条记录
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return 是否修改成功
	 */
	public boolean updateCache(ContentValues values,String selection,String[] selectionArgs);
	/**
	 * 删除记录
	 * @param selection
	 * @param selectionArgs
	 * @return 是否删除成功
	 */
	public boolean deleteCache(String selection,String[] selectionArgs);
	/**
	 * 删除表中所有的数据
	 */
	public void clearFeedTable();
	/**
	 * 查询总共有多少数据
	 * @return int
	 */
	public int queryCount();
}
