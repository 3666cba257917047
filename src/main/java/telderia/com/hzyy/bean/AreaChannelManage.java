/*
 * Keeps the area channel list in a local table through one shared manager. getManage builds that
 * manager once, with a DAO. getUserChannel then reads the rows marked selected. When there are
 * none, it writes the built-in default list to the table and returns that list. saveUserChannel is
 * the write path for both the defaults and caller-supplied lists, and it renumbers each item by
 * its position before storing it.
 */
package telderia.com.hzyy.bean;

import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.dao.AreaChannelDao;
import telderia.com.hzyy.db.SQLHelper;

public class AreaChannelManage
{
	/**
	 * Built-in area list, used when the table holds no selected rows. The third constructor
	 * argument is overwritten by list position the first time the list is saved, so those numbers
	 * never reach the table.
	 */
	public static List<AreaChannelItem> defaultUserChannels;
	public static AreaChannelManage channelManage;
	private AreaChannelDao channelDao;
	private boolean userExist = false;

	static
	{
		defaultUserChannels = new ArrayList<AreaChannelItem>();
		defaultUserChannels.add(new AreaChannelItem("17", "安徽", 17, 1));
		defaultUserChannels.add(new AreaChannelItem("15", "北京", 15, 1));
		defaultUserChannels.add(new AreaChannelItem("31", "重庆", 26, 1));
		defaultUserChannels.add(new AreaChannelItem("27", "福建", 27, 1));
		defaultUserChannels.add(new AreaChannelItem("06", "甘肃", 6, 1));
		defaultUserChannels.add(new AreaChannelItem("28", "广东", 28, 1));
		defaultUserChannels.add(new AreaChannelItem("13", "广西", 13, 1));
		defaultUserChannels.add(new AreaChannelItem("12", "贵州", 12, 1));
		defaultUserChannels.add(new AreaChannelItem("29", "海南", 29, 1));
		defaultUserChannels.add(new AreaChannelItem("14", "河北", 14, 1));
		defaultUserChannels.add(new AreaChannelItem("16", "河南", 16, 1));
		defaultUserChannels.add(new AreaChannelItem("19", "黑龙江", 19, 1));
		defaultUserChannels.add(new AreaChannelItem("10", "湖北", 10, 1));
		defaultUserChannels.add(new AreaChannelItem("11", "湖南", 11, 1));
		defaultUserChannels.add(new AreaChannelItem("20", "吉林", 20, 1));
		defaultUserChannels.add(new AreaChannelItem("24", "江苏", 24, 1));
		defaultUserChannels.add(new AreaChannelItem("18", "江西", 18, 1));
		defaultUserChannels.add(new AreaChannelItem("21", "辽宁", 21, 1));
		defaultUserChannels.add(new AreaChannelItem("04", "内蒙古", 4, 1));
		defaultUserChannels.add(new AreaChannelItem("05", "宁夏", 5, 1));
		defaultUserChannels.add(new AreaChannelItem("03", "青海", 3, 1));
		defaultUserChannels.add(new AreaChannelItem("23", "山东", 23, 1));
		defaultUserChannels.add(new AreaChannelItem("30", "山西", 30, 1));
		defaultUserChannels.add(new AreaChannelItem("09", "陕西", 9, 1));
		defaultUserChannels.add(new AreaChannelItem("25", "上海", 25, 1));
		defaultUserChannels.add(new AreaChannelItem("07", "四川", 7, 1));
		defaultUserChannels.add(new AreaChannelItem("22", "天津", 22, 1));
		defaultUserChannels.add(new AreaChannelItem("02", "西藏", 2, 1));
		defaultUserChannels.add(new AreaChannelItem("01", "新疆", 1, 1));
		defaultUserChannels.add(new AreaChannelItem("08", "云南", 8, 1));
		defaultUserChannels.add(new AreaChannelItem("26", "浙江", 26, 1));
		defaultUserChannels.add(new AreaChannelItem("60", "香港", 28, 1));
		defaultUserChannels.add(new AreaChannelItem("80", "澳门", 30, 1));
		defaultUserChannels.add(new AreaChannelItem("70", "台湾", 29, 1));
		defaultUserChannels.add(new AreaChannelItem("32", "军区", 27, 1));
		defaultUserChannels.add(new AreaChannelItem("98", "全国", 30, 1));
	}
	
	private AreaChannelManage(SQLHelper dbHelper) throws SQLException
	{
		if (channelDao == null)
		{
			channelDao = new AreaChannelDao(dbHelper.getContext());
		}
	}

	/**
	 * Returns the one shared instance; dbHelper is read only on the first call, and later calls
	 * ignore it.
	 */
	public static AreaChannelManage getManage(SQLHelper dbHelper) throws SQLException
	{
		if (channelManage == null)
		{
			channelManage = new AreaChannelManage(dbHelper);
		}
		return channelManage;
	}

	public List<AreaChannelItem> getUserChannel()
	{
		List<Map<String, String>> maplist = channelDao.listCache("areaselected= ?", new String[] { "1" });
		List<AreaChannelItem> list;
		if ((maplist != null) && (!maplist.isEmpty()))
		{
			userExist = true;
			int count = maplist.size();
			list = new ArrayList<AreaChannelItem>();
			for (int i = 0; i < count; i++)
			{
				AreaChannelItem navigate = new AreaChannelItem();
				navigate.setId(maplist.get(i).get("areaid"));
				navigate.setName(maplist.get(i).get("areaname"));
				// Integer.valueOf throws NumberFormatException if a stored order or selected value
				// is missing or not numeric, and that aborts the whole read.
				navigate.setOrderId(Integer.valueOf(maplist.get(i).get("areaorderId")));
				navigate.setSelected(Integer.valueOf(maplist.get(i).get("areaselected")));
				list.add(navigate);
			}
		}
		else
		{
			// With no selected rows, the defaults are stored first and then the shared static list
			// itself is returned, so any change a caller makes to it also changes the defaults
			// held in memory.
			initDefaultChannel();
			list = defaultUserChannels;
		}
		return list;
	}

	public void saveUserChannel(List<AreaChannelItem> userList)
	{
		// Each item is changed in place before it is stored: for a three-item list the orderIds
		// become 0, 1 and 2 and selected becomes 1, whatever they held before.
		for (int i = 0; i < userList.size(); i++)
		{
			AreaChannelItem channelItem = userList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(1);
			channelDao.addCache(channelItem);
		}
	}

	private void initDefaultChannel()
	{
		Log.d("deleteAll", "deleteAll");
		saveUserChannel(defaultUserChannels);
	}
}
