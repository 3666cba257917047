/*
 * Lists collected items with a title, a type name, an update date and a count. setItems replaces
 * the list and addItems extends it through CommonUtils.addToArrayList. getView cleans the title,
 * parses the update time as a day, asks ListInfoStateManage (backed by the application's SQL
 * helper) whether the item has been recorded, and styles the row from that answer. Rows come from
 * data in position order with no filtering.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.graphics.Color;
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
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.bean.MyCollectList;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.StringUtil;

/**
 * 我的收藏列表适配器
 */
public class MyCollectAdapter extends BaseAdapter {

    private ArrayList<MyCollectList> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public MyCollectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<MyCollectList> getData() {
        return data;
    }

    public void addItems(ArrayList<MyCollectList> items) {
        // The list returned by CommonUtils.addToArrayList becomes the adapter's list, so getData
        // afterwards returns that list.
        data = CommonUtils.addToArrayList(items, data);
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference; a null list gives zero rows through getCount.
     */
    public void setItems(ArrayList<MyCollectList> items) {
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
        // A recycled view without a ViewHolder tag is inflated anew rather than cast.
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


        MyCollectList bean = data.get(position);
        String title = "";
        // With a null keep title the row shows an empty title. Otherwise the title passes through
        // StringUtil twice, once for "<em>" and once for "</em>".
        if (bean.getKeepTitle() != null) {
            title = StringUtil.StringToStringAtStringFlag("", bean.getKeepTitle(), "<em>");
            title = StringUtil.StringToStringAtStringFlag("", title, "</em>");
        }
        // DateFormat.parse(String) reads from the start of the text and may ignore what follows,
        // so only the leading year-month-day part of the update time is used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowdate = sdf.format(new Date());
        Date d2 = null;
        try {
            sdf.parse(nowdate);
            // If parsing fails, the exception is printed and d2 stays null, and that null goes on
            // to DateUtils.ConverToString1.
            d2 = sdf.parse(bean.getUpdateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // HTML rendering is the default; read rows overwrite it below.
        viewHolder.name.setText(Html.fromHtml(title));
        String pid = bean.getKeepID();
        // The keep ID is the key looked up in the info-state table.
        boolean isRead = ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).isInfoExists(pid);
        // Items already recorded in the info-state table are drawn grey, and the title is set as
        // plain text in place of the HTML-rendered one. The others get the layout's dark text.
        if (isRead) {
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            viewHolder.name.setText(title + "");
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }


        // A null or empty type name hides the area view with GONE, so it takes no space in the
        // row.
        if (bean.getTypeName() != null && !bean.getTypeName().equals("")) {
            viewHolder.area.setVisibility(View.VISIBLE);
            viewHolder.area.setText(bean.getTypeName() +
                    "");
        } else {
            viewHolder.area.setVisibility(View.GONE);
        }
        String times = DateUtils.ConverToString1(d2);
        viewHolder.time.setText(times + "");
        // The comment-count field shows the item's POS value as text.
        viewHolder.pl.setText(bean.getPOS() + "");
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
