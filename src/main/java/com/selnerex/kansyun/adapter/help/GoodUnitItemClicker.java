package com.selnerex.kansyun.adapter.help;

/**
 * 自定义组件的条目内控件的点击事件
 */

public interface GoodUnitItemClicker {


    /**
     * @param groupPosition 组的位置
     * @param childPosition 组内的位置
     * @param type          切识当前组的哪个内容框被点击了
     */
    public void myViewPosition(int groupPosition, int childPosition, int type);

}
