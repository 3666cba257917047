/*
 * Lets the user arrange home-screen modules across two grids: an upper "my apps" grid backed by
 * HomeDragAdapter and a lower grid of the remaining modules backed by HomeOtherAdapter. Each
 * onResume reloads both lists from the HomeChannelManage database and binds fresh adapters. The
 * right title button, or a long press on the lower grid, switches into edit mode (isClick = 1),
 * where tapping an item animates a bitmap copy of it into the other grid and moves it between
 * adapters. Outside edit mode a tap stores both lists together with the tapped id and opens the
 * screen mapped to that id. Leaving through the title back button or the back key saves both lists
 * with type 1 and returns result code 32 when the upper adapter reports a change.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.HomeDragAdapter;
import telderia.com.hzyy.adapter.HomeOtherAdapter;
import telderia.com.hzyy.bean.HomeChannelItem;
import telderia.com.hzyy.bean.HomeChannelManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.DragGrid2;
import telderia.com.hzyy.view.OtherGridView;

/**
 * 首页频道
 */

public class HomeChannelActivity extends SuperActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	ImageButton back;
	TextView textView;
	TextView rightBtn;

	HomeDragAdapter userAdapter;

	HomeOtherAdapter otherAdapter;

	private DragGrid2 userGridView;

	private OtherGridView otherGridView;

	/**
	 * Replaced by the database list in initData; the lower grid's items.
	 */
	List<HomeChannelItem> otherChannelList = new ArrayList<HomeChannelItem>();

	/**
	 * Replaced in initData; the 7-item limit in onItemClick and the at-least-1 rule in isInvalid
	 * read this list's size.
	 */
	List<HomeChannelItem> userChannelList = new ArrayList<HomeChannelItem>();

	/**
	 * True from onAnimationStart to onAnimationEnd of a move; onItemClick ignores every tap while
	 * it is set, so a second move cannot start while the adapters are still updating.
	 */
	boolean isMove = false;

	/**
	 * 0 is normal mode, where taps open modules; 1 is edit mode, where taps move items between the
	 * grids. The right button's label ("管理" or "完成") is kept in step with it.
	 */
	private int isClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initView, because initView attaches listeners to the views it
		// finds; data loading is left to onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_channel);
		TAG = "HomeChannelActivity";
		findView();
		initView();
	}

	/**
	 * 查找控件
	 */
	public void findView() {
		back  = (ImageButton) findViewById(R.id.channel_leftbtn);
		textView  = (TextView) findViewById(R.id.channel_title);
		rightBtn  = (TextView) findViewById(R.id.channel_rightbtn);

		userGridView  = (DragGrid2) findViewById(R.id.userGridView);
		otherGridView  = (OtherGridView) findViewById(R.id.otherGridView);

	}

	/**
	 * 初始化控件
	 */
	public void initView() {

		hiddenActionBar();
		textView.setText("我的应用");
		// In edit mode the back button only leaves edit mode and saves, and the screen stays open.
		// In normal mode it saves and closes, but only when at least one module remains.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isClick == 1) {
					rightBtn.setText("管理");
					userAdapter.setEdit(false);
					otherAdapter.setEdit(false);
					isClick = 0;
					if (!isInvalid()) {
						saveChannel(1);
					}
				} else {
					if (!isInvalid()) {

						saveChannel(1);
						if (userAdapter.isListChanged()) {

							Intent intent = new Intent();

							// Result code 32 tells the calling screen that the module list
							// changed; an unchanged list closes without setting a result.
							setResult(32, intent);
							finish();
							Log.d(TAG, "数据发生改变");
						} else {
							finish();

						}
					}

				}

			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is read from the button's own label: "管理" enters edit mode; any other
				// label leaves it and saves when valid.
				if (rightBtn.getText().equals("管理")) {
					rightBtn.setText("完成");
					userAdapter.setEdit(true);
					otherAdapter.setEdit(true);
					isClick = 1;
				} else {
					rightBtn.setText("管理");
					userAdapter.setEdit(false);
					otherAdapter.setEdit(false);
					isClick = 0;
					if (!isInvalid()) {

						saveChannel(1);
					}
				}

			}
		});

	}

	/**
	 * 数据初始化
	 */
	public void initData() {

		// The casts need the manager to return ArrayList instances, otherwise a ClassCastException
		// is thrown. This runs on every onResume, so both grids are rebuilt from the database
		// after returning from any launched screen; isClick and the button label are not reset
		// here.
		userChannelList = (ArrayList<HomeChannelItem>) HomeChannelManage.getManage(
				((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).getUserChannel();
		otherChannelList = (ArrayList<HomeChannelItem>) HomeChannelManage.getManage(
				((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).getOtherChannel();

		userAdapter = new HomeDragAdapter(this, userChannelList);

		userGridView.setAdapter(userAdapter);
		otherAdapter = new HomeOtherAdapter(this, otherChannelList);
		otherGridView.setAdapter(otherAdapter);
		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
		// Only the lower grid has a long-press handler; it is the second way into edit mode.
		otherGridView.setOnItemLongClickListener(this);

	}

	/**
	 * GridView 的onItemClick事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

		if (isMove) {
			return;
		}
		switch (parent.getId()) {
		case R.id.userGridView:

			// Normal mode: both lists are rewritten in their current order, with type 0 and the
			// tapped id, before any navigation.
			if (isClick == 0) {
				HomeChannelItem bean = ((HomeDragAdapter) parent.getAdapter()).getItem(position);
				HomeChannelManage.getManage(
						((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
						.deleteAllChannel();// 删除所有的频道
				// 保存用户频道到数据库
				HomeChannelManage.getManage(
						((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
						.saveUserChannel(userAdapter.getChannnelLst(), 0, bean.getId());
				// 保存其他频道到数据库
				HomeChannelManage.getManage(
						((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
						.saveOtherChannel(otherAdapter.getChannnelLst(), 0, bean.getId());
				// Id 2 closes this screen with result 33. Ids 8 and 9 open their screens without a
				// sign-in check. Ids 1, 3–7, 10 and 11 each map to their own screen, and any other
				// id maps to TestActivity; all of these go to login first when signed out. For
				// example, id 5 with no stored user opens LoginActivity, and with a stored user
				// opens MyAttentionActivity.
				if (bean.getId() == 1) {
					Intent intent = new Intent();

					// An empty stored user id counts as signed out; the login screen is started
					// with isFirst = 1 and FLAG_ACTIVITY_CLEAR_TOP.
					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, TenderFileActivity.class);
					}

					startActivity(intent);

				} else if (bean.getId() == 2) {
					Intent intent = new Intent();
					setResult(33, intent);
					finish();

				} else if (bean.getId() == 3) {
					Intent intent = new Intent();
					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.putExtra("index", 0);
						intent.setClass(context, ScheduleActivity.class);
					}

					startActivity(intent);
				} else if (bean.getId() == 4) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, MyFileActivity.class);
					}

					startActivity(intent);

				} else if (bean.getId() == 5) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, MyAttentionActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 6) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, MyCollectListActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 7) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, CustomerServiceActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 8) {
					Intent intent = new Intent(context, QRShareActivity.class);
					startActivity(intent);

				} else if (bean.getId() == 9) {
					Intent intent = new Intent(context, BrowseHistoryActivity.class);
					startActivity(intent);

				} else if (bean.getId() == 10) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, WebSiteMenuActivity.class);
					}

					startActivity(intent);

				} else if (bean.getId() == 11) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, DrugSuperviseActivity.class);

					}

					startActivity(intent);

				} else {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, TestActivity.class);
					}

					startActivity(intent);
				}

			} else {
				// 如果是删除操作
				ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					// The animation starts from the item's label position, not from the cell's
					// corner.
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final HomeChannelItem channel = ((HomeDragAdapter) parent.getAdapter())
							.getItem(position);// 获取点击的频道内容
					// The copy is appended to the lower grid while visibility is off;
					// onAnimationEnd turns it back on, so the item briefly sits in both adapters.
					otherAdapter.setVisible(false);
					// 添加到最后一个
					otherAdapter.addItem(channel);
					// The 50 ms delay lets the grid lay out the item just appended before the end
					// point is read from its last visible child. If that child is not laid out yet,
					// the end point is the grid itself, so the move still completes.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								int[] endLocation = new int[2];
								// 获取终点的坐标
								View last = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
								(last != null ? last : otherGridView).getLocationInWindow(endLocation);
								MoveAnim(moveImageView, startLocation, endLocation, channel,
										userGridView);

								// Only the position is handed over here; the item leaves the upper
								// adapter when onAnimationEnd calls remove() with no argument.
								userAdapter.setRemove(position);

							} catch (Exception e) {
							}
						}
					}, 50L);
				}

			}
			break;
		case R.id.otherGridView:
			if (isClick == 0) {
				HomeChannelItem bean = ((HomeOtherAdapter) parent.getAdapter()).getItem(position);
				HomeChannelManage.getManage(
						((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
						.deleteAllChannel();// 删除所有的频道
				// 保存用户频道到数据库
				HomeChannelManage.getManage(
						((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
						.saveUserChannel(userAdapter.getChannnelLst(), 0, bean.getId());
				// 保存其他频道到数据库
				HomeChannelManage.getManage(
						((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
						.saveOtherChannel(otherAdapter.getChannnelLst(), 0, bean.getId());
				if (bean.getId() == 1) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, TenderFileActivity.class);
					}

					startActivity(intent);

				} else if (bean.getId() == 2) {
					Intent intent = new Intent();
					setResult(33, intent);
					finish();

				} else if (bean.getId() == 3) {
					Intent intent = new Intent();
					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.putExtra("index", 0);
						intent.setClass(context, ScheduleActivity.class);
					}

					startActivity(intent);

				} else if (bean.getId() == 4) {
					Intent intent = new Intent();
					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, MyFileActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 5) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, MyAttentionActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 6) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, MyCollectListActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 7) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, CustomerServiceActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 8) {
					Intent intent = new Intent(context, QRShareActivity.class);
					startActivity(intent);

				} else if (bean.getId() == 9) {
					Intent intent = new Intent(context, BrowseHistoryActivity.class);
					startActivity(intent);

				} else if (bean.getId() == 10) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, WebSiteMenuActivity.class);
					}
					startActivity(intent);

				} else if (bean.getId() == 11) {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, DrugSuperviseActivity.class);

					}

					startActivity(intent);

				} else {
					Intent intent = new Intent();

					if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
						intent.setClass(context, LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent.setClass(context, TestActivity.class);
					}

					startActivity(intent);
				}
			} else {
				// Checked before anything moves. With 7 modules already in the upper grid the
				// toast shows and nothing changes; with 6 the add proceeds and brings the count to
				// 7.
				if (userChannelList.size() >= 7) {
					ToastUtil.showLongToast(context, "我的应用模块数不得多于7个");
					return;
				}
				// 否则是添加操作
				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final HomeChannelItem channel = ((HomeOtherAdapter) parent.getAdapter())
							.getItem(position);
					// Mirrors the removal branch: the item is appended hidden to the upper grid,
					// animated there, and then dropped from the lower adapter at the animation's
					// end.
					userAdapter.setVisible(false);
					// 添加到最后一个
					userAdapter.addItem(channel);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								int[] endLocation = new int[2];
								// 获取终点的坐标
								View last = userGridView.getChildAt(userGridView.getLastVisiblePosition());
								(last != null ? last : userGridView).getLocationInWindow(endLocation);
								MoveAnim(moveImageView, startLocation, endLocation, channel,
										otherGridView);
								otherAdapter.setRemove(position);
							} catch (Exception e) {
							}
						}
					}, 50L);

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 移动动画
	 */

	public void MoveAnim(View moveView, int[] startLocation, int[] endLocation,
			final HomeChannelItem moveChannel, final GridView clickGridView) {
		// The snapshot is read here before it is attached to the overlay, and its margins in
		// getMoveView are set from this location.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// The snapshot is removed at the end anyway, so it is not left at the end point.
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the floating snapshot is removed here; the real items were already added to
				// the target adapter before the animation.
				moveViewGroup.removeView(mMoveView);
				// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGrid2) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				// Cleared last, after both adapters are updated, so the next tap sees consistent
				// lists.
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 */
	public View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// The view must have no parent yet, or addView throws IllegalStateException; the snapshot
		// from getView meets this because it is newly created.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins inside the full-window LinearLayout place the view at window coordinates (x, y).
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	public ViewGroup getMoveViewGroup() {
		// The decor view holds the whole window, so the overlay can draw over both grids and the
		// title bar; each call adds a new full-size layout to it.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的对应View，
	 */
	public ImageView getView(View view) {
		// Destroying first stops a stale cache from an earlier state from being reused for the
		// snapshot.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		// The bitmap is copied because turning the drawing cache off on the next line releases the
		// cache bitmap.
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 保存频道
	 */

	public void saveChannel(int type) {
		// 删除并存储用户频道
		HomeChannelManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
				.deleteAllChannel();
		// The delete runs first, then both lists are written in their current adapter order with
		// the given type and 0 in place of a tapped id; every caller here passes type 1.
		HomeChannelManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
				.saveUserChannel(userAdapter.getChannnelLst(), type, 0);
		HomeChannelManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
				.saveOtherChannel(otherAdapter.getChannnelLst(), type, 0);
	}

	/**
	 * 数据验证
	 * 
	 * @return boolean
	 */
	public boolean isInvalid() {
		// true means invalid, with fewer than 1 module left. Every caller saves and leaves only on
		// false, so an empty grid is never stored and blocks leaving.
		if (userChannelList.size() < 1) {
			// Also reached on every back press while the upper grid is empty, so the user sees why
			// leaving is refused.
			ToastUtil.showLongToast(context, "我的应用模块不得少于1个");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 捕获back按键;
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode any key, not only back, leaves edit mode and saves when valid. The method
		// then returns false and does not close the screen.
		if (isClick == 1) {
			rightBtn.setText("管理");
			userAdapter.setEdit(false);
			otherAdapter.setEdit(false);
			isClick = 0;
			if (!isInvalid()) {
				saveChannel(1);

			}

		} else {
			if (!isInvalid()) {
				// In normal mode with a valid list, only the back key saves and closes: result 32
				// when the list changed, or a plain back press otherwise. Other keys fall through
				// to the superclass.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					saveChannel(1);
					if (userAdapter.isListChanged()) {

						Intent intent = new Intent();

						setResult(32, intent);
						finish();
						Log.d(TAG, "数据发生改变");
					} else {

						super.onBackPressed();

					}

				}
				return super.onKeyDown(keyCode, event);
			}
		}
		// Reached in edit mode, or in normal mode when the upper grid is empty; in the second case
		// the back key does not close the screen.
		return false;
	}

	@Override
	public void showRightActionBarBtn(int resid, String text, View.OnClickListener clickListener) {

		// rightActionBarBtn comes from the superclass; when it is null the call does nothing.
		if (rightActionBarBtn != null) {
			rightActionBarBtn.setVisibility(View.VISIBLE);
			rightActionBarBtn.setBackgroundResource(resid);
			rightActionBarBtn.setText(text);
			rightActionBarBtn.setOnClickListener(clickListener);
		}

	}

	/**
	 * GridView的onItemLongClick事件
	 * 
	 * @param position
	 *            点击的position
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.otherGridView:
			// A long press on the lower grid enters edit mode exactly as the right button does. It
			// returns false, leaving the event unconsumed.
			rightBtn.setText("完成");
			userAdapter.setEdit(true);
			otherAdapter.setEdit(true);
			isClick = 1;

			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		// initData runs before super.onResume, so the grids are reloaded from the database on the
		// first showing and every time the screen comes back.
		initData();
		super.onResume();
	}
}
