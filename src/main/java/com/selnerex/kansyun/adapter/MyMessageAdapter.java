/*
 * Shows the user's messages, each a HashMap read through keys such as title, addtime, subject and
 * pic, in one of two row layouts: one with an image when pic is non-empty, one with text only
 * otherwise. getItemViewType picks the layout, and getView uses that same answer to inflate or
 * reuse the row and to bind it, so a recycled row's tag holds the matching holder type. A long
 * press or tap on a row's layout_long area reaches the caller's ItemClicker as code 0 or 1.
 * Text-only rows can also fold and unfold their subject through a toggle rebuilt on each bind.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMessageAdapter extends BaseAdapter {


    /**
     * Values returned by getItemViewType. ListView requires types from 0 to getViewTypeCount()
     * minus 1, which these two constants cover.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;

    private Context context;
    /**
     * Each map is one message; bind code checks keys with containsKey and turns values into text
     * by appending "".
     */
    private ArrayList<HashMap<String, Object>> messageList;
    private ItemClicker itemClicker;

    public MyMessageAdapter(Context context, ArrayList<HashMap<String, Object>> messageList, ItemClicker itemClicker) {
        this.context = context;
        this.messageList = messageList;
        this.itemClicker = itemClicker;
    }


    //刷新数据
    public void notifyDataSetChanged(ArrayList<HashMap<String, Object>> messageList) {
        this.messageList = messageList;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Appending "" makes the value a String, but a map without pic yields the text "null"
        // rather than an empty string, so how such a row is typed rests on StringUtil.isEmpty.
        String pic = messageList.get(position).get("pic") + "";
        if (!StringUtil.isEmpty(pic))
            return TYPE_1;//带有图片的
        else
            return TYPE_2;//没有带图片的
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so a convertView handed to getView came from a
        // row of the same type as the position being bound.
        return 2;
    }

    @Override
    public int getCount() {
        return messageList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed once and used by all three switches, so inflation, tag casting and binding
        // agree on the layout.
        int type = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;


        // A new row gets the layout for its type plus the matching holder as its tag; the reuse
        // branch below relies on that pairing when it casts the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_1: {
                    viewHolder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_mymessage_havepic, null);
                    viewHolder1.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    viewHolder1.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    viewHolder1.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                    viewHolder1.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                    //长按、短按点击区域
                    viewHolder1.layout_long = (RelativeLayout) convertView.findViewById(R.id.layout_long);
                    convertView.setTag(viewHolder1);
                    break;
                }
                case TYPE_2:
                    viewHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_mymessage_nopic, null);
                    viewHolder2.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder2.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    viewHolder2.layout_pull = (RelativeLayout) convertView.findViewById(R.id.layout_pull);
                    viewHolder2.iv_pull = (ImageView) convertView.findViewById(R.id.iv_pull);
                    viewHolder2.layout_long = (RelativeLayout) convertView.findViewById(R.id.layout_long);
                    viewHolder2.layout_long = (RelativeLayout) convertView.findViewById(R.id.layout_long);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1: {
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                }
                case TYPE_2: {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                }
            }
        }
        switch (type) {
            case TYPE_1: {
                final HashMap<String, Object> map = messageList.get(position);
                // Each field is set only when its key is present; appending "" shows numbers or
                // other objects in their string form.
                if (map.containsKey("title")) {
                    String title = map.get("title") + "";
                    viewHolder1.tv_title.setText(title);
                }
                if (map.containsKey("addtime")) {
                    String date = map.get("addtime") + "";
                    viewHolder1.tv_date.setText(date);
                }
                if (map.containsKey("subject")) {
                    String message = map.get("subject") + "";
                    viewHolder1.tv_message.setText(message);
                }
                if (map.containsKey("pic")) {
                    String pic = map.get("pic") + "";
                    // EaseUserUtils.setPicBackgroud puts the pic value on the row's image view.
                    EaseUserUtils.setPicBackgroud(context, viewHolder1.iv_pic, pic);
                }
                //长按点击事件
                viewHolder1.layout_long.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Code 0 reports a long press on this row's position.
                        itemClicker.myViewPosition(position, 0);
                        // Returning true consumes the event, so the tap listener does not
                        // also fire when the press is released.
                        return true;
                    }
                });
                //短按点击事件
                viewHolder1.layout_long.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 1 reports a plain tap on the same area, letting the caller tell
                        // taps from long presses.
                        itemClicker.myViewPosition(position, 1);
                    }
                });
                break;
            }
            case TYPE_2: {
                final HashMap<String, Object> map = messageList.get(position);
                if (map.containsKey("title")) {
                    String title = map.get("title") + "";
                    viewHolder2.tv_title.setText(title);
                }
                if (map.containsKey("addtime")) {
                    String date = map.get("addtime") + "";
                    viewHolder2.tv_date.setText(date);
                }
                // The pull icon and both subject views are kept in final locals so the toggle
                // listener can change them after getView returns.
                final ImageView ivpull = viewHolder2.iv_pull;
                ivpull.setBackgroundResource(R.drawable.jx_pull_down);
                // These two subject views are looked up on every bind and stored in the holder,
                // rather than at inflation time.
                viewHolder2.tv_contentOpen = (TextView) convertView.findViewById(R.id.tv_contentup);
                viewHolder2.tv_contentDown = (TextView) convertView.findViewById(R.id.tv_contentdown);
                final TextView tvmessageOpen = viewHolder2.tv_contentOpen;
                final TextView tvmessageDown = viewHolder2.tv_contentDown;
                // Every bind starts folded: tv_contentup shows the subject and tv_contentdown is
                // hidden, matching the pull-down icon set just above.
                tvmessageOpen.setVisibility(View.VISIBLE);
                tvmessageDown.setVisibility(View.GONE);
                if (map.containsKey("subject")) {
                    String message = map.get("subject") + "";
                    tvmessageOpen.setText(message);
                }
                //长按点击事件
                viewHolder2.layout_long.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press on a text-only row also reports code 0, the same as image
                        // rows, so the caller handles both layouts alike.
                        itemClicker.myViewPosition(position, 0);
                        return true;
                    }
                });
                //短按点击事件
                viewHolder2.layout_long.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClicker.myViewPosition(position, 1);
                    }
                });
                //展开、收起消息内容
                viewHolder2.layout_pull.setOnClickListener(new View.OnClickListener() {
                    // This row's expanded state starts at true. A new listener, and so a fresh
                    // true, is created on each bind, so a row scrolled away and back shows folded
                    // again. Example: the first tap shows tv_contentdown with the pull-up icon and
                    // sets b to false; a second tap restores tv_contentup and the pull-down icon.
                    boolean b = true;
                    @Override
                    public void onClick(View v) {
                        if (b != false) {
                            ivpull.setBackgroundResource(R.drawable.jx_pull_up);
                            // Without a subject key only the icon changes and b stays true, so
                            // every tap sets the pull-up icon again.
                            if (map.containsKey("subject")) {
                                String message = map.get("subject") + "";
                                tvmessageDown.setText(message);
                                tvmessageDown.setVisibility(View.VISIBLE);
                                tvmessageOpen.setVisibility(View.GONE);
                                b = false;
                            }

                        } else {
                            ivpull.setBackgroundResource(R.drawable.jx_pull_down);
                            if (map.containsKey("subject")) {
                                String message = map.get("subject") + "";
                                tvmessageOpen.setText(message);
                                tvmessageOpen.setVisibility(View.VISIBLE);
                                tvmessageDown.setVisibility(View.GONE);
                                b = true;
                            }
                        }
                    }
                });
                break;
            }
        }
        return convertView;
    }

    /**
     * Holder for rows with an image; tv_message shows the subject.
     */
    class ViewHolder1 {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_date;
        TextView tv_message;
        RelativeLayout layout_long;
    }

    /**
     * Holder for text-only rows; the two subject views are filled in while binding, not at
     * inflation.
     */
    class ViewHolder2 {
        TextView tv_title;
        TextView tv_date;
        ImageView iv_pull;
        TextView tv_contentOpen;
        TextView tv_contentDown;
        RelativeLayout layout_pull;
        RelativeLayout layout_long;
    }
}
