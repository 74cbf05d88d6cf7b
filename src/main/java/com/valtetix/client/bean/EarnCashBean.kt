package com.valtetix.client.bean

/**
 * 赚现金列表（没有界面读取其字段）
 */
class EarnCashBean
