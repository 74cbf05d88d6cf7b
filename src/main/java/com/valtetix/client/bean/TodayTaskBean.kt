/*
 * Pairs a task list that starts null with a description that defaults to empty.
 */
package com.valtetix.client.bean

class TodayTaskBean {
    var list: MutableList<TaskVo>? = null
    var desc: String = ""
}
