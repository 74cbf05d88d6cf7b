/*
 * Runs once an OSS upload token arrives. It uploads every pending image, sending type 1 as a
 * publish image and any other type as a proof image. Each returned result is appended to the
 * detail activity's imageList, and uploadImage runs when that list's size equals the batch size.
 * An upload error or a failed token request hides the activity's loading dialog.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.UploadImage
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.utils.AliOssUploadUtil
import com.google.gson.Gson

class OssTokenCallback(private val uploadImageList: MutableList<UploadImage>, private val activity: DaihuoOrderDetailActivity) : RestContinuation<OssToken>() {

    override fun onSuccess(token: OssToken?, msg: String?) {
        LatteLogger.d(Gson().toJson(token))
        uploadImageList.forEach { it1 ->
            activity.run {
                val type = if (it1.type == 1) AliOssUploadUtil.FunctionType.IMAGE_DH_PUBLISH else AliOssUploadUtil.FunctionType.IMAGE_DH_PROOF
                // token!! throws if the reply carried no token, before any upload starts.
                AliOssUploadUtil.uploadFile(context, token!!, it1.path, type, "", "", {
                    imageList.add(it)
                    // Uploads may finish in any order. With three pending images, uploadImage
                    // fires on whichever success brings imageList to three.
                    if (imageList.size == uploadImageList.size) {
                        uploadImage()
                    }
                }, {
                    hideDialog()
                }, { _, _ ->
                })
            }
        }
    }

    override fun onFailed(response: Response<*>?) {
        activity.toast(response?.errmsg)
        activity.hideDialog()
    }
}
