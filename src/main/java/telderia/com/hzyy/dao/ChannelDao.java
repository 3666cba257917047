/*
 * Stores policy channels in the channel table through TableDao; reads come back ordered by
 * orderId, then by _id for equal orders. addCache inserts one ChannelItem as a new row holding its
 * id, name, order and selected flag.
 */
package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;

import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Policy channel cache stored in the channel table, ordered by orderId.
 */
public class ChannelDao extends TableDao implements ChannelDaoInface {

	public ChannelDao(Context context) {
		super(context, SQLHelper.TABLE_CHANNEL, "orderId, _id");
	}

	@Override
	public boolean addCache(ChannelItem chItem) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, chItem.getId());
		values.put(SQLHelper.NAME, chItem.getName());
		values.put(SQLHelper.ORDERID, chItem.getOrderId());
		values.put(SQLHelper.SELECTED, chItem.getSelected());
		return insert(values);
	}
}
