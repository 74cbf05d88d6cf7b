/*
 * Single callback; the confirm action passes the chosen count as num.
 */
package com.valtetix.client.ui.listener;

/**
 * 抽奖弹窗的确认监听，num 为选择的数量
 */
public interface OnItemLotteryClickListener {

    void onClick(int num);
}
