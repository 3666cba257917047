package telderia.com.hzyy.dao;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.AreaChannelItem;

/**
 * Contract for the area channel cache. Unlike the other channel contracts it declares no delete or
 * clear, so rows here are only listed, viewed, added and updated.
 */
public interface AreaChannelDaoInface {
	/**
	 * 查询列表
	 * @param selection
	 * @param selectionArgs
	 * @return List<Map<String,String>>
	 */
	public List<Map<String,String>> listCache(String selection,String[] selectionArgs);
	/**
	 * 查询单个对象
	 * @param selection
	 * @param selectionArgs
	 * @return Map<String,String>
	 */
	public Map<String,String> viewCache(String selection,String[] selectionArgs);
	/**
	 * 添加一个栏目
	 * @param chItem
	 * @return 是否添加成功
	 */
	public boolean addCache(AreaChannelItem chItem);
	/**
	 * 修改一个栏目
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return 是否修改成功
	 */
	public boolean updateCache(ContentValues values,String selection,String[] selectionArgs);
}
