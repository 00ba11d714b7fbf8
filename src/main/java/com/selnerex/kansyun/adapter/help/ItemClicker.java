package com.selnerex.kansyun.adapter.help;

import android.view.View;

/**
 * 自定义组件的条目内控件的点击事件
 */

public interface ItemClicker {
    /**
     * @param view     被点击的控件
     * @param position 框住的位置本身
     */
    public void myClick(View view, int position);

    /**
     * @param view     被点击的控件
     * @param type     当前控件用在RecyclerView的哪个控件被点击了
     * @param position 框住的位置本身
     */
    public void myViewPosition(View view, int type, int position);

    /**
     * @param outterpositoion 框住的位置本身
     * @param type            当前控件用在RecyclerView的哪个控件被点击了
     */
    public void myViewPosition(int outterpositoion, int type);

}
