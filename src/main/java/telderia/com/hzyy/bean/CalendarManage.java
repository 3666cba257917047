/*
 * Wraps CalendarDao in one shared manager that stores, looks up, checks, deletes and counts
 * calendar entries by their calendar_id, and can also clear the whole table.
 */
package telderia.com.hzyy.bean;

import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.dao.CalendarDao;
import telderia.com.hzyy.db.SQLHelper;

public class CalendarManage
{
	public static List<CalendarItem> defaultUserChannels;
	public static CalendarManage channelManage;

	private CalendarDao channelDao;
	private boolean userExist = false;
	
	
	static
	{
		defaultUserChannels = new ArrayList<CalendarItem>();
	}

	private CalendarManage(SQLHelper dbHelper) throws SQLException
	{
		if (channelDao == null)
		{
			channelDao = new CalendarDao(dbHelper.getContext());
		}
	}

	/**
	 * Only the first call reads dbHelper; every later call returns that same instance.
	 */
	public static CalendarManage getManage(SQLHelper dbHelper) throws SQLException
	{
		if (channelManage == null)
		{
			channelManage = new CalendarManage(dbHelper);
		}
		return channelManage;

	}
	public void deleteAllChannel()
	{
		channelDao.clearFeedTable();
	}

	public void saveUserChannel(CalendarItem channelItem)
	{
		channelDao.addCache(channelItem);
	}
	
	public CalendarItem getInfo(String id)
	{
		return channelDao.queryCache("calendar_id= ?", new String[] { id });
		
	}
	
	public boolean isInfoExists(String id)
	{
		// A null or empty id skips the query and the method reports true.
		boolean isexis = true;
		if(id !=null && !id.equals(""))
		{
			isexis = channelDao.queryCache1("calendar_id= ?", new String[] { id });
		}
		
		return isexis;
	}
	
	public boolean deleteInfo(String id)
	{
		// As in isInfoExists, a null or empty id is never sent to the DAO, and the method returns
		// true without deleting anything.
		boolean deleted = true;
		if(id !=null && !id.equals(""))
		{
			deleted = channelDao.deleteCache("calendar_id= ?", new String[] { id });
		}
		
		return deleted;
	}
	
	public int getCount()
	{
		return channelDao.queryCount();
		
	}
	
	
	private void initDefaultChannel()
	{
		Log.d("deleteAll", "deleteAll");
	}
}
