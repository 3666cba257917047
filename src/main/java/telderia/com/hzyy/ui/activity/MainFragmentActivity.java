/*
 * Builds a five-tab main screen from a footer bar and a container of web-backed fragments.
 * InitView adds the footer items, fills the static menus list with one MainMenu per tab whose URLs
 * are built on Constants.BASE_URL, and gets the fragment manager. InitData then makes one
 * HomeFragment per menu from its name and first URL, adds them all to main_content in one
 * transaction, and selects tab 0. InitView must run first, because it creates the fragments list
 * and sets fragmentManager. Footer clicks go through setTabSelection, and the back key must be
 * pressed twice within two seconds to finish.
 */
package telderia.com.hzyy.ui.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.MainMenu;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.fragment.HomeFragment;
import telderia.com.hzyy.ui.view.FooterView;

public class MainFragmentActivity extends FragmentActivity {
	private FragmentTransaction fragmentTransaction;
	public FragmentManager fragmentManager;

	private LinearLayout mainContent;

	private FooterView footer;

	/**
	 * Static list shared through the class; its indexes line up with menus and with the footer
	 * item order, so footer index i shows fragments.get(i).
	 */
	public static List<HomeFragment> fragments;

	private SharedPreferences sp = MyApplication.getSharePre();

	private String curFragmentTag;

	/**
	 * Time of the last back press in milliseconds; it starts at 0, so the first press always
	 * counts as more than two seconds later.
	 */
	long preTime;
	public static final long TWO_SECOND = 2000;
	/**
	 * Static and filled by InitView; the order entries are added here fixes each tab's fragment
	 * index.
	 */
	public static List<MainMenu> menus = new ArrayList<>();

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_CALENDAR,
			Manifest.permission.WRITE_CALENDAR

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment);
		// Only the write-storage permission is checked, but when it is missing all four are
		// requested; the request is asynchronous, so setup below runs whether or not the user
		// grants it.
		int permission = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}
		InitView();
		InitData();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void InitData() {

		// Clearing keeps a second InitData call from adding a duplicate set of fragments; on the
		// first run InitView has just created an empty list.
		if (fragments != null) {
			fragments.clear();
		}

		for (MainMenu menu : menus) {
			// Only the first URL of each menu is used, so the second tender URL never reaches a
			// fragment here; every menu must hold at least one URL or get(0) throws.
			fragments.add(HomeFragment.newInstance(menu.getMenuname(), menu
					.getMenuurl().get(0)));
		}
		ensureTransaction();
		for (Fragment f : fragments) {
			fragmentTransaction.add(R.id.main_content, f, f.getTag());
		}
		commitTransactions();
		// Shows the home tab once all fragments are in the container.
		setTabSelection(0);
	}

	private void InitView() {
		mainContent = (LinearLayout) this.findViewById(R.id.main_content);
		footer = (FooterView) this.findViewById(R.id.mainfooter);
		fragments = new ArrayList<HomeFragment>();
		// Capacity 5 matches the five items added below, in the same order as the menus entries,
		// so footer indexes run 0 to 4.
		footer.initFooterView(5);
		footer.addItemWithTitleAndImages("首页",
				R.drawable.footeritem_verification);
		footer.addItemWithTitleAndImages("招标信息", R.drawable.footeritem_project);
		footer.addItemWithTitleAndImages("政策资讯", R.drawable.footeritem_group);
		footer.addItemWithTitleAndImages("华招报告", R.drawable.footeritem_data);
		footer.addItemWithTitleAndImages("我的华招", R.drawable.footeritem_mine);

		String mainurl = Constants.BASE_URL;
		// menus is static and outlives the activity; clearing stops a recreated activity from
		// appending a second set of five.
		menus.clear();
		List<String> homeUrls = new ArrayList<>();
		homeUrls.add(mainurl + "/Main/Main");
		menus.add(new MainMenu("首页", homeUrls));

		List<String> tenderUrls = new ArrayList<>();
		tenderUrls.add(mainurl + "/Notice/Dynamic");
		tenderUrls.add(mainurl + "/Notice/Notice");
		menus.add(new MainMenu("招标信息", tenderUrls));

		List<String> policyUrls = new ArrayList<>();
		policyUrls.add(mainurl + "/BidData/DiJiaYao");
		menus.add(new MainMenu("政策资讯", policyUrls));

		List<String> reportUrls = new ArrayList<>();
		reportUrls.add(mainurl + "/Report/Project");
		menus.add(new MainMenu("华招报告", reportUrls));

		List<String> mineUrls = new ArrayList<>();
		// The GUID saved in shared preferences, or "1" when none is stored; it is read once here,
		// so a later change only shows up after InitView runs again.
		String token = MyApplication.getSharePre().getString(
				ApplicationGlobal.GUID, "1");
		mineUrls.add(mainurl + "/Main/Information?tokenid=" + token);
		menus.add(new MainMenu("我的华招", mineUrls));

		footer.setOnFooterItemClickListener(new FooterView.OnFooterItemClickListener() {

			@Override
			public void onFooterItemClick(int index) {
				setTabSelection(index);
			}
		});
		footer.enableItemIndex(0);

		// Set last in InitView, but InitData and setTabSelection both need it through
		// ensureTransaction.
		fragmentManager = getSupportFragmentManager();
	}

	/**
	 * Each call opens a new transaction, replaces whatever is in main_content with the fragment at
	 * index, commits, and highlights the footer item; index must be 0 to fragments.size() - 1 or
	 * get throws, e.g. index 2 shows the policy tab's fragment.
	 */
	public void setTabSelection(int index) {

		ensureTransaction();
		Fragment fragment = fragments.get(index);
		attachFragment(fragment);
		commitTransactions();
		footer.enableItemIndex(index);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 */
	private void hideAllFragment() {
		for (Fragment fragment : fragments) {
			fragmentTransaction.hide(fragment);
		}
	}

	/**
	 * 开启一个新的事务。
	 */
	private FragmentTransaction ensureTransaction() {
		// Always begins a fresh transaction and overwrites the field, so an earlier one that was
		// never committed is dropped.
		fragmentTransaction = fragmentManager.beginTransaction();
		return fragmentTransaction;
	}

	/**
	 * 提交更改。
	 */
	private void commitTransactions() {
		// The isEmpty check skips commit when nothing was recorded, such as when attachFragment
		// got null.
		if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
			fragmentTransaction.commit();

		}
	}

	private void attachFragment(Fragment f) {
		if (f != null) {
			fragmentTransaction.replace(R.id.main_content, f);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 2秒之内按两次返回则退出程序
			long currentTime = (new Date()).getTime();
			// Example: with preTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows
			// and preTime becomes 10000; a press at 11500 ms gives 1500, which is not over 2000,
			// so the activity finishes.
			if ((currentTime - preTime) > TWO_SECOND) {
				preTime = currentTime;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				return true;
			} else {
				finish();
			}
		}
		// Other keys, and the second back press after finish, return false so normal key handling
		// continues.
		return false;
	}
}
