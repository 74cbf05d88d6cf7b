package com.valtetix.client.bean

/**
 * 待上传的图片：type 1 为发布截图，2 为反馈截图；path 为本地文件
 */
class UploadImage(val type: Int, val path: String)
