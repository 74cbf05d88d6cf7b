/*
 * Plain mutable data holder for a subject page: every field starts as an empty string, zero or
 * null. Its names match the snake_case keys in the sample comment below. Lists and button objects
 * stay null until assigned, so readers must null-check them. The nested classes describe popups,
 * help, tips and type entries.
 */
package com.valtetix.client.bean

class SubjectBean {

    /**
     * list : [{"id":2,"title":"zcxzx","desc":"d","flag":"{}"}]
     * list_id : 1
     * content_text : 二会建议：加快推进群众需求比较迫、反映问题比较多的基础设施领域建设补短板。比如近几年农业农村基础设施建设滞后，特别是部分农村地区连基本的道路、环境、用水用电等问题都没解决好，只顾种田不顾家，没解决好可持续发展等问题。一些地方的防疫领域基础设施短板、科技创新短板、农村美丽乡村问题……都亟待解决。基础设施建设补短板，既是补齐硬件设施，也是补齐软件科技水平，更好的提升群众幸福指数。
     */
    var tips = ""
    var top_img = ""
    var content_text = ""
    var list_id = ""
    /**
     * list, product_list and top_list share the ProductListVo element type; null means no value
     * was set, which callers must treat differently from an empty list.
     */
    var list: List<ProductListVo>? = null
    var desc = ""
    var product_list: List<ProductListVo>? = null
    var top_list: List<ProductListVo>? = null
    var category_list: List<CategoryListVo>? = null
    /**
     * rules is a MutableList, unlike the other lists, so holders can add or remove entries in
     * place.
     */
    var rules: MutableList<String>? = null
    var writer_btn: BtnInfo? = null//撰稿人申请
    var type_list: List<TypeList>? = null
    var brand_list: List<BrandList>? = null
    var order_btn: BtnInfo? = null
    /**
     * talent_btn uses the richer TalentBtn below, while writer_btn, order_btn, wish_btn and
     * btn_info share BtnInfo.
     */
    var talent_btn: TalentBtn? = null
    var wish_btn: BtnInfo? = null
    var wait_info:WaitInfo? = null
    var goods_list: List<GoodsList>? = null

    /**
     * show_state : 1
     * desc : 您的任务只完成了10%，再接再厉，完成100%平台自动补差价，还差90%元
     * path : /pages/login/login
     * btn_title : 前往做任务
     */

    class TalentBtn {
        var tkl_word: String = ""
        var path: String = ""
        /**
         * show_state and popup_type are Ints starting at 0, as path_type does.
         */
        var show_state = 0
        var desc = ""
        var btn_title = ""
        var bottom_desc: String = ""
        var title: String = ""
        var qr_image = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var popup_type = 0
        /**
         * radio_items reuses OrderDetailBean.RadioItems, so a change to that class changes this
         * popup's data too.
         */
        var radio_items: List<OrderDetailBean.RadioItems>? = null
        var path_type = 0//0: 默认, 1: 直接打开app
    }

    var btn_info: BtnInfo? = null
    var help_info: HelpInfo? = null
    var tip_info: TipInfo? = null

    /**
     * TaskPddInfo.help_info also uses HelpInfo, so changing its fields affects both beans.
     */
    class HelpInfo {
        var show_state = 0
        var btn_title: String = ""
        var video_url: String = ""
    }

    /**
     * show_state : 0
     * title : 留言提示
     * desc : ["拍摄方式：留言+拍摄，共10张图片","建议：多拍不同下单关系的图片避免重复哦"]
     * bottom_desc : 请不要退款或取消该订单，否则报名活动失败！

     */
    
    class TipInfo {
        var show_state:Int = 0
        var title:String = ""
        /**
         * This desc is a nullable list of lines, matching the array in the sample above, not a
         * single string as elsewhere.
         */
        var desc:MutableList<String>? = null
        var bottom_desc:String = ""
        var btn_desc:String = ""
    }
    class TypeList {
        var scan_type = 0
        var type = 0
        var name:String = ""
    }
}
