/*
 * Builds the rows of a channel list, inflating a fresh row for every position and filling in the
 * item's name, an icon picked by its id, a "new" marker and an edit-mode add marker. Callers reach
 * the list through the public channelList field or getChannnelLst and change what is shown with
 * setEdit, addItem, setRemove, remove and setVisible. remove deletes the index stored by an
 * earlier setRemove call and then resets it to -1, so the two must be called in that order. A row
 * that is pending removal, and the last row while hidden, keep their icon but show empty text.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomeChannelItem;

/**
 * 其它频道列表的适配器
 */
public class HomeOtherAdapter extends BaseAdapter {
	/**
	 * These view fields are overwritten on every getView call and only ever point at the last row
	 * built, so they carry no per-row state.
	 */
	Context context;
	private RelativeLayout item_layout;
	private ImageView item_img, item_img1, item_img2;
	private TextView item_text;
	/** 是否显示底部的ITEM */
	boolean isVisible = true;
	/** 控制的POSITION */
	public int remove_position = -1;
	public List<HomeChannelItem> channelList;
	/**
	 * In edit mode every row shows the add marker and hides the "new" marker, and the row
	 * background changes.
	 */
	private boolean isEdit = false;

	public HomeOtherAdapter(Context context, List<HomeChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
		// Redraws so every visible row picks up the new mode at once.
		this.notifyDataSetChanged();
	}

	/** 获取数据的总条目数 */
	@Override
	public int getCount() {
		return (null == channelList ? 0 : channelList.size());
	}

	@Override
	public HomeChannelItem getItem(int position) {
		// Returns null only when the list is null or empty; any other out-of-range position
		// reaches List.get and throws.
		return (null != channelList && channelList.size() != 0 ? channelList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 绘制Item的内容 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row instead of reusing a recycled
		// one.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_homechannel, null);
		item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
		item_text = (TextView) view.findViewById(R.id.text_item);
		item_img = (ImageView) view.findViewById(R.id.item_home_channel_img);
		item_img1 = (ImageView) view.findViewById(R.id.item_home_channel_img1);
		item_img2 = (ImageView) view.findViewById(R.id.item_home_channel_img2);
		HomeChannelItem channel = getItem(position);
		// Appending "" turns a null name into the text "null" rather than passing null to setText.
		item_text.setText(channel.getName() + "");
		if (channel.getIsNew() == 1) {
			item_img2.setVisibility(View.VISIBLE);
		} else {
			item_img2.setVisibility(View.GONE);
		}
		// Runs after the "new" marker check, so in edit mode that marker is hidden again whatever
		// getIsNew returned.
		if (!isEdit) {
			item_img1.setVisibility(View.GONE);
			item_layout.setBackgroundResource(R.drawable.selector_listview);
		} else {
			item_img1.setVisibility(View.VISIBLE);
			item_img2.setVisibility(View.GONE);
			item_layout.setBackgroundResource(R.drawable.selector_listview2);
		}
		item_img1.setImageResource(R.mipmap.icon_edit_add);
		// Ids outside 1 to 11 match no branch, and the icon keeps whatever image the row layout
		// defines.
		if (channel.getId() == 1) {
			item_img.setImageResource(R.mipmap.ic_home_tool_1);
		} else if (channel.getId() == 2) {
			item_img.setImageResource(R.mipmap.ic_home_tool_2);
		} else if (channel.getId() == 3) {
			item_img.setImageResource(R.mipmap.ic_home_tool_3);
		} else if (channel.getId() == 4) {
			item_img.setImageResource(R.mipmap.ic_home_tool_4);
		} else if (channel.getId() == 5) {
			item_img.setImageResource(R.mipmap.ic_home_tool_5);
		} else if (channel.getId() == 6) {
			item_img.setImageResource(R.mipmap.ic_home_tool_6);
		} else if (channel.getId() == 7) {
			item_img.setImageResource(R.mipmap.ic_home_tool_7);
		} else if (channel.getId() == 8) {
			item_img.setImageResource(R.mipmap.ic_home_tool_9);
		} else if (channel.getId() == 9) {
			item_img.setImageResource(R.mipmap.ic_home_tool_10);
		} else if (channel.getId() == 10) {
			item_img.setImageResource(R.mipmap.ic_home_tool_11);
		} else if (channel.getId() == 11) {
			item_img.setImageResource(R.mipmap.ic_home_tool_12);
		}
		// 隐藏最后一个
		if (!isVisible && position == channelList.size() - 1) {
			item_text.setText("");
		}
		// The row marked by setRemove shows no text until remove deletes it from the list.
		if (remove_position == position) {
			item_text.setText("");
		}
		return view;
	}

	/** 获取频道列表 */
	public List<HomeChannelItem> getChannnelLst() {
		return channelList;
	}

	/** 添加频道列表 */
	public void addItem(HomeChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void remove() {
		// Removes by index, so remove_position must still be a valid index from setRemove; the
		// list shifts later items down by one.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置频道列表 */
	public void setListDate(List<HomeChannelItem> list) {
		// Does not call notifyDataSetChanged, so the caller has to do that before the new list is
		// drawn.
		channelList = list;
	}

	/** 获取是否可见 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		// Also has no redraw; the change shows only on the next getView pass.
		isVisible = visible;
	}
}
