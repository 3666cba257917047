/*
 * Feeds a 12-month grid for one year from a list of YearCalendar. Each cell shows a month name
 * and, when it is non-zero, the month's count. A month is highlighted only when the shown year is
 * the current one (jumpYear 0); then cell month_c - 1 gets the selected colours. day_c is kept
 * only to be handed back by getShowDay.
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
import telderia.com.hzyy.bean.YearCalendar;

/**
 * 年历的适配器：12个月份格，显示的年份 = year_c + jumpYear
 */
public class CalendarYearAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<YearCalendar> data;
	private int showYear;
	private int day_c;
	/** 当前月所在格（只在显示的年份为year_c时），-1表示没有 */
	private int currentPosition = -1;

	public CalendarYearAdapter(Context context, ArrayList<YearCalendar> data, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.showYear = year_c + jumpYear;
		this.day_c = day_c;
		// Any other jump leaves currentPosition at -1, which no cell matches, so no month is
		// highlighted.
		if (jumpYear == 0) {
			currentPosition = month_c - 1;
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public YearCalendar getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_calendar_month, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_calendar_month_name);
		TextView num = (TextView) convertView.findViewById(R.id.item_calendar_month_num);
		YearCalendar item = getItem(position);
		name.setText(item.getMonthName());
		String qdNum = item.getQdNum();
		// 有日程的月份显示条数
		if (qdNum == null || qdNum.equals("") || qdNum.equals("0")) {
			num.setVisibility(View.INVISIBLE);
		} else {
			num.setVisibility(View.VISIBLE);
			num.setText(qdNum);
		}
		// Both branches set background and colour, because a recycled cell may carry another
		// month's highlight.
		if (position == currentPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.screens_calendar_selected_bg));
			name.setTextColor(context.getResources().getColor(R.color.screens_calendar_selected_text));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.screens_calendar_bg));
			name.setTextColor(context.getResources().getColor(R.color.screens_calendar_day_text));
		}
		return convertView;
	}

	/** 显示的年份 */
	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** 日（不随年份变化） */
	public String getShowDay() {
		return String.valueOf(day_c);
	}
}
