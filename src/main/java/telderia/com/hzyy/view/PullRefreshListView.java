package telderia.com.hzyy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import telderia.com.hzyy.R;

/**
 * ListView with a pull-down refresh header as its first row (so rows sit at position - 1) and a
 * load-more footer. The footer loads the next page when the list comes to rest on it or when it
 * is tapped.
 */
public class PullRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface FooterRefreshListener {
		void footerRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private ProgressBar headProgress;
	private TextView tips;
	private TextView lastUpdated;
	private int headerHeight;

	private View footer;
	private ProgressBar footProgress;
	private TextView footText;
	private boolean footerAdded;
	private boolean footLoading;

	private OnRefreshListener refreshListener;
	private FooterRefreshListener footerRefreshListener;

	private int state = DONE;
	private float startY = -1;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.view_pull_torefresh_listview_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) header.findViewById(R.id.head_progressBar);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.view_pull_torefresh_listview_footer, this, false);
		footProgress = (ProgressBar) footer.findViewById(R.id.pulltorefresh_footer_progress);
		footText = (TextView) footer.findViewById(R.id.pulltorefresh_footer_text);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE
						&& getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public FooterRefreshListener getFooterRefreshListener() {
		return footerRefreshListener;
	}

	/** Sets the load-more listener and shows the footer. */
	public void setFooterRefreshListener(FooterRefreshListener listener) {
		footerRefreshListener = listener;
		setEnableFootRefresh(listener != null);
	}

	/** Shows (true) or takes away (false) the load-more footer. */
	public void setEnableFootRefresh(boolean enable) {
		if (enable && footerRefreshListener != null) {
			footLoading = false;
			footProgress.setVisibility(View.GONE);
			footText.setText("点击加载更多");
			if (!footerAdded) {
				addFooterView(footer, null, false);
				footerAdded = true;
			}
		} else {
			removeFooterView();
		}
	}

	/** Ends a footer load: the footer leaves the list until it is enabled again. */
	public void removeFooterView() {
		footLoading = false;
		if (footerAdded) {
			removeFooterView(footer);
			footerAdded = false;
		}
	}

	/** Shows the header as refreshing and asks for the first page. */
	public void setFirstRefresh() {
		startRefresh();
	}

	/** Ends a refresh: hides the header and notes the time. */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdated.setText("上次更新时间："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		showState();
	}

	private void loadMore() {
		if (footerAdded && !footLoading && state != REFRESHING && footerRefreshListener != null) {
			footLoading = true;
			footProgress.setVisibility(View.VISIBLE);
			footText.setText("正在加载...");
			footerRefreshListener.footerRefresh();
		}
	}

	private void startRefresh() {
		state = REFRESHING;
		showState();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING || getFirstVisiblePosition() != 0) {
				startY = -1;
				break;
			}
			if (startY < 0) {
				startY = ev.getY();
			}
			int pull = (int) ((ev.getY() - startY) / 2);
			if (pull > 0) {
				if (state == DONE) {
					// the list lets go of this gesture (no row press or click)
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				state = pull >= headerHeight ? RELEASE : PULL;
				showState();
				setHeaderPadding(pull - headerHeight);
				setSelection(0);
				return true;
			} else if (state != DONE) {
				state = DONE;
				showState();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE) {
				startRefresh();
				return true;
			} else if (state == PULL) {
				state = DONE;
				showState();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void showState() {
		boolean busy = state == REFRESHING;
		arrow.setVisibility(busy ? View.GONE : View.VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		headProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
		tips.setText(busy ? "正在刷新..." : state == RELEASE ? "松开即可刷新" : "下拉刷新");
		if (busy) {
			setHeaderPadding(0);
		} else if (state == DONE) {
			setHeaderPadding(-headerHeight);
		}
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(),
				header.getPaddingBottom());
	}
}
