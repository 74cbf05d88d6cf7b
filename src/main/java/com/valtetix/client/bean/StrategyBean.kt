/*
 * Holds only a nullable list of rule strings, null until assigned.
 */
package com.valtetix.client.bean

class StrategyBean {
    var rule: List<String>? = null
}
