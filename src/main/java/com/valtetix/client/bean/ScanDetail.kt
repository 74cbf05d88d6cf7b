/*
 * Holds a scan detail as six optional sections, each null until set, with nested classes for the
 * rule, button and video sections. Three sections reuse OrderDetailBean's nested types and one
 * uses the top-level ProductInfoVo, so edits to those classes reshape this one too. Strings
 * default to empty and ints to 0, while nested objects and lists default to null, so only those
 * need null checks.
 */
package com.valtetix.client.bean

class ScanDetail {
    var scan_info: OrderDetailBean.SceneInfo? = null
    var button_info: OrderDetailBean.CommonButton? = null
    var upload_info: OrderDetailBean.ProofInfo? = null
    var video_info: VideoInfo? = null
    var product_info: ProductInfoVo? = null
    var rule_info: RuleInfo? = null

    class RuleInfo {
        var show_title: String = ""
        var show_state: Int = 0
        var rule_list: List<String>? = null
        var btn_info: BtnInfo? = null
    }

    class BtnInfo {
        var show_state: Int = 0
        var btn_title: String = ""
        var path_type: Int = 0
        var popup_type: Int = 0
        var path: String = ""
    }

    class VideoInfo {
        var show_title: String = ""
        var show_state: Int = 0
        var video_goods: SceneImage? = null
        var search_word: SceneImage? = null
        var help_video_url: String = ""
        var video_notice: String = ""
        var video_desc: VideoDesc? = null
        var video_file: VideoFile? = null
    }

    /**
     * SceneImage and VideoDesc declare the same four fields but are separate types, so one cannot
     * be passed where the other is expected.
     */
    class SceneImage {
        var title: String = ""
        var value: String = ""
        var can_copy: Int = 0
        var copy_text: String = ""
    }

    class VideoDesc {
        var title: String = ""
        var value: String = ""
        var can_copy: Int = 0
        var copy_text: String = ""
    }

    class VideoFile {
        var title: String = ""
        var value: String = ""
        var can_copy: Int = 0
        var can_pin: Int = 0
        var can_upload: Int = 0
        var file_url: String = ""
        var file_name: String = ""
        var video_path: String = ""
        var pin_video: String = ""
        var pin_h_video: String = ""
    }
}
