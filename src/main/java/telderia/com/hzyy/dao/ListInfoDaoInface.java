package telderia.com.hzyy.dao;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.ListInfoStateItem;

/**
 * Contract for the list state cache. Besides the usual operations, listCache1 caps how many rows
 * are returned. Here queryCache only answers whether a match exists and returns no row, unlike the
 * calendar contract's queryCache.
 */
public interface ListInfoDaoInface {
	/**
	 * 查询列表
	 * @param selection
	 * @param selectionArgs
	 * @return List<Map<String,String>>
	 */
	public List<Map<String,String>> listCache(String selection,String[] selectionArgs);
	/**
	 * 查询列表
	 * @param selection
	 * @param selectionArgs
	 * @param limit
	 * @return List<Map<String,String>>
	 */
	public List<Map<String,String>> listCache1(String selection,String[] selectionArgs,int limit);
	/**
	 * 查询是否存在记录
	 * @param selection
	 * @param selectionArgs
	 * @return boolean
	 */
	public boolean queryCache(String selection,String[] selectionArgs);
	
	/**
	 * 查询单个对象
	 * @param selection
	 * @param selectionArgs
	 * @return Map<String,String>
	 */
	public Map<String,String> viewCache(String selection,String[] selectionArgs);
	/**
	 * 添加一条记录
	 * @param hisItem
	 * @return 是否添加成功
	 */
	public boolean addCache(ListInfoStateItem hisItem);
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
