/*
 * Pairs a nullable list of video entries (cover, video and creation strings) with a nullable list
 * of id/name categories.
 */
package com.valtetix.client.bean

class DaihuoHelpVideo {
    var list: MutableList<VideoList>? = null
    var cate_list: MutableList<CateList>? = null

    class VideoList {
        var cover_url: String = ""
        var video_url: String = ""
        var created_at: String = ""
    }
    class CateList {
        var cate_id: Int = 0
        var cate_name: String = ""
    }

}
