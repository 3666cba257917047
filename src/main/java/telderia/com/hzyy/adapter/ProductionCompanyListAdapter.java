/*
 * Lists production-company search results and opens a detail screen when a row is tapped. setItems
 * replaces the list. addItems passes the new page and the current list to
 * CommonUtils.addToArrayList and keeps what it returns. Both refresh the view. Each row shows the
 * company name, region and production scope, and a tap hands the row's bean to
 * DrugSuperviseDetailActivity with type "3".
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.ProductionCompanyListInfo;
import telderia.com.hzyy.ui.activity.DrugSuperviseDetailActivity;
import telderia.com.hzyy.uitl.CommonUtils;

/**
 * 生产企业查询结果列表的适配器
 */
public class ProductionCompanyListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ProductionCompanyListInfo> data = new ArrayList<ProductionCompanyListInfo>();

	public ProductionCompanyListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void addItems(ArrayList<ProductionCompanyListInfo> items) {
		data = CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<ProductionCompanyListInfo> items) {
		data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives 0, so after setItems(null) getView is never asked for a row.
		return (data == null || data.size() == 0) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for a position past the end.
		return (data != null && data.size() > position) ? data.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only when it carries a ViewHolder tag. Otherwise a new row is
		// inflated, and its three TextViews are looked up once and stored in the tag.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_drugsupervise_layout,
					null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_website_name);
			viewHolder.area = (TextView) convertView
					.findViewById(R.id.item_website_addr);
			viewHolder.tel = (TextView) convertView
					.findViewById(R.id.item_website_tel);
			convertView.setTag(viewHolder);
		}
		final ProductionCompanyListInfo bean = data.get(position);
		// 企业名称、所在地区、生产经营范围；空字段显示"空"并隐藏
		String title = "";
		// A null region or scope is shown as "空" with its view visible. An empty string is also
		// turned into "空" below, but its view is hidden.
		String addr = "空";
		String range = "空";
		if (bean.getQiyeName() != null) {
			title = bean.getQiyeName();
		}
		if (bean.getProvincesCity() != null) {
			addr = bean.getProvincesCity();
		}
		if (bean.getShengChanRange() != null) {
			range = bean.getShengChanRange();
		}
		if (addr.equals("")) {
			addr = "空";
			viewHolder.area.setVisibility(View.GONE);
		} else {
			viewHolder.area.setVisibility(View.VISIBLE);
		}
		if (range.equals("")) {
			range = "空";
			viewHolder.tel.setVisibility(View.GONE);
		} else {
			viewHolder.tel.setVisibility(View.VISIBLE);
		}
		viewHolder.name.setText(title);
		viewHolder.area.setText(addr);
		viewHolder.tel.setText(range);
		// A new listener is set on each bind, so a recycled row opens the bean of its current
		// position, captured by the final bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DrugSuperviseDetailActivity.class);
				// "3" tags beans from this list (生产企业).
				intent.putExtra("type", "3");
				// The bean travels as an Intent extra, so ProductionCompanyListInfo has to be
				// Parcelable or Serializable.
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the three views of a row. tel shows the production scope.
	 */
	class ViewHolder {
		TextView name;
		TextView area;
		TextView tel;
	}

}
