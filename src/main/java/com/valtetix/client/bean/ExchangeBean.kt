package com.valtetix.client.bean

/**
 * error_code defaults to 0 and info defaults to null. Check info for null before reading any
 * exchange values.
 */
class ExchangeBean {
    /*
     * error_code
     * */
    var error_code: Int = 0

    /*
     * info
     * */
    var info: ExchangeVo? = null

    /**
     * The id here is the one passed on to claim the points. state defaults to 0, which the field's
     * comment reads as "already exchanged".
     */
    class ExchangeVo {
        /*
         * id  兑换ID，兑换之后，传递给临时积分领取接口，领取对应的积分
         * */
        var id: Int = 0

        /*
         * point   积分数，我们需要在积分栏目4个大“0”前面展示出来
         * */
        var point: String? = null

        /*
         * unit  可兑换现金对象："元"，"金豆"，暂时只有这两种可能，请根据字段展示对应的文字
         * */
        var unit: String? = null

        /*
         * btn_text  底部按钮: 可控文案，例如:兑换1元，兑换0.2 金豆，兑换大额返利
         * */
        var btn_text: String? = null

        /*
         * reward  现金对象的进度条最大值，当前用户还可兑换对应现金对象多少现金的对应进度条标识,直接显示对应的值为弹窗的现金,例如: 200
         * */
        var reward: Double = 0.0

        /*
         * tips  底部一段可控文案，例如：去完成多笔返现就可兑换一笔积分或现金
         * */
        var tips: String? = null

        /*
         * state   状态：-1、兑换对象的积分不足 0、已兑换，不能再兑换 1、已达到最大额度【和下面的弹窗，按钮的跳转页面是有关联的】
         **/
        var state: Int = 0
    }
}
