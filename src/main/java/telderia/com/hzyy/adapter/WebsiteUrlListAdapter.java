/*
 * Binds website channel entries to rows of item_list_websitechannel, each showing the entry's
 * classify name next to an icon picked by its numeric id. Rows are reused through a tagged
 * ViewHolder. addItems merges new entries through CommonUtils.addToArrayList, and setItems swaps
 * in a whole list; both then call notifyDataSetChanged.
 */
package telderia.com.hzyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.WebsiteUrlList;
import telderia.com.hzyy.uitl.CommonUtils;

public class WebsiteUrlListAdapter extends BaseAdapter {
    private ArrayList<WebsiteUrlList> data = new ArrayList<WebsiteUrlList>();
    private Context context;
    private LayoutInflater inflater;

    public ArrayList<WebsiteUrlList> getData() {
        return data;
    }

    public WebsiteUrlListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(ArrayList<WebsiteUrlList> items) {
        // The merged list from CommonUtils.addToArrayList replaces the backing list before the
        // refresh.
        data = CommonUtils.addToArrayList(items, data);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<WebsiteUrlList> items) {
        // Stores the given list by reference. Null is allowed, since getCount and getItem both
        // treat it as empty.
        data = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for a position at or past the end of the list.
        return data == null || data.size() <= i ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // Views without a ViewHolder tag are inflated again instead of reused.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.item_list_websitechannel, null);

            viewHolder.img = (ImageView) view.findViewById(R.id.item_home_channel_img);
            viewHolder.name = (TextView) view.findViewById(R.id.text_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final WebsiteUrlList bean = data.get(i);
        String title = "";
        // A null classify name shows as empty text, so the previous row's name does not stay on a
        // reused view.
        if (bean.getClassifyname() != null) {
            title = bean.getClassifyname();
        }
        viewHolder.name.setText(title);
        // Ids 1 to 7 pick the icon with the same number. Id 8 picks icon_website9 and id 9 picks
        // icon_website8.
        if (bean.getId() == 1) {
            viewHolder.img.setImageResource(R.mipmap.icon_website1);
        }else
            if (bean.getId() == 2) {
            viewHolder.img.setImageResource(R.mipmap.icon_website2);
            }else
                if (bean.getId() == 3) {
            viewHolder.img.setImageResource(R.mipmap.icon_website3);
                }else
        if (bean.getId() == 4) {
            viewHolder.img.setImageResource(R.mipmap.icon_website4);
        }else
            if (bean.getId() == 5) {
            viewHolder.img.setImageResource(R.mipmap.icon_website5);
            }else
                if (bean.getId() == 6) {
            viewHolder.img.setImageResource(R.mipmap.icon_website6);
                }else
                    if (bean.getId() == 7) {
                        viewHolder.img.setImageResource(R.mipmap.icon_website7);
        }else
        if (bean.getId() == 8) {
            viewHolder.img.setImageResource(R.mipmap.icon_website9);
        }else
            if (bean.getId() == 9) {
                viewHolder.img.setImageResource(R.mipmap.icon_website8);
            }


        // Ids outside 1 to 9 set no image, so the view keeps the image it already had, from the
        // layout or from an earlier bind.
        return view;
    }


    class ViewHolder {
        public TextView name;
        public ImageView img;
    }

}
