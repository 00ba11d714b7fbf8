/*
 * Feeds a RecyclerView with a list of class entries followed by one trailing footer row.
 * getItemCount reports the list size plus one. getItemViewType marks the position equal to the
 * list size as the footer, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder fills class rows with banner, avatar, title and name. A tap on a class row
 * copies that entry's playback and sharing fields into a map, which ActivityUtil.switchTo passes
 * to PlayClassActivity, so the constructor's Context must be an Activity.
 */
package com.selnerex.kansyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.home.entrepreneurialclass.PlayClassActivity;
import com.selnerex.kansyun.utils.ActivityUtil;
import com.selnerex.kansyun.utils.GlideLoadingUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropTransformation;

public class HomeClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes, 0 for a class row and 1 for the footer; getItemViewType and
     * onCreateViewHolder must use the same values.
     */
    private  int   TYPE_CLASS    = 0;
    private  int   TYPE_NOMAORE  = 1;
    private  Context mContext;
    /**
     * Stored as given; the adapter never adds to or clears it, so the caller owns its contents.
     */
    private  List<HomeBean.DataBean.ContentBean.ClassListBean> classListBeenList;


    public HomeClassAdapter(Context ctx , List<HomeBean.DataBean.ContentBean.ClassListBean> classListBeenList){
        mContext         =  ctx;
        this.classListBeenList =  classListBeenList;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 entries, positions 0–3 are class rows and position 4 (equal to the size) is the
        // footer; an empty list yields only the footer at position 0.
        return position == classListBeenList.size() ? TYPE_NOMAORE: TYPE_CLASS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null ;
        if (viewType == TYPE_CLASS){
            View                    view        =  LayoutInflater.from(mContext).inflate(R.layout.item_home_class,parent,false);
                                       holder   =  new ViewHolderClass(view);
        }else {
            View                    view        =  LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_find_no_more,parent,false);
            holder   =  new ViewHolderNomore(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int layoutPosition = holder.getLayoutPosition();

        // The footer is detected from the holder's layout position, while the class branch below
        // indexes the list with the position argument.
        if (layoutPosition == classListBeenList.size()) {
            // The footer label shows only when there are more than three entries, e.g. 3 entries
            // gives GONE and 4 gives VISIBLE with the label text set.
            if (classListBeenList.size()<=3){
                ((ViewHolderNomore) holder).tvNoMore.setVisibility(View.GONE);
            }else{
                ((ViewHolderNomore) holder).tvNoMore.setVisibility(View.VISIBLE);

                ((ViewHolderNomore) holder).tvNoMore.setText("没有更多了");
            }
        } else {
            // portrait is final because the click listener below captures it from bind time.
            final String    name              = classListBeenList.get(position).getName();
            final String portrait             = classListBeenList.get(position).getPortrait();
            String  title        = classListBeenList.get(position).getTitle();
            String  banner       = classListBeenList.get(position).getBanner();

            // The banner is loaded through a CropTransformation and the portrait through the
            // circle-crop helper, with ease_default_avatar also passed.
            GlideLoadingUtil.loadCropTransformation(mContext,((ViewHolderClass) holder).iv_bg,banner,new CropTransformation(mContext));
            GlideLoadingUtil.loadCropCircle(mContext,((ViewHolderClass) holder).iv_head,portrait, R.drawable.ease_default_avatar);
            ((ViewHolderClass) holder).tv_class_text.setText(title);
            ((ViewHolderClass) holder).tv_class_name.setText(name);
            ((ViewHolderClass) holder).layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These fields are read when the row is tapped, using the captured position,
                    // so they reflect the list at tap time rather than at bind time.
                    String  cl_id                = classListBeenList.get(position).getCl_id();
                    String  l_id                 = classListBeenList.get(position).getL_id();
                    String share_content         = classListBeenList.get(position).getShare_content();
                    String share_content_type    = classListBeenList.get(position).getShare_content_type();
                    String share_title           = classListBeenList.get(position).getShare_title();
                    String image_url             = classListBeenList.get(position).getImage_url();
                    String url                   = classListBeenList.get(position).getUrl();
                    String share_url             = classListBeenList.get(position).getShare_url();
                    // The keys are passed unchanged to ActivityUtil.switchTo, and portrait is the
                    // value captured at bind time.
                    Map<String,Object>      map  = new HashMap<>();
                    map.put("url", url);
                    map.put("cl_id", cl_id);
                    map.put("share_url", share_url);
                    map.put("image_url", image_url);
                    map.put("share_title", share_title);
                    map.put("share_content", share_content);
                    map.put("share_content_type", share_content_type);
                    map.put("portrait", portrait);
                    // The cast throws ClassCastException if the adapter was built with a Context
                    // that is not an Activity.
                    ActivityUtil.switchTo((Activity) mContext, PlayClassActivity.class,map);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, so the count is never zero.
        return  classListBeenList.size() + 1;
    }

    /**
     * Looks up the five views of item_home_class once per holder so that binding does not repeat
     * findViewById calls.
     */
    class ViewHolderClass extends  RecyclerView.ViewHolder{
        private  ImageView           iv_bg;
        private  TextView            tv_class_text;
        private  ImageView           iv_head;
        private  TextView            tv_class_name;
        private  RelativeLayout      layout_item;
        public ViewHolderClass( View itemView) {
            super(itemView);
            iv_bg                      =   itemView.findViewById(R.id.iv_bg);
            tv_class_text              =   itemView.findViewById(R.id.tv_class_text);
            iv_head                    =   itemView.findViewById(R.id.iv_head);
            tv_class_name              =   itemView.findViewById(R.id.tv_class_name);
            layout_item                =   itemView.findViewById(R.id.layout_item);
        }
    }

    /**
     * Holds only the footer label from item_recyclerview_find_no_more.
     */
    class ViewHolderNomore extends RecyclerView.ViewHolder {
        private TextView tvNoMore;

        public ViewHolderNomore(View itemView) {
            super(itemView);
            tvNoMore = itemView.findViewById(R.id.tvNoMore);
        }
    }


    interface OnItemClickListener {
        void OnItemClickListener(View v, int position);
    }

}
