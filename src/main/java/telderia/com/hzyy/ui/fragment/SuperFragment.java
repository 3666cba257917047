package telderia.com.hzyy.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a log tag that subclasses may set.
 */
public class SuperFragment extends Fragment {
	protected String TAG = getClass().getSimpleName();
}
