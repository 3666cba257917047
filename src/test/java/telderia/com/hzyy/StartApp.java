package telderia.com.hzyy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStub;

/**
 * Starts the backend's stand-in and the app from its launcher, follows the app's own navigation for a while and
 * prints what each screen shows. Run with: mvn -q test -Dtest=StartApp (not part of the normal test run).
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        BackendStub.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(pkg, found.get(0).activityInfo.name);
        Activity screen = Ui.start(intent);
        for (int step = 0; step < 30 && screen != null; step++) {
            Ui.run(1000);
            print(screen);
            Intent next = Ui.nextStarted(screen);
            if (next != null && next.getComponent() != null) {
                screen = Ui.start(next);
            }
        }
    }

    private static String last = "";

    /** The picture pagers (the banner, the splash ad has a single image) and how many pages each holds. */
    private static String pagers(View v) {
        if (v instanceof ViewPager && v.isShown() && ((ViewPager) v).getAdapter() != null) {
            return " | [pictures: " + ((ViewPager) v).getAdapter().getCount() + " pages]";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(pagers(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static void print(Activity a) {
        String shown = Ui.text(a.getWindow().getDecorView()) + pagers(a.getWindow().getDecorView());
        String line = a.getClass().getSimpleName() + ": " + shown;
        if (!line.equals(last)) {
            System.out.println(line);
            last = line;
        }
    }
}
