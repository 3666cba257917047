/*
 * Binds website entries to list rows that show a site name, the bidding agency URL and the
 * contacts text. Tapping a row opens the entry's websiteaddr through an ACTION_VIEW intent. Rows
 * are reused through a tagged ViewHolder, and addItems and setItems replace the backing list
 * before calling notifyDataSetChanged.
 */
package telderia.com.hzyy.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.WebsiteListInfo;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.ToastUtil;

public class WebSiteListAdapter extends BaseAdapter {
    private ArrayList<WebsiteListInfo> data = new ArrayList<WebsiteListInfo>();
    private Context context;
    private LayoutInflater inflater;

    public ArrayList<WebsiteListInfo> getData() {
        return data;
    }

    public WebSiteListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(ArrayList<WebsiteListInfo> items) {
        // The list returned by CommonUtils.addToArrayList becomes the backing list, and the list
        // view is told to refresh.
        data = CommonUtils.addToArrayList(items, data);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<WebsiteListInfo> items) {
        // Keeps the caller's list by reference. A null list makes getCount return 0.
        data = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a position at or past the end instead of throwing.
        return data == null || data.size() <= i ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A recycled view is reused only if it carries a ViewHolder tag. Otherwise the row layout
        // is inflated again.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.item_website_layout, null);

            viewHolder.name = (TextView) view.findViewById(R.id.item_website_name);
            viewHolder.area = (TextView) view.findViewById(R.id.item_website_addr);
            viewHolder.tel = (TextView) view.findViewById(R.id.item_website_tel);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The entry is final so the row's click listener opens this entry's address and not one
        // from a later bind.
        final WebsiteListInfo bean = data.get(i);

        String title = "";
        // "空" is the fallback text for a null agency URL or contacts field.
        String addr = "空";
        String tel = "空";
        if (bean.getWebsitename() != null) {
            title = bean.getWebsitename();
        }
        if (bean.getBiddingagencyurl() != null) {
            addr = bean.getBiddingagencyurl();

        }
        if (bean.getContacts() != null) {
            tel = bean.getContacts();
        }
        // An empty agency URL is also replaced by "空", but its view is hidden. So "空" is only
        // visible when the field was null.
        if (addr.equals("")) {
            addr = "空";
            viewHolder.area.setVisibility(View.GONE);
        } else {
            viewHolder.area.setVisibility(View.VISIBLE);
        }
        // The contacts line follows the same rule: null shows "空", while empty hides the view.
        if (tel.equals("")) {
            tel = "空";
            viewHolder.tel.setVisibility(View.GONE);
        } else {
            viewHolder.tel.setVisibility(View.VISIBLE);
        }
        viewHolder.name.setText(title);
        viewHolder.area.setText(addr);
        viewHolder.tel.setText(tel);

        // The whole row is the click target. It opens websiteaddr, which is a different field from
        // the biddingagencyurl shown in the address line.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A null or empty address skips the intent and shows the same toast as an address
                // no installed app can open.
                if (bean.getWebsiteaddr() != null && !bean.getWebsiteaddr().equals("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(bean.getWebsiteaddr());
                    intent.setData(content_url);
                    // An address that no installed app opens (e.g. one without a scheme) gets
                    // the same notice as an empty one.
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


        return view;
    }


    class ViewHolder {
        public TextView name, area, tel;

    }

}
