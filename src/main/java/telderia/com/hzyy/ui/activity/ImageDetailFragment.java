/*
 * Displays one image in a full-size, zoomable PhotoView and closes the hosting activity when the
 * image is tapped. Callers create it with newInstance, which stores the URL in the fragment
 * arguments. onCreate reads the URL back, and onCreateView builds the PhotoView in code, adds it
 * to the layout's container and attaches the tap handlers.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telderia.com.hzyy.R;
import telderia.com.hzyy.uitl.ImageUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This fragment shows a image in a PhotoView; tapping it closes the activity.
 */
public class ImageDetailFragment extends Fragment {
	/**
	 * Null when the fragment was created without arguments.
	 */
	private String mImageUrl;
	
	/**
	 * Set from the display metrics in onCreateView.
	 */
	private int mScreenWidth;
	private int mScreenHeight;

	private LinearLayout imageLayout;


	/**
	 * Putting the URL in the arguments bundle, not a field, lets it come back when the system
	 * recreates the fragment.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageLayout = (LinearLayout) v.findViewById(R.id.image);
		// FILL_PARENT is deprecated, which is why the method suppresses deprecation warnings.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		final PhotoView pv = new PhotoView(getActivity());
		pv.setLayoutParams(params);
		pv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		pv.setAdjustViewBounds(true);
		// A null URL and an empty URL are handled alike; both pass "" to the image loader.
		if(mImageUrl != null && !mImageUrl.equals("")){
			ImageUtil.SetloadImg(mImageUrl,pv);
		}else{
			ImageUtil.SetloadImg("",pv);
		}
		imageLayout.addView(pv);
		
		// Both a plain click and a photo tap finish the activity, so a tap closes the screen
		// whichever listener receives it.
		pv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		pv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		DisplayMetrics metric = getResources().getDisplayMetrics();
		mScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）  
		mScreenHeight = metric.heightPixels;   // 屏幕高度（像素）       
		return v;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
