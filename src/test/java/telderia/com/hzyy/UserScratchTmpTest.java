package telderia.com.hzyy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.*;

@RunWith(AppTestRunner.class)
public class UserScratchTmpTest {
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (!id.isEmpty() || !t.equals(" ''")) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void screens() throws Exception {
        Ui.freshBackend();
        MyApplication.getSharePre().edit().putString(ApplicationGlobal.USERID, "test").putString(ApplicationGlobal.USERTYPE, "1").commit();
        Class<?>[] cs = {LoginActivity.class, RegisterActivity.class, ForgetActivity.class, AuthQQActivity.class, SettingActivity.class,
            UserInfoActivity.class, MyAttentionActivity.class, MyCollectListActivity.class, BrowseHistoryActivity.class,
            QRShareActivity.class, AboutLinkUsActivity.class, ReplyActivity.class, MoreInfoActivity.class, CustomerServiceActivity.class,
            ScheduleActivity.class};
        for (Class<?> c : cs) {
            System.out.println("=== " + c.getSimpleName());
            try {
                @SuppressWarnings("unchecked") Activity a = Ui.start((Class<Activity>) c);
                Ui.run(1500);
                dump(a.getWindow().getDecorView(), "");
            } catch (Throwable e) { e.printStackTrace(System.out); }
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CheckHeadActivity.class).putExtra("url", "");
        Ui.start(CheckHeadActivity.class, i);
        i = new Intent(RuntimeEnvironment.getApplication(), ShowYearActivity.class).putExtra("year", "2024").putExtra("month", "3");
        Activity y = Ui.start(ShowYearActivity.class, i);
        dump(y.getWindow().getDecorView(), "");
        ScheduleActivity s = Ui.start(ScheduleActivity.class);
        s.findViewById(R.id.tv_month).performClick();
        Intent n = shadowOf(s).getNextStartedActivity();
        System.out.println("tv_month -> " + n.getComponent().getClassName() + " " + n.getStringExtra("year") + "/" + n.getStringExtra("month"));
        int[] ls = {R.layout.fragment_myhz, R.layout.change_phone_dialog, R.layout.change_email_dialog, R.layout.change_namec_dialog,
            R.layout.attention_item, R.layout.area_item, R.layout.listview_item_browselist, R.layout.phone_layout,
            R.layout.item_schedule_list, R.layout.listview_item_schedulelist, R.layout.image_detail_fragment};
        for (int l : ls) {
            System.out.println("=== " + s.getResources().getResourceEntryName(l));
            dump(LayoutInflater.from(s).inflate(l, null), "");
        }
    }
}
