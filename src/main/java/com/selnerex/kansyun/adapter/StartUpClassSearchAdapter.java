/*
 * Binds lesson search results into RecyclerView rows. onCreateViewHolder inflates
 * recycler_item_startupclass_search, whose views MyViewHolder looks up once, and onBindViewHolder
 * fills avatar, name, rank badge, title and listen and collect counts from the LessonListBean at
 * that position. Taps on a row's left and right areas go to the ItemClicker as
 * myViewPosition(position, 0) and myViewPosition(position, 1), so one callback serves both areas.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.StartUpClassSearchBean;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.StringUtil;

import java.util.List;

public class StartUpClassSearchAdapter extends RecyclerView.Adapter<StartUpClassSearchAdapter.MyViewHolder>{
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must be
     * non-null.
     */
    private List<StartUpClassSearchBean.DataBean.LessonListBean> mLists;
    private Context context;
    private ItemClicker mItemClicker;
    public StartUpClassSearchAdapter(Context context, List<StartUpClassSearchBean.DataBean.LessonListBean> lists, ItemClicker itemClicker){
        this.context=context;
        this.mLists =lists;
        this.mItemClicker=itemClicker;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the layout root's size settings apply,
        // while the RecyclerView attaches the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_item_startupclass_search, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String imageurl = mLists.get(position).getPortrait();
        // The portrait address is handed to EaseUserUtils.setAvatar along with the row's round
        // header view.
        EaseUserUtils.setAvatar(context,holder.header,imageurl);


        holder.name.setText(mLists.get(position).getName());

        String rank = mLists.get(position).getSel_icon_rank();

        // An empty rank makes the badge INVISIBLE, which hides it but keeps its space in the
        // layout.
        if (StringUtil.isEmpty(rank)) {
            holder.ivRank.setVisibility(View.INVISIBLE);
        }else {
            holder.ivRank.setVisibility(View.VISIBLE);

            // Ranks "1" to "6" each select a badge drawable; any other non-empty value leaves the
            // badge visible with whatever drawable it last held, from an earlier binding or from
            // the layout.
            switch (rank) {
                case "1":
                    holder.ivRank.setImageResource(R.drawable.rank_top);
                    break;
                case "2":
                    holder.ivRank.setImageResource(R.drawable.rank_province);

                    break;
                case "3":
                    holder.ivRank.setImageResource(R.drawable.rank_city);

                    break;
                case "4":
                    holder.ivRank.setImageResource(R.drawable.rank_gold);

                    break;
                case "5":
                    holder.ivRank.setImageResource(R.drawable.rank_silver);

                    break;
                case "6":
                    holder.ivRank.setImageResource(R.drawable.rank_angel);

                    break;
            }
        }

        holder.content.setText(mLists.get(position).getTitle());
        holder.seeNum.setText(mLists.get(position).getListen_num());
        holder.focusNum.setText(mLists.get(position).getCollect_num());
        // Both listeners are set on every bind and capture the position of that bind, so they name
        // the right item until a change to the list rebinds this row.
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mItemClicker.myViewPosition(position,0);
            }
        });
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mItemClicker.myViewPosition(position,1);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Looks up all child views once per created row, so binding does no findViewById calls.
     */
    class MyViewHolder extends  RecyclerView.ViewHolder{
        private LinearLayout left;
        private RelativeLayout right;
        private RoundImageView header;
        private  TextView name,content,seeNum,focusNum;
        private ImageView ivTeacher,ivRank;

        public MyViewHolder(View itemView) {
            super(itemView);
            left= (LinearLayout) itemView.findViewById(R.id.left);
            right= (RelativeLayout) itemView.findViewById(R.id.right);
            header= (RoundImageView) itemView.findViewById(R.id.header);
            name= (TextView) itemView.findViewById(R.id.name);
            ivTeacher= (ImageView) itemView.findViewById(R.id.iv_teacher);
            ivRank= (ImageView) itemView.findViewById(R.id.iv_rank);
            content= (TextView) itemView.findViewById(R.id.tv_content);
            seeNum= (TextView) itemView.findViewById(R.id.tv_see_num);
            focusNum= (TextView) itemView.findViewById(R.id.tv_focus_num);
        }
    }
}
