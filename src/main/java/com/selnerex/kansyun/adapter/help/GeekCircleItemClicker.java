package com.selnerex.kansyun.adapter.help;

import android.view.View;

/**
 * 自定义组件的条目内控件的点击事件
 */

public interface GeekCircleItemClicker {

    /**
     * @param view
     * @param position 当前控件用在RecyclerView的第几个位置
     */
    void geekMoreClick(View view, int position,int vflag);

}
