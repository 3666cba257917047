/*
 * Lists tender files. Each row shows the stage, the title, the announcement type and the creation
 * date, each field but the title behind a Chinese label. The list is replaced through setItems or
 * extended through addItems (via CommonUtils.addToArrayList), and getCount and getItem guard
 * against a null list and positions past the end.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.TenderFileList;
import telderia.com.hzyy.uitl.CommonUtils;

/**
 * 招标文件列表适配器
 */
public class TenderFileListAdapter extends BaseAdapter {

    private ArrayList<TenderFileList> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public TenderFileListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public ArrayList<TenderFileList> getData() {
        return data;
    }

    public void addItems(ArrayList<TenderFileList> items) {
        data = CommonUtils.addToArrayList(items, data);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<TenderFileList> items) {
        data = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return (data == null || data.size() == 0) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than an exception.
        return (data == null || data.size() <= position) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is expected to carry the ViewHolder set when it was inflated in the
        // branch below.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_policy, null);
            viewHolder.policy_source = (TextView) convertView.findViewById(R.id.policy_source);
            viewHolder.policy_comment = (TextView) convertView.findViewById(R.id.policy_comment);
            viewHolder.policy_type = (TextView) convertView.findViewById(R.id.policy_type);
            viewHolder.policy_time = (TextView) convertView.findViewById(R.id.policy_time);
            convertView.setTag(viewHolder);
        }

        TenderFileList bean = data.get(position);
        // String concatenation prints a null stage, type or date as "null" after its label.
        viewHolder.policy_source.setText("阶段:"+bean.getStatus());
        // Appending "" turns the title into a String, and a null title shows as "null".
        viewHolder.policy_comment.setText(bean.getTitlec() + "");
        viewHolder.policy_type.setText("类型:"+bean.getAnnouncetypenew());
        viewHolder.policy_time.setText("更新时间:"+bean.getCreatedate());

        return convertView;
    }


    /**
     * Caches the four text views on the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView policy_source;
        TextView policy_comment;
        TextView policy_type;
        TextView policy_time;
    }
}
