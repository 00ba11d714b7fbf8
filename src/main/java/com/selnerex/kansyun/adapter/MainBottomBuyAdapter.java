/*
 * Builds the purchase section of the home screen as one row per module in mLists. Each row is a
 * single container whose children are rebuilt on every bind, chosen by module name. "newest"
 * produces one card listing today's items, "zhuanti" produces one card per find entry with its own
 * horizontal list, and any other name produces one card per model entry filled with classify
 * items. Single-level taps go to ItemClicker with the view, the index inside the module and the
 * row index. Two-level taps go to BuyCarItemClicker with the outer index, the inner index and the
 * row index.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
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
import com.selnerex.kansyun.adapter.help.BuyCarItemClicker;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.MainBuyBean;
import com.selnerex.kansyun.myview.CustomListView;
import com.selnerex.kansyun.utils.DpPxUtils;

import java.util.List;

/**
 * 首页购买数据
 */

public class MainBottomBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MainBuyBean.DataBean.ContentBean> mLists;
    /**
     * Items listed in the "newest" card; read independently of mLists.
     */
    private List<MainBuyBean.DataBean.ContentBean.TodayDataBean> todayDataList;
    /**
     * Receives (clicked view, index inside the module, row index) for single-level taps.
     */
    private ItemClicker mItemClicker;
    /**
     * Receives (outer index, inner index, row index) for two-level taps.
     */
    private BuyCarItemClicker mThreeClick;

    public MainBottomBuyAdapter(Context context, List<MainBuyBean.DataBean.ContentBean> mLists, List<MainBuyBean.DataBean.ContentBean.TodayDataBean> todayDataList, ItemClicker mItemClicker, BuyCarItemClicker mThreeClick) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker = mItemClicker;
        this.mThreeClick = mThreeClick;
        this.todayDataList = todayDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same parent layout; the content is added in onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.main_buy_parent, parent, false);
        return new TypeParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subtracting 2 from the layout position gives the index into mLists; for example, layout
        // position 3 reads entry 1. The value is computed once and captured by every click
        // listener created during this bind.
        final int realLayoutPosition = holder.getLayoutPosition() - 2;
        if (holder instanceof TypeParentViewHolder) {
            String moduleName = mLists.get(realLayoutPosition).getModule_name();
            // equals is called on moduleName, so it must be non-null. Each branch first clears
            // mParent, because a recycled holder still carries the children built for another row
            // and would otherwise show both.
            if (moduleName.equals("newest")) {
                ((TypeParentViewHolder) holder).mParent.removeAllViews();
                // Inflated without a parent, so the layout params from the XML are not kept; the
                // params built next are applied through addView instead.
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_bottom_main_buy_one, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DpPxUtils.dip2px(context, 10);
                params.bottomMargin = DpPxUtils.dip2px(context, 10);

                TextView mTvTitle = view.findViewById(R.id.tvTitle);
                TextView mTvRefresh = view.findViewById(R.id.tvRefresh);
                LinearLayout mLLAdd = view.findViewById(R.id.llAdd);
                ImageView ivTimeClock = view.findViewById(R.id.ivTimeClock);


                // The title is formatted with the size of the first mLists entry's today data.
                mTvTitle.setText(context.getResources().getString(R.string.new_today, mLists.get(0).getToday_data().size()));
                mTvRefresh.setVisibility(View.VISIBLE);
                mLLAdd.removeAllViews();
                for (int i = 0; i < todayDataList.size(); i++) {
                    // A per-iteration copy of i, so each listener reports its own index.
                    final int type = i;
                    LinearLayout viewContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.var_add_today, null);

                    LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsContent.leftMargin = DpPxUtils.dip2px(context, 10);
                    paramsContent.rightMargin = DpPxUtils.dip2px(context, 10);
                    // The last row gets a 20dp bottom margin and the others 10dp; with a single
                    // row, that row counts as the last.
                    if (i == todayDataList.size() - 1) {
                        paramsContent.bottomMargin = DpPxUtils.dip2px(context, 20);
                    } else {
                        paramsContent.bottomMargin = DpPxUtils.dip2px(context, 10);
                    }
                    ImageView image = viewContent.findViewById(R.id.ivToday);
                    TextView name = viewContent.findViewById(R.id.tvName);
                    TextView salePrice = viewContent.findViewById(R.id.tvSalePrice);
                    TextView formerPrice = viewContent.findViewById(R.id.tvFormerPrice);
                    // OR keeps the existing paint flags and adds strikethrough to the former
                    // price.
                    formerPrice.getPaint().setFlags(formerPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    EaseUserUtils.setPicBackgroud(context, image, todayDataList.get(i).getImg_url());
                    name.setText(todayDataList.get(i).getGoods_name());
                    salePrice.setText(context.getResources().getString(R.string.good_sale_price, todayDataList.get(i).getPromo_price()));
                    formerPrice.setText(context.getResources().getString(R.string.goods_price, todayDataList.get(i).getPrice()));

                    mLLAdd.addView(viewContent, paramsContent);

                    viewContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the tapped today item's index together with the row index.
                            mItemClicker.myViewPosition(v, type, realLayoutPosition);
                        }
                    });
                }
                ((TypeParentViewHolder) holder).mParent.addView(view, params);
            } else if (moduleName.equals("zhuanti")) {
                ((TypeParentViewHolder) holder).mParent.removeAllViews();
                // The "zhuanti" module: one card is added per find entry.
                final List<MainBuyBean.DataBean.ContentBean.FindDataBean> findDataList = mLists.get(realLayoutPosition).getFind_data();
                for (int i = 0; i < findDataList.size(); i++) {
                    final int type = i;
                    LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_bottom_main_buy_two, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first card gets a 5dp top margin, and every card except the last gets
                    // 10dp below. A single card therefore gets only the top margin.
                    if (i == 0) {
                        params.topMargin = DpPxUtils.dip2px(context, 5);
                    }
                    if (i != findDataList.size() - 1) {
                        params.bottomMargin = DpPxUtils.dip2px(context, 10);
                    }

                    TextView tvFind = view.findViewById(R.id.tvFind);
                    TextView tvFindDetail = view.findViewById(R.id.tvFindDetail);

                    RelativeLayout rlFind = view.findViewById(R.id.rlFind);
                    ImageView mIv = view.findViewById(R.id.ivFind);
                    RecyclerView mSecond = view.findViewById(R.id.second);

                    tvFind.setText(findDataList.get(i).getName());
                    EaseUserUtils.setPicBackgroud(context, mIv, findDataList.get(i).getImg());

                    List<MainBuyBean.DataBean.ContentBean.FindDataBean.SubjectDataBean> subjectDataBeen = findDataList.get(i).getSubject_data();
                    // Each card gets its own horizontal list, backed by a new FindGoodAdapter over
                    // that card's subject data.
                    FindGoodAdapter findGoodAdapter = new FindGoodAdapter(context, subjectDataBeen);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    mSecond.setLayoutManager(layoutManager);
                    mSecond.setAdapter(findGoodAdapter);
                    findGoodAdapter.setOnItemClickListener(new FindGoodAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClickListener(View view, int position) {
                            // An inner tap reports the card index, the position inside the
                            // horizontal list and the row index.
                            mThreeClick.myViewPosition(type, position, realLayoutPosition);
                        }
                    });
                    rlFind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the card header reports only the card index and the row
                            // index.
                            mItemClicker.myViewPosition(v, type, realLayoutPosition);
                        }
                    });
                    ((TypeParentViewHolder) holder).mParent.addView(view, params);
                }
            } else {
                ((TypeParentViewHolder) holder).mParent.removeAllViews();
                // Any other module name: one card is built per model entry, each with its classify
                // items added inside it.
                List<MainBuyBean.DataBean.ContentBean.ModelDataBean> modelDataList = mLists.get(realLayoutPosition).getModel_data();
                for (int i = 0; i < modelDataList.size(); i++) {
                    final int type = i;
                    LinearLayout viewContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_bottom_main_buy_one, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = DpPxUtils.dip2px(context, 10);
                    TextView mTvTitle = viewContent.findViewById(R.id.tvTitle);
                    TextView mTvRefresh = viewContent.findViewById(R.id.tvRefresh);
                    LinearLayout mLLAdd = viewContent.findViewById(R.id.llAdd);
                    ImageView ivTimeClock = viewContent.findViewById(R.id.ivTimeClock);

                    mTvTitle.setText(modelDataList.get(i).getName());
                    // Refresh text and clock icon are hidden on these cards, unlike the "newest"
                    // card.
                    mTvRefresh.setVisibility(View.GONE);
                    ivTimeClock.setVisibility(View.GONE);
                    mLLAdd.removeAllViews();
                    for (int j = 0; j < modelDataList.get(i).getClassify_data().size(); j++) {
                        final int innerPosition = j;
                        MainBuyBean.DataBean.ContentBean.ModelDataBean.ClassifyDataBean bean = modelDataList.get(i).getClassify_data().get(j);
                        LinearLayout viewType;
                        // Cells alternate between two layouts by index: j = 0, 2 use
                        // var_add_common_one, and j = 1, 3 use var_add_common_two.
                        if (j % 2 == 0) {
                            viewType = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.var_add_common_one, null);
                        } else {
                            viewType = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.var_add_common_two, null);
                        }

                        LinearLayout.LayoutParams paramsType = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each cell is fixed at 140dp high, whatever its content.
                        paramsType.height = DpPxUtils.dip2px(context, 140);

                        ImageView image = viewType.findViewById(R.id.ivCommonOne);
                        TextView name = viewType.findViewById(R.id.tvGoodName);
                        TextView salePrice = viewType.findViewById(R.id.tvGoodPrice);
                        TextView effect = viewType.findViewById(R.id.tvGoodEffect);

                        EaseUserUtils.setPicBackgroud(context, image, bean.getEdition_img());
                        name.setText(bean.getG_name());
                        salePrice.setText(context.getResources().getString(R.string.goods_price, bean.getMember_retail()));
                        effect.setText(bean.getEfficacy());

                        mLLAdd.addView(viewType, paramsType);

                        viewType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any exception from the callback is caught and printed, so it
                                // does not propagate out of the click handler.
                                try {
                                    mThreeClick.myViewPosition(type, innerPosition, realLayoutPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    ((TypeParentViewHolder) holder).mParent.addView(viewContent, params);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per module entry in mLists.
        return mLists.size();
    }

    /**
     * Holds the container that onBindViewHolder empties and refills on every bind.
     */
    class TypeParentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mParent;

        public TypeParentViewHolder(View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.llParent);
        }
    }

    class TypeParentTwoViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mParentRv;
        private CustomListView mclv;

        public TypeParentTwoViewHolder(View itemView) {
            super(itemView);
            mParentRv = itemView.findViewById(R.id.recyclerView);
            mclv = itemView.findViewById(R.id.clv);
        }
    }
}
