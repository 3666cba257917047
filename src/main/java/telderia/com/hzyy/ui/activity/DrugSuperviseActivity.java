/*
 * Shows a three-tab drug lookup screen: a row of tab labels in a horizontal scroll view above a
 * ViewPager holding one SearchFragment page per entry in clums. onCreate measures the screen and
 * binds the views, then setChangelView builds the channel list, the tab row and the pages in that
 * order, because the tab row and the pages both read userChannelList. A tab tap and a page swipe
 * both end in selectTab, which stores columnSelectIndex, highlights one tab and scrolls it toward
 * the centre, and each path then asks the selected page's fragment to search. isRef is shared
 * between the tab click handler and the page listener so that one tap starts one search, not two.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.NewsDataFragmentPagerAdapter;
import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.ui.fragment.SearchFragment;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.view.ColumnHorizontalScrollView;

/**
 * 药品监管
 * 
 */
public class DrugSuperviseActivity extends SuperFragmentActivity{

	// 返回按钮
	private ImageButton left_back;
	// 自定义HorizontalScrollView
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ImageView button_more_columns;
	private ViewPager mViewPager;

	NewsDataFragmentPagerAdapter mAdapter;

	PopupWindow pw;
	TextView clearTV;
	ScrollView scrollview;
	SearchFragment infoListFragment;
	/** 滑动条图片 **/
	public ImageView shade_left;
	public ImageView shade_right;


	/** 栏目列表 **/
	private ArrayList<ChannelItem> userChannelList = new ArrayList<>();

	/**
	 * Zero-based index of the highlighted tab. Only selectTab changes it, and both search paths
	 * read it to pick the fragment.
	 */
	private int columnSelectIndex = 0;
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;

	private int mScreenWidth = 0;
	private String[] clums = {"国产药品","进口药品","生产企业"};
	/**
	 * Set to 1 only while a tab click is being handled; onPageSelected clears it back to 0 when it
	 * skips its own search.
	 */
	private int isRef = 0;//表示是按钮事件刷新
	private int isClick=0;//表示是点击事件

	public static final int SEARCHREQUEST = 2;
	// 屏幕高度
	private int mScreenHeight = 0;
	// Item宽度
	private int mItemWidth = 0;

	private  ArrayList<Fragment> fragments = new ArrayList<>();
	private int clumId = 1;
	private String clumName = "";
	/** 初始化布局组件 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_datainfo1);
		// 获取屏幕宽
		mScreenWidth = DeviceUtil.getWindowW(this);
		// 获取屏幕高
		mScreenHeight = DeviceUtil.getWindowH(this);
		// On a 1080-pixel-wide screen each tab is 360 pixels, so the three tabs exactly fill the
		// row.
		mItemWidth = mScreenWidth / 3;// 一个Item宽度为屏幕的1/3
		left_back = (ImageButton) findViewById(R.id.datainfo_leftbtn);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView1);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content1);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns1);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column1);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns1);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager1);
		shade_left = (ImageView) findViewById(R.id.shade_left1);
		shade_right = (ImageView) findViewById(R.id.shade_right1);
		// findView needs the views bound above, and setChangelView must come last because it uses
		// the tab row, the scroll view and the pager.
		findView();
		setChangelView();
	}

	/**
	 * 设置控件状态和返回事件
	 * */
	public void findView(){
		// 隐藏加号按钮
		button_more_columns.setVisibility(View.GONE);

		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 当栏目项发生变化时候调用  **/
	public void setChangelView() {
		// The channel list must be built first because the other two steps iterate it.
		// initColumnData appends to userChannelList without clearing it.
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**  获取Column栏目 数据  **/
	private void initColumnData() {

		for(int i=0;i<clums.length;i++){
			// Channel ids start at 1: 国产药品 gets 1, 进口药品 gets 2 and 生产企业 gets 3. The two zeros are
			// passed to ChannelItem as they stand.
			ChannelItem item = new ChannelItem(i + 1, clums[i], 0, 0);
			userChannelList.add(item);
		}

	}
	/**  初始化Fragment  **/
	private void initFragment() {
		if(fragments!=null){
			fragments.clear();
		}
		// A fresh list replaces the cleared one, so the adapter built below holds only the
		// fragments made in this call.
		fragments = new ArrayList<Fragment>();

		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			int currId=userChannelList.get(i).getId();
			String name=userChannelList.get(i).getName();
			infoListFragment=new SearchFragment();
			Bundle data = new Bundle();
			// Each page receives its channel's 1-based id and its name as strings, plus an empty
			// title.
			data.putString("id", "" + currId);
			data.putString("text", "" + name);
			data.putString("title", "");
			infoListFragment.setArguments(data);
			fragments.add(infoListFragment);
		}
		mAdapter = new NewsDataFragmentPagerAdapter(getSupportFragmentManager(), fragments);

		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(pageListener);

	}


	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
			// On a swipe isRef is 0, so the new page searches with its zero-based index; swiping
			// to the second page calls searchData("1"). During a tab click isRef is 1, so the
			// search is left to the click handler and the flag is cleared here.
			if(isRef!=1){
				SearchFragment infoListFragment = (SearchFragment) fragments.get(columnSelectIndex);
				infoListFragment.searchData("" + columnSelectIndex);
			}else{
				isRef=0;
			}
		}
	};

	/** 初始化栏目项 **/
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		// The scroll view gets the screen width, the tab row, both shade images and the
		// surrounding containers before any tab is added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right,ll_more_columns,rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.height=LinearLayout.LayoutParams.MATCH_PARENT;
			TextView columnTextView = new TextView(this);
			columnTextView.setGravity(Gravity.CENTER);
			// The view id equals the tab position, and the click handler later reads it back
			// through v.getId() to look up the channel name.
			columnTextView.setId(i);

			columnTextView.setText(userChannelList.get(i).getName());

			columnTextView.setTextAppearance(this,
					R.style.sendrecive_tab_text);
			columnTextView
					.setBackgroundResource(R.drawable.group_menu_pressed);
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			// Only the tab at columnSelectIndex starts selected, which is the first tab on the
			// initial build.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This deselects every other tab and moves the pager to the clicked tab's
					// position. The tap searches below, so that page change skips its own search
					// (isRef), and isRef is clear again afterwards for the next swipe.
					isRef=1;
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View tabView = mRadioGroup_content.getChildAt(i);
						if (tabView != v)
							tabView.setSelected(false);
						else {
							tabView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
					// columnSelectIndex holds whatever selectTab last stored, so clumId gets the
					// zero-based tab index rather than the ChannelItem id.
					clumId=columnSelectIndex;
					clumName = userChannelList.get(v.getId()).getName();
					SearchFragment infoListFragment = (SearchFragment) fragments.get(columnSelectIndex);
					infoListFragment.searchData("" + clumId);
					isRef=0;
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}







	/**
	 * Stores the selected position, scrolls the tab row so that tab sits at the screen centre, and
	 * marks only that tab as selected. The scroll step uses the same tab on every pass of its
	 * loop, so each pass scrolls to the same x.
	 */
	private void selectTab(int tabPosition) {
		columnSelectIndex = tabPosition;

		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tabPosition);
			int width = checkView.getMeasuredWidth();
			int widthInScreen=mScreenWidth;
			int l = checkView.getLeft();
			// With a 1080-pixel screen and the third tab at left 720 and width 360, x = 720 + 180
			// − 540 = 360. That scroll puts the tab's centre at the screen's centre.
			int x = l + width / 2 - widthInScreen / 2;
			mColumnHorizontalScrollView.smoothScrollTo(x, 0);
		}
		//判断是否选中
		for (int j = 0; j <mRadioGroup_content.getChildCount();  j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tabPosition) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			// Each tab is set explicitly, so the tab that was selected before is cleared here as
			// well.
			checkView.setSelected(ischeck);
		}
	}



}
