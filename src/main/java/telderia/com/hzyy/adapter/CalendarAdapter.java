/*
 * Builds a month grid of 49 cells: seven weekday headers, then 42 day cells covering six weeks,
 * with the previous month's tail and the next month's head filling the gaps. Each cell is stored
 * as the string "label.count". getView splits it at the dot and, only for days of the shown month,
 * shows a mark when the count is above zero. The constructor fixes the shown month and the
 * preselected cell. Afterwards, setItemsList fills in the counts and setPosition moves the
 * selection, and both redraw the grid.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.AgendaDayList;

/**
 * 日程月历的适配器：前7格是星期名，后42格是日期（含上月末和下月初），有日程的日期带标记。
 * 显示的月份 = year_c年month_c月 加上 jumpYear年 jumpMonth月。
 */
public class CalendarAdapter extends BaseAdapter {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int WEEK_CELLS = 7;
	private static final int DAY_CELLS = 42;

	private LayoutInflater inflater;
	private Resources res;
	private int showYear;
	private int showMonth;
	/** 本月1号是星期几（0为星期日） */
	private int dayOfWeek;
	private int daysOfMonth;
	/** 每格的内容："日.当天日程数"，星期名格为"星期名." */
	private String[] dayNumber = new String[WEEK_CELLS + DAY_CELLS];
	/** 选中的格，-1表示没有 */
	private int clickPosition = -1;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.inflater = LayoutInflater.from(context);
		this.res = rs;
		// Months are counted from year 0, so one jump can cross a year. For example, 2024, month
		// 11 and jumpMonth 3 give 2024*12+10+3 = 24301, which is year 2025, month 2.
		int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
		showYear = months / 12;
		showMonth = months % 12 + 1;

		Calendar cal = Calendar.getInstance();
		// Dropping the current time of day leaves the calendar at midnight on the 1st of the shown
		// month.
		cal.clear();
		cal.set(showYear, showMonth - 1, 1);
		// Calendar.SUNDAY is 1, so Sunday becomes 0 and Saturday 6, matching the order of WEEK.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Stepping back one month gives the previous month's length, which numbers the leading
		// cells.
		cal.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < WEEK_CELLS; i++) {
			dayNumber[i] = WEEK[i] + ".";
		}
		for (int i = 0; i < DAY_CELLS; i++) {
			int day;
			if (i < dayOfWeek) {
				// For example, with dayOfWeek 3 and a 30-day previous month, cells 0 to 2 read 28,
				// 29 and 30.
				day = lastDaysOfMonth - dayOfWeek + i + 1;
			} else if (i < dayOfWeek + daysOfMonth) {
				day = i - dayOfWeek + 1;
			} else {
				day = i - dayOfWeek - daysOfMonth + 1;
			}
			dayNumber[WEEK_CELLS + i] = day + ".0";
		}
		// The given day starts selected when its month is the one shown.
		if (showYear == year_c && showMonth == month_c && day_c >= 1 && day_c <= daysOfMonth) {
			// For example, a 1st on Wednesday (dayOfWeek 3) and day_c 10 give cell 7+3+9 = 19.
			clickPosition = WEEK_CELLS + dayOfWeek + day_c - 1;
		}
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_calendar_day, null);
		}
		TextView dayTv = (TextView) convertView.findViewById(R.id.item_calendar_day_tv);
		View mark = convertView.findViewById(R.id.item_calendar_mark);
		// A header such as "日." splits into one part, because split drops the trailing empty
		// string. Only day cells have cell[1], and only those branches read it.
		String[] cell = dayNumber[position].split("\\.");
		dayTv.setText(cell[0]);
		// The mark, background and colours are reset on every call, because convertView may carry
		// another cell's state.
		mark.setVisibility(View.INVISIBLE);
		convertView.setBackgroundColor(res.getColor(R.color.screens_calendar_bg));
		if (position < WEEK_CELLS) {
			dayTv.setTextColor(res.getColor(R.color.screens_calendar_week_text));
		} else if (isCurrentMonth(position)) {
			if (Integer.parseInt(cell[1]) > 0) {
				mark.setVisibility(View.VISIBLE);
			}
			if (position == clickPosition) {
				convertView.setBackgroundColor(res.getColor(R.color.screens_calendar_selected_bg));
				dayTv.setTextColor(res.getColor(R.color.screens_calendar_selected_text));
			} else {
				dayTv.setTextColor(res.getColor(R.color.screens_calendar_day_text));
			}
		} else {
			dayTv.setTextColor(res.getColor(R.color.screens_calendar_other_text));
		}
		return convertView;
	}

	private boolean isCurrentMonth(int position) {
		int i = position - WEEK_CELLS;
		return i >= dayOfWeek && i < dayOfWeek + daysOfMonth;
	}

	/** 显示的年份 */
	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** 显示的月份（不补零） */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/**
	 * 本月1号所在格再加7。ScheduleActivity只响应 start <= position + 7 且 position <= end - 7
	 * 的格，即正好是本月的日期格（星期名与上下月的日期不响应）。
	 */
	public int getStartPositon() {
		return WEEK_CELLS + dayOfWeek + 7;
	}

	/** 本月最后一天所在格再加7，见getStartPositon */
	public int getEndPosition() {
		return WEEK_CELLS + dayOfWeek + daysOfMonth - 1 + 7;
	}

	/** 点击格的内容，"日.当天日程数"，如"5.2" */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/** 设置选中的格 */
	public void setPosition(int position) {
		clickPosition = position;
		notifyDataSetChanged();
	}

	/** 设置各日的日程数（time为"y-M-d"），只标出显示月份中的日期 */
	public void setItemsList(List<AgendaDayList> items) {
		// Counts are summed per day, so two entries for the same day add up. Entries from other
		// months are skipped.
		HashMap<Integer, Integer> dayCounts = new HashMap<Integer, Integer>();
		if (items != null) {
			for (AgendaDayList item : items) {
				if (item == null || item.getTime() == null) {
					continue;
				}
				// For example, "2024-3-5 08:00" gives 2024, 3 and "5 08:00", and the space split
				// below keeps 5.
				String[] parts = item.getTime().trim().split("-");
				if (parts.length < 3) {
					continue;
				}
				try {
					int y = Integer.parseInt(parts[0].trim());
					int m = Integer.parseInt(parts[1].trim());
					int d = Integer.parseInt(parts[2].trim().split(" ")[0]);
					if (y == showYear && m == showMonth) {
						Integer old = dayCounts.get(d);
						dayCounts.put(d, (old == null ? 0 : old) + item.getCount());
					}
				} catch (NumberFormatException e) {
					// A part that isn't a number drops only that entry.
					e.printStackTrace();
				}
			}
		}
		// Every day of the shown month is rewritten, so days with no entry go back to 0. Leading
		// and trailing cells are left untouched.
		for (int i = 0; i < daysOfMonth; i++) {
			Integer count = dayCounts.get(i + 1);
			dayNumber[WEEK_CELLS + dayOfWeek + i] = (i + 1) + "." + (count == null ? 0 : count);
		}
		notifyDataSetChanged();
	}
}
