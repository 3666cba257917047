/*
 * Shows imported drug records with the drug's name and sort, the manufacturer's English firm name
 * and the outlook, reusing row views through a ViewHolder tag. addItems merges new records through
 * CommonUtils.addToArrayList and setItems replaces the list; both redraw. Tapping a row opens
 * DrugSuperviseDetailActivity with "type" set to "2", which sets it apart from the locally made
 * list that sends "1".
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
import telderia.com.hzyy.bean.ImportedDrugsListInfo;
import telderia.com.hzyy.ui.activity.DrugSuperviseDetailActivity;
import telderia.com.hzyy.uitl.CommonUtils;

public class ImportedDrugsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount is 0 until records are set or added.
	 */
	private ArrayList<ImportedDrugsListInfo> data = new ArrayList<ImportedDrugsListInfo>();

	public ImportedDrugsListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<ImportedDrugsListInfo> getData() {
		return data;
	}

	public void addItems(ArrayList<ImportedDrugsListInfo> items) {
		// The list returned by CommonUtils.addToArrayList becomes the backing list.
		data = CommonUtils.addToArrayList(items, data);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<ImportedDrugsListInfo> items) {
		data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data == null || data.size() == 0) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null rather than throwing.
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
		// A recycled row is reused only when its tag holds a ViewHolder; otherwise a new row is
		// inflated.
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
		final ImportedDrugsListInfo bean = data.get(position);
		String title = "";
		// Null fields fall back to "空" for the firm and outlook lines and to empty text for the
		// title.
		String addr = "空";
		String tel = "空";
		if (bean.getYaoPinName() != null) {
			title = bean.getYaoPinName();
		}
		if (bean.getYaoPinShenChanFirmEnglish() != null) {
			addr = bean.getYaoPinShenChanFirmEnglish();
		}
		if (bean.getYaoPinOutlook() != null) {
			tel = bean.getYaoPinOutlook();
		}
		// An empty firm name hides the line, while a null one shows "空" in a visible line.
		if (addr.equals("")) {
			addr = "空";
			viewHolder.area.setVisibility(View.GONE);
		} else {
			viewHolder.area.setVisibility(View.VISIBLE);
		}
		// The same rule applies to the outlook: "" hides it and null shows "空".
		if (tel.equals("")) {
			tel = "空";
			viewHolder.tel.setVisibility(View.GONE);
		} else {
			viewHolder.tel.setVisibility(View.VISIBLE);
		}
		// Gives "[sort]name"; a null sort prints as "[null]".
		viewHolder.name.setText("[" + bean.getYaoPinSort() + "]" + title);
		viewHolder.area.setText(addr);
		// The medicine model is put directly in front of the outlook with no separator.
		viewHolder.tel.setText(bean.getYaoPinMedicinemodel() + tel);
		// The listener is replaced on each bind so a recycled row always opens its current record.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DrugSuperviseDetailActivity.class);
				// This value tells the detail screen which kind of record the bean is.
				intent.putExtra("type", "2");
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
