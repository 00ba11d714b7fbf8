/*
 * Single-method callback interface that hands its implementer one int type code.
 */
package com.selnerex.kansyun.adapter.help;

/**
 * 界面交互跳转选择
 */

public interface PayresultClicker {
    void onPayresultClicker(int type);
}
