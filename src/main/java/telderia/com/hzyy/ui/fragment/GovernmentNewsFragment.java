/*
 * Shows a strip of channel tabs read from the local database, with one TenderInfoFragment page per
 * channel in a ViewPager, plus a search box and an area picker popup. onCreateView binds the
 * views, and setChangelView then loads the channel lists, builds the tabs and builds the pages.
 * Clicking a tab moves the pager and records clumId and clumName. Swiping a page calls selectTab,
 * which scrolls the strip and highlights the tab. The keyboard send action, the search button and
 * an area pick all pass the search text, clumId and clumName to the page at columnSelectIndex.
 */
package telderia.com.hzyy.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.bean.ChannelManage;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.view.ClearEditText;
import telderia.com.hzyy.view.ColumnHorizontalScrollView;
import telderia.com.hzyy.view.MyGridView;

public class GovernmentNewsFragment extends SuperFragment implements View.OnClickListener  {
    ClearEditText searchEdit;
    TextView province_btn;
    Button searchBtn;
    /**
     * Holds the last page created by initFragment; the search handlers instead take the page from
     * fragments by index.
     */
    TenderInfoFragment infoListFragment;
    // 栏目对应ID
    private ArrayList<ChannelItem> userChannelList=new ArrayList<ChannelItem>();
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    RelativeLayout rl_column;
    private ImageView button_more_columns;
    private ViewPager mViewPager;

    /**
     * Indexes both fragments and the children of mRadioGroup_content; both are built from
     * userChannelList in the same order, so index i means the same channel in each.
     */
    private int columnSelectIndex = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mItemWidth = 0;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public final static int CHANNELREQUEST = 1;
    public final static int CHANNELRESULT = 10;
    public final static int SEARCHREQUEST = 2;
    NewsDataFragmentPagerAdapter  mAdapter;
    PopupWindow pw;
    /**
     * Sent with every search. These stay at 1 and "" until a tab is clicked, because only the tab
     * click handler changes them.
     */
    private int clumId = 1;
    private String clumName = "";
    AreaAdapter areaAdapter;
    List<AreaChannelItem> channelList;
    MyGridView gridview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newsdata, null);
        mScreenWidth = DeviceUtil.getWindowW(getActivity());
        mScreenHeight = DeviceUtil.getWindowH(getActivity());
        // For example, a 1080-px-wide screen gives 270-px tabs, so four tabs fit across.
        mItemWidth = mScreenWidth/4;// 一个Item宽度为栏目分类屏幕的四分之一

        searchEdit = (ClearEditText) view.findViewById(R.id.search_et);
        province_btn = (TextView) view.findViewById(R.id.province_tv);

        searchBtn = (Button) view.findViewById(R.id.searchBtn);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView1);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content1);
        ll_more_columns = (LinearLayout) view.findViewById(R.id.ll_more_columns1);
        rl_column = (RelativeLayout) view.findViewById(R.id.rl_column1);
        button_more_columns = (ImageView) view.findViewById(R.id.button_more_columns1);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager1);
        shade_left = (ImageView) view.findViewById(R.id.shade_left1);
        shade_right = (ImageView) view.findViewById(R.id.shade_right1);
        // findView only sets up views already looked up above, so it must come after those
        // findViewById calls.
        findView();
        // initColumnData must run first, because initTabColumn and initFragment both read the
        // userChannelList it fills.
        setChangelView();
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //do搜索动作
                    String  keyWords = searchEdit.getText().toString().trim();
                    // The cast holds because initFragment puts only TenderInfoFragment objects
                    // into fragments. With no channels, fragments is empty and get throws
                    // IndexOutOfBoundsException.
                    TenderInfoFragment infoListFragment = (TenderInfoFragment)fragments.get(columnSelectIndex);
                    infoListFragment.searchData(keyWords,clumId+"",clumName);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void findView(){
        button_more_columns.setVisibility(View.GONE);
        province_btn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }


    public void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 获取Column栏目 数据
     * */
    private void initColumnData() {
        // The cast needs getUserChannel to return an ArrayList at runtime.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(((MyApplication)MyApplication.getAppInstance()).getSQLHelper()).getUserChannel();
        // The area list is read once here and later shown by the area popup.
        channelList = AreaChannelManage.getManage(((MyApplication)MyApplication.getAppInstance()).getSQLHelper()).getUserChannel();
    }

    /**
     * 初始化Fragment
     * */
    private void initFragment() {
        // The old pages are emptied and a new list replaces them, so a rebuild does not keep pages
        // from the previous channel set.
        if(fragments !=null)
            fragments.clear();
        fragments = new ArrayList<Fragment>();

        int count =  userChannelList.size();

        for(int i = 0; i< count;i++){
            int  currId =userChannelList.get(i).getId();
            String name = userChannelList.get(i).getName();

            infoListFragment = new TenderInfoFragment();
            Bundle data = new Bundle();
            // Each page receives its channel id as a string under "id", its name under "text", and
            // an empty "title".
            data.putString("id",currId+"");
            data.putString("text",name+"");
            data.putString("title", "");
            infoListFragment.setArguments(data);
            fragments.add(infoListFragment);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new NewsDataFragmentPagerAdapter(getChildFragmentManager(), fragments);

        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page is
        // still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 初始化头部 栏目 布局
     * */
    private void initTabColumn() {
        // Removing the old tabs first keeps a rebuild from adding a second set.
        mRadioGroup_content.removeAllViews();
        int count =  userChannelList.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for(int i = 0; i< count; i++){
            // Each tab is a quarter of the screen wide and fills the height of the strip.
            LayoutParams params = new LayoutParams(mItemWidth , LayoutParams.WRAP_CONTENT);
            params.height = LayoutParams.MATCH_PARENT;
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setGravity(Gravity.CENTER);
            // The view id is set to the position so the click handler can turn v.getId() back into
            // an index into userChannelList.
            columnTextView.setId(i);

            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextAppearance(getActivity(),R.style.sendrecive_tab_text);
            columnTextView.setBackgroundResource(R.drawable.group_menu_pressed);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));

            // Only the tab at columnSelectIndex starts out selected.
            if(columnSelectIndex == i){
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked tab's child index is also its page index, because tab i was
                    // added at position i.
                    for(int i = 0; i < mRadioGroup_content.getChildCount(); i++){
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    // These are the only lines that change clumId and clumName; swiping to a page
                    // does not change them.
                    clumId = userChannelList.get(v.getId()).getId();
                    clumName = userChannelList.get(v.getId()).getName();
                }
            });
            mRadioGroup_content.addView(columnTextView, i ,params);
        }
    }

    /**
     * 选择的Column里面的Tab
     * */
    private void selectTab(int tab_postion) {
        // Called by pageListener after a swipe, and only updates columnSelectIndex, not clumId or
        // clumName.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centres the tab on screen. For example, with left 810, width 270 and screen 1080,
            // scrollX = 810 + 135 − 540 = 405.
            int scrollX = left + width / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            // Exactly one tab, the one at tab_postion, ends up selected.
            if (j == tab_postion) {ischeck = true;} else {ischeck = false;}
            checkView.setSelected(ischeck);
        }
    }

    /**
     * 头部 点击事件
     * @param v
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                String  keyWords = searchEdit.getText().toString().trim();
                // This takes the same path as the keyboard send action: the trimmed text goes to
                // the current page with the last clicked tab's id and name.
                TenderInfoFragment infoListFragment = (TenderInfoFragment)fragments.get(columnSelectIndex);
                infoListFragment.searchData(keyWords,clumId+"",clumName);
                break;
            case R.id.province_tv:
                initTypeAreaPopup();
                break;
            default:
                break;
        }
    }
    private void initTypeAreaPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.areapopup_layout, null);
        // The popup spans the full width and three quarters of the screen height (1920 px gives
        // 1440). The true argument makes it focusable.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight * 3 / 4, true);
        gridview = (MyGridView) view.findViewById(R.id.pop_gridview);
        areaAdapter = new AreaAdapter(getActivity(),channelList);
        gridview.setAdapter(areaAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes channelList, which is the same list the grid's adapter shows.
                AreaChannelItem item =  channelList.get(position);
                item.getId();
                String areaName = item.getName();
                // The picked area name replaces whatever was typed and becomes the search text.
                searchEdit.setText(areaName);
                String  keyWords = searchEdit.getText().toString().trim();
                TenderInfoFragment infoListFragment = (TenderInfoFragment)fragments.get(columnSelectIndex);
                infoListFragment.searchData(keyWords,clumId+"",clumName);
                pw.dismiss();
            }
        });
        pw.setContentView(view);
        // The colour's alpha byte is 0, so the background drawable is fully transparent.
        pw.setBackgroundDrawable(new ColorDrawable(0xffffff));
        pw.setFocusable(true);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The anchor is looked up through the activity, and the popup drops down below the column
        // strip.
        pw.showAsDropDown(getActivity().findViewById(R.id.rl_column1));
    }

    /**
     * Sets the alpha of the host activity's whole window. For example, 0.5 makes the window half
     * transparent, and 1.0 makes it fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    public OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The page is already current at this point; what matters is selectTab, which brings
            // the tab strip in line with the swipe.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
