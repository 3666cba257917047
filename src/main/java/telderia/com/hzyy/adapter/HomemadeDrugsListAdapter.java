/*
 * Shows drug records with the drug's name and sort, its production unit and its outlook, reusing
 * row views through a ViewHolder tag. addItems merges new records through
 * CommonUtils.addToArrayList and setItems replaces the list; both redraw. Tapping a row opens
 * DrugSuperviseDetailActivity with the extra "type" set to "1" and the row's bean attached.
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
import telderia.com.hzyy.bean.HomemadeDrugsListInfo;
import telderia.com.hzyy.ui.activity.DrugSuperviseDetailActivity;
import telderia.com.hzyy.uitl.CommonUtils;

public class HomemadeDrugsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so the list shows no rows until records are added.
	 */
	private ArrayList<HomemadeDrugsListInfo> data = new ArrayList<HomemadeDrugsListInfo>();

	public HomemadeDrugsListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<HomemadeDrugsListInfo> getData() {
		return data;
	}

	public void addItems(ArrayList<HomemadeDrugsListInfo> items) {
		// The merged list returned by CommonUtils.addToArrayList replaces the backing reference.
		data = CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<HomemadeDrugsListInfo> items) {
		data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data == null || data.size() == 0) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null here, but getView reads data directly.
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
		// Reuses a recycled row only when its tag holds a ViewHolder.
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
		final HomemadeDrugsListInfo bean = data.get(position);
		String title = "";
		// Null fields fall back to the placeholder "空" for the second and third lines, and to
		// empty text for the title.
		String addr = "空";
		String tel = "空";
		if (bean.getYaoPinName() != null) {
			title = bean.getYaoPinName();
		}
		if (bean.getYaoPinShengChanUnit() != null) {
			addr = bean.getYaoPinShengChanUnit();
		}
		if (bean.getYaoPinOutlook() != null) {
			tel = bean.getYaoPinOutlook();
		}
		// A null unit leaves "空" in a visible line, while an empty string also becomes "空" but
		// hides the line; for example "" hides the area view and null shows "空".
		if (addr.equals("")) {
			addr = "空";
			viewHolder.area.setVisibility(View.GONE);
		} else {
			viewHolder.area.setVisibility(View.VISIBLE);
		}
		if (tel.equals("")) {
			tel = "空";
			viewHolder.tel.setVisibility(View.GONE);
		} else {
			viewHolder.tel.setVisibility(View.VISIBLE);
		}
		// The sort goes in brackets before the name, so sort "A" with name "B" reads "[A]B"; a
		// null sort prints as "[null]".
		viewHolder.name.setText("[" + bean.getYaoPinSort() + "]" + title);
		viewHolder.area.setText(addr);
		// The medicine model is joined straight to the outlook text with no separator.
		viewHolder.tel.setText(bean.getYaoPinMedicinemodel() + tel);
		// A new listener is set on every bind, so a recycled row opens the record it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DrugSuperviseDetailActivity.class);
				intent.putExtra("type", "1");
				// Attaching the bean as an extra compiles only because HomemadeDrugsListInfo is
				// Serializable or Parcelable.
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView area;
		TextView tel;
	}

}
