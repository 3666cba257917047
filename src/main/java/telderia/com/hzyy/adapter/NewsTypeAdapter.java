/*
 * Feeds a type dropdown from a caller-owned list of ChannelItem, one R.layout.item_newstype row
 * each. A null list counts as empty.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.ChannelItem;

/**
 * 类型下拉框的适配器，标出选中（selected为1）的一项
 */
public class NewsTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChannelItem> channelList;

	public NewsTypeAdapter(Context context, List<ChannelItem> channelList) {
		this.inflater = LayoutInflater.from(context);
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_newstype, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_newstype_name);
		ChannelItem item = getItem(position);
		name.setText(item.getName());
		// The selected state is set to true or false on every call, so a recycled row never keeps
		// another item's highlight. A change to an item's selected value shows only after
		// notifyDataSetChanged.
		name.setSelected(item.getSelected() == 1);
		return convertView;
	}
}
