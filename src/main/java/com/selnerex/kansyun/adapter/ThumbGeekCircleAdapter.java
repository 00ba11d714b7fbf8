/*
 * Fills a list with one row per thumb-list entry, showing avatar, name, collect time and a content
 * block. getView reuses cached child views through a ViewHolder kept in the view's tag. On every
 * bind, addLayout builds a fresh content block and puts it in the row's container after the
 * container is cleared. The media area depends on res_type: "1" picks one of four image grids by
 * image count, and "2" shows a video capture image. Each media click listener reports the row
 * position to the ItemClicker, with 1 as its second argument.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.MyThumbListBean;
import com.selnerex.kansyun.myview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list reference and click callback given at construction; rows are read from that list
 * on each bind.
 */
public class ThumbGeekCircleAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyThumbListBean.DataBean> mLists;
    /**
     * Receives (position, 1) from each media click listener that addLayout builds.
     */
    private ItemClicker itemClicker;

    public ThumbGeekCircleAdapter(Context context, List<MyThumbListBean.DataBean> mLists, ItemClicker itemClicker) {
        this.mContext = context;
        this.mLists = mLists;
        this.itemClicker = itemClicker;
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
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // With no recycled view, the row is inflated and its children are looked up once into a
        // ViewHolder stored as the tag; recycled views take the holder back from the tag instead.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_thumb_geekcircle, null);
            mViewHolder.head = (RoundImageView) convertView.findViewById(R.id.iv_thumb_head);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.tv_thumb_name);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.tv_thumb_time);
            mViewHolder.topDivider = (TextView) convertView.findViewById(R.id.tv_top_divider);
            mViewHolder.bottomDivider = (TextView) convertView.findViewById(R.id.tv_bottom_divider);
            mViewHolder.llAdd = (LinearLayout) convertView.findViewById(R.id.ll_thumblist_add);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // position must lie in 0..size-1 of mLists, which getCount guarantees while the list is
        // unchanged.
        MyThumbListBean.DataBean bean = mLists.get(position);

        // Only the first row shows the top divider; the else branch matters because a recycled
        // view that was row 0 can come back at another position.
        if (position == 0) {
            mViewHolder.topDivider.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.topDivider.setVisibility(View.GONE);
        }
        EaseUserUtils.setAvatar(mContext, mViewHolder.head, bean.getPortrait());
        // addLayout always appends a new block, so without this clear a recycled row would stack
        // the blocks of every earlier bind.
        mViewHolder.llAdd.removeAllViews();
        addLayout(position, mViewHolder, bean);
        mViewHolder.name.setText(bean.getName());
        String collect_time = bean.getCollect_time();
        mViewHolder.time.setText(collect_time);
        return convertView;
    }

    /**
     * Inflates a new layout_mypublish_image on every call, fills its image area by res_type, sets
     * the text, and appends it to holder.llAdd at full width and wrapped height.
     */
    private void addLayout(final int position, ViewHolder holder, MyThumbListBean.DataBean bean) {
        List<Img> img = bean.getImg();
        String content = bean.getContent();
        String res_type = bean.getRes_type();
        LinearLayout llLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_mypublish_image, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout llAddImage = (LinearLayout) llLayout.findViewById(R.id.ll_image);
        TextView tvContent = (TextView) llLayout.findViewById(R.id.tv_detail_content);
        TextView tvImageCount = (TextView) llLayout.findViewById(R.id.tv_image_count);

        // Only "1" and "2" add media; any other res_type yields a text-only block, and an empty
        // image list also adds no media and leaves the counter at its layout default.
        if (res_type.equals("1")) {
            if (!img.isEmpty()) {
                ArrayList<String> mImageList = new ArrayList<>();
                for (int j = 0; j < img.size(); j++) {
                    mImageList.add(img.get(j).getUrl());
                }
                // Counts 1, 2 and 3 get exact layouts; any count of four or more uses the
                // four-image layout with only the first four URLs, e.g. 6 images show 4.
                if (img.size() == 1) {
                    LinearLayout llOneImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_oneimage, null);
                    ImageView oneImage = (ImageView) llOneImage.findViewById(R.id.iv_oneiamge);
                    EaseUserUtils.setPicBackgroud(mContext, oneImage, img.get(0).getUrl());
                    llAddImage.addView(llOneImage);
                    // For one image the listener sits on the whole inflated layout; the grid cases
                    // put it on the inner container found by id.
                    llOneImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClicker.myViewPosition(position, 1);
                        }
                    });
                } else if (img.size() == 2) {
                    LinearLayout llTwoImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_twoimage, null);
                    LinearLayout ll_two_image = (LinearLayout) llTwoImage.findViewById(R.id.ll_two_image);
                    ImageView twoImageOne = (ImageView) llTwoImage.findViewById(R.id.iv_two_imageone);
                    ImageView twoImageTwo = (ImageView) llTwoImage.findViewById(R.id.iv_two_imagetwo);
                    EaseUserUtils.setPicBackgroud(mContext, twoImageOne, img.get(0).getUrl());
                    EaseUserUtils.setPicBackgroud(mContext, twoImageTwo, img.get(1).getUrl());
                    llAddImage.addView(llTwoImage);
                    ll_two_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClicker.myViewPosition(position, 1);
                        }
                    });
                } else if (img.size() == 3) {
                    LinearLayout llThreeImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_threeimage, null);
                    LinearLayout ll_three_image = (LinearLayout) llThreeImage.findViewById(R.id.ll_three_image);
                    ImageView threeImageOne = (ImageView) llThreeImage.findViewById(R.id.iv_three_imageone);
                    ImageView threeImageTwo = (ImageView) llThreeImage.findViewById(R.id.iv_three_imagetwo);
                    ImageView threeImageThree = (ImageView) llThreeImage.findViewById(R.id.iv_three_imagethree);
                    EaseUserUtils.setPicBackgroud(mContext, threeImageOne, img.get(0).getUrl());
                    EaseUserUtils.setPicBackgroud(mContext, threeImageTwo, img.get(1).getUrl());
                    EaseUserUtils.setPicBackgroud(mContext, threeImageThree, img.get(2).getUrl());
                    llAddImage.addView(llThreeImage);
                    ll_three_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClicker.myViewPosition(position, 1);
                        }
                    });
                } else {
                    LinearLayout llFourImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_fourimage, null);
                    LinearLayout ll_four_image = (LinearLayout) llFourImage.findViewById(R.id.ll_four_image);
                    ImageView fourImageOne = (ImageView) llFourImage.findViewById(R.id.iv_four_imageone);
                    ImageView fourImageTwo = (ImageView) llFourImage.findViewById(R.id.iv_four_imagetwo);
                    ImageView fourImageThree = (ImageView) llFourImage.findViewById(R.id.iv_four_imagethree);
                    ImageView fourImageFour = (ImageView) llFourImage.findViewById(R.id.iv_four_imagefour);
                    EaseUserUtils.setPicBackgroud(mContext, fourImageOne, img.get(0).getUrl());
                    EaseUserUtils.setPicBackgroud(mContext, fourImageTwo, img.get(1).getUrl());
                    EaseUserUtils.setPicBackgroud(mContext, fourImageThree, img.get(2).getUrl());
                    EaseUserUtils.setPicBackgroud(mContext, fourImageFour, img.get(3).getUrl());
                    llAddImage.addView(llFourImage);
                    ll_four_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClicker.myViewPosition(position, 1);
                        }
                    });
                }

                // The counter is hidden for one image; otherwise it uses the full size, so 6
                // images read "共6张" while four are shown.
                if (img.size() == 1) {
                    tvImageCount.setVisibility(View.GONE);
                } else {
                    tvImageCount.setVisibility(View.VISIBLE);
                    tvImageCount.setText("共" + img.size() + "张");
                }
            }
        }else if(res_type.equals("2")){
            // Video case: shows the capture_url of the first entry in the video list as a still
            // and hides the image counter.
            RelativeLayout rlOneImage = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_mygeek_video, null);
            ImageView oneImage = (ImageView) rlOneImage.findViewById(R.id.iv_oneiamge);
            String capture_url = bean.getVideo().get(0).getCapture_url();
            EaseUserUtils.setPicBackgroud(mContext, oneImage, capture_url);
            llAddImage.addView(rlOneImage);
            tvImageCount.setVisibility(View.GONE);
            rlOneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClicker.myViewPosition(position, 1);
                }
            });
        }
        // The lazy pattern drops each '<' through its nearest '>' plus every newline, e.g.
        // "<p>Hi</p>\nthere" becomes "Hithere".
        tvContent.setText(content.toString().replaceAll("\\<.*?>|\\n", ""));
        // The block joins the row only after its media and text are set.
        holder.llAdd.addView(llLayout, params);
    }

    /**
     * Child views of one row, found once in getView and reused while the view is recycled.
     */
    class ViewHolder {
        TextView time;
        TextView name;
        TextView topDivider;
        TextView bottomDivider;
        RoundImageView head;
        LinearLayout llAdd;
    }
}
