/*
 * Declares the HTTP endpoints as a Retrofit interface, and Rest turns it into a proxy whose
 * methods each issue one request. Paths are relative and resolve against RestUrl.BASE_URL, so
 * v2/app/sms is sent to the base URL with v2/app/sms appended. @QueryMap arguments become
 * query-string pairs, and @Body maps are serialized to JSON by the Gson converter installed in
 * Rest. The Task return type comes from the Bolts call adapter that Rest creates with
 * Task.BACKGROUND_EXECUTOR. Every method wraps its payload type in Response.
 */
package com.valtetix.client.rest;

import com.valtetix.client.bean.AddressBean;
import com.valtetix.client.bean.ChooseWithdrawBean;
import com.valtetix.client.bean.CommonBean;
import com.valtetix.client.bean.DaihuoHelpIntro;
import com.valtetix.client.bean.DaihuoHelpVideo;
import com.valtetix.client.bean.DaihuoHomeConfig;
import com.valtetix.client.bean.DaihuoOrderDetail;
import com.valtetix.client.bean.DaihuoOrderList;
import com.valtetix.client.bean.DaihuoOrderReportList;
import com.valtetix.client.bean.DaihuoShopDetail;
import com.valtetix.client.bean.DaihuoShopList;
import com.valtetix.client.bean.DaihuoUserWriter;
import com.valtetix.client.bean.EarnCashBean;
import com.valtetix.client.bean.ExchangeBean;
import com.valtetix.client.bean.FanxianBean;
import com.valtetix.client.bean.FanxianHelp;
import com.valtetix.client.bean.FanxianJumpBean;
import com.valtetix.client.bean.FanxianSearchInfoBean;
import com.valtetix.client.bean.FanxianSearchResultBean;
import com.valtetix.client.bean.FxOrderBean;
import com.valtetix.client.bean.GoldDetailBean;
import com.valtetix.client.bean.HelpBean;
import com.valtetix.client.bean.HightRightInfo;
import com.valtetix.client.bean.HomeConfigBean;
import com.valtetix.client.bean.HomeEnjoyList;
import com.valtetix.client.bean.InviteBean;
import com.valtetix.client.bean.LotteryHome;
import com.valtetix.client.bean.LotteryJoinUserList;
import com.valtetix.client.bean.LotteryOrderDetail;
import com.valtetix.client.bean.LotteryOrderList;
import com.valtetix.client.bean.LotteryShareUserList;
import com.valtetix.client.bean.LotteryShopDetail;
import com.valtetix.client.bean.MessageDetail;
import com.valtetix.client.bean.MessageIndex;
import com.valtetix.client.bean.MessageList;
import com.valtetix.client.bean.OpenSetup;
import com.valtetix.client.bean.OrderApplyVo;
import com.valtetix.client.bean.OrderBean;
import com.valtetix.client.bean.OrderCheck;
import com.valtetix.client.bean.OrderDetailBean;
import com.valtetix.client.bean.OssToken;
import com.valtetix.client.bean.PartnerBean;
import com.valtetix.client.bean.ScanDetail;
import com.valtetix.client.bean.SettingBean;
import com.valtetix.client.bean.ShopBean;
import com.valtetix.client.bean.ShopComment;
import com.valtetix.client.bean.ShopDetailBean;
import com.valtetix.client.bean.ShopRecommend;
import com.valtetix.client.bean.StrategyBean;
import com.valtetix.client.bean.SubjectBean;
import com.valtetix.client.bean.SubjectDetailBean;
import com.valtetix.client.bean.SuretyInfo;
import com.valtetix.client.bean.TaskPddInfo;
import com.valtetix.client.bean.TbAccountInfo;
import com.valtetix.client.bean.TodayTaskBean;
import com.valtetix.client.bean.TokenBean;
import com.valtetix.client.bean.UserBean;
import com.valtetix.client.bean.UserTalent;
import com.valtetix.client.bean.WishList;
import com.valtetix.client.bean.WithdrawApplyBean;
import com.valtetix.client.rest.bolts.Task;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RestApi {

    /**
     * 登陆注册相关
     */

    @POST("v2/app/sms")
    Task<Response<Object>> sms(@Body Map<String, Object> args);

    /**
     * Lives under v3 while register, mobileLogin and bind stay on v2. Each of the five routes from
     * here to loginCheck expects a TokenBean payload.
     */
    @POST("v3/app/wechat/login")
    Task<Response<TokenBean>> wechatLogin(@Body Map<String, Object> args);

    /**
     * Takes the same untyped Map body as the other login calls. Gson writes keys as JSON field
     * names and values by their runtime type, so an Integer becomes a JSON number and a String a
     * JSON string.
     */
    @POST("v2/app/mobile/register")
    Task<Response<TokenBean>> register(@Body Map<String, Object> args);

    @POST("v2/app/mobile/login")
    Task<Response<TokenBean>> mobileLogin(@Body Map<String, Object> args);

    @POST("v2/app/mobile/bind")
    Task<Response<TokenBean>> bind(@Body Map<String, Object> args);

    @POST("v2/app/login/check")
    Task<Response<TokenBean>> loginCheck();

    /**
     * 首页
     */
    @GET("v3/app/home/config")
    Task<Response<HomeConfigBean>> getHomeConfig();

    /**
     * Lives under v3 with getHomeConfig. Each Integer value is written into the query string by
     * its toString, so an entry with value 2 becomes key=2. A null key or value makes Retrofit
     * throw IllegalArgumentException while the request is built, before anything is sent.
     */
    @GET("v3/app/home/product/list")
    Task<Response<ShopBean>> getHomeProduct(@QueryMap Map<String, Integer> args);

    /**
     * 个人中心
     */
    @GET("v2/app/user/home")
    Task<Response<UserBean>> getUserHome();

    /**
     * Takes no parameters, so the request URL is the base URL plus this path with no query string.
     */
    @GET("v2/app/user/settings")
    Task<Response<SettingBean>> settings();

    @GET("v2/app/home/upgrade")
    Task<Response<CommonBean>> homeUpgrade();

    @POST("v2/app/user/remove")
    Task<Response<CommonBean>> userRemove();


    /**
     * 平台热门活动
     */
    @GET("v2/app/home/enjoy/list")
    Task<Response<HomeEnjoyList>> homeEnjoyList(@QueryMap Map<String, Integer> args);


    /**
     * 平台炫耀单
     */
    @GET("v2/app/home/strategy")
    Task<Response<StrategyBean>> homeStrategy(@QueryMap Map<String, Integer> args);

    /**
     * Values are Object and Retrofit uses each value's toString, so a nested map or list is sent
     * as its toString text rather than as JSON.
     */
    @GET("v2/app/product/jump/url")
    Task<Response<CommonBean>> jumpUrl(@QueryMap Map<String, Object> args);

    /**
     * 官方福利/平台夺宝
     */
    @GET("v2/app/product/enjoy")
    Task<Response<SubjectBean>> enjoyList(@QueryMap Map<String, Integer> args);

    /**
     * This route and productTalentList take Integer-only query maps, yet they share the
     * SubjectBean payload with enjoyList and duoList, so all four deserialize into the same class.
     */
    @GET("v2/app/product/privilege")
    Task<Response<SubjectBean>> productPrivilegeList(@QueryMap Map<String, Integer> args);

    @GET("v2/app/product/talent")
    Task<Response<SubjectBean>> productTalentList(@QueryMap Map<String, Integer> args);

    /**
     * Unlike the three lists above, its query map accepts Object values, so non-numeric parameters
     * can be passed.
     */
    @GET("v2/app/product/duo/list")
    Task<Response<SubjectBean>> duoList(@QueryMap Map<String, Object> args);

    /**
     * 官方好货
     */
    @GET("v2/app/mall/product/list")
    Task<Response<SubjectBean>> mallProductList(@QueryMap Map<String, Object> args);

    /**
     * Search returns SubjectDetailBean while the matching list call returns SubjectBean, and
     * superSubjectSearch follows the same split.
     */
    @GET("v2/app/mall/product/search")
    Task<Response<SubjectDetailBean>> mallProductSearch(@QueryMap Map<String, Object> args);

    @GET("v2/app/super/subject/list")
    Task<Response<SubjectBean>> superSubjectList(@QueryMap Map<String, Integer> args);

    @GET("v2/app/super/subject/search")
    Task<Response<SubjectDetailBean>> superSubjectSearch(@QueryMap Map<String, Object> args);

    /**
     * Uses the same payload class as the search routes, but its query values are limited to
     * Integer.
     */
    @GET("v2/app/super/subject/detail")
    Task<Response<SubjectDetailBean>> superSubjectDetail(@QueryMap Map<String, Integer> args);

    /**
     * Paired with wishSubmit: this GET takes no arguments, wishSubmit posts a JSON body, and both
     * answer with CommonBean.
     */
    @GET("v2/app/product/wish/info")
    Task<Response<CommonBean>> wishInfo();

    @POST("v2/app/product/wish/submit")
    Task<Response<CommonBean>> wishSubmit(@Body Map<String, Object> args);

    @GET("v2/app/product/recommend")
    Task<Response<ShopRecommend>> productrecommend(@QueryMap Map<String, Object> args);

    @GET("v2/app/product/review")
    Task<Response<ShopComment>> productreview(@QueryMap Map<String, Object> args);

    /**
     * 使用帮助
     */
    @GET("v2/app/user/help/list")
    Task<Response<HelpBean>> userHelpList(@QueryMap Map<String, Object> args);


    /**
     * 购物流程
     */
    @GET("v2/app/user/question/list")
    Task<Response<HelpBean>> userQuestionList();

    /**
     * Posts a JSON body and answers with CommonBean. userQuestionList above takes no arguments and
     * answers with HelpBean, the class userHelpList also uses.
     */
    @POST("v2/app/user/question/save")
    Task<Response<CommonBean>> userQuestionSave(@Body Map<String, Object> args);

    /**
     * 商品详情
     */
    @GET("v2/app/product/detail")
    Task<Response<ShopDetailBean>> getProductDetail(@QueryMap Map<String, Object> args);

    @POST("v2/app/scan/apply")
    Task<Response<CommonBean>> scanApply(@Body Map<String, Object> args);


    /**
     * 订单相关接口
     */
    @POST("v2/app/order/plan/apply")
    Task<Response<OrderApplyVo>> orderApply(@Body Map<String, Object> args);

    /**
     * The plan, super and free apply routes all post a JSON map and share the OrderApplyVo
     * payload, so callers can handle their results alike.
     */
    @POST("v2/app/super/order/apply")
    Task<Response<OrderApplyVo>> superOrderApply(@Body Map<String, Object> args);

    @POST("v2/app/order/free/apply")
    Task<Response<OrderApplyVo>> orderFreeApply(@Body Map<String, Object> args);

    /**
     * getOrderList and getOrderRefundList both answer with OrderBean, and both detail calls answer
     * with OrderDetailBean.
     */
    @GET("v2/app/order/list")
    Task<Response<OrderBean>> getOrderList(@QueryMap Map<String, Object> args);

    /**
     * Answers with FxOrderBean, the same class getFxOrderList returns, even though the path sits
     * under daihuo/publish.
     */
    @GET("v2/app/daihuo/publish/dh/order/list")
    Task<Response<FxOrderBean>> getPublishDhOrderList(@QueryMap Map<String, Object> args);


    @GET("v2/app/order/detail")
    Task<Response<OrderDetailBean>> getOrderDetail(@QueryMap Map<String, Object> args);

    /**
     * The Object payload is filled by Gson with no target class, so JSON objects arrive as
     * LinkedTreeMap, arrays as ArrayList and every number as Double, and callers must cast
     * accordingly.
     */
    @POST("v2/app/order/cancel")
    Task<Response<Object>> orderCancel(@Body Map<String, Object> args);

    /**
     * 任务中心
     */
    @GET("v2/app/task/list")
    Task<Response<TodayTaskBean>> taskList();

    /**
     * Reports through a JSON body, while taskList above is a bare GET returning TodayTaskBean.
     */
    @POST("v2/app/task/finish")
    Task<Response<CommonBean>> taskFinish(@Body Map<String, Object> args);

    @GET("v2/app/earn/cash/list")
    Task<Response<EarnCashBean>> getEarnCashList();

    /**
     * Answers with ExchangeBean rather than CommonBean.
     */
    @POST("v2/app/earn/cash/exchange")
    Task<Response<ExchangeBean>> earnCashExchange(@Body Map<String, Object> args);

    @GET("v2/app/user/privilege/info")
    Task<Response<CommonBean>> userPrivilegeInfo();

    @POST("v2/app/user/privilege/exchange")
    Task<Response<CommonBean>> userPrivilegeExchange(@QueryMap Map<String, Object> args);

    /**
     * The bind, change and check mobile routes all post a JSON body and answer with CommonBean.
     */
    @POST("v2/app/task/bind/mobile")
    Task<Response<CommonBean>> taskBindMobile(@Body Map<String, Object> args);

    @POST("v2/app/task/change/mobile")
    Task<Response<CommonBean>> taskChangeMobile(@Body Map<String, Object> args);

    @POST("v2/app/task/check/mobile")
    Task<Response<CommonBean>> taskCheckMobile(@Body Map<String, Object> args);

    /**
     * The GET reads into TaskPddInfo from query parameters, and taskPddVipSave posts a JSON body
     * to the matching save path.
     */
    @GET("v2/app/task/pdd/vip/info")
    Task<Response<TaskPddInfo>> taskPddVipInfo(@QueryMap Map<String, Object> args);

    @POST("v2/app/task/pdd/vip/save")
    Task<Response<CommonBean>> taskPddVipSave(@Body Map<String, Object> args);

    /**
     * 我的
     */
    @GET("v2/app/user/money/record")
    Task<Response<GoldDetailBean>> getMoneyRecord(@QueryMap Map<String, Object> args);

    /**
     * getMoneyRecord, getPointRecord, getPrivilegeRecord and gradeRecordList all deserialize into
     * GoldDetailBean, so that one class must cover each record shape the server sends.
     */
    @GET("v2/app/user/point/record")
    Task<Response<GoldDetailBean>> getPointRecord(@QueryMap Map<String, Object> args);

    @GET("v2/app/user/privilege/record")
    Task<Response<GoldDetailBean>> getPrivilegeRecord(@QueryMap Map<String, Object> args);

    @GET("v2/app/user/grade/record")
    Task<Response<GoldDetailBean>> gradeRecordList(@QueryMap Map<String, Object> args);

    @GET("v2/app/order/refund/list")
    Task<Response<OrderBean>> getOrderRefundList(@QueryMap Map<String, Object> args);

    @GET("v2/app/order/refund/detail")
    Task<Response<OrderDetailBean>> getOrderRefundDetail(@QueryMap Map<String, Object> args);

    @GET("v2/app/user/partner/list")
    Task<Response<PartnerBean>> partnerList(@QueryMap Map<String, Object> args);

    /**
     * Takes an Integer-only query map, unlike partnerList above, which accepts Object values.
     */
    @GET("v2/app/user/invite/list")
    Task<Response<InviteBean>> inviteList(@QueryMap Map<String, Integer> args);

    /**
     * Address info and apply form a read and write pair, and the tbAccount routes below follow the
     * same pattern.
     */
    @GET("v2/app/user/address/info")
    Task<Response<AddressBean>> userAddressInfo();

    @POST("v2/app/user/address/apply")
    Task<Response<CommonBean>> userAddressApply(@Body Map<String, Object> args);

    @GET("v2/app/user/tbAccount/info")
    Task<Response<TbAccountInfo>> userTbAccountInfo();

    @POST("v2/app/user/tbAccount/save")
    Task<Response<CommonBean>> userTbAccountSave(@Body Map<String, Object> args);

    @GET("v2/app/user/real/info")
    Task<Response<CommonBean>> userRealInfo();

    @GET("v2/app/user/real/alias")
    Task<Response<CommonBean>> realalias();

    /**
     * The real/bind and real/apply POSTs take JSON bodies and answer with CommonBean, while
     * userRealInfo and realalias are argument-free GETs.
     */
    @POST("v2/app/user/real/bind")
    Task<Response<CommonBean>> realbind(@Body Map<String, Object> args);

    @POST("v2/app/user/real/apply")
    Task<Response<CommonBean>> userRealApply(@Body Map<String, Object> args);

    @POST("v2/app/user/wechat/bind")
    Task<Response<CommonBean>> wechatbind(@Body Map<String, Object> args);

    @GET("v2/app/user/talent")
    Task<Response<UserTalent>> userTalent();

    @GET("v2/app/task/open/setup")
    Task<Response<OpenSetup>> openSetup(@QueryMap Map<String, Object> args);

    /**
     * The arguments go as a JSON map body, not as a multipart request.
     */
    @POST("v2/app/upload")
    Task<Response<CommonBean>> upload(@Body Map<String, Object> args);

    @GET("v2/app/oss/token")
    Task<Response<OssToken>> getOssToken();

    @GET("v2/app/scan/list")
    Task<Response<SubjectBean>> scanList(@QueryMap Map<String, Integer> args);

    /**
     * scanList shares SubjectBean with the product lists, while scanDetail and publishDetail both
     * answer with ScanDetail.
     */
    @GET("v2/app/scan/detail")
    Task<Response<ScanDetail>> scanDetail(@QueryMap Map<String, Integer> args);

    /**
     * Its path sits under daihuo/order even though it is declared among the scan routes. It posts
     * a JSON body and answers with CommonBean.
     */
    @POST("v2/app/daihuo/order/cancel")
    Task<Response<CommonBean>> daihuoOrderCancel(@Body Map<String, Object> args);

    @POST("v2/app/scan/cancel")
    Task<Response<CommonBean>> scanCancel(@Body Map<String, Object> args);

    /**
     * scanCancel, scanStart, scanFinish and scanProofUpload all post JSON bodies to sibling paths
     * under v2/app/scan and share CommonBean.
     */
    @POST("v2/app/scan/start")
    Task<Response<CommonBean>> scanStart(@Body Map<String, Object> args);

    @POST("v2/app/scan/finish")
    Task<Response<CommonBean>> scanFinish(@Body Map<String, Object> args);

    @POST("v2/app/scan/proof/upload")
    Task<Response<CommonBean>> scanProofUpload(@Body Map<String, Object> args);

    /**
     * This route and the next three proof routes answer with Response<Object>, so their payloads
     * follow the untyped Gson mapping described at orderCancel.
     */
    @POST("v2/app/order/pay/proof")
    Task<Response<Object>> orderpayproof(@Body Map<String, Object> args);


    @POST("v2/app/order/refund/proof")
    Task<Response<Object>> orderrefundproof(@Body Map<String, Object> args);


    @POST("v2/app/order/proof")
    Task<Response<Object>> orderproof(@Body Map<String, Object> args);

    @POST("v2/app/order/chat/proof")
    Task<Response<Object>> orderchatproof(@Body Map<String, Object> args);


    /**
     * GET with query values into OrderCheck, matched by orderCheckSave, which posts a JSON body.
     */
    @GET("v2/app/order/check/info")
    Task<Response<OrderCheck>> orderCheckInfo(@QueryMap Map<String, Object> args);

    @POST("v2/app/order/check/save")
    Task<Response<CommonBean>> orderCheckSave(@Body Map<String, Object> args);

    @GET("v2/app/lottery/home")
    Task<Response<LotteryHome>> getLotteryHome();

    /**
     * The lottery detail, join list, share list, order list and order detail calls all take
     * Integer-only query maps, so their parameters must be numeric.
     */
    @GET("v2/app/lottery/detail")
    Task<Response<LotteryShopDetail>> lotteryDetail(@QueryMap Map<String, Integer> args);

    @POST("v2/app/lottery/join")
    Task<Response<CommonBean>> lotteryJoin(@Body Map<String, Object> args);

    @GET("v2/app/lottery/join/list")
    Task<Response<LotteryJoinUserList>> lotteryJoinList(@QueryMap Map<String, Integer> args);

    @GET("v2/app/lottery/share/list")
    Task<Response<LotteryShareUserList>> lotteryShareList(@QueryMap Map<String, Integer> args);


    @GET("v2/app/lottery/order/list")
    Task<Response<LotteryOrderList>> lotteryOrderList(@QueryMap Map<String, Integer> args);

    @GET("v2/app/lottery/order/detail")
    Task<Response<LotteryOrderDetail>> lotteryOrderDetail(@QueryMap Map<String, Integer> args);

    /**
     * The only lottery POST besides lotteryJoin, and both send JSON bodies.
     */
    @POST("v2/app/lottery/order/proof")
    Task<Response<CommonBean>> lotteryOrderProof(@Body Map<String, Object> args);

    @GET("v2/app/message/index")
    Task<Response<MessageIndex>> messageIndex();

    /**
     * messageList and messageDetail accept Object query values, while messageIndex takes none.
     */
    @GET("v2/app/message/list")
    Task<Response<MessageList>> messageList(@QueryMap Map<String, Object> args);

    @GET("v2/app/message/detail")
    Task<Response<MessageDetail>> messageDetail(@QueryMap Map<String, Object> args);


    @GET("v2/app/daihuo/home/config")
    Task<Response<DaihuoHomeConfig>> daihuoHomeConfig();

    @GET("v2/app/daihuo/home/writer")
    Task<Response<DaihuoUserWriter>> homeWriter();

    @POST("v2/app/daihuo/home/writer/pulish")
    Task<Response<CommonBean>> daihuoUserWriterPublish(@Body Map<String, Object> args);


    /**
     * The payload is a generic ArrayList. Retrofit passes the full parameterized type to Gson, so
     * each array element becomes a DaihuoShopList. This is the only method whose payload is a bare
     * list.
     */
    @GET("v2/app/daihuo/product/list")
    Task<Response<ArrayList<DaihuoShopList>>> daihuoShopList(@QueryMap Map<String, Integer> args);

    @GET("v2/app/daihuo/product/detail")
    Task<Response<DaihuoShopDetail>> daihuoShopDetail(@QueryMap Map<String, Integer> args);


    @POST("v2/app/daihuo/order/apply")
    Task<Response<CommonBean>> daihuoOrderApply(@Body Map<String, Integer> args);

    @GET("v2/app/daihuo/order/list")
    Task<Response<DaihuoOrderList>> daihuoOrderList(@QueryMap Map<String, Integer> args);

    @GET("v2/app/daihuo/order/detail")
    Task<Response<DaihuoOrderDetail>> daihuoOrderDetail(@QueryMap Map<String, Integer> args);


    @POST("v2/app/daihuo/order/proof/upload")
    Task<Response<CommonBean>> daihuoOrderProofUpload(@Body Map<String, Object> args);

    @GET("v2/app/daihuo/order/report/list")
    Task<Response<DaihuoOrderReportList>> daihuoOrderReportList(@QueryMap Map<String, Integer> args);


    @GET("v2/app/daihuo/help/intro")
    Task<Response<DaihuoHelpIntro>> daihuoHelpIntro();

    /**
     * Takes an Integer query map, while daihuoHelpIntro above takes no arguments.
     */
    @GET("v2/app/daihuo/help/video")
    Task<Response<DaihuoHelpVideo>> daihuoHelpVideo(@QueryMap Map<String, Integer> args);


    //带货发布


    @GET("v2/app/daihuo/publish/list")
    Task<Response<SubjectBean>> publishList(@QueryMap Map<String, Integer> args);


    @GET("v2/app/daihuo/publish/detail")
    Task<Response<ScanDetail>> publishDetail(@QueryMap Map<String, Integer> args);

    @POST("v2/app/daihuo/publish/apply")
    Task<Response<CommonBean>> publishApply(@Body Map<String, Object> args);

    @POST("v2/app/daihuo/publish/cancel")
    Task<Response<CommonBean>> publishCancel(@Body Map<String, Object> args);

    @POST("v2/app/daihuo/publish/proof/upload")
    Task<Response<CommonBean>> publishProofUpload(@Body Map<String, Object> args);

    /**
     * Reads into HightRightInfo, and rightSave below posts a JSON body to the matching save path.
     */
    @GET("v2/app/daihuo/publish/high/right/info")
    Task<Response<HightRightInfo>> rightInfo();

    @POST("v2/app/daihuo/publish/high/right/save")
    Task<Response<CommonBean>> rightSave(@Body Map<String, Object> args);


    @GET("v2/app/daihuo/publish/surety/info")
    Task<Response<SuretyInfo>> suretyInfo();

    @POST("v2/app/daihuo/publish/surety/apply")
    Task<Response<CommonBean>> suretyApply();

    /**
     * The request URL comes only from this annotation's path, not from the method name.
     */
    @POST("v2/app/daihuo/home/yltype/modify")
    Task<Response<CommonBean>> modifyTalentType(@Body Map<String, Object> args);


    //奖励登记后返现的逻辑

    @GET("v2/app/fanxian/home")
    Task<Response<FanxianBean>> fanxianHome();

    /**
     * Takes Object query values, while fanxianHome and fanxianSearchInfo are argument-free GETs.
     */
    @GET("v2/app/fanxian/help")
    Task<Response<FanxianHelp>> fanxianHelp(@QueryMap Map<String, Object> args);

    @GET("v2/app/fanxian/search/info")
    Task<Response<FanxianSearchInfoBean>> fanxianSearchInfo();

    /**
     * The search and jump routes are POSTs with JSON bodies, and each has its own result class
     * rather than CommonBean.
     */
    @POST("v2/app/fanxian/search")
    Task<Response<FanxianSearchResultBean>> fanxianSearch(@Body Map<String, Object> args);

    @POST("v2/app/fanxian/jump")
    Task<Response<FanxianJumpBean>> fanxianJump(@Body Map<String, Object> args);

    //返现期上单

    @GET("v2/app/fanxian/order/list")
    Task<Response<FxOrderBean>> getFxOrderList(@QueryMap Map<String, Object> args);


    //提现界面的
    @GET("v2/app/user/withdraw/choice")
    Task<Response<ChooseWithdrawBean>> choosewithdraw();

    /**
     * authnotify and authsign are argument-free GETs that answer with CommonBean.
     */
    @GET("v2/app/user/withdraw/auth/notify")
    Task<Response<CommonBean>> authnotify();

    @GET("v2/app/user/withdraw/auth/sign")
    Task<Response<CommonBean>> authsign();

    /**
     * Answers with WithdrawApplyBean. withdrawHome below is a GET whose Object query values are
     * sent through toString.
     */
    @POST("v2/app/user/withdraw/apply")
    Task<Response<WithdrawApplyBean>> withdrawApply(@Body Map<String, Object> args);

    @GET("v2/app/user/withdraw/home")
    Task<Response<CommonBean>> withdrawHome(@QueryMap Map<String, Object> args);

    //愿望池

    @GET("v2/app/product/wish/list")
    Task<Response<WishList>> wishList(@QueryMap Map<String, Object> args);

    /**
     * Posts a JSON body, while wishList above reads into WishList using Object query values.
     */
    @POST("v2/app/product/wish/like")
    Task<Response<CommonBean>> wishLike(@Body Map<String, Object> args);


}
