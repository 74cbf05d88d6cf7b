/*
 * Holds an order's detail state as a tree of mutable nested classes with no logic of their own.
 * OrderDetailBean groups the sections: scene, proof, requirement, creation, completion, closing
 * and buttons. Most sections carry a show flag, titles and lists. A section left null, or a flag
 * left at 0, is simply absent state. CreateInfo and ProofInfo reuse SceneProof's nested
 * ShopNameVo, ProofList and LogList instead of defining their own. None of these classes declares
 * a serialVersionUID, so the JVM derives one from each class's shape. Adding, removing or renaming
 * a field therefore breaks reading back instances written before the change.
 */
package com.valtetix.client.bean

import java.io.Serializable

class OrderDetailBean: Serializable {
    /**
     * Java serialization writes every non-null section, so each referenced type, including ones
     * declared outside this file, must itself be Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    var top_info: TopInfo? = null
    var product_info: ProductListVo? = null
    var button_info: ButtonInfo? = null
    var complete_info: CompleteInfo? = null
    var close_info: CloseInfo? = null
    var scene_info: SceneInfo? = null
    /**
     * upload_info and proof_info share the ProofInfo type, so any field added to ProofInfo appears
     * under both; only the property name tells the two sections apart.
     */
    var upload_info: ProofInfo? = null
    //截图
    var proof_info: ProofInfo? = null
    var require_info: RequireInfo? = null
    var create_info: CreateInfo? = null

    class SceneInfo: Serializable {
        var show_state: Int = 0
        var show_title: String? = null
        var tips_title: String? = null
        var tips_list: List<String>? = null
        var scene_image: TitleValue? = null
        var shop_name: TitleValue? = null
        var search_word: TitleValue? = null
        /**
         * Shared shape for scene_image, shop_name and search_word above; can_copy is an Int flag
         * rather than a Boolean and starts at 0.
         */
        class TitleValue: Serializable {
            var title: String? = null
            var value: String? = null
            var can_copy: Int = 0
        }

    }

    class RequireInfo : Serializable {
        var require_title: String? = null
        var require_tips: String?  = null
        var is_red: Int = 0 //0 否  1 是
        var help_info: HelpInfo? = null

    }
    /**
     * btn_title and video_url are non-null and default to empty strings, so callers check for
     * emptiness rather than null.
     */
    class HelpInfo : Serializable {
        var show_state: Int = 0
        var btn_title: String = ""
        var video_url: String = ""
    }

    class CreateInfo: Serializable {
        //是否显示截图和视频和拿货流程 0 不显示  1 显示
        var show_state: Int = 0
        var show_title: String? = null
        var tips_title: String? = null
        var tips_list: List<String>? = null
        //订单编号
        var order_id: SceneProof.ShopNameVo? = null
        var shop_name: SceneProof.ShopNameVo? = null
        var order_price: SceneProof.ShopNameVo? = null
        //0 未支付 1 支付 2 已支付定金
        var pay_state: Int = 0
        //0 不允许上传截图 视频 1允许上传截图 视频
        var upload_state: Int = 0
        //提交截图说明
        var proof_tips: String? = null
        //示例视频图片
        var video_img: String? = null
        //示例视频链接
        var video_url: String? = null
        //提交截图示例
        var example_url: String? = null
        //提交的截图
        var proof_list: List<SceneProof.ProofList>? = null
        var log_list: List<SceneProof.LogList>? = null
        //是否显示拿货流程
        var path_state: Int = 0
        //拿货流程说明
        var path_example_url: String? = null
        //拿货流程视频图片
        var path_video_img: String? = null
        //拿货流程视频
        var path_video_url: String? = null

        var path_proof_list: List<SceneProof.ProofList>? = null
        var content_list: List<String>? = null
    }
    /**
     * Besides its own fields, SceneProof namespaces ShopNameVo, LogList and ProofList, which the
     * classes in this file reference as SceneProof.ShopNameVo and so on.
     */
    class SceneProof: Serializable {
        //是否显示 0否 1 是
        var show_state: Int = 0
        var tips_title: String? = null

        var example_url: String? = null
        var video_url: String? = null

        class ShopNameVo: Serializable {
            var title: String? = null
            var value: String? = null
            var place_holder: String? = null
        }
        class LogList: Serializable {
            var time: String? = null
            var action: String? = null
            var content: String? = null
        }
        class ProofList: Serializable {
            var name: String? = null
            var url: String? = null
        }
    }

    class ProofInfo : Serializable {
        //是否显示 0否 1 是
        var show_state: Int = 0
        var show_title: String? = null
        //提交截图说明
        var proof_tips: String? = null
        //提交截图示例
        var example_url: String? = null

        var proof_btn: String? = null
        var proof_img: String? = null

        //提交的截图
        var proof_list: List<SceneProof.ProofList>? = null


        //提交的视频
        var video_url: String? = null
        //是否上传视频 0 不能上传视频  1 可以上传视频
        var upload_state: Int = 0

        var other_tips: List<String>? = null


        /**
         * shop_name and share_url reuse ShopNameVo, the same row shape CreateInfo uses.
         */
        var shop_name: SceneProof.ShopNameVo? = null
        var share_url: SceneProof.ShopNameVo? = null
        var tips_title: String? = null
        var tips_list: List<String>? = null


        //审核记录
        var log_list: List<SceneProof.LogList>? = null
        //群聊按钮
        var group_btn: UserBean.CustomerInfo? = null

        //审核通过 审核不通过 浮层开关
        var proof_state: Int = 0 //0 不显示 1  显示通过 2 未显示
        //内容 标题说明
        var content_list: List<String>? = null

        var  video_img: String? = null

        var popup_info: PopupInfoVo? = null

    }
    class CompleteInfo : Serializable {
        var show_state: Int = 0
        var show_title: String?  = null
        var content_list: List<String>? = null
    }

    /**
     * Has the same fields as CompleteInfo but is a separate class, so a change to one is not
     * carried over to the other.
     */
    class CloseInfo : Serializable {
        var show_state: Int = 0
        var show_title: String?  = null
        var content_list: List<String>? = null

    }




    /**
     * Each of the four slots holds its own CommonButton and stays null when that button is absent.
     */
    class ButtonInfo : Serializable {
        var order_btn: CommonButton? = null
        var chat_btn: CommonButton? = null
        var close_btn: CommonButton? = null
        var complete_btn: CommonButton? = null
    }

    /**
     * Mixes nullable fields with non-null strings defaulting to empty, so whether a value is
     * missing is tested differently depending on the field.
     */
    class CommonButton: Serializable {
        //默认展示文字
        var btn_title: String? = null
        var title: String = ""
        //是否显示  0 不显示  1 显示
        var show_state: Int = 0
        //1 复制文案  2 跳转淘口令 3 复制订单编号
        var popup_type: Int = 0
        /**
         * An Int code starting at 0, separate from popup_type.
         */
        var path_type: Int = 0
        // 按钮内容
        var bottom_desc: String? = null
        var path: String = ""
        var qr_image: String = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var tkl_word: String = ""
        var mobile_type: Int = 0
        var mobile_url: String = ""
        var app_id: String? = null
        var gh_id: String? = null
        var page_path: String? = null


        var desc: List<String>? = null
        /**
         * Each entry's disabled and checked values are Int flags, not Booleans.
         */
        var radio_items: List<RadioItems>? = null
    }

    /**
     * id defaults to 0, so an item whose id is never set cannot be told apart from one whose id is
     * 0.
     */
    class RadioItems: Serializable {
        var value: String? = null
        var id: Int = 0
        var disabled: Int = 0
        var checked: Int = 0
    }



}
