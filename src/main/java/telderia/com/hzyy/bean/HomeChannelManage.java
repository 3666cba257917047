/*
 * Manages the home screen channels in one table through one shared manager. Rows are split into
 * selected ones (homeselected 1, the user list) and unselected ones (0, the other list).
 * getUserChannel should run before getOtherChannel. When it finds no selected rows, it clears the
 * table, writes both built-in lists and returns the user defaults. It also records whether user
 * rows were found, and getOtherChannel uses that to choose between stored rows, the built-in list
 * or an empty list.
 */
package telderia.com.hzyy.bean;

import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.dao.HomeChannelDao;
import telderia.com.hzyy.db.SQLHelper;

public class HomeChannelManage {

	/**
	 * 默认的用户频道
	 */
	public static List<HomeChannelItem> defaultUserChannels;
	
	/**
	 * 默认的其他频道
	 */
	public static List<HomeChannelItem> defaultOtherChannels;
	
	/**
	 * 新建频道管理器
	 */
	public static HomeChannelManage channelManage;
	
	private HomeChannelDao homechannelDao;
	/** 判断数据库中是否存在用户数据 */
	private boolean userExist = false;

	static 
	{
		defaultUserChannels = new ArrayList<HomeChannelItem>();
		// Ids, names and order numbers of the built-in user channels; the order numbers are
		// replaced by list position when initDefaultChannel saves them.
		defaultUserChannels.add(new HomeChannelItem(1, "招标文件", 1, 1, 0));
		defaultUserChannels.add(new HomeChannelItem(2, "华招报告", 2, 1, 0));
		defaultUserChannels.add(new HomeChannelItem(3, "日程提醒", 3, 1, 0));
		defaultUserChannels.add(new HomeChannelItem(4, "我的文件", 4, 1, 0));
		defaultUserChannels.add(new HomeChannelItem(5, "我的关注", 5, 1, 0));
		defaultUserChannels.add(new HomeChannelItem(10, "网址大全", 10, 1, 0));
		defaultUserChannels.add(new HomeChannelItem(11, "药监信息", 11, 1, 0));
		defaultOtherChannels = new ArrayList<HomeChannelItem>();
		defaultOtherChannels.add(new HomeChannelItem(6, "我的收藏", 6, 0, 0));
		defaultOtherChannels.add(new HomeChannelItem(7, "联系客服", 7, 0, 0));
		defaultOtherChannels.add(new HomeChannelItem(8, "二维码分享", 8, 0, 0));
		defaultOtherChannels.add(new HomeChannelItem(9, "我的浏览", 9, 0, 0));

	}
	
	private HomeChannelManage(SQLHelper dbHelper) throws SQLException 
	{
		if (homechannelDao == null) 
		{
			homechannelDao = new HomeChannelDao(dbHelper.getContext());
		}
	}

	/**
	 * 获取频道管理器
	 * 
	 * @param dbHelper
	 * @throws SQLException
	 */
	public static HomeChannelManage getManage(SQLHelper dbHelper)throws SQLException
	{
		if (channelManage == null) 
		{
			channelManage = new HomeChannelManage(dbHelper);
		}
		return channelManage;

	}
	
	/**
	 * 清除所有的homechannel表数据
	 */
	public void deleteAllChannel() 
	{
		homechannelDao.clearFeedTable();
	}

	/**
	 * 获取用户首页栏目表
	 */
	public List<HomeChannelItem> getUserChannel() 
	{
		List<Map<String, String>> maplist = homechannelDao.listCache(
					"homeselected= ?", new String[] { "1" });
		List<HomeChannelItem> list;
		if ((maplist != null) && (!maplist.isEmpty())) 
		{
			userExist = true;
			int count = maplist.size();
			list = new ArrayList<HomeChannelItem>();
			for (int i = 0; i < count; i++) 
			{
				HomeChannelItem navigate = new HomeChannelItem();
				navigate.setId(Integer.valueOf(maplist.get(i).get("homeid")));
				navigate.setName(maplist.get(i).get("homename"));
				navigate.setOrderId(Integer.valueOf(maplist.get(i).get("homeorderId")));
				navigate.setSelected(Integer.valueOf(maplist.get(i).get("homeselected")));
				navigate.setIsNew(Integer.valueOf(maplist.get(i).get("homeisnew")));
				list.add(navigate);
			}
		} 
		else 
		{
			initDefaultChannel();
			// Returns the shared static list itself, so edits a caller makes to it also change the
			// defaults held in memory.
			list = defaultUserChannels;
		}
		return list;
	}

	/**
	 * 获得其他栏目表
	 */
	public List<HomeChannelItem> getOtherChannel() 
	{
		List<Map<String, String>> maplist = homechannelDao.listCache(
				"homeselected= ?", new String[] { "0" });
		List<HomeChannelItem> list = new ArrayList<HomeChannelItem>();
		if ((maplist != null) && (!maplist.isEmpty())) 
		{
			int count = maplist.size();
			for (int i = 0; i < count; i++) 
			{

				HomeChannelItem navigate = new HomeChannelItem();
				navigate.setId(Integer.valueOf(maplist.get(i).get("homeid")));
				navigate.setName(maplist.get(i).get("homename"));
				navigate.setOrderId(Integer.valueOf(maplist.get(i).get("homeorderId")));
				navigate.setSelected(Integer.valueOf(maplist.get(i).get("homeselected")));
				navigate.setIsNew(Integer.valueOf(maplist.get(i).get("homeisnew")));
				list.add(navigate);
			}
		} 
		else if (!userExist)
		{
			list = defaultOtherChannels;
		}
		return list;
	}

	/**
	 * 保存用户首页栏目到数据库
	 * 
	 * @param userList
	 */
	public void saveUserChannel(List<HomeChannelItem> userList,int type,int id) 
	{
		for (int i = 0; i < userList.size(); i++) 
		{
			HomeChannelItem channelItem = userList.get(i);
			// Positions start at 0 in each list separately, so user and other rows share order
			// numbers and are told apart only by the selected value.
			channelItem.setOrderId(i);
			channelItem.setSelected(1);
			// Type 0 clears the isNew flag of items whose id matches: with type 0 and id 6, only
			// an item with id 6 gets isNew 0. Any other type leaves every flag as it was.
			if(type==0)
			{
				if(channelItem.getId()==id)
				{
					channelItem.setIsNew(0);
				}
			}
			homechannelDao.addCache(channelItem);
		}
	}
	
	/**
	 * 保存其他首页栏目到数据库
	 * 
	 * @param otherList
	 */
	public void saveOtherChannel(List<HomeChannelItem> otherList,int type,int id) 
	{
		for (int i = 0; i < otherList.size(); i++) 
		{
			HomeChannelItem channelItem = otherList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(0);
			if(type==0)
			{
				if(channelItem.getId()==id)
				{
					channelItem.setIsNew(0);
				}
			}
			homechannelDao.addCache(channelItem);
		}
	}
	
	/**
	 * 初始化默认的用户和附加频道
	 */
	private void initDefaultChannel()
	{
		Log.d("deleteAll", "deleteAll");
		// The table is cleared first, then the user defaults are saved with selected 1 and the
		// other defaults with selected 0. Type 1 keeps the isNew values given in the static lists.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels,1,0);
		saveOtherChannel(defaultOtherChannels,1,0);
		
	}
	
}
