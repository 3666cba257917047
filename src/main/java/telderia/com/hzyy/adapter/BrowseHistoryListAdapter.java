/*
 * Binds a browsing-history list to rows grouped by day, each row showing a title, optional source
 * and full timestamp. The day of a row comes from reformatting its time string to "yyyy-MM-dd"
 * through DateUtils. getView asks getSectionForPosition for the row's day and
 * getPositionForSection for the first row of that day, then shows the day header only on that
 * first row. The list is replaced by setItems or extended by addItems, and both refresh the view.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.StringUtil;

public class BrowseHistoryListAdapter extends BaseAdapter {
	

	/**
	 * Backing rows in display order; setItems may replace this with null, which getCount reports
	 * as an empty list.
	 */
	private List<ListInfoStateItem> data = new ArrayList<ListInfoStateItem>();

	private LayoutInflater inflater;
	private Context context;

	public BrowseHistoryListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}

	public List<ListInfoStateItem> getData() {
		return data;
	}

	public void setItems(List<ListInfoStateItem> items) {
		data = items;
		notifyDataSetChanged();
	}

	public void addItems(List<ListInfoStateItem> items) {
		data = CommonUtils.addToArrayList2(items, data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null || data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data != null && data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view with no holder tag is inflated again, so a foreign recycled view never reaches
		// the cast below.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listview_item_browselist, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_browe_labellayout);
			viewHolder.timeTV = (TextView) convertView.findViewById(R.id.item_browe_time);
			viewHolder.new_icon = (ImageView) convertView.findViewById(R.id.new_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.title_txt);
			viewHolder.area = (TextView) convertView.findViewById(R.id.area_txt);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_txt);
			viewHolder.pl = (TextView) convertView.findViewById(R.id.comment_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ListInfoStateItem bean = data.get(position);

		String section = getSectionForPosition(position);

		// Only the first row of a day gets the header. With days A, A, A, B, B, rows 0 and 3 show
		// headers and rows 1, 2 and 4 hide them. If one day's rows are not adjacent, later rows of
		// that day get no header.
		if (position == getPositionForSection(section)) {
			viewHolder.layout.setVisibility(View.VISIBLE);
			
			String sectionDay=bean.getTime();
			sectionDay = DateUtils.dateStrToFormatStr(sectionDay, "yyyy-MM-dd");
			
			// Counts every row with the same day across the whole list, not only the adjacent
			// ones. In the A, A, A, B, B example, row 0 reads A with 3 and row 3 reads B with 2.
			int count=0;
			for (int i = 0; i < data.size(); i++) {
				String rowDay = data.get(i).getTime();
				rowDay = DateUtils.dateStrToFormatStr(rowDay, "yyyy-MM-dd");
				if(sectionDay.equals(rowDay)){
					count++;
				}
			}			
			viewHolder.timeTV.setText(sectionDay+"  共"+count+"条数据");

		} else {
			// GONE rather than INVISIBLE, so a recycled header row takes no space once it becomes
			// an ordinary row.
			viewHolder.layout.setVisibility(View.GONE);
		}

		// Both dates use second precision. The title gets the new mark only when the item time
		// equals the current second. A time that does not parse gives the plain title and no time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowdate = sdf.format(new Date());
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(nowdate);
			d2 = sdf.parse(bean.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (d1 == null || d2 == null) {
			viewHolder.name.setText("" + bean.getName());
		} else {
			if (d1.getTime() == d2.getTime()) {
				StringUtil.setNew(context, viewHolder.name, bean.getName());
			} else {
				viewHolder.name.setText("" + bean.getName());
			}
		}
		if (bean.getSourcename() != null && !bean.getSourcename().equals("")) {
			viewHolder.area.setVisibility(View.VISIBLE);
			viewHolder.area.setText("" + bean.getSourcename());
		} else {
			viewHolder.area.setVisibility(View.GONE);
		}
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Reformats the parsed time in the same pattern, so an unparsable time shows as an empty
		// string instead of the raw text.
		String times = d2 == null ? "" : df.format(d2);
		viewHolder.time.setText(times + "");

		return convertView;
	}

	class ViewHolder {
		LinearLayout layout;
		TextView timeTV;
		ImageView new_icon;
		TextView name;
		TextView area;
		TextView time;
		TextView pl;
	}

	public String getSectionForPosition(int position) {
		return DateUtils.dateStrToFormatStr(data.get(position).getTime(), "yyyy-MM-dd");
	}

	/**
	 * Linear scan returning the first row whose day matches, or -1 when none does; -1 never equals
	 * a row position, so no header is shown.
	 */
	public int getPositionForSection(String section) {
		for (int i = 0; i < getCount(); i++) {
			if (DateUtils.dateStrToFormatStr(data.get(i).getTime(), "yyyy-MM-dd").equals(section)) {
				return i;
			}
		}
		return -1;
	}

}
