/*
 * Uploads one local file to an Alibaba Cloud OSS bucket using the temporary STS credentials in an
 * OssToken, and reports the result through lambdas passed in by the caller. uploadFile builds a
 * new client on every call and asks getObjectKey for the object name chosen by the FunctionType.
 * It then starts an asynchronous put and forwards its progress, success and failure callbacks to
 * those lambdas. Most keys join a fixed folder prefix, DateTimeUtil.formatDate() and
 * SHA1.SHA1Digest(filePath). No state is kept between calls.
 */
package com.valtetix.client.utils

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valtetix.client.bean.OssToken
import com.valtetix.client.rest.SHA1
import com.valtetix.client.util.DateTimeUtil

object AliOssUploadUtil {

    /**
     * Returns as soon as the upload is queued, and the result arrives later through
     * onSuccessCallback or onFailureCallback. The client is built from the token's endPoint and
     * the request from its bucket, so the two must belong together. videoPath and fileName only
     * affect the NONE, THREE_IMAGE and UPLOAD_DOWNLOAD_VIDEO keys.
     */
    fun uploadFile(
        context: Context,
        ossToken: OssToken,
        filePath: String,
        functionType: FunctionType,
        videoPath: String = "",
        fileName: String = "",
        onSuccessCallback: (objectKey: String) -> Unit = {},
        onFailureCallback: () -> Unit = {},
        onProgressCallback: (currentSize: Long, totalSize: Long) -> Unit = { current, total -> }
    ) {
        // 构造一个STS授权模式
        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(
            ossToken.AccessKeyId,
            ossToken.AccessKeySecret,
            ossToken.SecurityToken
        )
        // A new configuration and client are created for each call, so a change to these values
        // affects only uploads started afterwards.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // Socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5
        conf.maxErrorRetry = 2 // 失败后最大重试2次
        val oss: OSS = OSSClient(
            context,
            ossToken.endPoint,
            credentialProvider,
            conf
        )

        val objectKey = getObjectKey(filePath, functionType, videoPath, fileName)
        val put =
            PutObjectRequest(ossToken.bucket, objectKey, filePath) // 从本地文件系统上传到oss不删除本地文件
        // Only the byte counts are passed on and the request argument is dropped, so a caller
        // running several uploads must tell them apart through its own lambdas.
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                onProgressCallback.invoke(currentSize, totalSize)
            }

        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                Log.d("json", "上传成功: ${request?.objectKey}")
                // The caller gets the key with a leading slash, e.g.
                // "/image/mx/refund/<date>/<digest>.jpg". If the SDK passes a null request, the
                // callback still runs but with an empty string.
                onSuccessCallback.invoke(request?.let { "/${it.objectKey}" } ?: "")
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // Either exception may be null. Only stack traces are printed, and
                // onFailureCallback gets no details, so a network error and a server rejection
                // look the same to the caller.
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                Log.d("json", "上传失败: ")
                onFailureCallback.invoke()
            }
        })
    }

    /**
     * The when is an expression and must stay exhaustive: adding a FunctionType constant stops
     * compiling until a branch is added here. The videoPath and fileName defaults go unused
     * because uploadFile always passes both.
     */
    private fun getObjectKey(
        filePath: String,
        functionType: FunctionType,
        videoPath: String = "",
        fileName: String = ""
    ): String =
        run {
            when (functionType) {
                FunctionType.NONE -> {
                    // With an empty videoPath the key is just the digest plus .mp4 at the bucket
                    // root. With "clips/" it becomes "clips/<digest>.mp4", so videoPath must carry
                    // its own trailing slash.
                    SHA1.SHA1Digest(filePath).let {
                        "${videoPath}${it}.mp4"
                    }
                }

                FunctionType.THREE_IMAGE -> {
                    SHA1.SHA1Digest(filePath).let {
                        "${videoPath}${it}.jpg"
                    }
                }

                // This is the only branch that uses fileName and skips the digest; if both values
                // are left empty, the key is an empty string.
                FunctionType.UPLOAD_DOWNLOAD_VIDEO -> {
                    "${videoPath}${fileName}"
                }

                // Dated keys go under the folder for whatever DateTimeUtil.formatDate() returns at
                // call time, e.g. "video/creator/<formatted date>/<digest>.mp4".
                FunctionType.VIDEO_CREATOR -> {
                    val share = SHA1.SHA1Digest(filePath)
                    "video/creator/${DateTimeUtil.formatDate()}/${share}.mp4"
                }

                FunctionType.VIDEO_ORDER -> {
                    val share = SHA1.SHA1Digest(filePath)
                    "video/order/${DateTimeUtil.formatDate()}/${share}.mp4"
                }

                // Every image branch below follows the same pattern: prefix, formatted date, then
                // digest plus .jpg. Only the prefix differs, so changing the layout means editing
                // each branch.
                FunctionType.IMAGE_PUBLISH_TASK -> "image/dh/publishTask/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_DH_PUBLISH -> "image/dh/publish/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_DH_PROOF -> "image/dh/proof/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_ORDER_CHECK -> "image/order/check/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_SCAN_PROOF -> "image/scan/proof/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_MX_PAY_PROOF -> "image/mx/payProof/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_DH_HIGH -> "image/dh/high/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_MX_PROOF -> "image/mx/proof/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_MX_COMMENT -> "image/mx/comment/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_MX_TAOBAO -> "image/mx/tb/${
                    SHA1.SHA1Digest(filePath).let {
                        "${DateTimeUtil.formatDate()}/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_MX_REFUND -> "image/mx/refund/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"

                FunctionType.IMAGE_PDD_VIP -> "image/pdd/vip/${
                    SHA1.SHA1Digest(filePath).let {
                        "${
                            DateTimeUtil.formatDate()
                        }/${it}.jpg"
                    }
                }"
            }
        }

    enum class FunctionType {
        VIDEO_CREATOR,
        VIDEO_ORDER,
        IMAGE_MX_TAOBAO, // 魔星图文评论（淘宝）
        IMAGE_MX_COMMENT, // 魔星图文评论
        IMAGE_DH_PUBLISH,//大海发布图片
        IMAGE_DH_PROOF,
        NONE,
        IMAGE_PUBLISH_TASK, // 大海底部jia号
        IMAGE_ORDER_CHECK,
        THREE_IMAGE,
        UPLOAD_DOWNLOAD_VIDEO,
        IMAGE_SCAN_PROOF, // 浏览商品失败的凭证
        IMAGE_MX_PAY_PROOF,//魔星提交订单凭证
        IMAGE_MX_PROOF,//魔星商品截图对号用
        IMAGE_DH_HIGH,//大海高层截图对号用
        IMAGE_MX_REFUND,//魔星退款凭证
        IMAGE_PDD_VIP,//拼多多vip
    }
}
