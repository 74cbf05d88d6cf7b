package com.valtetix.client;

/**
 * 跳转url配置， App无法打开url都使用该格式，
 * 格式： me.dtb://jump/  模块 / 跳转的页面  后面URL空格隔开参数与参数，参数， 参数=值
 * 或者 直接带参数
 */
public class AppRedirectConstant {

    /**
     * The shortest form, home then index. These fields are compile-time constant strings, so Java
     * copies their values into every class that reads them, and a changed value reaches a caller
     * only after that caller is recompiled.
     */
    public static final String REDIRECT_HOME_INDEX = "me.dtb://jump/home/index";

    public static final String REDIRECT_MONEY_WITHDRAW = "me.dtb://jump/money/withdraw";

    /**
     * The order module holds list, detail, proof and check/info, the last one three segments deep.
     */
    public static final String REDIRECT_USER_ORDER_LIST = "me.dtb://jump/order/list"; //我的淘宝

    public static final String REDIRECT_USER_ORDER_DETAIL = "me.dtb://jump/order/detail"; //淘宝订单详情 带orderid;

    public static final String REDIRECT_ORDER_PROOF = "me.dtb://jump/order/proof"; //订单凭证提交

    public static final String REDIRECT_ORDER_CHECK_INFO = "me.dtb://jump/order/check/info"; //资料核对

    /**
     * Unlike most entries, these three strategy pages sit directly under jump/ with a single path
     * segment and no module.
     */
    public static final String REDIRECT_PLAY_STRATEGY = "me.dtb://jump/playStrategy"; // 活动玩法

    public static final String REDIRECT_GOLD_STRATEGY = "me.dtb://jump/goldStrategy"; //PC金币规则

    public static final String REDIRECT_PRIVILEGE_STRATEGY = "me.dtb://jump/privilegeStrategy"; //PC权益卡规则

    /**
     * The privilege module nests product/list beneath it, giving a three-segment path.
     */
    public static final String REDIRECT_PRIVILEGE_PRODUCT_LIST = "me.dtb://jump/privilege/product/list"; //权益商品列表

    public static final String REDIRECT_CERTIFICATION_LIST = "me.dtb://jump/certification/list";

    /**
     * The duo and enjoy lists both sit under product, so their paths differ only in the third
     * segment.
     */
    public static final String REDIRECT_PRODUCT_DUO_LIST = "me.dtb://jump/product/duo/list"; //类目多多商品列表类目商品列表

    public static final String REDIRECT_ENJOY_LIST = "me.dtb://jump/product/enjoy/list"; //投票的商品列表

    public static final String REDIRECT_BRAND_LIST = "me.dtb://jump/brand/list"; //正品集合页面，即低价专区

    public static final String REDIRECT_BROWSE_PRODUCT_LIST = "me.dtb://jump/browse/product/list"; //我的 浏览回溯

    public static final String REDIRECT_USER_QUESTION_LIST = "me.dtb://jump/user/question/list";

    public static final String REDIRECT_MALL_PRODUCT_LIST = "me.dtb://jump/mall/product/list"; //转转：直接返回商品列表

    public static final String REDIRECT_WISH_LIST = "me.dtb://jump/wish/list"; //心愿清单列表

    public static final String REDIRECT_WISH_SUBMIT = "me.dtb://jump/wish/submit"; //心愿清单提交

    public static final String REDIRECT_USER_TBACCOUNT_INFO = "me.dtb://jump/user/tbAccount/info"; //淘宝账号信息

    public static final String REDIRECT_USER_REAL_BIND = "me.dtb://jump/user/real/bind"; //淘宝账号信息

    public static final String REDIRECT_USER_REAL = "me.dtb://jump/user/real"; //淘宝授权

    public static final String REDIRECT_USER_SETTING = "me.dtb://jump/user/setting"; //设置

    public static final String REDIRECT_USER_GRADE_LIST = "me.dtb://jump/user/grade/list"; //奖励列表

    public static final String REDIRECT_USER_ADDRESS = "me.dtb://jump/user/address"; //收货地址列表

    public static final String REDIRECT_USER_REFUND_LIST = "me.dtb://jump/user/refund/list"; //退款列表

    public static final String REDIRECT_USER_REFUND_DETAIL = "me.dtb://jump/user/refund/detail"; //退款详情 带id参数

    public static final String REDIRECT_USER_HELP_LIST = "me.dtb://jump/user/help/list"; //帮助中心

    public static final String REDIRECT_USER_PARTNER_LIST = "me.dtb://jump/user/partner/list";

    /**
     * The path is product/detail, under the same product module as the duo and enjoy lists, not
     * under user.
     */
    public static final String REDIRECT_USER_PRODUCT_DETAIL = "me.dtb://jump/product/detail";

    public static final String REDIRECT_USER_TALENT = "me.dtb://jump/user/talent";

    /**
     * Withdrawal spans several paths: user/withdraw/choice here, the two per-channel withdraw
     * paths below, and money/withdraw near the top.
     */
    public static final String REDIRECT_USER_WITHDRAW_CHOICE = "me.dtb://jump/user/withdraw/choice";

    public static final String REDIRECT_ALIPAY_WITHDRAW = "me.dtb://jump/alipay/withdraw";

    public static final String REDIRECT_BANK_WITHDRAW = "me.dtb://jump/bank/withdraw";

    public static final String REDIRECT_CASH_BONUS = "me.dtb://jump/cash/bonus";

    /**
     * The task module groups setup, mobile change, mobile binding and the vip page, each three
     * segments after jump/.
     */
    public static final String REDIRECT_TASK_OPEN_SETUP = "me.dtb://jump/task/open/setup";

    public static final String REDIRECT_TASK_CHANGE_MOBILE = "me.dtb://jump/task/change/mobile"; //换绑

    public static final String REDIRECT_TASK_BIND_MOBILE = "me.dtb://jump/task/bind/mobile"; //绑定手机号

    public static final String REDIRECT_TASK_PDD_VIP = "me.dtb://jump/task/pdd/vip"; //开通拼多多会员

    /**
     * The fanxian module covers index, order/list, help and search/list.
     */
    public static final String REDIRECT_FANXIAN_INDEX = "me.dtb://jump/fanxian/index"; //小额返现商品列表

    public static final String REDIRECT_FANXIAN_ORDER_LIST = "me.dtb://jump/fanxian/order/list"; //小额返现我的订单

    public static final String REDIRECT_FANXIAN_HELP = "me.dtb://jump/fanxian/help"; //小额返现帮助

    public static final String REDIRECT_FANXIAN_SEARCH_LIST = "me.dtb://jump/fanxian/search/list";

    public static final String REDIRECT_TODAY_LIST = "me.dtb://jump/today/list";

    /**
     * The lottery module runs from a home page to join, share and order lists, plus order detail
     * and item detail pages.
     */
    public static final String REDIRECT_LOTTERY_HOME = "me.dtb://jump/lottery/home";

    public static final String REDIRECT_LOTTERY_JOIN_LIST = "me.dtb://jump/lottery/join/list";

    public static final String REDIRECT_LOTTERY_SHARE_LIST = "me.dtb://jump/lottery/share/list";

    public static final String REDIRECT_LOTTERY_ORDER_LIST = "me.dtb://jump/lottery/order/list";

    public static final String REDIRECT_LOTTERY_ORDER_DETAIL = "me.dtb://jump/lottery/order/detail";

    public static final String REDIRECT_LOTTERY_DETAIL = "me.dtb://jump/lottery/detail";

    //代购先用
    public static final String REDIRECT_DAIHUO_ORDER_LIST = "me.dtb://jump/daihuo/order/list"; //我的预定

    /**
     * The daihuo entries follow, nearly all under daihuo/ with order, product, publish, user and
     * help subpaths.
     */
    public static final String REDIRECT_DAIHUO_ORDER_DETAIL = "me.dtb://jump/daihuo/order/detail"; //我的预定订单详情

    public static final String REDIRECT_DAIHUO_PRODUCT_DETAIL = "me.dtb://jump/daihuo/product/detail"; //预定订单详情

    public static final String REDIRECT_DAIHUO_PUBLISH_LIST = "me.dtb://jump/daihuo/publish/list"; //我发布的商品

    /**
     * This path begins publish/dh instead of daihuo/, so a search for daihuo/ will not find it.
     */
    public static final String REDIRECT_DAIHUO_PUBLISH_ORDER_LIST = "me.dtb://jump/publish/dh/order/list";

    public static final String REDIRECT_DAIHUO_PUBLISH_DETAIL = "me.dtb://jump/daihuo/publish/detail";

    public static final String REDIRECT_DAIHUO_PUBLISH_SURETY = "me.dtb://jump/daihuo/publish/surety";

    public static final String REDIRECT_DAIHUO_USER_WRITER = "me.dtb://jump/daihuo/user/writer";

    public static final String REDIRECT_DAIHUO_PUBLISH_HIGH_RIGHT = "me.dtb://jump/daihuo/publish/high/right";

    /**
     * The two help pages, video and intro, close the daihuo group.
     */
    public static final String REDIRECT_DAIHUO_HELP_VIDEO = "me.dtb://jump/daihuo/help/video";

    public static final String REDIRECT_DAIHUO_HELP_INTRO = "me.dtb://jump/daihuo/help/intro";
}
