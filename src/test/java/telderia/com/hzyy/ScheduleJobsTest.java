/*
 * Drives the schedule screen under Robolectric against a freshly reset backend, with
 * CalendarProviderStub registered as the com.android.calendar provider and a login done before
 * each test. Every test reaches the schedule through openSchedule, which taps the home grid's 日程提醒
 * cell and waits until this month's marks have loaded. From there, remind walks the bell, the date
 * picker, the time picker and the confirm dialog in that order, and rows reads back what the app
 * wrote into the provider's Events, Reminders and Calendars tables. The tests cover the month
 * grid, month paging, the year picker, the day list's read colouring and the saved CalendarItem
 * row with its event. They also cover cancelling a reminder and the event's link reopening the
 * item's detail through WelcomeActivity.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calendar.CalendarProviderStub;
import telderia.com.hzyy.adapter.CalendarAdapter;
import telderia.com.hzyy.bean.CalendarItem;
import telderia.com.hzyy.bean.CalendarManage;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.bean.ScheduleList;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.PriceNegotiationActivity;
import telderia.com.hzyy.ui.activity.ScheduleActivity;
import telderia.com.hzyy.ui.activity.ShowYearActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.ui.activity.WelcomeActivity;
import telderia.com.hzyy.uitl.StringUtil;

/** Jobs U15 (the schedule with reminders) and S3 (the reminder's link back into the app). */
@RunWith(AppTestRunner.class)
public class ScheduleJobsTest {
    /** Seed agenda item 501 (contentID 1101, 招标公告), on today's date. */
    private static final String TODAYS = "安徽省第二批药品集中采购申报开始";
    /**
     * Read once when the class loads; every date check and the seed's today items are compared
     * against this value.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUp() {
        // Resets the backend's data so each test starts from the same seed; the provider
        // registered next receives both the app's calendar inserts and the queries made by rows.
        Ui.freshBackend();
        Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
        Ui.login();
    }

    @Test
    public void scheduleShowsTheMonthTheDaysListsAndSetsAReminder() {
        // The read mark is stored before the schedule opens, so today's first row should render in
        // the read colour checked further down.
        ListInfoStateItem read = new ListInfoStateItem(); // today's first item was read before
        read.setPkid("1101");
        read.setTime(TODAY + " 08:00:00");
        ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).saveUserChannel(read);
        ScheduleActivity s = openSchedule();
        GridView grid = (GridView) s.findViewById(R.id.gridview);
        TextView title = (TextView) s.findViewById(R.id.tv_month);
        ListView day = (ListView) s.findViewById(R.id.schedule_list);
        // The seed has items today and on the 1st, 15th and 28th of this month.
        int free = TODAY.getDayOfMonth() == 2 ? 3 : 2;
        assertTrue(marked(grid, 1) && marked(grid, 15) && marked(grid, 28) && marked(grid, TODAY.getDayOfMonth()));
        // Day 2 is free unless it is today, in which case day 3 is used; on the 2nd free is 3, on
        // the 20th it is 2.
        assertFalse(marked(grid, free));
        assertEquals(month(TODAY), title.getText().toString().trim());
        Ui.until("today's list", () -> Ui.text(day).contains(TODAYS));
        TextView first = (TextView) day.getChildAt(0).findViewById(R.id.item_schedule_content);
        // 0xff999999 is the colour the row takes for an item already read; unread rows use
        // 0xff333333, as checked after switching days.
        assertEquals(0xff999999, first.getCurrentTextColor());

        // Tapping a day turns the title into that full date and reloads the list with that day's
        // items only.
        tap(grid, cell(grid, 15));
        assertEquals(TODAY.getYear() + "年" + TODAY.getMonthValue() + "月15日", title.getText().toString());
        Ui.until("the 15th's list", () -> Ui.text(day).contains("全国中成药联盟采购开标"));
        if (TODAY.getDayOfMonth() != 15) { // the read row's view, reused for the 15th's unread one, is dark again
            assertEquals(0xff333333, first.getCurrentTextColor());
        }
        // An item of another seeded day must not leak into the 15th's list.
        assertFalse(Ui.text(day).contains("北京市补充挂网品种申报"));

        // One step forward and then two back should land on the previous month, so each press
        // moves by exactly one month.
        s.findViewById(R.id.btn_next_month).performClick();
        assertEquals(month(TODAY.plusMonths(1)), title.getText().toString().trim());
        s.findViewById(R.id.btn_prev_month).performClick();
        s.findViewById(R.id.btn_prev_month).performClick();
        assertEquals(month(TODAY.minusMonths(1)), title.getText().toString().trim());
        // Gives the previous month's data time to load; the 1st is marked only in the current
        // month's seed.
        Ui.run(500);
        assertFalse(marked(grid, 1));
        s.getActionBar().getCustomView().findViewById(R.id.common_actionbar_right).performClick(); // 今天
        assertEquals(month(TODAY), title.getText().toString().trim());
        Ui.until("this month's marks", () -> marked(grid, 15));

        // The month title opens the year picker: next year, March.
        title.performClick();
        // The title click starts ShowYearActivity; the test runs it by hand and then hands its
        // result back to the schedule.
        Intent pick = Ui.nextStarted(s);
        assertTrue(Ui.isStarted(pick, ShowYearActivity.class));
        ShowYearActivity y = (ShowYearActivity) Ui.start(pick);
        y.findViewById(R.id.btn_next_month).performClick();
        GridView months = (GridView) y.findViewById(R.id.gridview);
        // Positions count from 0, so position 2 of the month grid is March.
        tap(months, 2);
        assertTrue(y.isFinishing());
        // The finished picker's result code and intent are delivered to the schedule explicitly
        // with receiveResult.
        shadowOf(s).receiveResult(pick, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
        assertEquals((TODAY.getYear() + 1) + "年3月", title.getText().toString().trim());
        // The seed has nothing in that March, so the empty-day view becomes visible.
        Ui.until("March's empty day", () -> s.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        s.getActionBar().getCustomView().findViewById(R.id.common_actionbar_right).performClick();

        s.findViewById(R.id.tender_today_layout).performClick();
        assertTrue(Ui.isStarted(Ui.nextStarted(s), PriceNegotiationActivity.class));

        Ui.until("today's list", () -> Ui.text(day).contains(TODAYS));
        // Tapping today's row opens the detail with the item's contentID as pid and zbgg as its
        // module name.
        Intent detail = openRow(s, day, TODAYS);
        assertEquals("1101", detail.getStringExtra("pid"));
        assertEquals("zbgg", detail.getStringExtra("moname"));

        // Sets 09:05 on today's date; start holds the epoch milliseconds of that local time.
        long start = remind(s, TODAYS, TODAY, 9, 5);
        // The row is keyed by hashKeyForDisk of the agenda id 501, not of contentID 1101.
        CalendarItem row = CalendarManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
                .getInfo(StringUtil.hashKeyForDisk("501"));
        // name1 joins contentID, title, category, module name and the item's date with @|@; the
        // fourth test stores the same row with that last field empty.
        assertEquals("1101@|@" + TODAYS + "@|@招标公告@|@zbgg@|@" + TODAY, row.getName1());
        assertTrue(row.getName().contains("pid=1101"));
        List<Map<String, String>> events = rows(CalendarContract.Events.CONTENT_URI);
        assertEquals(1, events.size());
        Map<String, String> event = events.get(0);
        assertEquals(TODAYS, event.get(CalendarContract.Events.TITLE));
        assertEquals(String.valueOf(start), event.get(CalendarContract.Events.DTSTART));
        // The event spans exactly one hour: DTEND is start plus 3,600,000 ms.
        assertEquals(String.valueOf(start + 3600_000), event.get(CalendarContract.Events.DTEND));
        assertEquals("1", event.get(CalendarContract.Events.HAS_ALARM));
        // The description ends with a link whose moduleName is the row's key; the third test
        // follows this link back into the app.
        assertTrue(event.get(CalendarContract.Events.DESCRIPTION).endsWith("?moduleName=" + StringUtil.hashKeyForDisk("501")));
        // The event must belong to the first calendar row in the provider.
        assertEquals(rows(CalendarContract.Calendars.CONTENT_URI).get(0).get("_id"), event.get(CalendarContract.Events.CALENDAR_ID));
        List<Map<String, String>> alarms = rows(CalendarContract.Reminders.CONTENT_URI);
        assertEquals(1, alarms.size());
        assertEquals(event.get("_id"), alarms.get(0).get(CalendarContract.Reminders.EVENT_ID));
        // A single reminder at 0 minutes, so the alarm fires at the event's start.
        assertEquals("0", alarms.get(0).get(CalendarContract.Reminders.MINUTES));

        // 我的日程 lists what has a reminder.
        s.findViewById(R.id.tender_my_layout).performClick();
        // After one reminder, 我的日程 lists exactly one entry and hides its empty view nodata1.
        ListView mine = (ListView) s.findViewById(R.id.schedule_listview);
        Ui.until("my agenda", () -> Ui.text(mine).contains(TODAYS));
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(View.GONE, s.findViewById(R.id.nodata1).getVisibility());
    }

    @Test
    public void cancellingAReminderRemovesItsRowAndEventAndANewOneIsSavedOnce() {
        ScheduleActivity s = openSchedule();
        ListView day = (ListView) s.findViewById(R.id.schedule_list);
        Ui.until("today's list", () -> Ui.text(day).contains(TODAYS));
        CalendarManage rows = CalendarManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper());
        // A reminder must exist before the bell can offer cancelling.
        remind(s, TODAYS, TODAY, 10, 0);
        assertEquals(1, rows.getCount());

        // On a row whose reminder is set, the bell asks whether to cancel instead of opening the
        // date picker; the right button confirms.
        bell(day, TODAYS);
        assertTrue(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否取消提醒?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_rightbtn).performClick();
        Ui.until("the cancel answer", () -> "已取消提醒".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling removes the local row, the calendar event and its reminder together.
        assertEquals(0, rows.getCount());
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI).size());
        assertEquals(0, rows(CalendarContract.Reminders.CONTENT_URI).size());

        // Set again: one row, one event.
        Ui.until("the bell back to unset", () -> remindPay(day, TODAYS) == 0);
        // Setting the reminder again must leave one row and one event, not two.
        remind(s, TODAYS, TODAY, 11, 30);
        assertEquals(1, rows.getCount());
        assertEquals(1, rows(CalendarContract.Events.CONTENT_URI).size());
    }

    @Test
    public void theRemindersLinkOpensTheItemsDetail() {
        ScheduleActivity s = openSchedule();
        ListView day = (ListView) s.findViewById(R.id.schedule_list);
        Ui.until("today's list", () -> Ui.text(day).contains(TODAYS));
        // The extras of the detail opened from the list are kept, to compare with those reached
        // through the link.
        Intent fromList = openRow(s, day, TODAYS);
        remind(s, TODAYS, TODAY, 9, 0);
        String des = rows(CalendarContract.Events.CONTENT_URI).get(0).get(CalendarContract.Events.DESCRIPTION);

        // The calendar app opens the event's link: the manifest sends it to WelcomeActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(des.substring(des.indexOf("https://"))))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(WelcomeActivity.class.getName(), target.activityInfo.name);
        // Making the intent explicit lets Ui.start launch the resolved activity.
        view.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        Activity w = Ui.start(view);
        Intent detail = Ui.nextStarted(w);
        assertTrue(Ui.isStarted(detail, WebDetailActivity.class));
        assertTrue(w.isFinishing());
        // Every extra must match the list's intent, so both paths open the same detail.
        for (String key : new String[] {"linkUrl", "linkUrl1", "pid", "title", "moname", "text", "time"}) {
            assertEquals(key, fromList.getStringExtra(key), detail.getStringExtra(key));
        }
    }

    @Test
    public void aReminderSavedWithoutAnUpdateTimeStillOpensTheDetail() {
        CalendarItem row = new CalendarItem();
        row.setId(StringUtil.hashKeyForDisk("501"));
        row.setName("tokenid=@|@modulename=zbgg@|@pid=1101");
        // The row is built as the app would store it, but with name1's last field, the item's
        // date, left empty.
        row.setName1("1101@|@" + TODAYS + "@|@招标公告@|@zbgg@|@");
        CalendarManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).saveUserChannel(row);
        // WelcomeActivity is started directly with a link whose moduleName is the row's key, as a
        // calendar app would send it.
        Activity w = Ui.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/HtmlCallApp.html?moduleName="
                + row.getId())).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Intent detail = Ui.nextStarted(w);
        assertTrue(Ui.isStarted(detail, WebDetailActivity.class));
        // linkUrl1 carries the row's stored name unchanged.
        assertEquals(row.getName(), detail.getStringExtra("linkUrl1"));
    }

    // ---------------------------------------------------------------- helpers

    /** The home grid's 日程提醒 cell: the schedule it opens, with this month loaded. */
    private static ScheduleActivity openSchedule() {
        Activity main = Ui.start(MainNewFragmentActivity.class);
        GridView apps = (GridView) main.findViewById(R.id.grid_view);
        Ui.until("the home grid", () -> Ui.text(apps).contains("日程提醒"));
        // Drains every intent the main screen started while loading, so the next nextStarted
        // returns only what the tap opens.
        while (Ui.nextStarted(main) != null) {
            // forget what the start opened
        }
        Adapter a = apps.getAdapter();
        // Each position gets a freshly built view for its text, and every cell whose text contains
        // 日程提醒 is tapped.
        for (int i = 0; i < a.getCount(); i++) {
            if (Ui.text(a.getView(i, null, apps)).contains("日程提醒")) {
                tap(apps, i);
            }
        }
        Intent open = Ui.nextStarted(main);
        assertTrue(Ui.isStarted(open, ScheduleActivity.class));
        ScheduleActivity s = (ScheduleActivity) Ui.start(open);
        GridView grid = (GridView) s.findViewById(R.id.gridview);
        // Returning only once the 15th is marked means this month's agenda has loaded, which every
        // caller's mark checks rely on.
        Ui.until("this month's marks", () -> marked(grid, 15));
        return s;
    }

    private static String month(LocalDate d) {
        // Year, 年, month number without a leading zero, 月: the form the month title shows.
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    private static int cell(GridView grid, int day) {
        // Day 1 sits at getStartPositon() - 7 and each later day one position further on; if
        // getStartPositon() returned 10, the 15th would be at 10 - 7 + 14 = 17.
        return ((CalendarAdapter) grid.getAdapter()).getStartPositon() - 7 + day - 1;
    }

    private static boolean marked(GridView grid, int day) {
        // Builds a new view from the adapter rather than reading an on-screen child, so it works
        // whether or not that cell is laid out.
        View v = grid.getAdapter().getView(cell(grid, day), null, grid);
        return v.findViewById(R.id.item_calendar_mark).getVisibility() == View.VISIBLE;
    }

    private static void tap(AdapterView<?> list, int position) {
        // The position is passed as the item id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int find(ListView list, String text) {
        // Linear search over freshly built row views; the first row whose text contains the given
        // text wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Ui.text(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        // fail throws, so the -1 after it only satisfies the compiler.
        fail("no row with " + text + " in " + Ui.text(list));
        return -1;
    }

    /** Taps the row: the detail screen it opens. */
    private static Intent openRow(Activity s, ListView list, String text) {
        tap(list, find(list, text));
        Intent detail = Ui.nextStarted(s);
        assertTrue(Ui.isStarted(detail, WebDetailActivity.class));
        // The detail's title extra must equal the row's text.
        assertEquals(text, detail.getStringExtra("title"));
        return detail;
    }

    private static void bell(ListView list, String text) {
        // Clicks the bell icon item_schedule_tx on a view the adapter builds for that row.
        list.getAdapter().getView(find(list, text), null, list).findViewById(R.id.item_schedule_tx).performClick();
    }

    private static int remindPay(ListView list, String text) {
        // The tests read remindPay 1 as a set reminder and 0 as none.
        return ((ScheduleList) list.getAdapter().getItem(find(list, text))).getRemindPay();
    }

    /** Bell, date, time, 是: the reminder's start time once the app has answered and the list shows the bell set. */
    private static long remind(Activity s, String text, LocalDate date, int hour, int minute) {
        ListView day = (ListView) s.findViewById(R.id.schedule_list);
        bell(day, text);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so March is passed as 2.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the looper run so the time picker appears after the date picker closes.
        Ui.run(100);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_rightbtn).performClick(); // 是否确认提醒? 是
        Ui.until("the reminder's answer", () -> "设置提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for both the success toast and the list's bell, so callers see a fully saved
        // reminder.
        Ui.until("the bell set", () -> remindPay(day, text) == 1);
        // The expected DTSTART is built from the picked local date and time in the system zone, in
        // epoch milliseconds.
        return LocalDateTime.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), hour, minute)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The rows of a table of the system calendar, as text. */
    private static List<Map<String, String>> rows(Uri table) {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        List<Map<String, String>> out = new ArrayList<>();
        // Queries every column of every row without a filter and reads each value as a string
        // keyed by column name; try-with-resources closes the cursor.
        try (Cursor c = r.query(table, null, null, null, null)) {
            while (c.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getString(i));
                }
                out.add(row);
            }
        }
        return out;
    }
}
