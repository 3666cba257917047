/*
 * Shows a swipeable full-screen gallery of images passed in the launching intent. onCreate reads a
 * list of AttchUrlBean under "succ_data" and a start index under "position". It hands the list to
 * an inner FragmentStatePagerAdapter that builds one ImageDetailFragment per image URL, and a
 * page-change listener keeps a "current/total" TextView in step with the pager. The current page
 * is saved in onSaveInstanceState and read back at the end of onCreate, so a recreated screen
 * returns to the same image.
 */
package telderia.com.hzyy.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.HackyViewPager;
import telderia.com.hzyy.bean.AttchUrlBean;
import telderia.com.hzyy.consts.MyApplication;

public class ImagePagerActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private List<AttchUrlBean> mDataList = new ArrayList<AttchUrlBean>();
    private int count = 0;
    private int filehashCode;
    String attchurl = "";
    String attchName = "";
    private String attchUrl = "";
    private String attchType = "";
    private String last = "";

    SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager2);
        sp = MyApplication.getSharePre();

        // A missing extra becomes an empty list rather than null, so the adapter's getCount can
        // call size().
        mDataList = (List<AttchUrlBean>) getIntent().getSerializableExtra("succ_data");
        if (mDataList == null) {
            mDataList = new ArrayList<AttchUrlBean>();
        }
        pagerPosition = getIntent().getIntExtra("position", 0);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mDataList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
        indicator = (TextView) findViewById(R.id.indicator);
        // The listener is not registered yet, so the first indicator text is built here by hand;
        // with position 2 and five images it reads "3/5".
        indicator
                .setText(pagerPosition + 1 + "/" + mPager.getAdapter().getCount());

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageSelected(int position) {
                pagerPosition = position;
                CharSequence text = getString(R.string.viewpager_indicator,
                        position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A saved position overrides the intent's index. Calling setCurrentItem again after the
        // listener is attached lets onPageSelected refresh the indicator when the restored page
        // differs.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the pager's current index is kept; onCreate reads it back under the same key.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private List<AttchUrlBean> dataList = new ArrayList<AttchUrlBean>();
        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, List<AttchUrlBean> dataList) {

            super(fm);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * The state adapter calls this whenever it needs a fragment for a page it does not hold,
         * and each call creates a new fragment from that position's image URL.
         */
        @Override
        public Fragment getItem(int position) {
            String url = dataList.get(position).getImgUrl();
            return ImageDetailFragment.newInstance(url);
        }

    }

    /**
     * Rotates the view about its centre from startDegrees to degrees over 100 ms. setFillAfter
     * keeps the final angle, so showAnimation(v, 0, 90) leaves v a quarter turn clockwise. Size is
     * read at call time, so the view must already be laid out.
     */
    public void showAnimation(View mView, int startDegrees, int degrees) {
        float centerX = mView.getWidth() / 2.0f;
        float centerY = mView.getHeight() / 2.0f;
        RotateAnimation rotateAnimation = new RotateAnimation(startDegrees,
                degrees, centerX, centerY);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        mView.startAnimation(rotateAnimation);
    }

}
