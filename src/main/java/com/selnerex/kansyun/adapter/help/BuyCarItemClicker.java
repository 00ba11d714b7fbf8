package com.selnerex.kansyun.adapter.help;

/**
 * 购物车内构建的几个组件点击的组件，每个点击的方式都有差别
 */

public interface BuyCarItemClicker {


    /**
     * @param groupPosition 组几被点击了
     * @param type          切识当前组的哪个内容框被点击了
     */
    public void myViewPosition( int groupPosition, int type, int childPosition);

}
