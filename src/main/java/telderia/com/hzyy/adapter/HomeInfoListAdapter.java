/*
 * Binds home news rows: title, source tag, publish day and the value from getPay. The read state
 * of each row comes from a database lookup of its pkid, and together with the publish day it
 * decides the new mark and the title colour. The source tag is styled by whether an original URL
 * exists. Tapping the tag opens that URL with an ACTION_VIEW intent, or shows a toast when there
 * is no URL or nothing can handle it.
 */
package telderia.com.hzyy.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomeInfoList;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.StringUtil;
import telderia.com.hzyy.uitl.ToastUtil;

public class HomeInfoListAdapter extends BaseAdapter {

	private ArrayList<HomeInfoList> data = new ArrayList<HomeInfoList>();
	private LayoutInflater inflater;
	private Context context;

	public HomeInfoListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}

	public ArrayList<HomeInfoList> getData() {
		return data;
	}

	public void addItems(ArrayList<HomeInfoList> items) {
		// Merged through CommonUtils.addToArrayList, and the result replaces the list reference.
		data = CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<HomeInfoList> items) {
		data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null || data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data != null && data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listview_item_homelist, null);
			viewHolder.new_icon = (ImageView) convertView.findViewById(R.id.new_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.title_txt);
			viewHolder.area = (TextView) convertView.findViewById(R.id.area_txt);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_txt);
			viewHolder.pl = (TextView) convertView.findViewById(R.id.comment_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HomeInfoList bean = data.get(position);

		String pid = bean.getPkid();

		// The read-state lookup runs on every bind of the row, so scrolling queries the database
		// each time a row appears.
		boolean isRead = ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
				.isInfoExists(pid);

		String title="";
		if(bean.getTitle() != null){			
			// The title passes through StringUtil once with the opening em marker and once with
			// the closing one before it is rendered as HTML.
			title=StringUtil.StringToStringAtStringFlag("",bean.getTitle(),"<em>");
			title=StringUtil.StringToStringAtStringFlag("",title,"</em>");
		}
		viewHolder.name.setText(Html.fromHtml(title));

		// Day precision only: both today and the publish day parse to midnight, so they compare
		// equal when they fall on the same calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		String nowdate = sdf.format(new Date());
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(nowdate);
			// Dashes become slashes so a publish date written as yyyy-MM-dd also fits the pattern.
			// A parse failure leaves d2 null and the row falls back to the plain title.
			d2 = sdf.parse(bean.getPublishdate().replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (d1 == null || d2 == null) {
			viewHolder.name.setText("" + title);
		} else {
			if (d1.getTime() == d2.getTime()) {
				// The new mark is shown only for an unread item published today; a read item
				// published today is greyed instead.
				if (!isRead) {
					StringUtil.setNew(context, viewHolder.name, title);
				} else {
					viewHolder.name.setTextColor(Color.parseColor("#999999"));
					viewHolder.name.setText("" + title);
				}
			} else {
				viewHolder.name.setText("" + title);
			}
		}

		// Runs for every row after the date logic, so the colour is always reset. Without it, a
		// recycled view would keep the grey of a read row it showed earlier.
		if (isRead) {
			viewHolder.name.setTextColor(Color.parseColor("#999999"));
			viewHolder.name.setText("" + title);
		} else {
			viewHolder.name.setTextColor(Color.parseColor("#333333"));
		}

		if (bean.getSource() != null && !bean.getSource().equals("")) {
			viewHolder.area.setVisibility(View.VISIBLE);
			viewHolder.area.setText("" + bean.getSource());
		} else {
			viewHolder.area.setVisibility(View.GONE);
		}

		// The tag looks and acts enabled only when there is a URL to open, with a different colour
		// and border for each state.
		if (bean.getOriginalurl() != null && !bean.getOriginalurl().equals("")) {
			viewHolder.area.setTextColor(Color.parseColor("#1d82d2"));
			viewHolder.area.setBackgroundResource(R.drawable.textview_border);
			viewHolder.area.setEnabled(true);
		} else {
			viewHolder.area.setTextColor(Color.parseColor("#bbbbbb"));
			viewHolder.area.setBackgroundResource(R.drawable.textview_border2);
			viewHolder.area.setEnabled(false);
		}

		String times = DateUtils.ConverToString1(d2);
		viewHolder.time.setText(times + "");
		viewHolder.pl.setText(bean.getPay() + "");

		// Rebound on each getView so the listener captures this row's bean. The URL is checked
		// again on click because the bean is read at click time.
		viewHolder.area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bean.getOriginalurl() != null && !bean.getOriginalurl().equals("")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(bean.getOriginalurl());
					intent.setData(content_url);
					// A URL that no installed app can open throws ActivityNotFoundException, which
					// is turned into the same toast as a missing URL.
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToastUtil.showLongToast(context, "来源地址无效");
					}
				} else {
					ToastUtil.showLongToast(context, "来源地址无效");
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView new_icon;
		TextView name;
		TextView area;
		TextView time;
		TextView pl;
	}
}
