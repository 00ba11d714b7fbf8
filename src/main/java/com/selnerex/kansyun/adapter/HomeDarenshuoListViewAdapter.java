/*
 * Backs a list-style BaseAdapter whose rows each show one post entry with a nested horizontal
 * RecyclerView of collector avatars. addAll appends or replaces the row data and refreshes the
 * list. getView recycles rows through a ViewHolder kept as the view tag, binds text and images,
 * and sets a click that opens GeekDetailActivity with the entry's t_id. Each row's inner
 * HeadAdapter is created once with its view and is kept when the row is recycled, receiving the
 * new entry's collect list on every bind. HeadAdapter diffs its old and new avatar lists with
 * DiffUtil inside an Rx chain and applies only the latest result.
 */
package com.selnerex.kansyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.home.geekcircle.GeekDetailActivity;
import com.selnerex.kansyun.utils.ActivityUtil;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.GlideRecyclerPauseOnScroll;
import com.selnerex.kansyun.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropTransformation;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomeDarenshuoListViewAdapter extends BaseAdapter {

    private  Context mContext;

    /**
     * Created empty in the constructor and changed only through addAll, which copies elements in
     * rather than keeping the caller's list.
     */
    private  List<HomeBean.DataBean.ContentBean.TmsBean> tmsBeanList;

    public HomeDarenshuoListViewAdapter(Context ctx){
        mContext =  ctx;
        tmsBeanList = new ArrayList<>();
    }

    /**
     * With flag true the list is replaced, so 5 rows plus addAll(3 items, true) leaves 3 rows;
     * with flag false the same call leaves 8 rows. notifyDataSetChanged then redraws the visible
     * rows.
     */
    public void addAll(List<HomeBean.DataBean.ContentBean.TmsBean> tmsBeanList,boolean flag){
        if(flag){  this.tmsBeanList.clear(); }
        this.tmsBeanList.addAll(tmsBeanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tmsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from tmsBeanList in getView, so no item object or id is exposed
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;

        // For a new row, this inflates the view, looks up its children and sets up the avatar
        // strip once; the strip's layout manager, adapter and scroll listener then stay with this
        // view for every reuse.
        if(convertView == null){
            viewHolder      =  new  ViewHolder();
            convertView             =  LayoutInflater.from(mContext).inflate(R.layout.item_home_daren,null);
            viewHolder.layout_item  =  convertView.findViewById(R.id.layout_item);
            viewHolder.riv_head     =  convertView.findViewById(R.id.riv_head);
            viewHolder.tv_name      =  convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time      =  convertView.findViewById(R.id.tv_time);
            viewHolder.tv_zan       =  convertView.findViewById(R.id.tv_zan);
            viewHolder.iv_bg        =  convertView.findViewById(R.id.iv_bg);
            viewHolder.tv_jifen     =  convertView.findViewById(R.id.tv_jifen);
            viewHolder.layout_heads =  convertView.findViewById(R.id.layout_heads);

            HeadAdapter adapter = new HeadAdapter(mContext);
            viewHolder.layout_heads.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.layout_heads.setAdapter(adapter);
            // The listener is added only when the row is created, so recycled rows do not stack
            // extra scroll listeners.
            viewHolder.layout_heads.addOnScrollListener(new GlideRecyclerPauseOnScroll(mContext, true, true));

            convertView.setTag(viewHolder);
        }else{
            // For a reused row, the holder stored by setTag returns the same child views and the
            // same HeadAdapter.
            viewHolder             =  (ViewHolder) convertView.getTag();
        }

        HomeBean.DataBean.ContentBean.TmsBean tmsBean = tmsBeanList.get(position);

        // A null entry skips binding, so the row keeps whatever it last displayed.
        if (tmsBean != null ){

            String       name         =  tmsBean.getName();
            String       portrait     =  tmsBean.getPortrait();
            String       publish_time =  tmsBean.getPublish_time();
            String       image        =  tmsBean.getImage();
            String       collect_num  =  tmsBean.getCollect_num();
            // t_id is final so the click listener can capture it; each bind replaces the listener,
            // so a recycled row opens the entry it currently shows.
            final String t_id         =  tmsBean.getT_id();

            GlideLoadingUtil.loadCropCircle(mContext,viewHolder.riv_head,portrait, R.drawable.ease_default_avatar);
            GlideLoadingUtil.loadCropTransformation(mContext,viewHolder.iv_bg,image,new CropTransformation(mContext));

            viewHolder.tv_name.setText(name);
            viewHolder.tv_time.setText(publish_time);
            viewHolder.tv_zan.setText(collect_num);

            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,Object>      map  = new HashMap<>();
                    map.put("t_id", t_id);
                    map.put("isshare", "1");
                    // The cast requires mContext to be an Activity; "isshare" is always sent as
                    // "1".
                    ActivityUtil.switchTo((Activity) mContext, GeekDetailActivity.class,map);

                }
            });

            List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> collectBeanList = tmsBean.getCollect();

            // This reuses the strip adapter created at inflation; the cast holds because getView
            // never sets any other adapter on layout_heads.
            HeadAdapter headAdapter = (HeadAdapter) viewHolder.layout_heads.getAdapter();
                        headAdapter.addAll(collectBeanList);
        }

        return convertView;
    }

    /**
     * Static nested class, so it keeps no reference to the outer adapter. It shows one circular
     * avatar per collect entry and uses the inflated item_head root itself as the ImageView.
     */
    private static class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> mList;
        // Incremented by each addAll; a result from an older call is ignored.
        private int mGeneration;

        public HeadAdapter(Context context) {
            mContext = context;
            mList = new ArrayList<HomeBean.DataBean.ContentBean.TmsBean.CollectBean>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_head, parent, false));
        }

        /**
         * 替换全部数据
         *
         * @param list 新数据
         */
        public void addAll(final List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> list) {
            final int generation = ++mGeneration;
            // The diff compares the current mList with the incoming list; mList is swapped only in
            // the subscriber, after the updates are dispatched.
            Observable.just(new DiffUtilCallBack(mList, list))
                    .map(new Func1<DiffUtilCallBack, DiffUtil.DiffResult>() {
                        @Override
                        public DiffUtil.DiffResult call(DiffUtilCallBack diffUtilCallBack) {

                            // Passing true makes DiffUtil detect moved items as well, which takes
                            // extra work on long lists.
                            return DiffUtil.calculateDiff(diffUtilCallBack, true);
                        }
                    })
                    //使用RxUtil线程转换
                    .compose(RxUtil.<DiffUtil.DiffResult>rxSchedulerHelper())
                    .subscribe(new Action1<DiffUtil.DiffResult>() {
                        @Override
                        public void call(DiffUtil.DiffResult diffResult) {
                            // If a row is rebound twice in quick succession, two calls are made
                            // and only the second one's result reaches the adapter.
                            if (generation != mGeneration) {
                                return;
                            }
                            diffResult.dispatchUpdatesTo(HeadAdapter.this);
                            mList = list;

                        }
                    });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // For a full bind, the entry's portrait is loaded into the item view, which is cast to
            // ImageView because item_head's root is used directly.
            GlideLoadingUtil.loadCropCircle(mContext, (ImageView)holder.itemView, mList.get(position).getPortrait(), R.drawable.ease_default_avatar);


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind; a non-empty one carries the Bundle built
            // by getChangePayload.
            if (payloads == null || payloads.size() == 0) {
                onBindViewHolder(holder, position);
            } else {
                if (holder instanceof MyViewHolder) {
                    MyViewHolder viewHolder = (MyViewHolder) holder;
                    // Only the first payload is read, and the avatar is reloaded only when that
                    // Bundle holds a non-empty "portrait" value.
                    final Bundle bundle = (Bundle) payloads.get(0);
                    String REFRESH_HEAD = "portrait";
                    if (!TextUtils.isEmpty(bundle.getString(REFRESH_HEAD))) {
                        String bannerImageUrl = bundle.getString(REFRESH_HEAD);
                        GlideLoadingUtil.loadCropCircle(mContext, (ImageView)viewHolder.itemView, bannerImageUrl, R.drawable.ease_default_avatar);

                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Holds no view fields; binding reaches the image through itemView.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            MyViewHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * DiffUtil定义比较规则，更新数据时候用到
         */
        public class DiffUtilCallBack extends DiffUtil.Callback {

            private List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> mOldList;
            private List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> mNewList;

            public DiffUtilCallBack(List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> oldList, List<HomeBean.DataBean.ContentBean.TmsBean.CollectBean> newList) {
                mOldList = oldList;
                mNewList = newList;
            }

            @Override
            public int getOldListSize() {
                return mOldList != null ? mOldList.size() : 0;
            }

            @Override
            public int getNewListSize() {
                // A null list counts as empty, e.g. a null new list reports every old entry as
                // removed.
                return mNewList != null ? mNewList.size() : 0;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Entries are matched by portrait string, so two entries with the same portrait
                // count as the same item; an old entry's getPortrait() must not be null.
                return mOldList.get(oldItemPosition).getPortrait().equals(mNewList.get(newItemPosition).getPortrait());
            }



            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // This uses the same portrait comparison as areItemsTheSame, so a matched pair
                // always counts as unchanged in content.
                return mOldList.get(oldItemPosition).getPortrait().equals(mNewList.get(newItemPosition).getPortrait());
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                HomeBean.DataBean.ContentBean.TmsBean.CollectBean          oldCollectBean = mOldList.get(oldItemPosition);
                HomeBean.DataBean.ContentBean.TmsBean.CollectBean          newCollectBean = mNewList.get(newItemPosition);
                Bundle                      payload = new Bundle();

                // The Bundle gets a "portrait" entry only when the strings differ; otherwise it
                // stays empty and the payload bind reloads nothing.
                if (!oldCollectBean.getPortrait().equals(newCollectBean.getPortrait())) {
                    payload.putString("portrait", newCollectBean.getPortrait());
                }
                return payload;
            }
        }
    }


    /**
     * Cached child views of one item_home_daren row, stored as the row's tag.
     */
    class  ViewHolder{
        RelativeLayout   layout_item;
        ImageView        riv_head;
        TextView         tv_name;
        TextView         tv_time;
        TextView         tv_zan;
        RecyclerView     layout_heads;
        ImageView        iv_bg;
        TextView         tv_jifen;
    }

}
