package com.selnerex.kansyun.myview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.selnerex.kansyun.bean.NearByDataBean;
import com.selnerex.kansyun.bean._PerGoodDetailBean;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Carousel of a shop's goods (map shop popups) or of a goods item's pictures. Goods pages show
 * name and price; when the caller asks for it (last argument true) a tap opens GoodDetailActivity.
 * The int argument only tells which kind of data the caller has (0 map rows, 1 bean).
 */
public class SlideShowView extends ImageSlideView {
    private final List<String> selIds = new ArrayList<String>();
    private final List<String> sgIds = new ArrayList<String>();
    private boolean openDetail;

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rows with keys sel_id, sg_id, g_name, yd_mprice, edition_img1. */
    public void setUrlData(List<HashMap<String, Object>> rows, int type) {
        setUrlData(rows, type, false);
    }

    public void setUrlData(List<HashMap<String, Object>> rows, int type, boolean openDetail) {
        List<String> images = new ArrayList<String>();
        List<String> captions = new ArrayList<String>();
        selIds.clear();
        sgIds.clear();
        for (HashMap<String, Object> row : rows) {
            images.add(String.valueOf(row.get("edition_img1")));
            captions.add(row.get("g_name") + "  ¥" + row.get("yd_mprice"));
            selIds.add(String.valueOf(row.get("sel_id")));
            sgIds.add(String.valueOf(row.get("sg_id")));
        }
        this.openDetail = openDetail;
        show(images, captions);
    }

    /** Goods of one nearby shop. */
    public void setUrlData2(NearByDataBean.Data data, int type, boolean openDetail) {
        List<String> images = new ArrayList<String>();
        List<String> captions = new ArrayList<String>();
        selIds.clear();
        sgIds.clear();
        if (data.getGoods_info() != null) {
            for (NearByDataBean.Data.Goods_info g : data.getGoods_info()) {
                images.add(g.getEdition_img1());
                captions.add(g.getG_name() + "  ¥" + g.getYd_mprice());
                selIds.add(data.getSel_id());
                sgIds.add(g.getSg_id());
            }
        }
        this.openDetail = openDetail;
        show(images, captions);
    }

    /** Pictures of one goods item (no tap action). */
    public void setUrlData(List<_PerGoodDetailBean.Data.Images> pictures) {
        List<String> images = new ArrayList<String>();
        for (_PerGoodDetailBean.Data.Images p : pictures) {
            images.add(p.edition_img);
        }
        selIds.clear();
        sgIds.clear();
        openDetail = false;
        show(images, null);
    }

    @Override
    void onItemClick(int index) {
        if (openDetail && index < sgIds.size()) {
            Intent intent = new Intent(getContext(), GoodDetailActivity.class);
            intent.putExtra("sel_id", selIds.get(index));
            intent.putExtra("sg_id", sgIds.get(index));
            getContext().startActivity(intent);
        }
    }
}
