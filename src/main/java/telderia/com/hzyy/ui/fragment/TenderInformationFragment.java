/*
 * Shows tender information in two columns, each a TenderInfoFragment page in a ViewPager, with a
 * row of tabs above and a search box that searches the column in view. Tabs and pages stay in step
 * through selectTab, which both a tab tap and a page swipe call, and which records the index in
 * columnSelectIndex. search reads that index to pick the page and to pass its column id and name,
 * so COLUMNS, the tabs and the fragments list must share one order. The province popup fills the
 * search box with a province name and searches at once.
 */
package telderia.com.hzyy.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.AreaAdapter;
import telderia.com.hzyy.adapter.NewsDataFragmentPagerAdapter;
import telderia.com.hzyy.bean.AreaChannelItem;
import telderia.com.hzyy.bean.AreaChannelManage;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.view.ClearEditText;
import telderia.com.hzyy.view.ColumnHorizontalScrollView;
import telderia.com.hzyy.view.MyGridView;

/**
 * 招标信息：招标动态、招标公告两个栏目，每个栏目是一个 TenderInfoFragment 列表；
 * 可按关键字和省份搜索当前栏目。
 */
public class TenderInformationFragment extends SuperFragment implements View.OnClickListener {
    /**
     * The column titles; their order fixes each tab's view id, each page's position and the "id"
     * argument (index + 1) that search also sends.
     */
    private static final String[] COLUMNS = {"招标动态", "招标公告"};

    private ClearEditText searchEdit;
    private TextView province_btn;
    private Button searchBtn;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    private ImageView shade_left;
    private ImageView shade_right;
    private ViewPager mViewPager;

    /**
     * Index of the selected column, kept as a field so it outlasts the view; it must stay a valid
     * index into both COLUMNS and fragments.
     */
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Pages in COLUMNS order; search casts the entry at columnSelectIndex to TenderInfoFragment,
     * so only that type may be added.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private NewsDataFragmentPagerAdapter mAdapter;
    private List<AreaChannelItem> channelList;
    private PopupWindow pw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tenderinformation, null);
        mScreenWidth = DeviceUtil.getWindowW(getActivity());
        mScreenHeight = DeviceUtil.getWindowH(getActivity());

        searchEdit = (ClearEditText) view.findViewById(R.id.tender_search_et);
        province_btn = (TextView) view.findViewById(R.id.tender_province_tv);
        searchBtn = (Button) view.findViewById(R.id.tender_searchBtn);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.tender_column_scroll);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.tender_column_content);
        ll_more_columns = (LinearLayout) view.findViewById(R.id.tender_ll_more_columns);
        rl_column = (RelativeLayout) view.findViewById(R.id.tender_rl_column);
        shade_left = (ImageView) view.findViewById(R.id.tender_shade_left);
        shade_right = (ImageView) view.findViewById(R.id.tender_shade_right);
        mViewPager = (ViewPager) view.findViewById(R.id.tender_viewpager);

        province_btn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's send action or an Enter key event starts a search;
                // returning true consumes it, while any other action returns false and is left to
                // the editor.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Province entries read through the app's database helper; the popup lists them and looks
        // up a tapped one by its position in this list, so the popup adapter must keep the same
        // order.
        channelList = AreaChannelManage.getManage(
                ((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).getUserChannel();
        initTabColumn();
        initFragment();
        return view;
    }

    /**
     * 栏目标签，各占屏幕宽度的一半
     */
    private void initTabColumn() {
        // Cleared first so that a view built by a second onCreateView does not hold the tabs
        // twice.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < COLUMNS.length; i++) {
            // Each tab takes the screen width divided by the column count: on a 1080 px wide
            // screen each of the two tabs is 540 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mScreenWidth / COLUMNS.length, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setGravity(Gravity.CENTER);
            // The view id is the column index, which the click handler below passes to the pager
            // and to selectTab; these small ids are not among the R.id values that onClick
            // matches.
            columnTextView.setId(i);
            columnTextView.setText(COLUMNS[i]);
            columnTextView.setTextSize(15);
            columnTextView.setBackgroundResource(R.drawable.screens_tab_bg);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.screens_type_text));
            columnTextView.setSelected(i == columnSelectIndex);
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page also fires onPageSelected, which calls selectTab again
                    // with the same index; the direct call keeps the tab marked even when the page
                    // is already current and no page event comes.
                    mViewPager.setCurrentItem(v.getId());
                    selectTab(v.getId());
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    private void initFragment() {
        // A fresh list on each call, so the adapter and search never see pages from an earlier
        // view.
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < COLUMNS.length; i++) {
            TenderInfoFragment infoListFragment = new TenderInfoFragment();
            Bundle data = new Bundle();
            // Column ids start at 1: index 0 gets "1" and index 1 gets "2", the same values search
            // sends.
            data.putString("id", (i + 1) + "");
            data.putString("text", COLUMNS[i]);
            data.putString("title", "");
            infoListFragment.setArguments(data);
            fragments.add(infoListFragment);
        }
        mAdapter = new NewsDataFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // A swipe updates the tab marks and columnSelectIndex, so a later search targets the page
        // in view.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Selects only the tab at position and clears the rest; a position with no tab clears them all
     * but is still stored.
     */
    private void selectTab(int position) {
        columnSelectIndex = position;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            mRadioGroup_content.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 在当前栏目中按搜索框的内容搜索
     */
    private void search() {
        String keyWords = searchEdit.getText().toString().trim();
        // Picks the page in view and sends the trimmed text with that column's id and title; an
        // empty box still sends a search with "".
        TenderInfoFragment infoListFragment = (TenderInfoFragment) fragments.get(columnSelectIndex);
        infoListFragment.searchData(keyWords, (columnSelectIndex + 1) + "", COLUMNS[columnSelectIndex]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tender_searchBtn:
                search();
                break;
            case R.id.tender_province_tv:
                initTypeAreaPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 省份选择：选中的省份填入搜索框并搜索
     */
    private void initTypeAreaPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.areapopup_layout, null);
        // Full width and three quarters of the screen height, so a 1920 px tall screen gives 1440
        // px; true makes it focusable so it takes key input and back.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight * 3 / 4, true);
        MyGridView gridview = (MyGridView) view.findViewById(R.id.pop_gridview);
        gridview.setAdapter(new AreaAdapter(getActivity(), channelList));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped province's name replaces whatever the box held, the current column is
                // searched with it, and only then is the popup closed.
                searchEdit.setText(channelList.get(position).getName());
                search();
                pw.dismiss();
            }
        });
        // 0xffffff has zero alpha, so the backing is transparent; a background drawable is what
        // lets PopupWindow close on an outside touch.
        pw.setBackgroundDrawable(new ColorDrawable(0xffffff));
        pw.setFocusable(true);
        pw.showAsDropDown(rl_column);
    }
}
