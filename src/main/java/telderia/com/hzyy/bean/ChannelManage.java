package telderia.com.hzyy.bean;

import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.dao.ChannelDao;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Keeps the columns of the 政策资讯 tab in table channel through ChannelDao, with a built-in default
 * list saved on the first read. The names are the ones TenderInfoFragment maps to module codes.
 */
public class ChannelManage
{
	public static List<ChannelItem> defaultUserChannels;
	public static ChannelManage channelManage;
	private ChannelDao channelDao;

	/**
	 * Default columns, all selected (last argument 1); each id equals its order.
	 */
	static
	{
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem(1, "低价药", 1, 1));
		defaultUserChannels.add(new ChannelItem(2, "医保", 2, 1));
		defaultUserChannels.add(new ChannelItem(3, "基药", 3, 1));
		defaultUserChannels.add(new ChannelItem(4, "新农合", 4, 1));
		defaultUserChannels.add(new ChannelItem(5, "抗菌药", 5, 1));
		defaultUserChannels.add(new ChannelItem(6, "物价", 6, 1));
		defaultUserChannels.add(new ChannelItem(7, "OTC", 7, 1));
		defaultUserChannels.add(new ChannelItem(8, "重点监控", 8, 1));
		defaultUserChannels.add(new ChannelItem(9, "GMP", 9, 1));
		defaultUserChannels.add(new ChannelItem(10, "两保合一", 10, 1));
	}

	private ChannelManage(SQLHelper dbHelper) throws SQLException
	{
		channelDao = new ChannelDao(dbHelper.getContext());
	}

	/**
	 * Creates the single instance on the first call only; later calls return it and ignore
	 * dbHelper.
	 */
	public static ChannelManage getManage(SQLHelper dbHelper) throws SQLException
	{
		if (channelManage == null)
		{
			channelManage = new ChannelManage(dbHelper);
		}
		return channelManage;
	}

	/**
	 * Returns the stored columns whose selected is "1", in their order. When there are none, the
	 * defaults are saved first and returned.
	 */
	public List<ChannelItem> getUserChannel()
	{
		List<Map<String, String>> maplist = channelDao.listCache("selected= ?", new String[] { "1" });
		if (maplist == null || maplist.isEmpty())
		{
			for (ChannelItem item : defaultUserChannels)
			{
				channelDao.addCache(item);
			}
			return new ArrayList<ChannelItem>(defaultUserChannels);
		}
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		for (Map<String, String> row : maplist)
		{
			list.add(new ChannelItem(Integer.parseInt(row.get("id")), row.get("name"),
					Integer.parseInt(row.get("orderId")), Integer.parseInt(row.get("selected"))));
		}
		return list;
	}
}
