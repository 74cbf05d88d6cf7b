package com.valtetix.client.bean

import android.text.SpannableString

/**
 * 样式处理时的临时数据类
 */
class ExpandTextData {
    /**
     * 支持显示展开提示时的收起文本
     */
    @JvmField
    var collapseSpannableString: SpannableString? = null

    /**
     * 支持显示展开提示时的展开文本
     */
    @JvmField
    var expandSpannableString: SpannableString? = null

    /**
     * 当前展开或收起的状态，收起为true
     */
    @JvmField
    var isCollapse: Boolean = false
}
