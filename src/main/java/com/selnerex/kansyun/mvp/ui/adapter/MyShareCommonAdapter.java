/*
 * Shows share entries in a quick-adapter list using the item_myshare layout, starting from 1000
 * sample entries built by getSampleData. convert writes each entry's text plus one of two suffixes
 * into R.id.textView. It picks the suffix by the type set through setType.
 */
package com.selnerex.kansyun.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.MyShareBean;
import com.selnerex.kansyun.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyShareCommonAdapter extends BaseQuickAdapter<MyShareBean, BaseViewHolder> {


    @Bind(R.id.imageView)
    ImageView mImageView;
    @Bind(R.id.sendOrRecieve)
    TextView mSendOrRecieve;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.textView)
    TextView mTextView;
    @Bind(R.id.imageViewGood)
    ImageView mImageViewGood;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.price)
    TextView mPrice;

    /**
     * Compared against Constant.share_recieve in convert; any value unequal to it picks the second
     * suffix.
     */
    private String mType;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public MyShareCommonAdapter() {
        super(R.layout.item_myshare, getSampleData(1000));
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShareBean item) {
        if (Constant.share_recieve.equals(mType)){
            helper.setText(R.id.textView, item.getText()+"来自");
        }else {
            helper.setText(R.id.textView, item.getText()+"发给");
        }
    }

    /**
     * Builds lenth entries whose text ends in the numbers 0 to lenth - 1; a zero or negative count
     * gives an empty list. For example, getSampleData(3) yields three entries ending in 0, 1 and
     * 2.
     */
    public static List<MyShareBean> getSampleData(int lenth){
        List<MyShareBean> list = new ArrayList<>();
        for (int i = 0; i < lenth; i++) {
            MyShareBean status = new MyShareBean();
            status.setText("这个宝贝不错哦 "+i);
            list.add(status);
        }
        return list;
    }
}
