/*
 * Supplies one full-size ImageView per ad to the home banner ViewPager. Each page is built when
 * the pager asks for it and removed in destroyItem. The returned view is itself the page's key,
 * which is why isViewFromObject compares by identity. A null list gives no pages.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import telderia.com.hzyy.bean.HomeADInfoList;
import telderia.com.hzyy.uitl.ImageUtil;

/**
 * 首页轮播图的适配器，每条广告一张图片
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<HomeADInfoList> adlist;

	public HomeViewPagerAdapter(Context context, ArrayList<HomeADInfoList> adlist) {
		this.context = context;
		this.adlist = adlist;
	}

	@Override
	public int getCount() {
		return adlist == null ? 0 : adlist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// No click listener here: taps are handled by ChildViewPager.
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// ImageUtil reads a relative path from BASE_URL and shows the placeholder for an empty one.
		ImageUtil.SetloadImg(adlist.get(position).getAppimage(), imageView);
		// PagerAdapter leaves adding the page to the adapter, so without this line the page would
		// never appear.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
