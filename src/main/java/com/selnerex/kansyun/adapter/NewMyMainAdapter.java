/*
 * Maps each entry of a list of maps to one of six row layouts by its "view_type" value, and
 * inflates that layout. Rows are recycled per type: getViewTypeCount reports six, so the ListView
 * keeps a separate recycle pool for each type. It hands back only a convertView of the same type,
 * which is what makes the per-type tag casts in getView hold. getItemViewType is the single place
 * that turns an entry into a type code, and getView calls it before choosing a layout or a holder.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.List;
import java.util.Map;

public class NewMyMainAdapter extends BaseAdapter {
    /**
     * Each map's "view_type" entry picks the row type. getCount and getItemViewType read this
     * list, so it must be set before the adapter is attached.
     */
    private List<Map<String, Object>> list;
    private Context context;
    private ItemClicker itemClicker;

    /**
     * Type codes must stay in 0 to getViewTypeCount() - 1, as ListView requires. TYPE_1 to TYPE_6
     * are 0 to 5.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private static final int TYPE_3 = 2;
    private static final int TYPE_4 = 3;
    private static final int TYPE_5 = 4;
    private static final int TYPE_6 = 5;

    public NewMyMainAdapter(Context context) {
        this.context = context;
    }

    public NewMyMainAdapter(List<Map<String, Object>> list,Context context,ItemClicker itemClicker){
        this.list = list;
        this.context = context;
        this.itemClicker = itemClicker;
    }

    @Override
    public int getItemViewType(int position) {
        // The value is turned into text by concatenation with "", so a number 2 and the string "2"
        // match alike. A missing key gives "null", which falls to TYPE_6.
        String viewType = list.get(position).get("view_type") + "";

        LogUtil.i("viewType--->",viewType);

        // Values "0" through "4" map to types 0 to 4. Anything else, e.g. "7", "" or "null",
        // becomes TYPE_6 (5).
        if ("0".equals(viewType)) {
            return TYPE_1;
        } else if ("1".equals(viewType)) {
            return TYPE_2;
        } else if ("2".equals(viewType)) {
            return TYPE_3;
        } else if ("3".equals(viewType)) {
            return TYPE_4;
        } else if ("4".equals(viewType)) {
            return TYPE_5;
        } else {
            return TYPE_6;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the six type codes above. ListView sizes its recycle pools from it, and a
        // type of 6 or more would break recycling.
        return 6;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    //复用
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed first because both the inflate branch and the reuse branch switch on it.
        final int type = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        ViewHolder5 viewHolder5 = null;
        ViewHolder6 viewHolder6 = null;

        // With a null convertView, the layout for this type is inflated with no parent and a new
        // holder of the matching class is set as its tag.
        if (convertView == null) {
            LogUtil.i("type--->",type+"");
            switch (type) {
                case TYPE_1:
                    viewHolder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_menu, null);
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE_2:
                    ToastUtils.makeShortText(context,"1");
                    viewHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_pic, null);
                    convertView.setTag(viewHolder2);
                    break;
                case TYPE_3:
                    viewHolder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_jingpintuijian, null);
                    convertView.setTag(viewHolder3);
                    break;
                case TYPE_4:
                    viewHolder4 = new ViewHolder4();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_chuangyeketang, null);
                    convertView.setTag(viewHolder4);
                    break;
                case TYPE_5:
                    viewHolder5 = new ViewHolder5();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_fujin, null);
                    convertView.setTag(viewHolder5);
                    break;
                case TYPE_6:
                    viewHolder6 = new ViewHolder6();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_darenshuo_listview, null);
                    convertView.setTag(viewHolder6);
                    break;
            }
        }else {
            // A recycled view comes from the pool for this same type, so the tag cast matches the
            // holder class set at inflation.
            switch (type) {
                case TYPE_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case TYPE_4:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
                case TYPE_5:
                    viewHolder5 = (ViewHolder5) convertView.getTag();
                    break;
                case TYPE_6:
                    viewHolder6 = (ViewHolder6) convertView.getTag();
                    break;
            }
        }

        Map<String, Object> map = list.get(position);
        switch (type) {
            case TYPE_1:
                break;
            case TYPE_2:
                break;
            case TYPE_3:
                break;
            case TYPE_4:
                break;
            case TYPE_5:
                break;
            case TYPE_6:
                break;
        }
        return convertView;
    }

    class ViewHolder1{
    }
    class ViewHolder2{}
    class ViewHolder3{}
    class ViewHolder4{}
    class ViewHolder5{}
    class ViewHolder6{}
}
