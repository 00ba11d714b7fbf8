/*
 * Binds feed posts into list rows. Each row shows an avatar, a name, expandable content, a time
 * and a delete button shown only on the current user's own posts. res_type picks an image grid
 * ("1") or a video cover ("2"), and a line of likers is built as styled text. Taps are passed to
 * GeekCircleItemClicker.geekMoreClick with an action code: 0 for the more icon, 1 for a long press
 * on the content, 2 for delete and 4 for the video. updateView rebuilds only the likes line of one
 * row that is on screen, using the holder stored in that row's tag.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.GeekCircleItemClicker;
import com.selnerex.kansyun.bean.GeekCircleListBean;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.Video;
import com.selnerex.kansyun.bean.Zambia;
import com.selnerex.kansyun.home.geekcircle.NineGridImageLayout;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.ExpandableTextView;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.photoview.ViewPagerImageActivity;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GeekCircleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GeekCircleListBean.Data.Listinfo> mListInfo;

    /**
     * Shared holder field that every getView call replaces; the listeners below use position and
     * the clicker, not this field.
     */
    ViewHolder holder = null;
    private GeekCircleItemClicker mMoreClick;
    /**
     * Current user's id, compared with each post's uid to decide whether the delete button is
     * shown.
     */
    private String mUid;
    /**
     * Collapsed state keyed by position, passed with the position into ExpandableTextView.setText.
     */
    private SparseBooleanArray mCollapsedStatus;

    public GeekCircleListAdapter(Context mContext, String uid, List<GeekCircleListBean.Data.Listinfo> listInfo, GeekCircleItemClicker clickMore) {
        this.mContext = mContext;
        this.mUid = uid;
        this.mListInfo = listInfo;
        this.mMoreClick = clickMore;
        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return mListInfo.size();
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
        // A recycled row keeps its holder in the tag, so views are looked up only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_item_geekcircle, null);
            holder.geekHead = convertView.findViewById(R.id.iv_showhead);
            holder.geekName = convertView.findViewById(R.id.tv_geekname);
            holder.collTime = convertView.findViewById(R.id.tv_collectiontime);
            holder.moreTv = convertView.findViewById(R.id.tv_clicktoshowmore);
            holder.iv_ngrid_layout= convertView.findViewById(R.id.iv_ngrid_layout);
            holder.tvThumb = convertView.findViewById(R.id.tv_thumbname);
            holder.llThumb = convertView.findViewById(R.id.ll_layout_thumb);
            holder.tvDelete = convertView.findViewById(R.id.tv_geek_delete);
            // 视频赋值控件初始化
            holder.flVideo = convertView.findViewById(R.id.fl_video);
            holder.ivPlay = convertView.findViewById(R.id.svv_play_image);
            holder.ivThumb = convertView.findViewById(R.id.svv_thumb_image);
            holder.expandTextView = convertView.findViewById(R.id.expand_text_view);
            holder.tvContent = convertView.findViewById(R.id.expandable_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GeekCircleListBean.Data.Listinfo listinfo = mListInfo.get(position);
        final String resType = listinfo.getRes_type();
        String portrait = listinfo.getPortrait();
        String name = listinfo.getName();
        String content = listinfo.getContent();
        String addTime = listinfo.getAdd_time();

        // 头像，名称，内容赋值
        holder.geekName.setText(name);
        EaseUserUtils.setAvatar(mContext, holder.geekHead, portrait);
        // 内容赋值（可展开收起）
        holder.expandTextView.setText(content, mCollapsedStatus, position);
        holder.collTime.setText(addTime);

        String uid = listinfo.getUid();
        // 只有作者自己才有删除权限，当前动态的uid和自己存储的uid对比
        if (StringUtil.isEmpty(mUid)) {
            // With no stored user id, nothing can match, so delete stays hidden; INVISIBLE keeps
            // its space in the layout.
            holder.tvDelete.setVisibility(View.INVISIBLE);
        } else if (!StringUtil.isEmpty(uid) && uid.equals(mUid)) {
            // For example, post uid "12" with stored uid "12" shows delete; any other pair, or an
            // empty post uid, hides it.
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDelete.setVisibility(View.INVISIBLE);
        }

        // 设置图片或视频
        setImageAndVideo(position, holder, listinfo, resType);
        // 设置点赞根布局数据
        List<Zambia> zambia = listinfo.getZambia();
        setThumbData(holder, zambia);

        // 三个点指的点击监听
        holder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every non-empty res_type sends action 0 with this position; an empty res_type
                // sends nothing.
                if (!StringUtil.isEmpty(resType)) {
                    if ("1".equals(resType)) {
                        mMoreClick.geekMoreClick(v, 0, position);
                    } else if ("2".equals(resType)) {
                        mMoreClick.geekMoreClick(v, 0, position);
                    } else {
                        mMoreClick.geekMoreClick(v, 0, position);
                    }
                }
            }
        });

        // 内容的长按监听
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Action 1 marks a long press; returning false leaves the long press unconsumed.
                mMoreClick.geekMoreClick(v, 1, position);

                return false;
            }
        });

        // 删除文案的点击监听
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreClick.geekMoreClick(v, 2, position);
            }
        });

        return convertView;
    }

    /**
     * Builds the likes line as a thumbs icon, a space, then each liker's nickname in red, with
     * gray commas between names. For two likers A and B this gives icon, space, A, comma, B. A
     * null or empty list hides the whole likes layout.
     */
    private void setThumbData(ViewHolder holder, List<Zambia> zambia) {
        if (zambia != null && zambia.size() != 0) {
            holder.llThumb.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("");
            stringBuilder.append(setImageSpan());
            stringBuilder.append(" ");

            for (int i = 0; i < zambia.size(); i++) {
                stringBuilder.append(setThumbNameSpan(zambia.get(i).getNickrname()));
                if (i != zambia.size() - 1) {
                    stringBuilder.append(setDotSpan("，"));
                }
            }

            holder.tvThumb.setText(stringBuilder);
        } else {
            holder.llThumb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the image grid for "1" and the video frame for "2". Any other value, empty included,
     * hides both, so a recycled row doesn't keep the previous post's media.
     */
    private void setImageAndVideo(final int position, ViewHolder holder, GeekCircleListBean.Data.Listinfo listinfo, String resType) {
        if (!StringUtil.isEmpty(resType)) {
            if ("1".equals(resType)) {
                holder.iv_ngrid_layout.setVisibility(View.VISIBLE);
                holder.flVideo.setVisibility(View.GONE);

                List<Img> img = listinfo.getImg();
                ArrayList<String> imgLists = new ArrayList<>();
                // Collects the image URLs in the same order as img, so a tap at grid index i opens
                // URL i.
                for (int i = 0; i < img.size(); i++) {
                    imgLists.add(img.get(i).getUrl());
                }

                handleNineImage(holder, img, imgLists);

            } else if ("2".equals(resType)) {
                holder.iv_ngrid_layout.setVisibility(View.GONE);
                holder.flVideo.setVisibility(View.VISIBLE);
                // Only the first video of the post is shown.
                Video video = listinfo.getVideo().get(0);
                String url = video.getUrl();

                // 获取网络视频第一帧
                Glide.with(mContext).load(url + UrlConfig.videoFirstImage()).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).error(new ColorDrawable(Color.BLACK)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivThumb);
                holder.flVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action 4 marks a tap on the video frame.
                        mMoreClick.geekMoreClick(v, 4, position);
                    }
                });
            } else {
                holder.iv_ngrid_layout.setVisibility(View.GONE);
                holder.flVideo.setVisibility(View.GONE);
            }
        } else {
            holder.iv_ngrid_layout.setVisibility(View.GONE);
            holder.flVideo.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        RoundImageView geekHead;
        TextView geekName;
        TextView collTime;
        ImageView moreTv;
        TextView tvContent;
        NineGridImageLayout iv_ngrid_layout;

        ImageView ivPlay;
        ImageView ivThumb;
        RelativeLayout flVideo;

        TextView tvThumb;// 点赞列表的数据
        LinearLayout llThumb;// 根布局

        TextView tvDelete;// 删除文案
        ExpandableTextView expandTextView;
    }

    // 在NGV的监听中处理图片的展示和预览
    private void handleNineImage(ViewHolder holder, List img, final ArrayList<String> urls) {
        NineImageAdapter adapter = new NineImageAdapter(mContext, img);
        holder.iv_ngrid_layout.setAdapter(adapter);
        holder.iv_ngrid_layout.setOnItemClickListener(new NineGridImageLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                imageBrowser(position, urls);
            }
        });
    }

    // 图片放大
    protected void imageBrowser(int position, ArrayList<String> urls) {
        // The browser activity gets the full URL list and the tapped index under these two keys.
        Intent intent = new Intent(mContext, ViewPagerImageActivity.class);
        // 图片的地址
        intent.putExtra("image_urls", urls);
        // 点击图片的位置
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * 设置图片span
     *
     * @return
     */
    private SpannableString setImageSpan() {
        // 设置图片ImageSpan
        String string = "  ";
        // The span runs from 0 to length - 1, so only the first of the two spaces becomes the icon
        // and the second stays as a plain gap.
        SpannableString imgSpanText = new SpannableString(string);

        ImageSpan imageSpan = null;
        imageSpan = new ImageSpan(mContext, R.drawable.geek_thumbs, ImageSpan.ALIGN_BASELINE);

        imgSpanText.setSpan(imageSpan, 0, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgSpanText;
    }

    /**
     * 设置点赞逗号属性
     *
     * @return
     */
    private SpannableString setDotSpan(String dot) {
        // The whole separator string is colored gray_b7.
        SpannableString dotSpan = new SpannableString(dot);
        dotSpan.setSpan(
                //改变文字的前景色
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_b7)),
                0,
                dot.length(),
                //设置不扩展边界
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return dotSpan;
    }

    /**
     * 设置点赞文字属性
     *
     * @return
     */
    private SpannableString setThumbNameSpan(String name) {
        // The whole nickname is colored light_red; the span is exclusive at both ends, so text
        // appended later is not colored.
        SpannableString dotSpan = new SpannableString(name);
        dotSpan.setSpan(
                //改变文字的前景色
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_red)),
                0,
                name.length(),
                //设置不扩展边界
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return dotSpan;
    }

    /**
     * 点赞后更新此条数据
     *
     * @param position
     * @param listview
     */
    public void updateView(int position, ListView listview) {
        // The list row checked is position + 1, while the likes are read from mListInfo at
        // position - 1; for example, position 5 checks list row 6 and reads data index 4.
        int tempPosition = position + 1;
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();
        // Only a row on screen is updated; a row off screen gets current likes the next time
        // getView binds it.
        if (tempPosition >= firstVisiblePosition && tempPosition <= lastVisiblePosition) {
            // Child indexes count from the first visible row; for example, first visible 4 and
            // target 6 give child 2.
            View view = listview.getChildAt(tempPosition - firstVisiblePosition);
            Object tag = view.getTag();
            // A view whose tag is not this adapter's ViewHolder is only logged and left unchanged.
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                List<Zambia> zambia = mListInfo.get(position - 1).getZambia();
                setThumbData(holder, zambia);
            } else {
                LogUtil.d("----", "view is not holder");
            }
        }
    }
}
