/*
 * Lists price negotiation notices. Each row shows the bracketed area name before the content, a
 * start and end time range, and the type. The list is replaced through setItems or extended
 * through addItems. getView reformats each time with DateUtils, dropping the time of day when the
 * hour and minute read as midnight.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.PriceNegotiationInfoList;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;

public class PriceNegotiationListAdapter extends BaseAdapter {
	
	private ArrayList<PriceNegotiationInfoList> data=new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	
	public PriceNegotiationListAdapter(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	
	public ArrayList<PriceNegotiationInfoList> getData(){
		return data;
	}
	
	public void addItems(ArrayList<PriceNegotiationInfoList> items){
		data=CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<PriceNegotiationInfoList> items){
		data=items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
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
			convertView=inflater.inflate(R.layout.item_price_list, null);
			viewHolder.name=(TextView) convertView.findViewById(R.id.item_price_content);
			viewHolder.time=(TextView) convertView.findViewById(R.id.item_price_starttime);
			viewHolder.area=(TextView) convertView.findViewById(R.id.item_price_area);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		PriceNegotiationInfoList bean=data.get(position);
		// Only the content is checked for null; with content present, the area name is shown in
		// brackets before it.
		if(bean.getContents()!=null){
			viewHolder.name.setText("["+bean.getAreaname()+"] "+ bean.getContents());
		}else{
			viewHolder.name.setText("");
		}
		String times1="",times2="";
		if (bean.getStarttime()!=null){
			// Only the digits are kept, and the hour and minute are read from fixed places at the
			// end. Example: a value ending in 14:30:00 gives digits ending in "143000", so h is
			// "14" and m is "30". The value must hold at least six digits, or substring throws
			// StringIndexOutOfBoundsException.
			String startDigits=bean.getStarttime().replaceAll("\\D","");
            String h=startDigits.substring(startDigits.length()-6,(startDigits.length()-6+2));
            String m=startDigits.substring(startDigits.length()-4,(startDigits.length()-4+2));
            // Only the hour and minute are checked; the seconds don't affect which format is
            // chosen.
            if(h.equals("00")&&m.equals("00")){
            	times1 =DateUtils.dateStrToFormatStr(bean.getStarttime(), "yyyy-MM-dd");
            }else{
            	times1 =DateUtils.dateStrToFormatStr(bean.getStarttime(), "yyyy-MM-dd HH:mm");
            }
		}
		if (bean.getEndtime()!=null){
			String endDigits=bean.getEndtime().replaceAll("\\D","");
            String h=endDigits.substring(endDigits.length()-6,(endDigits.length()-6+2));
            String m=endDigits.substring(endDigits.length()-4,(endDigits.length()-4+2));
            if(h.equals("00")&&m.equals("00")){
            	times2 = DateUtils.dateStrToFormatStr(bean.getEndtime(), "yyyy-MM-dd");
            }else{
            	times2 = DateUtils.dateStrToFormatStr(bean.getEndtime(), "yyyy-MM-dd HH:mm");
            }
			// The "~" is added only when an end time exists, so a start with no end shows no tilde
			// and an end with no start shows as "~" followed by the end.
			times2 = "~" + times2;
		}
		viewHolder.time.setText(times1+times2);

		// The area view shows the notice type, or empty text when the type is null.
		if (bean.getType()!=null){
			viewHolder.area.setText(bean.getType());
		}else{
			viewHolder.area.setText("");
		}
		return convertView;
	}
	
	
	class ViewHolder{
		TextView name;
		TextView time;
		TextView area;
	}



	
}
