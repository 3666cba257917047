/*
 * Lists schedule entries for ScheduleActivity. Each row shows the area and content, a raw start
 * and end time range, and a reminder icon. Items come from setItems or addItems. getView checks
 * ListInfoStateManage to grey out entries that have been recorded, and the icon's click handler
 * calls the activity's txPop with 0 or 1 chosen from the entry's remindPay value.
 */
package telderia.com.hzyy.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.bean.ScheduleList;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.ScheduleActivity;
import telderia.com.hzyy.uitl.CommonUtils;

public class ScheduleListAdapter extends BaseAdapter {
	
	private ArrayList<ScheduleList> data=new ArrayList<>();
	/**
	 * Held as the concrete activity type because the click handler calls its txPop method.
	 */
	private ScheduleActivity context;
	private LayoutInflater inflater;
	
	public ScheduleListAdapter(ScheduleActivity context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	
	public ArrayList<ScheduleList> getData(){
		return data;
	}
	
	public void addItems(ArrayList<ScheduleList> items){
		data=CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<ScheduleList> items){
		data=items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data==null||data.size()==0)?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than an exception.
		return (data==null||data.size()<=position)?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A recycled view without a ViewHolder tag is inflated anew.
		if(convertView==null||convertView.getTag()==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_schedule_list, null);
			viewHolder.tx_icon=(ImageView) convertView.findViewById(R.id.item_schedule_tx);
			viewHolder.name=(TextView) convertView.findViewById(R.id.item_schedule_content);
			viewHolder.time=(TextView) convertView.findViewById(R.id.item_schedule_starttime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		ScheduleList bean=data.get(position);
		// Keeps the bare content so that read rows can show it without the area prefix.
		String title="";
		if(bean.getContent()!=null){
			title=bean.getContent();
			viewHolder.name.setText("["+bean.getAreaName()+"] "+ bean.getContent());
		}else{
			viewHolder.name.setText("");
		}
		// The content ID is the key looked up in the info-state table.
		String pid=bean.getContentID();
		boolean isRead = ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).isInfoExists(pid);
		// Items already recorded in the info-state table are drawn grey and lose the bracketed
		// area name. The others get the layout's dark text.
		if(isRead){
			viewHolder.name.setTextColor(Color.parseColor("#999999"));
			viewHolder.name.setText(title+"");
		}else{
			viewHolder.name.setTextColor(Color.parseColor("#333333"));
		}
		String times1="",times2="";
		// Unlike the price list, the times are shown exactly as received, with no reformatting;
		// "~" appears only when an end time exists.
		if (bean.getStartTime()!=null){
			times1 = bean.getStartTime();
		}
		if (bean.getEndTime()!=null){
			times2 = "~"+bean.getEndTime();
		}
		viewHolder.time.setText(times1+times2);

		// remindPay 0 shows the normal reminder icon; any other value shows the pressed one.
		if (bean.getRemindPay() == 0) {
			viewHolder.tx_icon.setImageResource(R.mipmap.ic_tx_normal);
		} else {
			viewHolder.tx_icon.setImageResource(R.mipmap.ic_tx_press);
		}
		// A new handler is bound each time, tied to the entry now shown in this view.
		viewHolder.tx_icon.setOnClickListener(new Myclick(bean));

		return convertView;
	}
	
	
	class ViewHolder{
		TextView name;
		TextView time;
		ImageView tx_icon;
	}

	/**
	 * Reads remindPay at click time and passes the entry to the activity, so the activity, not the
	 * adapter, decides what changes.
	 */
	class Myclick implements View.OnClickListener{

		private ScheduleList bean;
		public Myclick(ScheduleList bean){
			this.bean=bean;
		}

		@Override
		public void onClick(View v) {
			// remindPay 0 calls txPop(0, bean); any other value calls txPop(1, bean).
			if (bean.getRemindPay() == 0) {
				context.txPop(0,bean);
			} else {
				context.txPop(1,bean);
			}
		}
	}


}
