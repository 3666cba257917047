/*
 * Stores area channels in the area table through TableDao, whose queries come back ordered by
 * areaorderId, with _id breaking ties. addCache maps one AreaChannelItem onto the area columns and
 * inserts it as a new row.
 */
package telderia.com.hzyy.dao;

import android.content.ContentValues;
import android.content.Context;

import telderia.com.hzyy.bean.AreaChannelItem;
import telderia.com.hzyy.db.SQLHelper;

/**
 * Area channel cache stored in the area table, ordered by areaorderId.
 */
public class AreaChannelDao extends TableDao implements AreaChannelDaoInface {

	public AreaChannelDao(Context context) {
		super(context, SQLHelper.TABLE_AREA, "areaorderId, _id");
	}

	@Override
	public boolean addCache(AreaChannelItem chItem) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.AREA_ID, chItem.getId());
		values.put(SQLHelper.AREA_NAME, chItem.getName());
		values.put(SQLHelper.AREA_ORDERID, chItem.getOrderId());
		values.put(SQLHelper.AREA_SELECTED, chItem.getSelected());
		return insert(values);
	}
}
