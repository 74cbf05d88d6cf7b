/*
 * Turns an in-app link string into a screen launch by calling the static start methods of the
 * app's activities. AppRedirectManager keeps the context and the link it was built with.
 * inAppRedirect first compares the whole link against fixed addresses that need no data. It then
 * reads a JSON object from the link's params query value into a QueryBean and opens each screen
 * whose address appears anywhere in the link, passing that screen the fields it needs.
 */
package com.valtetix.client

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.valtetix.client.bean.QueryBean
import com.valtetix.client.ui.activity.AddressInfoActivity
import com.valtetix.client.ui.activity.AlipayWithdrawActivity
import com.valtetix.client.ui.activity.ApplyTalentActivity
import com.valtetix.client.ui.activity.BankWithdrawActivity
import com.valtetix.client.ui.activity.BindNewMobileActivity
import com.valtetix.client.ui.activity.BindSmallMobileActivity
import com.valtetix.client.ui.activity.BrandSaleActivity
import com.valtetix.client.ui.activity.BrowseProductActivity
import com.valtetix.client.ui.activity.CashBonusActivity
import com.valtetix.client.ui.activity.ChangeMobileActivity
import com.valtetix.client.ui.activity.ChooseWithdrawTypeActivity
import com.valtetix.client.ui.activity.DaihuoHelpIntroActivity
import com.valtetix.client.ui.activity.DaihuoHightRightInfoActivity
import com.valtetix.client.ui.activity.DaihuoOrderDetailActivity
import com.valtetix.client.ui.activity.DaihuoPublishDetailActivity
import com.valtetix.client.ui.activity.DaihuoPublishListActivity
import com.valtetix.client.ui.activity.DaihuoShopDetailActivity
import com.valtetix.client.ui.activity.DaihuoVideoListActivity
import com.valtetix.client.ui.activity.DhOrderActivity
import com.valtetix.client.ui.activity.EnjoyListActivity
import com.valtetix.client.ui.activity.FxHelpActivity
import com.valtetix.client.ui.activity.FxSearchActivity
import com.valtetix.client.ui.activity.GradeRecordListActivity
import com.valtetix.client.ui.activity.HelpActivity
import com.valtetix.client.ui.activity.HomeActivity
import com.valtetix.client.ui.activity.LotteryHomePageActivity
import com.valtetix.client.ui.activity.LotteryJoinUserListActivity
import com.valtetix.client.ui.activity.LotteryOrderDetailActivity
import com.valtetix.client.ui.activity.LotteryShareListActivity
import com.valtetix.client.ui.activity.LotteryShopDetailActivity
import com.valtetix.client.ui.activity.MallProductActivity
import com.valtetix.client.ui.activity.OrderActivity
import com.valtetix.client.ui.activity.OrderCheckActivity
import com.valtetix.client.ui.activity.OrderDetailActivity
import com.valtetix.client.ui.activity.OrderProofActivity
import com.valtetix.client.ui.activity.PrivilegeProductActivity
import com.valtetix.client.ui.activity.ProductDuoActivity
import com.valtetix.client.ui.activity.ProductTalentActivity
import com.valtetix.client.ui.activity.PublishSuretyInfoActivity
import com.valtetix.client.ui.activity.QuestionListActivity
import com.valtetix.client.ui.activity.RealNameAuthActivity
import com.valtetix.client.ui.activity.RefundOrderDetailActivity
import com.valtetix.client.ui.activity.RefundOrderListActivity
import com.valtetix.client.ui.activity.RegisteredCreatorActivity
import com.valtetix.client.ui.activity.SettingActivity
import com.valtetix.client.ui.activity.ShopDetailActivity
import com.valtetix.client.ui.activity.StrategyCoinActivity
import com.valtetix.client.ui.activity.StrategyPlayActivity
import com.valtetix.client.ui.activity.StrategyPrivilegeActivity
import com.valtetix.client.ui.activity.SubmitWishActivity
import com.valtetix.client.ui.activity.TaskOpenSetupActivity
import com.valtetix.client.ui.activity.TaskPddVipActivity
import com.valtetix.client.ui.activity.TbAccountInfoActivity
import com.valtetix.client.ui.activity.TodayTaskActivity
import com.valtetix.client.ui.activity.WishListActivity
import com.valtetix.client.ui.activity.WithdrawActivity
import com.valtetix.client.ui.fragment.FxFragment
import com.valtetix.client.ui.fragment.HomeFragment
import com.google.gson.Gson

/**
 * Both values are fixed at construction, so each instance routes exactly one link; routing another
 * link means building a new instance.
 */
class AppRedirectManager(private val mContext: Context, private val path: String) {


    /**
     * APP内部跳转链接的解析模块
     *
     * 需要参数的页面，参数以JSON放在链接的params中，格式如下：
     *
     * me.dtb://jump/product/detail?params={
     * "goods_sign":"123",
     * "goods_id":"456"
     * }
     */
    fun inAppRedirect() {
        // These branches need an exact, case-sensitive match of the whole string, so a link with
        // any query or trailing slash skips all of them. There is no else branch: an unknown link
        // opens nothing here. Execution always continues to the parameter section below, even
        // after a match.
        when (path) {
            // 跳转首页
            "me.dtb://jump/home/index" -> HomeActivity.start(
                mContext, HomeFragment::class.java
            )


            // 帮助视频列表
            "me.dtb://jump/daihuo/help/video" -> DaihuoVideoListActivity.start(mContext, 0)
            // 出资须知
            "me.dtb://jump/daihuo/publish/surety" -> PublishSuretyInfoActivity.start(mContext)
            // 注册创作者
            "me.dtb://jump/daihuo/user/writer" -> RegisteredCreatorActivity.start(mContext)
            // 高佣权益
            "me.dtb://jump/daihuo/publish/high/right" -> DaihuoHightRightInfoActivity.start(mContext)
            // 帮助介绍
            "me.dtb://jump/daihuo/help/intro" -> DaihuoHelpIntroActivity.start(mContext)
            // 发布列表
            "me.dtb://jump/daihuo/publish/list" -> DaihuoPublishListActivity.start(mContext)


            // 提现页面
            "me.dtb://jump/money/withdraw" -> WithdrawActivity.start(mContext)
            // 退款列表
            "me.dtb://jump/user/refund/list" -> RefundOrderListActivity.start(mContext)
            // 地址信息
            "me.dtb://jump/user/address" -> AddressInfoActivity.start(mContext)
            // 多多商品列表
            "me.dtb://jump/product/duo/list" -> ProductDuoActivity.start(mContext)
            // 身份认证
            "me.dtb://jump/user/real" -> RealNameAuthActivity.start(mContext)
            // 绑定手机号页
            "me.dtb://jump/user/real/bind" -> BindSmallMobileActivity.start(mContext)
            // 申请达人
            "me.dtb://jump/user/talent" -> ApplyTalentActivity.start(mContext)
            // 达人认证
            "me.dtb://jump/certification/list" -> ProductTalentActivity.start(mContext)
            // 品牌特卖
            "me.dtb://jump/brand/list" -> BrandSaleActivity.start(mContext)
            // 特权商品
            "me.dtb://jump/privilege/product/list" -> PrivilegeProductActivity.start(mContext)
            // 帮助列表
            "me.dtb://jump/user/help/list" -> HelpActivity.start(mContext)
            // 商城商品
            "me.dtb://jump/mall/product/list" -> MallProductActivity.start(mContext)
            // 今日任务
            "me.dtb://jump/today/list" -> TodayTaskActivity.start(mContext)
            // 浏览商品
            "me.dtb://jump/browse/product/list" -> BrowseProductActivity.start(mContext)
            // 享券列表
            "me.dtb://jump/product/enjoy/list" -> EnjoyListActivity.start(mContext)
            // 拼多多会员任务
            "me.dtb://jump/task/pdd/vip" -> TaskPddVipActivity.start(mContext)
            // 选择提现方式
            "me.dtb://jump/user/withdraw/choice" -> ChooseWithdrawTypeActivity.start(mContext)
            // 银行卡提现页面
            "me.dtb://jump/bank/withdraw" -> BankWithdrawActivity.start(mContext)
            // 支付宝提现页面
            "me.dtb://jump/alipay/withdraw" -> AlipayWithdrawActivity.start(mContext)
            // 成长值明细页面
            "me.dtb://jump/user/grade/list" -> GradeRecordListActivity.start(mContext)
            // 设置页
            "me.dtb://jump/user/setting" -> SettingActivity.start(mContext)
            // 抽奖首页
            "me.dtb://jump/lottery/home" -> LotteryHomePageActivity.start(mContext)


            // 返现首页
            "me.dtb://jump/fanxian/index" -> HomeActivity.start(
                mContext, FxFragment::class.java
            )


            // 玩转攻略
            "me.dtb://jump/playStrategy" -> StrategyPlayActivity.start(mContext)
            // 特权攻略
            "me.dtb://jump/privilegeStrategy" -> StrategyPrivilegeActivity.start(mContext)
            // 金币攻略
            "me.dtb://jump/goldStrategy" -> StrategyCoinActivity.start(mContext)
            // 现金红包
            "me.dtb://jump/cash/bonus" -> CashBonusActivity.start(mContext)
            // 提交心愿
            "me.dtb://jump/wish/submit" -> SubmitWishActivity.start(mContext)
            // 我的心愿
            "me.dtb://jump/wish/list" -> WishListActivity.start(mContext)
            // 发布记录
            "me.dtb://jump/publish/dh/order/list" -> DhOrderActivity.start(mContext, 0)
            // 账户信息
            "me.dtb://jump/user/tbAccount/info" -> TbAccountInfoActivity.start(mContext)


        }

        // /////////////////////////////////////////////////////////////////////////
        // 下面的是需要传递参数的页面解析的处理
        //
        // //////////////////////////////////////////////////////////////////
        if (path.isEmpty()) return

        val url = Uri.parse(path)

        // getQueryParameter returns the first params value, already URL-decoded, or null when the
        // key is absent. The exact-match links above carry no query, so they stop here and nothing
        // further is launched for them.
        val params = url.getQueryParameter("params") ?: return

        // Gson returns null for empty JSON text, and the elvis then ends the method, so every
        // check below can rely on a non-null queryBean.
        val queryBean = Gson().fromJson(params, QueryBean::class.java) ?: return


        // From here each check is a separate if, not else-if, and uses a case-sensitive substring
        // test. Every address found anywhere in the link launches its screen, and the checks run
        // in the order written.
        if (path.contains("me.dtb://jump/lottery/detail", false)) {
            // plan_id is passed on as parsed, with no check that the JSON contained it.
            LotteryShopDetailActivity.start(mContext, queryBean.plan_id)

        }

        if (path.contains("me.dtb://jump/lottery/join/list", false)) {
            LotteryJoinUserListActivity.start(mContext, queryBean.plan_id)

        }

        if (path.contains("me.dtb://jump/lottery/share/list", false)) {
            LotteryShareListActivity.start(mContext, queryBean.plan_id)

        }

        if (path.contains("me.dtb://jump/lottery/order/detail", false)) {
            // This lottery screen is keyed by join_id rather than by plan_id.
            LotteryOrderDetailActivity.start(mContext, queryBean.join_id)

        }

        // type arrives as a string in the JSON and must hold a whole number for the screen to open.
        if (path.contains("me.dtb://jump/daihuo/publish/detail", false)) {
            // toIntOrNull turns "3" into 3 but gives null for null, "" or "3a", and no screen
            // opens in those cases.
            val publishType = queryBean.type?.toIntOrNull()
            if (publishType != null) {
                DaihuoPublishDetailActivity.start(mContext, queryBean.right_id, publishType)
            }

        }

        if (path.contains("me.dtb://jump/daihuo/order/detail", false)) {
            // The daihuo order screen takes right_id, the same field the publish detail screen
            // above uses.
            DaihuoOrderDetailActivity.start(mContext, queryBean.right_id)

        }

        if (path.contains("me.dtb://jump/daihuo/product/detail", false)) {
            DaihuoShopDetailActivity.start(mContext, queryBean.plan_id)

        }
        if (path.contains("me.dtb://jump/fanxian/search/list", false)) {
            // FxSearchActivity takes only platform_id.
            FxSearchActivity.start(mContext, queryBean.platform_id)

        }
        // The proof screen always receives both right_id and join_id; only the type argument
        // depends on the branch taken.
        if (path.contains("me.dtb://jump/order/proof", false)) {
            // 未传type时默认为1
            if (TextUtils.isEmpty(queryBean.type)) {
                // TextUtils.isEmpty is true for both a null and an empty type, so either one
                // selects this default branch.
                OrderProofActivity.start(mContext, queryBean.right_id, queryBean.join_id, 1)
            } else {
                // A present type must be a whole-number string, e.g. "2" gives 2; any other
                // opens nothing.
                val proofType = queryBean.type.toIntOrNull()
                if (proofType != null) {
                    OrderProofActivity.start(
                        mContext,
                        queryBean.right_id,
                        queryBean.join_id,
                        proofType
                    )
                }
            }

        }

        // Unlike the other type checks, this one passes the raw type string with no number
        // conversion, so any value, including null, reaches the screen.
        if (path.contains("me.dtb://jump/task/open/setup", false)) {
            TaskOpenSetupActivity.start(mContext, queryBean.type)

        }
        //产品分享的详情页
        if (path.contains("me.dtb://jump/product/detail", false)) {
            // Five fields go to the product detail screen in this order: plan_id, super_pro_id,
            // goods_sign, goods_id and search_id. A key left out of the JSON reaches the screen as
            // whatever Gson leaves in that field.
            ShopDetailActivity.start(
                mContext,
                queryBean.plan_id,
                queryBean.super_pro_id,
                queryBean.goods_sign,
                queryBean.goods_id,
                queryBean.search_id
            )

        }
        // index is passed to the help screen as parsed.
        if (path.contains("me.dtb://jump/fanxian/help", false)) {
            FxHelpActivity.start(mContext, queryBean.index)

        }
        if (path.contains("me.dtb://jump/task/change/mobile", false)) {
            // The mobile value from the JSON is handed on unchanged, and nothing here checks its
            // format.
            ChangeMobileActivity.start(mContext, queryBean.mobile)

        }
        if (path.contains("me.dtb://jump/task/bind/mobile", false)) {
            // The same whole-number rule as the publish detail check applies: a missing or
            // non-numeric type opens nothing.
            val bindType = queryBean.type?.toIntOrNull()
            if (bindType != null) {
                BindNewMobileActivity.start(mContext, bindType)
            }

        }
        if (path.contains("me.dtb://jump/user/refund/detail", false)) {
            // The refund detail screen is keyed by refund_id.
            RefundOrderDetailActivity.start(mContext, queryBean.refund_id)

        }
        if (path.contains("me.dtb://jump/order/check/info", false)) {
            // OrderCheckActivity gets right_id followed by order_id, in that order.
            OrderCheckActivity.start(mContext, queryBean.right_id, queryBean.order_id)

        }
        if (path.contains("me.dtb://jump/user/question/list", false)) {
            // The question list screen uses right_id as its key.
            QuestionListActivity.start(mContext, queryBean.right_id)

        }
        if (path.contains("me.dtb://jump/order/detail", false)) {
            // Order detail uses order_right_id, a different field from the right_id that the other
            // order screens read.
            OrderDetailActivity.start(mContext, queryBean.order_right_id)

        }

        // The screen receives type plus one, so a link with type "0" opens it with 1 and "2" opens
        // it with 3. type must be a whole-number string for the screen to open.
        if (path.contains("me.dtb://jump/order/list", false)) {
            // For example, type "1" opens the list with 2, and type "x" opens nothing.
            val orderType = queryBean.type?.toIntOrNull()
            if (orderType != null) {
                OrderActivity.start(mContext, orderType + 1)
            }
        }


    }


}
