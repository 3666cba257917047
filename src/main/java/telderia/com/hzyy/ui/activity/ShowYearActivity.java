/*
 * Year picker that shows twelve month cells for one year and returns the tapped month to the
 * caller. onCreate reads the starting year and month from the intent. initDateData then takes
 * today's day of month and builds the first CalendarYearAdapter with a year offset of zero. The
 * previous and next buttons change that offset by one and build a new adapter and title each time.
 * Tapping a cell finishes the activity with RESULT_OK and year, month and day extras taken from
 * the current adapter.
 */
package telderia.com.hzyy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.CalendarYearAdapter;
import telderia.com.hzyy.bean.YearCalendar;
import telderia.com.hzyy.view.MyGridView;

public class ShowYearActivity extends SuperActivity implements android.view.View.OnClickListener {
	/**
	 * Year offset from year_c that is passed to each adapter; it is static, so it outlives the
	 * activity, and initDateData resets it to zero so a new screen starts at the intent's year.
	 */
	private static int jumpYear = 0;
	private LinearLayout leftMonth;
	private LinearLayout rightMonth;
	private MyGridView yearGridView = null;
	private TextView topText = null;
	private CalendarYearAdapter yearAdapter = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private String[] names = new String[] { "一月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "十一月", "十二月" };
	ArrayList<YearCalendar> months ;
	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_list);
		currentYear = getIntent().getStringExtra("year");
		currentMonth = getIntent().getStringExtra("month");
		// Both extras must be present and numeric; a null or non-numeric value makes parseInt
		// throw during onCreate.
		year_c = Integer.parseInt(currentYear);
		month_c = Integer.parseInt(currentMonth);
		setActivityTitle("年份");
		initView();
		initDateData();
		
	}
	public void initView() {
		topText = (TextView) findViewById(R.id.tv_month);
		leftMonth = (LinearLayout) findViewById(R.id.btn_prev_month);
		rightMonth = (LinearLayout) findViewById(R.id.btn_next_month);
		leftMonth.setOnClickListener(this);
		rightMonth.setOnClickListener(this);
		
	}
	/**
	 * Looks up the grid again and reattaches the click listener; it runs at start and on every
	 * year change.
	 */
	private void addGridView() {
		yearGridView = (MyGridView) findViewById(R.id.gridview);

		yearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final android.view.View view,
					int position, long id) {

				// Grid positions 0 to 11 map to months 1 to 12, so position 0 returns month "1".
				// Year and day come from the adapter, so they follow the year now shown, not the
				// intent's year.
				int month = position + 1;
				currentYear = yearAdapter.getShowYear();
				currentMonth = String.valueOf(month);
				currentDay = yearAdapter.getShowDay();
				Intent intent = new Intent();
				intent.putExtra("year", currentYear);
				intent.putExtra("month", currentMonth);
				intent.putExtra("day", currentDay);
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
		});
	}

	private void initDateData() {
		// 取当前日期中的日
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		// The pattern has no zero padding, and the third dash-separated part is the day of month.
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		
		addGridView();

		// Each of the twelve items gets its month label and a count of "0".
		months = new ArrayList<YearCalendar>();
		for (int i = 0; i < names.length; i++) {
			YearCalendar item = new YearCalendar();
			item.setMonthName(names[i]);
			item.setQdNum("0");
			months.add(item);
		}
		jumpYear=0;
		yearAdapter = new CalendarYearAdapter(ShowYearActivity.this,
				months, jumpYear, year_c, month_c, day_c);
		yearGridView.setAdapter(yearAdapter);
		addTextToTopTextViewYear(topText);
	}
	/**
	 * The title is the adapter's current year, so it must run after the adapter is replaced.
	 */
	public void addTextToTopTextViewYear(TextView view) {
		StringBuffer textDateYear = new StringBuffer();
		textDateYear.append(yearAdapter.getShowYear()).append("年");
		view.setText(textDateYear);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}
	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		// The offset changes before the new month list and adapter are built, so the grid and the
		// title both show the new year.
		case R.id.btn_prev_month:
			addGridView();
			jumpYear--;
			months = new ArrayList<YearCalendar>();
			for (int i = 0; i < names.length; i++) {
				YearCalendar item = new YearCalendar();
				item.setMonthName(names[i]);
				item.setQdNum("0");
				months.add(item);
			}
			yearAdapter = new CalendarYearAdapter(ShowYearActivity.this,
					months, jumpYear, year_c, month_c, day_c);
			yearGridView.setAdapter(yearAdapter);
			addTextToTopTextViewYear(topText);
			break;
		case R.id.btn_next_month:
			addGridView();
			// Mirrors the previous button with the offset moved forward one year.
			jumpYear++;
			months = new ArrayList<YearCalendar>();
			for (int i = 0; i < names.length; i++) {
				YearCalendar item = new YearCalendar();
				item.setMonthName(names[i]);
				item.setQdNum("0");
				months.add(item);
			}
			yearAdapter = new CalendarYearAdapter(ShowYearActivity.this,
					months, jumpYear, year_c, month_c, day_c);
			yearGridView.setAdapter(yearAdapter);
			addTextToTopTextViewYear(topText);
			break;
		default:
			break;
		}
	}
	
}
