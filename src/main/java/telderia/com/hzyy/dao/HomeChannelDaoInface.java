package telderia.com.hzyy.dao;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

import telderia.com.hzyy.bean.HomeChannelItem;

/**
 * Contract for the home channel cache. It declares the same operations as ChannelDaoInface and
 * differs only in the item type that addCache accepts.
 */
public interface HomeChannelDaoInface {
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
	public boolean addCache(HomeChannelItem chItem);
	/**
	 * 修改一个栏目
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return 是否修改成功
	 */
	public boolean updateCache(ContentValues values,String selection,String[] selectionArgs);
	/**
	 * 删除一个栏目
	 * @param selection
	 * @param selectionArgs
	 * @return 是否删除成功
	 */
	public boolean deleteCache(String selection,String[] selectionArgs);
	
	/**
	 * 删除信息表中所有的数据
	 * @return void
	 */
	public void clearFeedTable();
}
