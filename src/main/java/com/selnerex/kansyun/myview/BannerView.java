/*
 * Turns one nearby-shop record into a carousel: setData collects each goods entry's first edition
 * picture in order and hands the list to the shared slide view with no captions. A tap on a page
 * goes to the registered listener with that page's index into the list.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.selnerex.kansyun.bean.NearByDataBean;

import java.util.ArrayList;
import java.util.List;

/** Carousel of one nearby shop's goods pictures; a tap reports the goods index. */
public class BannerView extends ImageSlideView {
    private OnBannerItemClickListener listener;

    public interface OnBannerItemClickListener {
        void onClick(int position);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(NearByDataBean.Data data) {
        List<String> images = new ArrayList<String>();
        // A null goods list gives an empty image list, which show() turns into no pages.
        if (data.getGoods_info() != null) {
            for (NearByDataBean.Data.Goods_info g : data.getGoods_info()) {
                images.add(g.getEdition_img1());
            }
        }
        show(images, null);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemClick(int index) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onClick(index);
        }
    }
}
