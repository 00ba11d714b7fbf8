/*
 * Shows a grid or list of subject goods followed by one extra footer row that says there is
 * nothing more to load. getItemCount reports one row more than the data, and getItemViewType gives
 * that last index the footer type. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder tests the position the same way before casting the holder. Taps on goods rows
 * go to an optional listener.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.MainBuyBean;

import java.util.List;

class FindGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    List<MainBuyBean.DataBean.ContentBean.FindDataBean.SubjectDataBean> mList;
    /**
     * View type codes: 0 for goods rows, 1 for the footer.
     */
    private int TYPE_COMMON = 0;
    private int TYPE_NO = 1;

    public FindGoodAdapter(Context context, List<MainBuyBean.DataBean.ContentBean.FindDataBean.SubjectDataBean> list) {
        mContext = context;
        mList = list;
    }

    interface OnItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Only rows bound after this call get a click handler, because the handler is attached in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The index equal to the data size is the footer; with 3 goods, positions 0 to 2 are goods
        // and position 3 is the footer.
        return position == mList.size() ? TYPE_NO : TYPE_COMMON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_COMMON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_find_good, parent, false);
            holder = new TypeFindHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_find_no_more, parent, false);
            holder = new TypeFindNoHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecyclerView.ViewHolder holder1 = holder;
        int layoutPosition = position;
        // Uses the same test as getItemViewType, so the holder here is the footer type and the
        // cast matches.
        if (layoutPosition == mList.size()) {
            ((TypeFindNoHolder) holder).tvNoMore.setText("没有更多了");
        } else {
            EaseUserUtils.setPicBackgroud(mContext, ((TypeFindHolder) holder).ivFind, mList.get(layoutPosition).getEdition_img());
            ((TypeFindHolder)holder).tvGoodName.setText(mList.get(position).getE_num());
            ((TypeFindHolder)holder).tvGoodPrice.setText(mContext.getResources().getString(R.string.goods_price,mList.get(position).getMember_retail()));
            // With no listener set, no click handler is attached.
            if (onItemClickListener != null) {
                ((TypeFindHolder) holder1).llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it reflects the holder's
                        // current place in the layout, not the position at bind time.
                        onItemClickListener.OnItemClickListener(v, holder1.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; an empty list still shows one footer row.
        return mList.size() + 1;
    }

    /**
     * Holder for a goods row: image, name, price and the clickable parent layout.
     */
    class TypeFindHolder extends RecyclerView.ViewHolder {
        private LinearLayout llParent;
        private TextView tvGoodName;
        private TextView tvGoodPrice;
        private ImageView ivFind;

        public TypeFindHolder(View itemView) {
            super(itemView);
            tvGoodPrice = itemView.findViewById(R.id.tvSecondGoodPrice);
            tvGoodName = itemView.findViewById(R.id.tvSecondGoodName);
            ivFind = itemView.findViewById(R.id.ivSecondFind);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

    /**
     * Holder for the footer row, holding only its text view.
     */
    class TypeFindNoHolder extends RecyclerView.ViewHolder {
        private TextView tvNoMore;

        public TypeFindNoHolder(View itemView) {
            super(itemView);
            tvNoMore = itemView.findViewById(R.id.tvNoMore);
        }
    }
}
