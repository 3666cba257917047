/*
 * Shows a zoomable full-screen image whose relative path comes in the "url" extra, and closes on a
 * tap. The PhotoView is built in code and placed in the layout.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.ImageUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CheckHeadActivity extends SuperActivity {
	private String mImageUrl;

	private LinearLayout imageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_fragment);
		imageLayout = (LinearLayout) findViewById(R.id.image);
		// The "url" extra must be present; the equals check below is called on it directly.
		mImageUrl = getIntent().getStringExtra("url");
		hiddenActionBar();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Fills its parent and scales to fit while keeping the image's aspect ratio.
		PhotoView pv = new PhotoView(this);
		pv.setLayoutParams(params);
		pv.setScaleType(ImageView.ScaleType.FIT_CENTER);// 设置图片拉伸居中，保持长宽比
		pv.setAdjustViewBounds(true);
		// A non-empty path is prefixed with BASE_URL; an empty one passes an empty string to the
		// loader.
		if (!mImageUrl.equals("")) {
			ImageUtil.SetloadImg(Constants.BASE_URL + mImageUrl, pv);
		} else {
			ImageUtil.SetloadImg("", pv);
		}
		imageLayout.addView(pv);
		pv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both a plain click and a tap on the photo finish the activity, so a tap anywhere closes
		// the viewer.
		pv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();

			}
		});
	}

}
