/*
 * Runs the main five-tab screen: footer clicks map to tab tags taken from string resources, and
 * each tab's fragment is built on first use and then kept, with the others hidden rather than
 * removed. onCreate also enforces a seven-day cache period: the first launch stores a start time
 * under CACHETIME, and once the elapsed seconds reach seven days it clears the cache folder,
 * deletes all stored channels and removes the time so the next launch starts a new period. If the
 * launching intent carries a non-empty "id", onCreate then opens the login screen or the schedule
 * screen, depending on whether a USERID is stored. Back shows a confirm dialog that broadcasts an
 * exit action.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomeChannelManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.fragment.GovernmentNewsFragment;
import telderia.com.hzyy.ui.fragment.HomeNewFragment;
import telderia.com.hzyy.ui.fragment.HzReportFragment;
import telderia.com.hzyy.ui.fragment.MineFragment;
import telderia.com.hzyy.ui.fragment.TenderInformationFragment;
import telderia.com.hzyy.ui.view.FooterView;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.FileUtils;
import telderia.com.hzyy.uitl.ProgressDialogUtil;

public class MainNewFragmentActivity extends SuperFragmentActivity {
    SharedPreferences sp = MyApplication.getSharePre();
    private String moduleName = "";
    /**
     * Filled from the launching intent; getStringExtra gives null when the extra is absent, and
     * TextUtils.isEmpty below treats null as empty.
     */
    private String id = "";

    private Fragment homeFragment;
    private Fragment tenderFragment;
    private Fragment governmentnewsFragment;
    private Fragment hzreportFragment;
    private Fragment mineFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public FooterView footer;

    /**
     * Numbered from 1, unlike the 0-based footer indexes that setTabSelection receives.
     */
    public final static int TAB_INDEX_HOME = 1;
    public final static int TAB_INDEX_DATA = 2;
    public final static int TAB_INDEX_PROJECT = 3;
    public final static int TAB_INDEX_GROUP = 4;
    public final static int TAB_INDEX_MINE = 5;

    ArrayList<HashMap<String, Integer>> data;
    private ArrayList<ImageView> skinsView;
    private String curFragmentTag;

    private long lastExitTouchTime;
    /**
     * Tab tags in footer order; detachFragment walks them to find the fragments to hide.
     */
    private String[] tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmain);

        // TAG is a field of SuperFragmentActivity.
        TAG = "MainFragmentActivity";
        sp = MyApplication.getSharePre();
        id = getIntent().getStringExtra("id");
        moduleName = getIntent().getStringExtra("moduleName");
        findView();
        initView();
        String sDate = DateUtils.getTime();

        // An empty stored value means no period has started, so the current time becomes the start
        // of the seven-day window.
        if (sp.getString(ApplicationGlobal.CACHETIME, "").equals("")) {
            sp.edit().putString(ApplicationGlobal.CACHETIME, sDate).commit();
        }
        String startDate = sp.getString(ApplicationGlobal.CACHETIME, "");
        // DateUtils returns the gap as text, which Integer.parseInt below turns into a number and
        // compares with a count of seconds; text that is not an integer makes parseInt throw.
        String between = DateUtils.getComparisonTime(startDate, sDate);

        // Example: a gap of 604800 or more reaches seconds_of_7days and triggers the clearing;
        // removing CACHETIME makes the next onCreate store a fresh start time.
        if (Integer.parseInt(between) >= seconds_of_7days) {
            sp.edit().remove(ApplicationGlobal.CACHETIME).commit();
            File f = new File(ApplicationGlobal.cachePath);
            FileUtils.clearCache(f);
            File f2 = new File(ApplicationGlobal.cachePath);
            HomeChannelManage.getManage(
                    ((MyApplication) MyApplication.getAppInstance())
                            .getSQLHelper()).deleteAllChannel();
        }
        // Login gets "isFirst" 1 and FLAG_ACTIVITY_CLEAR_TOP when no USERID is stored; otherwise
        // the schedule screen opens with "index" 0. This activity stays underneath either way.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                intent.setClass(MainNewFragmentActivity.this, LoginActivity.class);
                intent.putExtra("isFirst", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // 进入日程页面
                intent.putExtra("index", 0);
                intent.setClass(MainNewFragmentActivity.this, ScheduleActivity.class);
            }
            startActivity(intent);
        }
    }

    private void findView() {
        footer = (FooterView) findViewById(R.id.mainfooterview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {

        enableBackBtn();
        footer.initFooterView(5);
        footer.addItemWithTitleAndImages("首页",
                R.drawable.footeritem_verification);
        footer.addItemWithTitleAndImages("招标信息", R.drawable.footeritem_project);
        footer.addItemWithTitleAndImages("政策资讯", R.drawable.footeritem_group);
        footer.addItemWithTitleAndImages("华招报告", R.drawable.footeritem_data);
        footer.addItemWithTitleAndImages("我的华招", R.drawable.footeritem_mine);
        // Maps each footer index to its tab tag; an index outside 0 to 4 falls to default and
        // nothing changes.
        footer.setOnFooterItemClickListener(new FooterView.OnFooterItemClickListener() {

            @Override
            public void onFooterItemClick(int index) {
                switch (index) {
                    case 0:
                        setTabSelection(getString(R.string.home_menu_main_string), 0);
                        break;
                    case 1:
                        setTabSelection(getString(R.string.home_menu_zbxx_string), 1);
                        break;
                    case 2:
                        setTabSelection(getString(R.string.home_menu_zczx_string), 2);
                        break;
                    case 3:
                        setTabSelection(getString(R.string.home_menu_hzreport_string),
                                3);
                        break;
                    case 4:
                        setTabSelection(getString(R.string.home_menu_myhz_string), 4);
                        break;

                    default:
                        break;
                }
            }
        });
        footer.enableItemIndex(0);

        // Built before the first setTabSelection below, because detachFragment reads tags during
        // every switch.
        tags = new String[]{getString(R.string.home_menu_main_string),
                getString(R.string.home_menu_zbxx_string), getString(R.string.home_menu_zczx_string),
                getString(R.string.home_menu_hzreport_string),
                getString(R.string.home_menu_myhz_string)};

        fragmentManager = getSupportFragmentManager();
        // Selects the home tab on start.
        setTabSelection(getString(R.string.home_menu_main_string), 0); // 默认进去选择第一项
        curFragmentTag = getString(R.string.home_menu_main_string);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(homeFragment);
    }

    /**
     * Opens a fresh transaction, so ensureTransaction in detachFragment reuses it rather than
     * creating one. Creates the fragment for a known tag if it does not exist yet, highlights the
     * footer item and switches; for an unknown tag no fragment is created and getFragment yields
     * only what the manager finds by that tag, so nothing may be shown.
     */
    public void setTabSelection(String tag, int index) {

        fragmentTransaction = fragmentManager.beginTransaction();
        if (TextUtils.equals(tag, getString(R.string.home_menu_main_string))) {
            if (homeFragment == null) {
                homeFragment = new HomeNewFragment();
            }
        }
        if (TextUtils.equals(tag, getString(R.string.home_menu_zbxx_string))) {
            if (tenderFragment == null) {
                tenderFragment = new TenderInformationFragment();
            }
        }
        if (TextUtils.equals(tag, getString(R.string.home_menu_zczx_string))) {
            if (governmentnewsFragment == null) {
                governmentnewsFragment = new GovernmentNewsFragment();
            }
        }
        if (TextUtils.equals(tag, getString(R.string.home_menu_hzreport_string))) {
            if (hzreportFragment == null) {
                hzreportFragment = new HzReportFragment();
            }
        }
        if (TextUtils.equals(tag, getString(R.string.home_menu_myhz_string))) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
        }

        footer.enableItemIndex(index);

        switchFragment(tag);
    }

    /**
     * 若fragmentTransaction已为null，则实例化一个。
     */
    private FragmentTransaction ensureTransaction() {
        // Sets the open transition only when it creates a transaction; one already begun by
        // setTabSelection is reused as it is.
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        return fragmentTransaction;
    }

    /**
     * 提交更改。
     */
    private void commitTransactions() {
        // Skips commit when the transaction holds nothing, for example when the chosen tab is
        // already visible and no other tab fragment exists to hide.
        if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();

        }
    }

    private void detachFragment(String tagCurrent) {
        ensureTransaction();

        // Hides each tab fragment that the manager knows by tag and that is not detached, except
        // the one for tagCurrent. Example: going from home to the tender tab hides home; on the
        // first visit the tender fragment is not found by tag yet, so there is nothing to skip.
        for (int i = 0; i < tags.length; i++) {
            Fragment f = fragmentManager.findFragmentByTag(tags[i]);
            if (f != null) {
                if (!f.isDetached()) {
                    if (!TextUtils.equals(tagCurrent, tags[i])) {
                        fragmentTransaction.hide(f);
                    }
                }
            }
        }
    }

    /**
     * Hides the other tabs, shows or adds the chosen one, records it as current and commits, all
     * in one transaction.
     */
    private void switchFragment(String tag) {

        detachFragment(tag);
        attachFragment(R.id.main_content, getFragment(tag), tag);
        curFragmentTag = tag;
        commitTransactions();

    }

    /**
     * Checks in order: a hidden fragment is shown, a detached one reattached, and one not yet
     * added is added under tag so findFragmentByTag finds it later; a fragment already added and
     * visible needs no step.
     */
    private void attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            if (f.isHidden()) {
                fragmentTransaction.show(f);
            } else if (f.isDetached()) {
                fragmentTransaction.attach(f);
            } else if (!f.isAdded()) {
                fragmentTransaction.add(layout, f, tag);
            }
        }
    }

    /**
     * A fragment the manager already holds under tag is preferred; only when none exists does it
     * fall back to the matching field, creating it if needed, and an unknown tag returns null.
     */
    private Fragment getFragment(String tag) {
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null) {
            if (TextUtils.equals(tag, getString(R.string.home_menu_main_string))) {
                if (homeFragment == null) {
                    homeFragment = new HomeNewFragment();
                }
                f = homeFragment;
            } else if (TextUtils.equals(tag, getString(R.string.home_menu_zbxx_string))) {
                if (tenderFragment == null) {
                    tenderFragment = new TenderInformationFragment();
                }
                f = tenderFragment;
            } else if (TextUtils.equals(tag, getString(R.string.home_menu_zczx_string))) {
                if (governmentnewsFragment == null) {
                    governmentnewsFragment = new GovernmentNewsFragment();
                }
                f = governmentnewsFragment;
            } else if (TextUtils.equals(tag,
                    getString(R.string.home_menu_hzreport_string))) {
                if (hzreportFragment == null) {
                    hzreportFragment = new HzReportFragment();
                }
                f = hzreportFragment;
            } else if (TextUtils.equals(tag, getString(R.string.home_menu_myhz_string))) {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                f = mineFragment;
            }
        }

        return f;
    }

    @SuppressWarnings("deprecation")
    private void changeHeader(int index) {
        enableRightActionBarBtn();
        enableRightActionBarBtn2();
        if (index == 0) {
            setActivityTitle("首页");

        } else if (index == 1) {
            setActivityTitle("招标信息");

        } else if (index == 2) {
            setActivityTitle("政策资讯");

        } else if (index == 3) {
            setActivityTitle("华招报告");

        } else if (index == 4) {
            setActivityTitle("我的华招");

        }
    }

    // 依次为 1天 7天 的秒数
    private static final int seconds_of_1day = 24 * 60 * 60;
    /**
     * 7 × 86400 = 604800 seconds.
     */
    private static final int seconds_of_7days = 7 * 24 * 60 * 60;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down it shows the confirm dialog and returns false, so super.dispatchKeyEvent
        // never sees the down event; the up event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ProgressDialogUtil.showAlertDialogThree(this, "您确定退出系统?",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming sends an intent with the exit action; this activity
                                // does not finish itself here. The cancel listener adds nothing of
                                // its own.
                                sendBroadcast(new Intent("com.hzw.hzyy.exit"));
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                return false;
            }

        }
        return super.dispatchKeyEvent(event);
    }

}
