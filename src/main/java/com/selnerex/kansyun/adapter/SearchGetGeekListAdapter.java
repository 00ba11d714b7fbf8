/*
 * Binds a list of circle posts to ListView rows, reusing each row's views through a ViewHolder
 * stored as the row's tag. Each row shows the author's avatar, name and time, and the content with
 * tag-like markup and newlines stripped. It also shows at most one thumbnail: the first image's
 * URL when res_type is "1", otherwise the first video's capture URL together with a video
 * indicator.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.GeekCircleListBean;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.Video;
import com.selnerex.kansyun.myview.RoundImageView;

import java.util.List;

public class SearchGetGeekListAdapter extends BaseAdapter {
    private Context context;
    private List<GeekCircleListBean.Data.Listinfo> mLists;
    public SearchGetGeekListAdapter(Context context, List<GeekCircleListBean.Data.Listinfo> mLists){
        this.context = context;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once; recycled rows reuse the holder from their tag.
        if(view == null){
            view = View.inflate(context, R.layout.list_item_searchlist,null);
            vh = new ViewHolder();
            vh.geekhead = view.findViewById(R.id.iv_geekhead);
            vh.geekimage = view.findViewById(R.id.iv_geekimage);
            vh.geekname = view.findViewById(R.id.tv_geekname);
            vh.geektime = view.findViewById(R.id.tv_collectiontime);
            vh.geekcontent = view.findViewById(R.id.tv_collectioncontent);
            vh.showVideo = view.findViewById(R.id.iv_video_indicator);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) view.getTag();
        }
        GeekCircleListBean.Data.Listinfo geekCircleListBean = mLists.get(i);
        EaseUserUtils.setAvatar(context,vh.geekhead,geekCircleListBean.getPortrait());
        vh.geekname.setText(geekCircleListBean.getName());
        vh.geektime.setText(geekCircleListBean.getAdd_time());
        // The lazy pattern removes each shortest run from '<' to the next '>' plus every newline,
        // so "<p>Hi</p>\nthere" becomes "Hithere".
        vh.geekcontent.setText(geekCircleListBean.getContent().replaceAll("\\<.*?>|\\n",""));
        String res_type = geekCircleListBean.getRes_type();
        // Only the exact string "1" counts as an image post; any other value, null included, takes
        // the video branch, and the constant-first equals does not throw on null.
        if("1".equals(res_type)){
            // A recycled row may still show the indicator from a video post, so it is hidden
            // explicitly here.
            vh.showVideo.setVisibility(View.GONE);
            List<Img> img = geekCircleListBean.getImg();
            // An empty image list hides the thumbnail, so a recycled row never keeps the picture
            // of the post it showed before.
            if(img.size()<=0){
                vh.geekimage.setVisibility(View.GONE);
            }else{
                vh.geekimage.setVisibility(View.VISIBLE);
                EaseUserUtils.setPicBackgroud(context,vh.geekimage,geekCircleListBean.getImg().get(0).getUrl());
            }
        }else{
            vh.showVideo.setVisibility(View.VISIBLE);
            List<Video> video = geekCircleListBean.getVideo();
            // Same rule as the image branch: with no videos the thumbnail is hidden rather than
            // left with an older capture.
            if(video.size()<=0){
                vh.geekimage.setVisibility(View.GONE);
            }else{
                vh.geekimage.setVisibility(View.VISIBLE);
                EaseUserUtils.setPicBackgroud(context,vh.geekimage,geekCircleListBean.getVideo().get(0).getCapture_url());
            }
        }
        return view;
    }
    /**
     * Caches the row's child views so getView does not repeat findViewById each time a row is
     * rebound.
     */
    class ViewHolder{
        RoundImageView geekhead;
        TextView geekname;
        ImageView geekimage;
        TextView geektime;
        TextView geekcontent;
        ImageView showVideo;
    }
}
