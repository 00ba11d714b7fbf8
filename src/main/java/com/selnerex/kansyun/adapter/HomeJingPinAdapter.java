/*
 * Shows a horizontal set of featured goods, each with an image, a name and a stock count, and
 * opens the item's shopping URL when tapped. New data arrives through addAll, which diffs the
 * displayed list against the incoming one in an Rx chain and applies the result to the
 * RecyclerView. Items whose fields changed can be updated in place: the diff callback can build a
 * Bundle of changed fields, and the payload bind overload updates only those views. The list field
 * is shared by the bind methods and the diff, so it is swapped only when a diff result is applied.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.PublicIntentUtil;
import com.selnerex.kansyun.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomeJingPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Currently displayed data, read by getItemCount and both bind methods. Between an addAll call
     * and the arrival of its diff result, this still holds the old list.
     */
    private List<HomeBean.DataBean.ContentBean.BoutiqueBean> boutiqueBeanList;
    private Context mContext;
    /**
     * Incremented by every addAll call. Each diff result is tagged with the value current when its
     * call started and is applied only if the value still matches.
     */
    private int mDiffGeneration;

    public HomeJingPinAdapter(Context mContext) {
        this.mContext = mContext;
        boutiqueBeanList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return boutiqueBeanList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_jingpin, parent, false);

        return new ViewHolder(view);
    }

    public void addAll(final List<HomeBean.DataBean.ContentBean.BoutiqueBean> boutiqueBeanList) {
        // The callback captures the old list now. The field is replaced only in the subscriber,
        // after the result has been dispatched, so the diff always compares two fixed lists.
        // A result is applied only if no later addAll has started in the meantime.
        final int generation = ++mDiffGeneration;
        // The old side is whatever the field holds at call time. If an earlier call's result was
        // dropped, the field still holds the list the RecyclerView actually shows, so this diff
        // measures against what is on screen.
        Observable.just(new HomeJingpinDiffUtilCallBack(this.boutiqueBeanList, boutiqueBeanList))
                .map(new Func1<HomeJingpinDiffUtilCallBack, DiffUtil.DiffResult>() {
                    @Override
                    public DiffUtil.DiffResult call(HomeJingpinDiffUtilCallBack homeJingpinDiffUtilCallBack) {
                        // Passing true makes DiffUtil detect moved items, so reorders are
                        // dispatched as moves rather than as remove plus insert, at the cost of
                        // more work.
                        return DiffUtil.calculateDiff(homeJingpinDiffUtilCallBack, true);
                    }
                })
                .compose(RxUtil.<DiffUtil.DiffResult>rxSchedulerHelper())
                .subscribe(new Action1<DiffUtil.DiffResult>() {
                    @Override
                    public void call(DiffUtil.DiffResult diffResult) {
                        // Example: calls A and B get generations 1 and 2. If A's result arrives
                        // after B started, 1 != 2 and A's result is discarded; only B's result
                        // changes the adapter.
                        if (generation != mDiffGeneration) {
                            return;
                        }
                        //将运算结果应用给RecyclerView
                        diffResult.dispatchUpdatesTo(HomeJingPinAdapter.this);
                        //记得改变数据源
                        HomeJingPinAdapter.this.boutiqueBeanList = boutiqueBeanList;

                    }
                });


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Full bind: loads the image and sets the name and stock from the current list. It also
        // replaces the row's click listener, so a recycled holder opens this item's URL and not
        // the previous item's.
        final String g_name = boutiqueBeanList.get(position).getG_name();
        String stock = boutiqueBeanList.get(position).getStock();
        String app_left_pic = boutiqueBeanList.get(position).getApp_left_pic();
        final String bra_id = boutiqueBeanList.get(position).getBra_id();
        final String g_id = boutiqueBeanList.get(position).getG_id();
        final String e_id = boutiqueBeanList.get(position).getE_id();
        final String shoppingurl = boutiqueBeanList.get(position).getShoppingurl();

        GlideLoadingUtil.loadCropTransformation(mContext, ((ViewHolder) holder).iv_jingpin_bg, app_left_pic, new CropTransformation(mContext));
        ((ViewHolder) holder).tv_jingpin_name.setText(g_name);
        ((ViewHolder) holder).tv_jingpin_num.setText(stock);
        ((ViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shopping URL is passed; the six other arguments are empty strings.
                PublicIntentUtil.activityGoToHanshu(mContext, shoppingurl, "", "", "", "", "", "");
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the fields carried in the
        // payload Bundle are touched, and the other views keep what they show.
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                //这里还可以通过getPayload返回的bundle来获取相应的数据进行局部刷新
                Bundle bundle = (Bundle) payloads.get(0);
                // Keys are the ones getChangePayload writes; any other key falls through the
                // switch with no effect.
                for (String key : bundle.keySet()) {
                    switch (key) {
                        case "g_name":
                            String g_name = bundle.getString("g_name");
                            // A missing or empty value leaves the current text as it is.
                            if (!TextUtils.isEmpty(g_name)) {
                                viewHolder.tv_jingpin_name.setText(g_name);
                            }
                            break;
                        case "stock":
                            String stock = bundle.getString("stock");
                            if (!TextUtils.isEmpty(stock)) {
                                viewHolder.tv_jingpin_num.setText(stock);
                            }
                            break;
                        case "app_left_pic":
                            String app_left_pic = bundle.getString("app_left_pic");
                            if (!TextUtils.isEmpty(app_left_pic)) {
                                GlideLoadingUtil.loadCropTransformation(mContext, viewHolder.iv_jingpin_bg, app_left_pic, new CropTransformation(mContext));
                            }
                            break;
                        case "shoppingurl":
                            final String shoppingurl = bundle.getString("shoppingurl");
                            if (!TextUtils.isEmpty(shoppingurl)) {
                                ((ViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PublicIntentUtil.activityGoToHanshu(mContext, shoppingurl, "", "", "", "", "", "");
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        }

    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses the
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_item;
        private ImageView iv_jingpin_bg;
        private TextView tv_jingpin_name;
        private TextView tv_jingpin_num;
        private TextView tv_jingpin_go;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            iv_jingpin_bg = itemView.findViewById(R.id.iv_jingpin_bg);
            tv_jingpin_name = itemView.findViewById(R.id.tv_jingpin_name);
            tv_jingpin_num = itemView.findViewById(R.id.tv_jingpin_num);
            tv_jingpin_go = itemView.findViewById(R.id.tv_jingpin_go);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    /**
     * Gives DiffUtil the sizes and per-position comparisons of the two lists captured in addAll;
     * neither list is changed while the calculation runs.
     */
    class HomeJingpinDiffUtilCallBack extends DiffUtil.Callback {
        private List<HomeBean.DataBean.ContentBean.BoutiqueBean> oldList;
        private List<HomeBean.DataBean.ContentBean.BoutiqueBean> newList;

        public HomeJingpinDiffUtilCallBack(List<HomeBean.DataBean.ContentBean.BoutiqueBean> oldList, List<HomeBean.DataBean.ContentBean.BoutiqueBean> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        //这个方法的返回值就是旧的数据集的大小
        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        //这个方法的返回值就是新的数据集的大小
        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * 被DiffUtil调用，用来判断两个对象是否是相同的Item
         * 参数1:pos  旧数据集中的位置
         * 参数2:NewPos 新数据集中的位置
         * 一般来说，如果有Id等唯一标示，就根据ID就行了，内容发生变化缺还是同一个Item
         */
        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            HomeBean.DataBean.ContentBean.BoutiqueBean oldBouquet = oldList.get(oldPosition);
            HomeBean.DataBean.ContentBean.BoutiqueBean newBouquet = newList.get(newPosition);
            // Two entries count as the same item only when name, stock, image and shopping URL are
            // all equal, so a change in any of them is seen as one item removed and another
            // inserted. Every getter on the old entry must return non-null, because equals is
            // called on it.
            return oldBouquet.getG_name().equals(newBouquet.getG_name())
                    && oldBouquet.getStock().equals(newBouquet.getStock())
                    && oldBouquet.getApp_left_pic().equals(newBouquet.getApp_left_pic())
                    && oldBouquet.getShoppingurl().equals(newBouquet.getShoppingurl());
        }

        /**
         * 被DiffUtil调用，判断两个Item的内容是否相同
         * 这个方法在areItemsTheSame判断两个Item相同的情况下回被调用
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Items matched by areItemsTheSame already agree on all four fields this adapter
            // displays.
            return true;
        }

        /**
         * 当areItemsTheSame  返回的是true areContentsTheSame 返回的是false
         * 的时候，才会调用这个 getChangePayload，用于局部刷新
         */
        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            HomeBean.DataBean.ContentBean.BoutiqueBean oldBouquet = oldList.get(oldItemPosition);
            HomeBean.DataBean.ContentBean.BoutiqueBean newBouquet = newList.get(newItemPosition);
            //返回一个只包含有变化字段新数据的Bundle
            Bundle bundle = new Bundle();
            if (!(oldBouquet.getG_name().equals(newBouquet.getG_name()))) {
                bundle.putString("g_name", newBouquet.getG_name());
            }

            // Example: old stock "5" and new stock "3" with the other fields equal give a Bundle
            // holding only stock="3", which the payload bind turns into a change of the count text
            // alone.
            if (!(oldBouquet.getStock().equals(newBouquet.getStock()))) {
                bundle.putString("stock", newBouquet.getStock());
            }
            if (!(oldBouquet.getApp_left_pic().equals(newBouquet.getApp_left_pic()))) {
                bundle.putString("app_left_pic", newBouquet.getApp_left_pic());
            }
            if (!(oldBouquet.getShoppingurl().equals(newBouquet.getShoppingurl()))) {
                bundle.putString("shoppingurl", newBouquet.getShoppingurl());
            }
            return bundle;

        }
    }
}
