/*
 * Binds tender notices to list rows, each showing a title, a source label, the publish date and
 * the pay field. getView reuses rows through a tagged ViewHolder. It looks up each notice's pkid
 * in ListInfoStateManage to grey out notices already recorded, and passes the title through
 * StringUtil.setNew when the publish date is within newDays of today. addItems and setItems
 * replace the backing list and refresh the list. Tapping the source label opens the notice's
 * original URL.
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
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.bean.TenderInfoList;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.StringUtil;
import telderia.com.hzyy.uitl.ToastUtil;

public class TenderInformationListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before any load. setItems may later put null here, and
     * getCount and getItem both treat that as an empty list.
     */
    private ArrayList<TenderInfoList> data = new ArrayList<TenderInfoList>();
    private Context context;
    private LayoutInflater inflater;
    private int newDays; // items published within this many days are marked as new

    public ArrayList<TenderInfoList> getData() {
        return data;
    }

    /**
     * The inflater is built once from this context and reused by every getView call. The same
     * context also starts the view intent and shows toasts.
     */
    public TenderInformationListAdapter(Context context, int newDays) {
        this.context = context;
        this.newDays = newDays;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(ArrayList<TenderInfoList> items) {
        // Whatever CommonUtils.addToArrayList returns becomes the backing list.
        // notifyDataSetChanged then makes the list ask for its rows again.
        data = CommonUtils.addToArrayList(items, data);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<TenderInfoList> items) {
        // The caller's list object is kept by reference, so later changes the caller makes to it
        // appear on the next refresh.
        data = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when the position is at or past the end of the list.
        return data == null || data.size() <= i ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the position and not the notice once
        // setItems or addItems changes the list.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A recycled view that carries no ViewHolder tag is handled like a missing view and
        // inflated again.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item_homelist, null);
            viewHolder.new_icon = (ImageView) view.findViewById(R.id.new_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.title_txt);
            viewHolder.area = (TextView) view.findViewById(R.id.area_txt);
            viewHolder.time = (TextView) view.findViewById(R.id.time_txt);
            viewHolder.pl = (TextView) view.findViewById(R.id.comment_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The notice is final because the click listener below captures it, so a click always
        // refers to this row's notice.
        final TenderInfoList bean = data.get(i);

        String pid = bean.getPkid();
        // Read state is looked up by pkid on every bind, through the manager built from the
        // application's SQL helper.
        ListInfoStateManage manage = ListInfoStateManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper());
        boolean isExists = manage.isInfoExists(pid);

        String title = "";
        if (bean.getTitle() != null) {
            // The title goes through StringToStringAtStringFlag twice, once with "<em>" and once
            // with "</em>", before Html.fromHtml renders it below.
            title = StringUtil.StringToStringAtStringFlag("",bean.getTitle() ,"<em>" );
            title = StringUtil.StringToStringAtStringFlag("",title,"</em>");
        }

        //新、旧公告
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy/MM/dd");
        // Formatting now and parsing it back drops the time of day, which leaves today at midnight
        // in the same pattern as the publish date.
        String nowdate = sdf.format( new java.util.Date());
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(nowdate );
            // Dashes in the publish date become slashes so it fits the yyyy/MM/dd pattern. A parse
            // failure is only logged and leaves d2 null.
            d2 = sdf.parse(bean.getPublishdate().replace("-","/") );
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //两时间大小比较
        if (d1 == null || d2 == null) {
            // Without both dates, no new/old decision can be made, so the title is shown plainly.
            viewHolder.name.setText(Html.fromHtml(title));
        } else {
          // Both dates sit at midnight, so the difference divides into whole days; abs() also
          // counts dates ahead of today. Example: 3 days apart is 259,200,000 ms / 86,400,000 = 3,
          // marked new when newDays is 3 or more.
          long days = Math.abs((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
          if (days <= newDays) {
              // setNew receives plain text, because fromHtml(...).toString() has already dropped
              // the markup.
              StringUtil.setNew(context,viewHolder.name, Html.fromHtml(title).toString());
          } else {
              viewHolder.name.setText(Html.fromHtml(title));
          }
}


        //设置是否已读状态的字体颜色
        if (isExists) {
            // This runs after the new/old branch, so a read notice's text is replaced by the title
            // string as it stands, without Html.fromHtml rendering and without what setNew set.
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            viewHolder.name.setText("" + title);
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }


        // The source label is shown only when the source is non-null and non-empty. Otherwise it
        // is GONE.
        if (bean.getSource() != null && !bean.getSource().equals("")) {
            viewHolder.area.setVisibility(View.VISIBLE);
            viewHolder.area.setText("" + bean.getSource());
        } else {
            viewHolder.area.setVisibility(View.GONE);
        }

        // Apart from visibility, the original URL decides how the label looks and acts: blue with
        // textview_border and enabled, or light grey with textview_border2 and disabled.
        if (bean.getOriginalurl() != null && !bean.getOriginalurl().equals("")) {
            viewHolder.area.setTextColor(Color.parseColor("#1d82d2"));
            viewHolder.area.setBackgroundResource(R.drawable.textview_border);
            viewHolder.area.setEnabled(true);
        } else {
            viewHolder.area.setTextColor(Color.parseColor("#bbbbbb"));
            viewHolder.area.setBackgroundResource(R.drawable.textview_border2);
            viewHolder.area.setEnabled(false);
        }

        // d2 is the parsed publish date, or null if parsing failed.
        String times = DateUtils.ConverToString1(d2);
        viewHolder.time.setText("" + times);

        viewHolder.pl.setText("" + bean.getPay());


        // A new listener is set on each bind and replaces the one left from the view's previous
        // row. The URL is checked again when the label is clicked.
        viewHolder.area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (bean.getOriginalurl() != null && !bean.getOriginalurl().equals("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(bean.getOriginalurl());
                    intent.setData(content_url);
                    try {
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // URI. That case and an empty URL both show the same long toast.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showLongToast(context, "来源地址无效");
                    }
                } else {
                    ToastUtil.showLongToast(context, "来源地址无效");
                }

            }
        });
        return view;
    }


    class ViewHolder {
        public TextView name, area, time, pl;
        public ImageView new_icon;
    }


}
