/*
 * Turns a list of attention entries into tappable labels and leaves out every entry whose focus
 * type is "省份". setItems keeps the full list in data and refills the row list typeList from it;
 * getCount, getItem and getView read only typeList. getView colours each label from its entry's
 * focus flag and attaches a myCilck handler that holds the entry and its TextView. A click flips
 * that flag on the shared entry object, redraws the list and passes the full data list to the
 * hosting MyAttentionActivity through saveTypeValues. Entries with a non-zero delete flag can't be
 * toggled and show a toast instead.
 */
package telderia.com.hzyy.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.MyAttentionDataList;
import telderia.com.hzyy.ui.activity.MyAttentionActivity;
import telderia.com.hzyy.uitl.ToastUtil;

/**
 * Shows attention types as tappable labels. Rows come from typeList, which holds only entries whose
 * focus type is not "省份", while getData returns the unfiltered list.
 */
public class MyAttentionTypeListAdapter extends BaseAdapter {

    /**
     * The full list as last given to setItems, province entries included. It starts empty, but
     * setItems(null) leaves it null, and the click path passes this list on as it stands.
     */
    private ArrayList<MyAttentionDataList> data = new ArrayList<>();
    private ArrayList<MyAttentionDataList> typeList = new ArrayList<>();//过滤省份后集合
    private MyAttentionActivity context;
    private LayoutInflater inflater;
    /**
     * Starting value of each click handler's parity counter. Because it is even, the first click
     * on a freshly bound row sets the focus flag to the opposite of its current value.
     */
    private int focusMode = 2;
    private int mPosition = 0;
    private List<String> list = new ArrayList<>();

    public MyAttentionTypeListAdapter(MyAttentionActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    public ArrayList<MyAttentionDataList> getData() {
        return data;
    }

    /**
     * The list is kept by reference and typeList is refilled with its filtered entries, so province
     * entries stay in data but are never drawn. A null list leaves data null and typeList empty.
     */
    public void setItems(ArrayList<MyAttentionDataList> items) {
        data = items;
        typeList.clear();
        //关注类型-剔除省份信息
        if (items != null) {
            for (int i = 0; i < data.size(); i++) {
                MyAttentionDataList bean = data.get(i);
                if (!"省份".equals(bean.getFocusType())) {
                    typeList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only filtered entries count, so a list holding nothing but province entries shows no
        // rows.
        return (typeList == null || typeList.size() == 0) ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end of typeList give null rather than an exception.
        return (typeList == null || typeList.size() <= position) ? null : typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view that carries no ViewHolder tag is treated like a missing one and
        // inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.area_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.area_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mPosition = position;
        // The position indexes typeList, not data, so it can differ from the entry's index in
        // getData.
        final MyAttentionDataList bean = typeList.get(position);
        // Appending "" turns the value into a String whatever its type; a null value shows as the
        // text "null".
        viewHolder.name.setText(bean.getFocusValue() + "");
        // Any non-zero flag counts as focused and gets blue text on the pressed background; zero
        // gets grey text on the plain item background, the same pair of styles onClick applies.
        if (bean.getIsFocus() != 0) {
            viewHolder.name.setTextColor(Color.parseColor("#39c0fa"));
            viewHolder.name.setBackgroundResource(R.drawable.square_btn_press_bg);
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#ff454545"));
            viewHolder.name.setBackgroundResource(R.drawable.subscribe_item_bg);
        }
        // A new handler is attached on every bind, so a recycled view always acts on the entry it
        // currently shows.
        viewHolder.name.setOnClickListener(new myCilck(position, viewHolder.name, bean, focusMode));
        return convertView;

    }

    /**
     * Toggles one entry's focus flag and restyles its label directly, without looking the entry up
     * again by position.
     */
    class myCilck implements View.OnClickListener {
        private int pos;
        private TextView name;
        MyAttentionDataList bean;
        /**
         * Parity counter. An even value makes a click set the flag opposite to its current value,
         * an odd value makes it set the same value, and each click adds one.
         */
        private int mNum;

        public myCilck(int position, TextView name, MyAttentionDataList bean, int mNum) {
            this.pos = position;
            this.mNum = mNum;
            this.name = name;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Only entries with delete flag 0 are editable.
            if (bean.getIsDel() == 0) {
                if (bean.getIsFocus() == 0) {
                    // Worked case: the flag is 0 and mNum is 2 (even), so the flag becomes 1, the
                    // label turns blue and mNum becomes 3. The redraw that follows binds a fresh
                    // handler that starts again at 2, so the next click turns 1 back into 0.
                    if (mNum % 2 == 0) {
                        bean.setIsFocus(1);
                        name.setTextColor(Color.parseColor("#39c0fa"));
                        name.setBackgroundResource(R.drawable.square_btn_press_bg);
                    } else {
                        bean.setIsFocus(0);
                        name.setTextColor(Color.parseColor("#ff454545"));
                        name.setBackgroundResource(R.drawable.subscribe_item_bg);
                    }
                    mNum++;
                } else {
                    if (mNum % 2 == 0) {
                        bean.setIsFocus(0);
                        name.setTextColor(Color.parseColor("#ff454545"));
                        name.setBackgroundResource(R.drawable.subscribe_item_bg);
                    } else {
                        bean.setIsFocus(1);
                        name.setTextColor(Color.parseColor("#39c0fa"));
                        name.setBackgroundResource(R.drawable.square_btn_press_bg);
                    }
                    mNum++;
                }
                // The redraw rebinds every row from its entry's flag, so all labels match the
                // updated data.
                notifyDataSetChanged();
                // The activity receives the whole list, provinces and types.
                context.saveTypeValues(data);
            } else {
                ToastUtil.showLongToast(context, "默认类型不可编辑");
            }
        }
    }

    class ViewHolder {
        TextView name;
    }

}
