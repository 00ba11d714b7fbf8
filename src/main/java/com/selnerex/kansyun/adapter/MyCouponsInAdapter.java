/*
 * Lists coupon entries given as string maps, each row showing a type label, an amount in 元 and a
 * radio button that acts as a single choice across the list. Selection lives in the public states
 * map rather than in the views. getView seeds unseen positions with false and draws each button
 * from the map. The click handler rewrites the map, reports the row to the ItemClicker with code 0
 * on selecting or 1 on deselecting, and calls notifyDataSetChanged so every visible row is
 * redrawn.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponsInAdapter extends BaseAdapter {
    private List<Map<String,String>> list;
    private Context context;

    private ItemClicker itemClicker;
    /**
     * Keyed by the row position as a decimal string, such as "3". Each store of true follows a
     * reset of every key to false, so at most one value is true.
     */
    public HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    public MyCouponsInAdapter(Context context,List<Map<String,String>> list,ItemClicker itemClicker){
        this.context=context;
        this.list = list;
        this.itemClicker = itemClicker;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context) .inflate(R.layout.item_addview_coupons, null);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.layout_check = (RelativeLayout) view.findViewById(R.id.layout_check);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, String> map = list.get(position);
        //设置文字内容
        if(map.containsKey("type")){
            String type = map.get("type");
            // Only the type values 1, 2 and 3 set a label; any other type leaves the text the view
            // held before.
            if(type.equals("1")){
                viewHolder.tv_content.setText("通用券：");
            }
            if(type.equals("2")){
                viewHolder.tv_content.setText("限时抢：");
            }
            if(type.equals("3")){
                viewHolder.tv_content.setText("商品券：");
            }
        }
        if(map.containsKey("money")){
            String money = map.get("money");
            viewHolder.tv_money.setText(money +"元");
        }
        final RadioButton radio=(RadioButton)view.findViewById(R.id.cb_youhuiquan);
        viewHolder.cb_youhuiquan = radio;

        viewHolder.cb_youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: row 2 is unselected ("2" maps to false) and is tapped, so the
                // clicker gets (2, 0), every key is reset to false, and "2" takes the button's
                // checked state, which is true after the tap. Tapping row 2 again takes the else
                // branch. It stores false and unchecks the button itself, because a tap on a
                // checked RadioButton leaves it checked, then sends (2, 1).
                if(states.get(String.valueOf(position)) != null && states.get(String.valueOf(position)) == false){
                    itemClicker.myViewPosition(position, 0);
                    for(String key : states.keySet()){//遍历
                        {
                            states.put(key,false);
                        }
                    }
                    states.put(String.valueOf(position), radio.isChecked());
                }else {
                    states.put(String.valueOf(position), false);
                    radio.setChecked(false);
                    itemClicker.myViewPosition(position,1);
                }
                notifyDataSetChanged();
            }
        });

        boolean res=false;
        // Storing false for a missing key means a later click on this row finds false rather than
        // null and takes the selecting branch.
        if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) ==false){
            res=false;
            states.put(String.valueOf(position), false);
        }
        else
        {
            res = true;
        }
        viewHolder.cb_youhuiquan.setChecked(res);
        return view;
    }
    class  ViewHolder{
        RadioButton cb_youhuiquan;
        TextView tv_content;
        RelativeLayout layout_check;
        TextView tv_money;
    }

}
