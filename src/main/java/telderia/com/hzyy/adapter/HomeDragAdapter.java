package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomeChannelItem;

/**
 * 我的应用（可拖动排序）列表的适配器：与其它频道的适配器相同，另可交换位置，并记下列表是否改变
 */
public class HomeDragAdapter extends HomeOtherAdapter {
	/** 列表（顺序或内容）是否改变 */
	private boolean isListChanged = false;

	public HomeDragAdapter(Context context, List<HomeChannelItem> channelList) {
		// The caller's list is kept by reference, so the caller sees every change.
		super(context, channelList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// In edit mode a tap moves the item out of this grid, so the corner icon shows removal.
		ImageView editImg = (ImageView) view.findViewById(R.id.item_home_channel_img1);
		editImg.setImageResource(R.mipmap.icon_edit_delete);
		return view;
	}

	/** 拖动排序：把from位置的频道移到to位置 */
	public void exchange(int from, int to) {
		if (from == to || from < 0 || to < 0 || from >= channelList.size() || to >= channelList.size()) {
			return;
		}
		HomeChannelItem item = channelList.remove(from);
		channelList.add(to, item);
		isListChanged = true;
		notifyDataSetChanged();
	}

	@Override
	public void addItem(HomeChannelItem channel) {
		super.addItem(channel);
		isListChanged = true;
	}

	@Override
	public void remove() {
		super.remove();
		isListChanged = true;
	}

	/** 列表是否改变 */
	public boolean isListChanged() {
		return isListChanged;
	}
}
