/*
 * Bottom popup for picking a product variant and a quantity, then reporting the choice through
 * BuyCarItemClicker.myViewPosition(mode, variantIndex, count). The constructor stores its inputs
 * and sets up the window. initView then reads the starting count from the layout, shows variant 0
 * and builds the variant tags. mStock is shared state: it holds the stock of the shown variant, is
 * replaced on each selection, and is re-parsed by the plus, minus and confirm handlers. buyOrAdd
 * picks the confirm path: 0 reports mode 0 without a stock check, and any other value clamps to
 * stock and reports mode 1.
 */
package com.selnerex.kansyun.popanddialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.BuyCarItemClicker;
import com.selnerex.kansyun.bean.NewGoodDetailBean;
import com.selnerex.kansyun.myview.tagflowlayout.FlowLayout;
import com.selnerex.kansyun.myview.tagflowlayout.TagAdapter;
import com.selnerex.kansyun.myview.tagflowlayout.TagFlowLayout;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BuyGoodsPop extends PopupWindow implements View.OnClickListener{

    private Context context;
    private TagFlowLayout mGoodFormat;
    /**
     * Must be true for confirm to report; set when a tag is preselected or selected, cleared when
     * all are deselected.
     */
    private boolean isSelectFormat = false;
    /**
     * Index of the last selected variant; it stays 0 until the user selects a tag.
     */
    private int mPosition;
    private int buyOrAdd;
    private BuyCarItemClicker mClicker;
    private LinearLayout mMDecrease;
    private TextView mGoodNumber;
    private RelativeLayout mMPlus;
    /**
     * mIntStock and mNowIntNumber are parsed again from mStock and the count text on each click,
     * so both strings must hold integers, or Integer.valueOf throws NumberFormatException.
     */
    private Integer mIntStock;
    private Integer mNowIntNumber;
    private String mStock;
    private String mNowStrNumber;
    private NewGoodDetailBean pergoodbean;
    /**
     * Null until setGoodData first runs.
     */
    private List<NewGoodDetailBean.DataBean.YditionBean> mYdition;
    private ImageView mGoodImage;
    private TextView mGoodName;
    private TextView mGoodPrice;
    private TextView mGoodStock;
    private TextView mMConfirm;

    public BuyGoodsPop(Context mContext, NewGoodDetailBean goodbean, int ordAdd, BuyCarItemClicker clicker) {
        this.context = mContext;
        this.pergoodbean = goodbean;
        this.buyOrAdd = ordAdd;
        this.mClicker = clicker;

        View view = View.inflate(mContext, R.layout.pop_buy_good, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable, even a fully transparent one, is what lets outside touches
        // dismiss a PopupWindow on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        
        initView(view);
    }

    private void initView(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up above the top of the inner panel, the popup closes. For example,
                // with the panel top at 300, a lift at y=120 dismisses and a lift at y=450 does
                // not. Returning false leaves the event unconsumed.
                int height = view.findViewById(R.id.pop_buy_good).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return false;
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        mGoodImage = (ImageView) view.findViewById(R.id.goods_img);
        mGoodName = (TextView) view.findViewById(R.id.goods_name);
        mGoodPrice = (TextView) view.findViewById(R.id.goods_price);
        mGoodStock = (TextView) view.findViewById(R.id.goods_stock);
        mGoodNumber = (TextView) view.findViewById(R.id.goods_number);
        mGoodFormat = (TagFlowLayout) view.findViewById(R.id.goods_format);
        mMConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mMDecrease = (LinearLayout) view.findViewById(R.id.btn_decrease);
        mMPlus = (RelativeLayout) view.findViewById(R.id.btn_plus);
        
        close.setOnClickListener(this);
        mMDecrease.setOnClickListener(this);
        mMPlus.setOnClickListener(this);
        mMConfirm.setOnClickListener(this);
        mStock = pergoodbean.getData().getYd_stock();
        // The starting count comes from the layout's text, so that text must be a whole number.
        mNowStrNumber = mGoodNumber.getText().toString();
        mNowIntNumber = Integer.valueOf(mNowStrNumber);
        mIntStock = Integer.valueOf(mStock);
        
        // Must run before setFormatData, because it assigns mYdition, which the adapter reads; an
        // empty variant list makes get(0) throw.
        setGoodData(0);
        setFormatData();
    }

    /**
     * 设置规格适配器
     */
    private void setFormatData() {
        TagAdapter<NewGoodDetailBean.DataBean.YditionBean> mAdapter = new TagAdapter<NewGoodDetailBean.DataBean.YditionBean>(mYdition) {

            @Override
            public View getView(FlowLayout parent, int position, NewGoodDetailBean.DataBean.YditionBean yditionBean) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, mGoodFormat, false);
                tv.setText(yditionBean.getYd_name());
                return tv;
            }
        };
        mGoodFormat.setAdapter(mAdapter);
        // Preselecting the first tag matches the variant shown by setGoodData(0) and lets confirm
        // work without a tap.
        mAdapter.setSelectedList(0);
        isSelectFormat = true;
        mGoodFormat.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                return false;
            }
        });
        mGoodFormat.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // If the set holds several positions, each one is shown in turn, and the last one
                // iterated ends up in mPosition. Deselecting everything keeps the last shown
                // variant but blocks confirm.
                int size = selectPosSet.size();
                if (size > 0) {
                    Iterator<Integer> iterator = selectPosSet.iterator();//你也可以集合遍历用来取出每个勾选的项的位置
                    while (iterator.hasNext()){
                        isSelectFormat = true;
                        mPosition = iterator.next();
                        setGoodData(mPosition);
                    }
                } else {
                    isSelectFormat = false;
                }
            }
        });
    }
    
    /**
     * 设置规格对应的商品信息
     */
    private void setGoodData(int position) {
        // The list is read again on each call. The count text is not reset here, so a count chosen
        // for an earlier variant can exceed the new stock until plus or the non-zero-mode confirm
        // clamps it.
        mYdition = pergoodbean.getData().getYdition();
        EaseUserUtils.setPicBackgroud(context, mGoodImage, mYdition.get(position).getEdition_img());
        mGoodName.setText(mYdition.get(position).getYd_name());
        mGoodPrice.setText(context.getString(R.string.goods_price, mYdition.get(position).getYd_mprice()));
        mGoodStock.setText(context.getString(R.string.goods_stock, mYdition.get(position).getYd_stock(), mYdition.get(position).getYd_unit()));
        mStock = mYdition.get(position).getYd_stock();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_decrease:
                // With zero stock, the count is left as it is. Otherwise it drops by one with a
                // floor of 1: showing 1 gives 0, which is reset to 1 with a toast.
                mNowStrNumber = mGoodNumber.getText().toString();
                mNowIntNumber = Integer.valueOf(mNowStrNumber);
                mIntStock = Integer.valueOf(mStock);
                if (mIntStock == 0) {
                    ToastUtils.makeShortText(context, context.getString(R.string.no_more_more));
                }else{
                    mNowIntNumber--;
                    if (mNowIntNumber < 1){
                        mNowIntNumber = 1;
                        ToastUtils.makeShortText(context, context.getString(R.string.no_more_less));
                    }
                    mGoodNumber.setText(String.valueOf(mNowIntNumber));
                }
                break;
            case R.id.btn_plus:
                // The count is capped at the current stock: with stock 5, showing 5 gives 6, which
                // is reset to 5 with a toast.
                mNowStrNumber = mGoodNumber.getText().toString();
                mNowIntNumber = Integer.valueOf(mNowStrNumber);
                mIntStock = Integer.valueOf(mStock);
                if (mIntStock == 0){
                    ToastUtils.makeShortText(context, context.getString(R.string.no_more_more));
                }else{
                    mNowIntNumber ++;
                    if (mNowIntNumber > mIntStock){
                        mNowIntNumber = mIntStock;
                        ToastUtils.makeShortText(context, context.getString(R.string.no_more_more));
                    }
                    mGoodNumber.setText(String.valueOf(mNowIntNumber));
                }
                break;
            case R.id.tv_confirm:
                if (!isSelectFormat) {
                    ToastUtils.makeShortText(context, context.getString(R.string.select_good_format));
                }else{
                    if (buyOrAdd == 0){
                        // mNowIntNumber holds the value parsed at init or at the last plus or
                        // minus click, and it is sent without a stock check.
                        mClicker.myViewPosition(0, mPosition, mNowIntNumber);
                    }else{
                        // Re-checks against the current variant's stock. For example, a count of 8
                        // with stock 3 is cut to 3, shown, and reported with mode 1.
                        mIntStock = Integer.valueOf(mStock);
                        if (mIntStock == 0){
                            ToastUtils.makeShortText(context, context.getString(R.string.no_more_more));
                        }else{
                            if (mNowIntNumber > mIntStock){
                                mNowIntNumber = mIntStock;
                                mGoodNumber.setText(String.valueOf(mNowIntNumber));
                            }
                            mClicker.myViewPosition(1, mPosition, mNowIntNumber);
                        }
                    }
                }break;
        }
    }
}
