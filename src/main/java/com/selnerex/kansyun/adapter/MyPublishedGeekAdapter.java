/*
 * Builds the list of the user's own published posts, with an extra first row that is a camera tile
 * for starting a new post. getCount adds one row for that tile, and getView maps list position p
 * to data index p - 1. It passes that index to varietyAddData, so its click handlers and
 * toGeekPublishView index mListInfo directly. Each post row is rebuilt from scratch: a date label,
 * then an image grid chosen by picture count or a video thumbnail, the text content and an
 * image-count label. Taps on the tile or the post body go to the GeekCircleItemClicker with a type
 * flag, while taps on the images or video open a detail or video screen.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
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
import com.selnerex.kansyun.adapter.help.GeekCircleItemClicker;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.MyPublishGeekBean;
import com.selnerex.kansyun.bean.Video;
import com.selnerex.kansyun.home.geekcircle.MyGeekPublishImageViewActivity;
import com.selnerex.kansyun.home.geekcircle.ShowVideoActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.photoview.ViewPagerImageActivity;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPublishedGeekAdapter extends BaseAdapter {
	private List<MyPublishGeekBean.DataBean.ListinfoBean> mListInfo;
	private GeekCircleItemClicker mMoreClick;
	private Context mContext;

	public MyPublishedGeekAdapter(Context context, List<MyPublishGeekBean.DataBean.ListinfoBean> listinfo, GeekCircleItemClicker moreClick) {
		mContext = context;
		mListInfo = listinfo;
		mMoreClick = moreClick;
	}

	@Override
	public int getCount() {
		// There is one row more than the data, because position 0 is the camera tile, so 3 posts
		// give 4 rows.
		return mListInfo.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a post, since position 0 has no post behind it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.listitem_mygeek_publish, null);
			holder = new ViewHolder();
			holder.tvPublishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.llAddData = (LinearLayout) convertView.findViewById(R.id.ll_variety_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled between the tile and posts, so the dynamic content is cleared before
		// being rebuilt for this position.
		holder.llAddData.removeAllViews();

		if (position == 0) {
			holder.tvPublishTime.setVisibility(View.VISIBLE);
			holder.tvPublishTime.setText("今天");
			addPositionPhoto(holder, position);
		} else {
			// Shifts past the tile row, so position 3, for example, shows mListInfo.get(2).
			int tempPosition = position - 1;
			MyPublishGeekBean.DataBean.ListinfoBean listinfoBean = mListInfo.get(tempPosition);
			varietyAddData(tempPosition, holder, listinfoBean);
		}
		return convertView;
	}

	/**
	 * Builds the camera tile: the post layout with its text and count hidden and a single image
	 * cell set to the camera drawable.
	 */
	private void addPositionPhoto(ViewHolder holder, final int position) {
		LinearLayout llImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_mypublish_image, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout llAddImage = (LinearLayout) llImage.findViewById(R.id.ll_image);
		TextView tvContent = (TextView) llImage.findViewById(R.id.tv_detail_content);
		TextView tvImageCount = (TextView) llImage.findViewById(R.id.tv_image_count);
		tvContent.setVisibility(View.GONE);
		tvImageCount.setVisibility(View.GONE);
		LinearLayout llOneImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_oneimage, null);
		ImageView oneImage = (ImageView) llOneImage.findViewById(R.id.iv_oneiamge);
		oneImage.setImageResource(R.drawable.mypublished_camera);
		llAddImage.addView(llOneImage);
		/**
		 * 拍照
		 */
		llOneImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 marks the camera tile, and position here is always 0.
				mMoreClick.geekMoreClick(v, 1, position);
			}
		});
		holder.llAddData.addView(llImage, params);
	}

	private void varietyAddData(final int position, ViewHolder holder, MyPublishGeekBean.DataBean.ListinfoBean listinfoBean) {
		String addTime = listinfoBean.getAdd_time();
		// An empty time hides the label with INVISIBLE, which keeps its space in the layout,
		// unlike GONE.
		if (StringUtil.isEmpty(addTime)) {
			holder.tvPublishTime.setVisibility(View.INVISIBLE);
		} else {
			holder.tvPublishTime.setVisibility(View.VISIBLE);
			// 今天 and 昨天 are shown as plain text, and any other value gets the two-size bold
			// styling from setTimeStyle.
			if (addTime.equals("今天")) {
				holder.tvPublishTime.setVisibility(View.INVISIBLE);
				holder.tvPublishTime.setText("今天");
			} else if (addTime.equals("昨天")) {
				holder.tvPublishTime.setText("昨天");
			} else {
				holder.tvPublishTime.setText(setTimeStyle(addTime));
			}
		}
		listinfoBean.getZambia_number();
		// img and video are final so the click listeners below can capture them.
		final List<Img> img = listinfoBean.getImg();
		final List<Video> video = listinfoBean.getVideo();
		String content = listinfoBean.getContent();
		// num is the picture count reported by the post and is used for the count label instead of
		// img.size().
		final int num = listinfoBean.getNum();
		String res_type = listinfoBean.getRes_type();
		LinearLayout llImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_mypublish_image, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout llAddImage = (LinearLayout) llImage.findViewById(R.id.ll_image);
		TextView tvContent = (TextView) llImage.findViewById(R.id.tv_detail_content);
		TextView tvImageCount = (TextView) llImage.findViewById(R.id.tv_image_count);
		// equals is called on res_type itself, so it must not be null. "1" means pictures and "2"
		// means video; any other value leaves only the text content.
		if (res_type.equals("1")) {
			/**
			 * 获取图片
			 */
			if (!img.isEmpty()) {
				ArrayList<String> mImageList = new ArrayList<String>();
				for (int j = 0; j < img.size(); j++) {
					mImageList.add(img.get(j).getUrl());
				}

				// The layout is chosen by picture count: 1, 2 and 3 get matching layouts, and 4 or
				// more share the four-cell layout, which shows only the first four URLs. Tapping
				// any grid opens the post detail for this data index.
				if (img.size() == 1) {
					LinearLayout llOneImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_oneimage, null);
					ImageView oneImage = (ImageView) llOneImage.findViewById(R.id.iv_oneiamge);
					EaseUserUtils.setPicBackgroud(mContext, oneImage, img.get(0).getUrl());
					llAddImage.addView(llOneImage);
					llOneImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toGeekPublishView(position);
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
							toGeekPublishView(position);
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
							toGeekPublishView(position);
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
							toGeekPublishView(position);
						}

					});
				}
				// With more than one picture the label reads 共N张 using num, e.g. num 6 gives 共6张
				// even though the grid shows four cells.
				if (img.size() == 1) { //1张的时候不显示数量
					tvImageCount.setVisibility(View.GONE);
				} else {
					tvImageCount.setVisibility(View.VISIBLE);
					tvImageCount.setText("共" + num + "张");
				}
			}

		} else if (res_type.equals("2")) {
			RelativeLayout rlOneImage = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_mygeek_video, null);
			ImageView oneImage = (ImageView) rlOneImage.findViewById(R.id.iv_oneiamge);
			// The thumbnail URL is the first video's URL with the suffix from
			// UrlConfig.videoFirstImage() appended, so the video list needs at least one entry.
			EaseUserUtils.setPicBackgroud(mContext, oneImage, video.get(0).getUrl() + UrlConfig.videoFirstImage());
			llAddImage.addView(rlOneImage);
			tvImageCount.setVisibility(View.GONE);

			rlOneImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the video URL, the whole post and the marker geek_circle "1" to the
					// video screen.
					Intent intent = new Intent(mContext, ShowVideoActivity.class);
					intent.putExtra("remotepath", video.get(0).getUrl());
					intent.putExtra("mypublishdata", mListInfo.get(position));
					intent.putExtra("geek_circle", "1");
					mContext.startActivity(intent);
				}
			});

		}
		tvContent.setText(content);
		holder.llAddData.addView(llImage, params);

		// Taps on the image grid or video are handled by their own listeners. Other taps on the
		// post report type 0 with the data index.
		llImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMoreClick.geekMoreClick(v, 0, position);
			}
		});
	}

	/**
	 * Bolds the whole string and sizes its first two characters at 20dp and the rest at 10dp. A
	 * 6-character string, for example, gets 20dp for characters 0–1 and 10dp for characters 2–5.
	 * The string needs at least two characters, or the first size span's end runs past its length.
	 */
	private SpannableStringBuilder setTimeStyle(String time) {
		SpannableStringBuilder sb = new SpannableStringBuilder(time);
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		sb.setSpan(bss, 0, time.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		AbsoluteSizeSpan abs = new AbsoluteSizeSpan(DpPxUtils.dip2px(mContext, 20));
		AbsoluteSizeSpan abs1 = new AbsoluteSizeSpan(DpPxUtils.dip2px(mContext, 10));
		sb.setSpan(abs, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(abs1, 2, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	/**
	 * 点击图片进行浏览
	 *
	 * @param position
	 * @param urls
	 */
	protected void imageBrowser(int position, ArrayList<String> urls, String content, String thumbNumber) {
		// Opens the pager with the URL list and the index to start at. content and thumbNumber
		// travel in a nested bundle under the key bottom_thumb.
		Intent intent = new Intent(mContext, ViewPagerImageActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		// 一些自定义配置
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("thumbnumber", thumbNumber);
		intent.putExtra("bottom_thumb", bundle);

		mContext.startActivity(intent);
	}

	/**
	 * Holds only the date label and the container that getView clears and refills.
	 */
	static class ViewHolder {
		TextView tvPublishTime;
		LinearLayout llAddData;
	}

	/**
	 * position is a data index into mListInfo, not a list row position. The post is passed whole
	 * as an extra, so its type must be one putExtra accepts, Parcelable or Serializable.
	 */
	protected void toGeekPublishView(int position) {
		MyPublishGeekBean.DataBean.ListinfoBean myPublishData = mListInfo.get(position);
		Intent intent = new Intent(mContext, MyGeekPublishImageViewActivity.class);
		intent.putExtra("mypublishdata", myPublishData);
        intent.putExtra("geek_circle", "1");
		mContext.startActivity(intent);
	}

}
