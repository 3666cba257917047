/*
 * Shows area tiles for the entries of a focus list whose type is "省份", and lets the user toggle
 * each entry's focus flag. setItems filters the full list into provinceList, which drives the row
 * count and content. The full list in data is what gets handed to
 * MyAttentionActivity.saveAreaValues after each toggle. Each row gets a myCilck listener holding
 * its bean, its views and a starting toggle counter. A click changes the bean in place, so data
 * and provinceList, which hold the same bean objects, both see the new flag. Entries whose isDel
 * is not 0 cannot be toggled and show a toast instead.
 */
package telderia.com.hzyy.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.MyAttentionDataList;
import telderia.com.hzyy.ui.activity.MyAttentionActivity;
import telderia.com.hzyy.uitl.ToastUtil;

public class MyAttentionAreaListAdapter extends BaseAdapter {

	/**
	 * Typed as MyAttentionActivity rather than Context because the click handler calls its
	 * saveAreaValues.
	 */
	private MyAttentionActivity context;
	private LayoutInflater inflater;
	private ArrayList<MyAttentionDataList> data = new ArrayList<MyAttentionDataList>();
	/**
	 * Only provinceList is displayed; it holds the items whose focus type is "省份".
	 */
	private ArrayList<MyAttentionDataList> provinceList = new ArrayList<MyAttentionDataList>();

	/**
	 * Copied into every new listener as the starting counter; 2 is even, so the first click on a
	 * fresh listener flips the flag.
	 */
	private int toggleCount = 2;
	private int mPosition = 0;
	private List<String> list = new ArrayList<String>();
	
	public MyAttentionAreaListAdapter(MyAttentionActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.notifyDataSetChanged();
	}

	public ArrayList<MyAttentionDataList> getData() {
		return data;
	}

	/**
	 * provinceList is refilled with the provinces of the new list, so a second call shows no
	 * duplicates.
	 */
	public void setItems(ArrayList<MyAttentionDataList> data) {
		this.data = data;
		provinceList.clear();
		// A null list leaves provinceList empty, so no rows are shown.
		if(null!=data){
			for(int i=0;i<data.size();i++){
				MyAttentionDataList bean = data.get(i);
				// The constant comes first in equals, so a null focus type is skipped instead of
				// throwing.
				if("省份".equals(bean.getFocusType())){
					provinceList.add(bean);
				}
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Only data is replaced; the rows shown from provinceList stay the same.
	 */
	public void setItems1(ArrayList<MyAttentionDataList> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The count comes from provinceList, not data.
		return (provinceList == null || provinceList.size() == 0) ? 0 : provinceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end of provinceList give null.
		return (provinceList != null && provinceList.size() > position) ? provinceList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only when its tag holds a ViewHolder.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.attention_item, null);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.area_layout);
			viewHolder.name = (TextView) convertView.findViewById(R.id.area_province);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.area_flag);
			convertView.setTag(viewHolder);
		}
		mPosition = position;
		// Rows are read from provinceList, so position indexes the filtered list and not data.
		final MyAttentionDataList bean = provinceList.get(position);
		viewHolder.name.setText(bean.getFocusValue() + "");

		// Any nonzero isFocus counts as focused.
		if (bean.getIsFocus() != 0) {
			// The redraw after each click repaints the row with these values, replacing the colour
			// set in onClick.
			viewHolder.name.setTextColor(Color.parseColor("#1e82d2"));
			viewHolder.layout.setBackgroundResource(R.drawable.square_btn_press_bg);
			viewHolder.iv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.name.setTextColor(Color.parseColor("#ff454545"));
			viewHolder.layout.setBackgroundResource(R.drawable.subscribe_item_bg);
			viewHolder.iv.setVisibility(View.GONE);
		}
		// A fresh listener per bind ties a recycled row to the bean it now shows, and resets its
		// counter to toggleCount.
		viewHolder.layout.setOnClickListener(new myCilck(position, viewHolder.name,bean,toggleCount,viewHolder.layout,viewHolder.iv));
		return convertView;
	}

	class ViewHolder {
		RelativeLayout layout;
		TextView name;
		ImageView iv;
	}
	
	/**
	 * Click handler for one tile; it holds the row's views so it can restyle them at once, before
	 * the redraw.
	 */
	class myCilck implements View.OnClickListener{
		private TextView name;
		MyAttentionDataList bean;
		private int pos;
		/**
		 * Per-listener counter whose parity decides the direction of the toggle; it goes up by one
		 * after each click.
		 */
		private int mNum;
		private RelativeLayout layout;
		private ImageView image;
		public  myCilck(int position,TextView name,MyAttentionDataList bean,int mNum,RelativeLayout layout,ImageView image) {
			this.pos = position;
			this.mNum = mNum;
			this.name = name;
			this.bean = bean;
			this.layout = layout;
			this.image = image;
		}				
		@Override
		public void onClick(View v) {
			// Only entries with isDel 0 can be edited.
			if(bean.getIsDel()== 0){
				// Trace: isFocus 0 and mNum 2 (even) sets isFocus to 1 and mNum becomes 3; the
				// redraw that follows then installs a new listener starting again at 2.
				if(bean.getIsFocus()== 0){
					if(mNum % 2 == 0){
						bean.setIsFocus(1);
						name.setTextColor(Color.parseColor("#39c0fa"));
						layout.setBackgroundResource(R.drawable.square_btn_press_bg);
						image.setVisibility(View.VISIBLE);
					}else{
						bean.setIsFocus(0);	
						name.setTextColor(Color.parseColor("#ff454545"));
						layout.setBackgroundResource(R.drawable.subscribe_item_bg);
						image.setVisibility(View.GONE);
					}
					mNum = mNum + 1;
				}else{
					// With isFocus 1 and an even mNum, the flag is cleared; with an odd mNum it is
					// set to 1 again.
					if(mNum % 2 == 0){
						bean.setIsFocus(0);	
						name.setTextColor(Color.parseColor("#ff454545"));
						layout.setBackgroundResource(R.drawable.subscribe_item_bg);
						image.setVisibility(View.GONE);
					}else{
						bean.setIsFocus(1); 
						name.setTextColor(Color.parseColor("#39c0fa"));
						layout.setBackgroundResource(R.drawable.square_btn_press_bg);
						image.setVisibility(View.VISIBLE);
					}
					mNum = mNum + 1;
				}
				// Passes the whole list, provinces and types, to the activity after every toggle,
				// then redraws.
				context.saveAreaValues(data);
				notifyDataSetChanged();
			}else{
				ToastUtil.showLongToast(context, "默认地区不可编辑");
			}
		}
		
	}
	
}
