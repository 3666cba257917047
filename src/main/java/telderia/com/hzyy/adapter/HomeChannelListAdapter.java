/*
 * Feeds a grid of home channels in which each data item becomes an icon cell and one fixed cell is
 * appended after them. getCount adds one to the data size, and isShowAddItem marks the cell whose
 * position equals that size. That trailing cell gets a fixed icon and label, plus an extra image
 * controlled by the showNew value given to setItems. Data cells pick their icon from the item id.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomeChannelItem;

public class HomeChannelListAdapter extends BaseAdapter {

	private List<HomeChannelItem> data = new ArrayList<HomeChannelItem>();
	/**
	 * Read only for the trailing cell; data cells always hide the extra image.
	 */
	private int showNew=0;
	private LayoutInflater inflater;
	private Context context;

	public HomeChannelListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * showNew 1 shows the extra image on the trailing cell. Any other value hides it.
	 */
	public void setItems(List<HomeChannelItem> items,int showNew) {
		data = items;
		this.showNew=showNew;
		notifyDataSetChanged();
	}

	public List<HomeChannelItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// Null or empty data still yields one cell, the trailing one, so the grid is never empty.
		return data == null || data.size() == 0 ? 1 : data.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Positions inside the data map directly. The trailing position, equal to the size, maps
		// to the last data item, so with 5 items position 5 returns item 4. Anything beyond that,
		// or null data, returns null.
		return data != null && position < data.size() ? data.get(position)
				: data != null&&position-1>=0&&position<=data.size()? data.get(position-1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_homechannel, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.item_home_channel_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.text_item);
			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.item_home_channel_img2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Checked before reading data, because the trailing position has no entry in the list and
		// data.get would fail there.
		if (isShowAddItem(position)) {
			if(showNew==1){
				viewHolder.img1.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img1.setVisibility(View.GONE);				
			}
			viewHolder.img.setImageResource(R.mipmap.ic_home_tool_8);
			viewHolder.name.setText("全部应用");

		} else {
			HomeChannelItem bean = data.get(position);
			viewHolder.name.setText("" + bean.getName());
			
			// Ids 1 to 7 use the icon with the same number. Ids 8 to 11 shift by one to icons 9 to
			// 12, skipping 8, which the trailing cell uses. Any other id keeps the image of the
			// recycled view.
			if(bean.getId()==1){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_1);
			}else if(bean.getId()==2){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_2);
			}else if(bean.getId()==3){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_3);
			}else if(bean.getId()==4){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_4);
			}else if(bean.getId()==5){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_5);
			}else if(bean.getId()==6){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_6);
			}else if(bean.getId()==7){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_7);
			}else if(bean.getId()==8){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_9);
			}else if(bean.getId()==9){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_10);
			}else if(bean.getId()==10){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_11);
			}else if(bean.getId()==11){
				viewHolder.img.setImageResource(R.mipmap.ic_home_tool_12);
			}
			
			// Reset for every data cell, since a recycled view may have been the trailing cell
			// with the extra image shown.
			viewHolder.img1.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 判断是否是数据之后追加的“全部应用”项
	 */
	private boolean isShowAddItem(int position) {
		// Null data counts as size 0, so position 0 is then the trailing cell, matching getCount.
		int size = data == null ? 0 : data.size();
		return position == size ? true:false;
	}

	class ViewHolder {
		ImageView img;
		ImageView img1;
		TextView name;
	}
}
