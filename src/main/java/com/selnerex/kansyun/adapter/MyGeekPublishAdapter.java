/*
 * Shows one row per published post and picks a layout by how many images the post holds: a single
 * image, a two-image row, a three-image row or a four-image grid. Posts with more than one image
 * also get a count label. Each bind that finds images rebuilds the shared mImgLists field from the
 * image URLs in order. Taps on any image group call imageBrowser, which starts
 * ViewPagerImageActivity with that list and a start index of 0. Because the handlers read the
 * field only when tapped, they pass the list built by the latest bind that had images.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.MyGeekPublishBean;
import com.selnerex.kansyun.myview.photoview.ViewPagerImageActivity;

import java.util.ArrayList;
import java.util.List;

public class MyGeekPublishAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * One list shared by all rows: it stays null until a bind finds images, and each later such
     * bind replaces it.
     */
    private ArrayList<String> mImgLists;
    /**
     * Held by reference; a null entry is allowed and hides that row's content.
     */
    private List<MyGeekPublishBean> mLists;

    public MyGeekPublishAdapter(Context context, List<MyGeekPublishBean> dataList) {
        this.mContext = context;
        this.mLists = dataList;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every view the row uses is looked up once, when the layout is inflated, and reused
        // through the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listitem_publish_detail, null);
            holder = new ViewHolder();
            holder.ivSingleImage = (ImageView)convertView.findViewById(R.id.iv_single_image);
            holder.ivTwoImageOne = (ImageView)convertView.findViewById(R.id.iv_two_imageone);
            holder.ivTwoImageTwo = (ImageView)convertView.findViewById(R.id.iv_two_imagetwo);
            holder.ivThreeImageOne = (ImageView)convertView.findViewById(R.id.iv_three_imageone);
            holder.ivThreeImageTwo = (ImageView)convertView.findViewById(R.id.iv_three_imagetwo);
            holder.ivThreeImageThree = (ImageView)convertView.findViewById(R.id.iv_three_imagethree);
            holder.ivFourImageOne = (ImageView)convertView.findViewById(R.id.iv_four_imageone);
            holder.ivFourImageTwo = (ImageView)convertView.findViewById(R.id.iv_four_imagetwo);
            holder.ivFourImageThree = (ImageView)convertView.findViewById(R.id.iv_four_imagethree);
            holder.ivFourImageFour = (ImageView)convertView.findViewById(R.id.iv_four_imagefour);

            holder.ivMyHead = (ImageView)convertView.findViewById(R.id.iv_detail_myhead);

            holder.llAllContent = (LinearLayout)convertView.findViewById(R.id.ll_all_content);
            holder.llTwoImage = (LinearLayout)convertView.findViewById(R.id.ll_two_image);
            holder.llThreeImage = (LinearLayout)convertView.findViewById(R.id.ll_three_image);
            holder.llFourTmage = (LinearLayout)convertView.findViewById(R.id.ll_four_image);
            holder.llMyComment = (LinearLayout)convertView.findViewById(R.id.ll_my_comment);
            holder.llDetailContent = (LinearLayout)convertView.findViewById(R.id.ll_detail_content);

            holder.tvDetailContent = (TextView)convertView.findViewById(R.id.tv_detail_content);
            holder.tvImageCount = (TextView)convertView.findViewById(R.id.tv_image_count);
            holder.tvMyComment = (TextView)convertView.findViewById(R.id.tv_detail_mycomment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyGeekPublishBean myGeekPublishBean = mLists.get(position);
        // For a null post only the outer container is hidden; the click handlers below are still
        // attached.
        if(myGeekPublishBean==null){
            holder.llAllContent.setVisibility(View.GONE);
        }else{
            holder.llAllContent.setVisibility(View.VISIBLE);

        List<Img> img = myGeekPublishBean.getImg();
        // With no images none of the layout branches runs, so the image groups and count label
        // keep whatever state the recycled view had, and mImgLists keeps its previous list.
        if(img.size()>0){
            // Collects the URLs in the post's image order, which is the order handed to the
            // viewer.
            mImgLists = new ArrayList<>();
            for (int i = 0; i<img.size();i++){
                mImgLists.add(img.get(i).getUrl());

            }
            // Each branch sets all four image groups because the row may be recycled from a post
            // with a different image count; the final else takes every count above three.
            if(img.size()==1) {
                holder.ivSingleImage.setVisibility(View.VISIBLE);
                holder.llTwoImage.setVisibility(View.GONE);
                holder.llThreeImage.setVisibility(View.GONE);
                holder.llFourTmage.setVisibility(View.GONE);
                EaseUserUtils.setPicBackgroud(mContext, holder.ivSingleImage, "");
                // A single image shows no count label.
                holder.tvImageCount.setVisibility(View.GONE);
                holder.tvDetailContent.setText("jixiangkeji ");
            }else if(img.size()==2){
                holder.ivSingleImage.setVisibility(View.GONE);
                holder.llTwoImage.setVisibility(View.VISIBLE);
                holder.llThreeImage.setVisibility(View.GONE);
                holder.llFourTmage.setVisibility(View.GONE);
                EaseUserUtils.setPicBackgroud(mContext, holder.ivTwoImageOne, "");
                EaseUserUtils.setPicBackgroud(mContext, holder.ivTwoImageTwo, "");
                holder.tvImageCount.setVisibility(View.VISIBLE);
                holder.tvImageCount.setText("共2张");
                holder.tvDetailContent.setText("jixiangkeji ");

            }else if(img.size()==3){
                holder.ivSingleImage.setVisibility(View.GONE);
                holder.llTwoImage.setVisibility(View.GONE);
                holder.llThreeImage.setVisibility(View.VISIBLE);
                holder.llFourTmage.setVisibility(View.GONE);
                EaseUserUtils.setPicBackgroud(mContext, holder.ivThreeImageOne, "");
                EaseUserUtils.setPicBackgroud(mContext, holder.ivThreeImageTwo, "");
                EaseUserUtils.setPicBackgroud(mContext, holder.ivThreeImageThree, "");
                holder.tvImageCount.setVisibility(View.VISIBLE);
                holder.tvImageCount.setText("共3张");
                holder.tvDetailContent.setText("jixiangkeji ");
            }else {
                holder.ivSingleImage.setVisibility(View.GONE);
                holder.llTwoImage.setVisibility(View.GONE);
                holder.llThreeImage.setVisibility(View.GONE);
                holder.llFourTmage.setVisibility(View.VISIBLE);
                EaseUserUtils.setPicBackgroud(mContext, holder.ivFourImageOne, "");
                EaseUserUtils.setPicBackgroud(mContext, holder.ivFourImageTwo, "");
                EaseUserUtils.setPicBackgroud(mContext, holder.ivFourImageThree, "");
                EaseUserUtils.setPicBackgroud(mContext, holder.ivFourImageFour, "");
                holder.tvImageCount.setVisibility(View.VISIBLE);
                holder.tvImageCount.setText("共4张");
                holder.tvDetailContent.setText("jixiangkeji ");
            }
        }
        }


        // All four groups get handlers on every bind, hidden ones included, and each opens the
        // viewer at the first image.
        holder.ivSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowser(0,mImgLists);
            }
        });
        holder.llTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowser(0,mImgLists);
            }
        });
        holder.llThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowser(0,mImgLists);
            }
        });
        holder.llFourTmage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowser(0,mImgLists);
            }
        });

        return convertView;
    }

    /**
     * 打开图片查看器
     */
    protected void imageBrowser(int position, ArrayList<String> urls) {
        // Passes the URL list under image_urls and the start index under image_index; urls can be
        // null when no bind has yet found images.
        Intent intent = new Intent(mContext, ViewPagerImageActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }


    /**
     * Holds every looked-up view for one row. getView fills the image views, the image groups and
     * the two text views, and uses llAllContent to hide a null post.
     */
    class ViewHolder {
        ImageView ivSingleImage ;
        ImageView ivTwoImageOne;
        ImageView ivTwoImageTwo;
        ImageView ivThreeImageOne;
        ImageView ivThreeImageTwo;
        ImageView ivThreeImageThree;
        ImageView ivFourImageOne;
        ImageView ivFourImageTwo;
        ImageView ivFourImageThree;
        ImageView ivFourImageFour;

        //头像
        ImageView ivMyHead;


        //整体item
        LinearLayout llAllContent;
        //2图
        LinearLayout llTwoImage;
        //3
        LinearLayout llThreeImage;
        //4
        LinearLayout llFourTmage;
        //评论
        LinearLayout llMyComment;
        //文字
        LinearLayout llDetailContent;

        //文字
        TextView tvDetailContent;
        /**
         * Hidden for a single image, otherwise set to a 共N张 count.
         */
        TextView tvImageCount;
        TextView tvMyComment;


    }
}
