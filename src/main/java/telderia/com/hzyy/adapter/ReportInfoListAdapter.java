/*
 * Shows report attachment images as tappable thumbnails. Items come from setItems or addItems, and
 * getView loads each image through ImageUtil. A tap on an entry named "nolimit_report" opens
 * VIPServiceListActivity. A tap on any other entry collects every entry not named "nolimit_report"
 * into previewList and opens ImagePagerActivity on that list at the tapped image's place.
 * previewList is one field shared by all rows and is refilled on each tap.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.AttchUrlBean;
import telderia.com.hzyy.ui.activity.ImagePagerActivity;
import telderia.com.hzyy.ui.activity.VIPServiceListActivity;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.ImageUtil;

public class ReportInfoListAdapter extends BaseAdapter {

    private ArrayList<AttchUrlBean> data = new ArrayList<>();
    /**
     * Holds the images passed to the pager on the most recent tap, with "nolimit_report" entries
     * left out.
     */
    private ArrayList<AttchUrlBean> previewList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public ReportInfoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<AttchUrlBean> getData() {
        return data;
    }

    public void addItems(ArrayList<AttchUrlBean> items) {
        data = CommonUtils.addToArrayList(items, data);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<AttchUrlBean> items) {
        data = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A recycled view without a ViewHolder tag is inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_report_attch_list, null);
            viewHolder.attch_icon = (ImageView) convertView.findViewById(R.id.item_report_attch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AttchUrlBean bean = data.get(position);
        // A page without its image's address (null or empty) gets the placeholder from ImageUtil.
        if (bean.getImgUrl() != null && !bean.getImgUrl().equals("")) {
            ImageUtil.SetloadImg(bean.getImgUrl(), viewHolder.attch_icon);
        } else {
            ImageUtil.SetloadImg("", viewHolder.attch_icon);
        }

        // The listener captures this row's entry, so the tap acts on the image shown now even in a
        // recycled view.
        viewHolder.attch_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An entry with this image name opens the VIP service list and not the image
                // pager.
                if ("nolimit_report".equals(bean.getImgName())) {
                    Intent i = new Intent(context,
                            VIPServiceListActivity.class);
                    context.startActivity(i);
                } else {
                    // 重新收集可预览的图片，避免重复点击时累加
                    previewList.clear();
                    // Example: for data [A, nolimit_report, B], tapping B builds previewList [A,
                    // B], so the index sent is 1, while B's row position is 2.
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            AttchUrlBean item = data.get(i);
                            if (!"nolimit_report".equals(item.getImgName())) {
                                previewList.add(item);
                            }
                        }
                    }
                    Intent i = new Intent(context,
                            ImagePagerActivity.class);
                    i.putExtra("succ_data", previewList);
                    // The index passed is the row's position within previewList, the list the pager shows.
                    i.putExtra("position", previewList.indexOf(bean));
                    context.startActivity(i);
                }
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView attch_icon;
    }


}
