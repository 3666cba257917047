/*
 * Feeds a province grid or list from a list of AreaChannelItem, showing each item's name in
 * R.layout.area_item. A null list counts as empty. The list is kept by reference, so changes the
 * caller makes to it appear after notifyDataSetChanged.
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
import telderia.com.hzyy.bean.AreaChannelItem;

/**
 * 省份选择表格的适配器
 */
public class AreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AreaChannelItem> channelList;

	public AreaAdapter(Context context, List<AreaChannelItem> channelList) {
		this.inflater = LayoutInflater.from(context);
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public AreaChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its name text is rewritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.area_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.area_province);
		name.setText(getItem(position).getName());
		return convertView;
	}
}
