/*
 * Stores the home grid apps in the homechannel table through TableDao; reads come back ordered by
 * homeorderId, then by _id. addCache inserts one HomeChannelItem as a new row, including its isNew
 * mark, and returns false when the insert fails or throws.
 */
package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;

import telderia.com.hzyy.bean.HomeChannelItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Home app grid cache stored in the homechannel table, ordered by homeorderId.
 */
public class HomeChannelDao extends TableDao implements HomeChannelDaoInface {

	public HomeChannelDao(Context context) {
		super(context, SQLHelper.TABLE_HOME_CHANNEL, "homeorderId, _id");
	}

	@Override
	public boolean addCache(HomeChannelItem chItem) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.HOMEID, chItem.getId());
		values.put(SQLHelper.HOMENAME, chItem.getName());
		values.put(SQLHelper.HOMEORDERID, chItem.getOrderId());
		values.put(SQLHelper.HOMEISNEW, chItem.getIsNew());
		values.put(SQLHelper.HOMESELECTED, chItem.getSelected());
		return insert(values);
	}
}
