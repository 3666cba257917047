/*
 * Shows search result rows, reusing row views through a ViewHolder stored in each row's tag. The
 * look of each title depends on two things. One is whether the item's id already exists in the
 * list-state table, which is read through the application's SQL helper on every bind. The other is
 * whether the item's last-update day equals today. addItems merges new results through
 * CommonUtils.addToArrayList and setItems replaces the list; both redraw.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomeSearchInfoList;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.StringUtil;

public class HomeSearchListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 before any results arrive; setItems may later store null,
	 * which getCount treats as empty.
	 */
	private ArrayList<HomeSearchInfoList> data = new ArrayList<HomeSearchInfoList>();

	public HomeSearchListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<HomeSearchInfoList> getData() {
		return data;
	}

	public void addItems(ArrayList<HomeSearchInfoList> items) {
		// The list returned by CommonUtils.addToArrayList becomes the new backing list, replacing
		// the old reference.
		data = CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<HomeSearchInfoList> items) {
		data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data == null || data.size() == 0) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing; negative positions still reach
		// ArrayList.get.
		return (data != null && data.size() > position) ? data.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_item_homelist,
					null);
			viewHolder.new_icon = (ImageView) convertView
					.findViewById(R.id.new_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.title_txt);
			viewHolder.area = (TextView) convertView
					.findViewById(R.id.area_txt);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.time_txt);
			viewHolder.pl = (TextView) convertView
					.findViewById(R.id.comment_txt);
			convertView.setTag(viewHolder);
		}
		final HomeSearchInfoList bean = data.get(position);
		String pid = bean.getId();
		// isRead is true when this id already exists in the stored list-state table.
		boolean isRead = ListInfoStateManage.getManage(
				((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
				.isInfoExists(pid);
		// Formatting the current date and parsing it back drops the time of day, so d1 is midnight
		// today and matches d2 only when both fall on the same calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowdate = sdf.format(new Date());
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(nowdate);
			// DateFormat.parse(String) reads only the leading date pattern, so a timestamp with a
			// time part after the date still parses to that day's midnight.
			d2 = sdf.parse(bean.getLastupdatetime());
		} catch (ParseException e) {
			// On a ParseException the stack trace is printed and the affected date stays null, so
			// the title is set below without the same-day check.
			e.printStackTrace();
		}
		if (d1 == null || d2 == null) {
			viewHolder.name.setText(Html.fromHtml(bean.getTitle()
					.replace(";", "")));
		} else if (d1.getTime() == d2.getTime()) {
			if (!isRead) {
				StringUtil.setNew(context, viewHolder.name, Html.fromHtml(
						bean.getTitle().replace(";", "")).toString());
			} else {
				viewHolder.name.setTextColor(Color.parseColor("#999999"));
				viewHolder.name.setText(Html.fromHtml(bean.getTitle().replace(
						";", "")));
			}
		} else {
			// Semicolons are stripped before the title is parsed as HTML.
			viewHolder.name.setText(Html.fromHtml(bean.getTitle().replace(";",
					"")));
		}
		// Runs after the branches above and overrides them. Stored items show grey text with the
		// raw title, not parsed as HTML; the others the layout's dark text.
		if (isRead) {
			viewHolder.name.setTextColor(Color.parseColor("#999999"));
			viewHolder.name.setText(bean.getTitle() + "");
		} else {
			viewHolder.name.setTextColor(Color.parseColor("#333333"));
		}
		// The area label is shown only for a non-null, non-empty typenum, and hidden otherwise so
		// recycled rows do not keep old text.
		if (bean.getTypenum() != null && !bean.getTypenum().equals("")) {
			viewHolder.area.setVisibility(View.VISIBLE);
			viewHolder.area.setText(bean.getTypenum() + "");
		} else {
			viewHolder.area.setVisibility(View.GONE);
		}
		// d2 is still null here when parsing failed, and it is passed to DateUtils.ConverToString1
		// as is.
		String times = DateUtils.ConverToString1(d2);
		viewHolder.time.setText(times + "");
		// String concatenation turns the comment count into text whatever its type.
		viewHolder.pl.setText(bean.getCommentnum() + "");
		return convertView;
	}

	class ViewHolder {
		ImageView new_icon;
		TextView name;
		TextView area;
		TextView time;
		TextView pl;
	}
}
