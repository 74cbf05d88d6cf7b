/*
 * Shows an upgrade screen whose title, notes and download link come from the upgrade endpoint.
 * Depending on browser type, a tap either downloads and installs an APK or hands the link to
 * WeChat. initData calls update(), which fills downloadUrl and mBrowserType, and onClick reads
 * both. The listener in downloadApk sets the downloading and downloadComplete flags that onClick
 * checks on the next tap. The finished file is kept in apkFile, which installIntent reads both for
 * the direct install and for the notification's tap action.
 */
package com.valtetix.client.ui.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.valtetix.client.DtbGlobal
import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Permissions
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.other.AppConfig
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ThirdAppNavigator
import com.google.gson.Gson
import com.hjq.base.ext.util.listConvertString
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import java.io.File

class AppUpdateActivity : AppActivity(){
    companion object{
        /**
         * No extras are passed, because everything the screen shows is loaded from the server in
         * initData.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, AppUpdateActivity::class.java))
        }
    }
    private val nameView by lazy { findViewById<TextView>(R.id.tv_update_name) }
    private val detailsView by lazy { findViewById<TextView>(R.id.tv_update_details) }
    private val updateView by lazy { findViewById<TextView>(R.id.tv_update_update) }
    /**
     * Stays null until update() succeeds, and onClick ignores taps while it is empty.
     */
    private var downloadUrl: String? = null
    private var fileMd5: String? = null // 文件 md5 （非必须）
    private var apkFile: File? = null
    /**
     * downloading blocks a second download while one runs; downloadComplete lets a later tap
     * install directly, or download again if apkFile has since gone.
     */
    private var downloading = false
    private var downloadComplete = false
    private var forceUpdate = false
    private var mBrowserType = 0//升级方式 0空 1流量 2微信
    override fun initView() {
        // Lets long upgrade notes scroll inside the text view.
        detailsView?.setMovementMethod(ScrollingMovementMethod())
        setOnClickListener(R.id.tv_update_update)
    }

    override fun initData() {
        update()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_update_update -> {
                if (TextUtils.isEmpty(downloadUrl)) {
                    return
                }

                // Type 1 path: a finished download is installed if the file is still on disk and
                // fetched again if not; a tap during a running download does nothing.
                if(mBrowserType == 1){
                    if (downloadComplete) {
                        if (apkFile!!.isFile) {
                            installApk()
                        }else{
                            downloadApk()
                        }
                        return
                    }

                    if (downloading) {
                        return
                    }

                    // 下载 apk 安装包
                    downloadApk()
                }

                // Type 2 passes the URL to WeChat instead of downloading; any other type makes the
                // tap a no-op.
                if(mBrowserType == 2){
                    // 第三方工具打开微信
                    ThirdAppNavigator.startWechatApp(downloadUrl)
                }


            }
        }
    }

    private fun update(){
        Rest.api().homeUpgrade().continueWith(object : RestContinuation<CommonBean>(){
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    // The title shown here also becomes part of the APK file name built in
                    // downloadApk.
                    nameView?.text = it.upgrade_title
                    detailsView?.text = it.upgrade_tips.listConvertString()
                    downloadUrl = it.download_url
                    // Stored as received; only the values 1 and 2 have a meaning in onClick.
                    mBrowserType = it.browser_type
                    // 客服信息，登录页的联系客服读取它
                    DtbGlobal.instance().customerInfo = it.customer_info
                }
            }
        })
    }

    @CheckNet
    @Permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.REQUEST_INSTALL_PACKAGES")
    private fun downloadApk() {
        // 通知管理器
        val notificationManager = getSystemService(NotificationManager::class.java)
        // 通知渠道 Id
        val notificationChannelId: String
        // 创建通知的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建渠道 Id
            notificationChannelId = getString(R.string.update_notification_channel_id)

            // 创建通知渠道
            notificationManager.createNotificationChannel(
                NotificationChannel(notificationChannelId,
                    getString(R.string.update_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    enableLights(false)
                    enableVibration(false)
                    vibrationPattern = longArrayOf(0)
                    setSound(null, null)
                }
            )
        } else {
            // Below Android O there are no notification channels, so the empty id only satisfies
            // the builder's constructor.
            notificationChannelId = ""
        }

        // 通知 Id
        val notificationId = context.applicationInfo.uid

        // 创建通知对象
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, notificationChannelId)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.mipmap.app_logo)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.app_logo))
            .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
            .setVibrate(longArrayOf(0))
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        // 创建存放下载的断点文件对象
        apkFile = File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            getString(R.string.app_name) + "_v" + nameView?.text + ".apk"
        )

        // The target sits in app-specific external storage and is named app name + "_v" + title +
        // ".apk", so a title of 2.1 gives Name_v2.1.apk. A later download with the same title
        // writes to that same path.
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(apkFile)
            .url(downloadUrl)
            .md5(fileMd5)
            .listener(object : OnDownloadListener {

                override fun onStart(file: File) {
                    // Clearing downloadComplete here stops a tap during a repeat download from
                    // installing the old file.
                    downloading = true
                    downloadComplete = false
                    updateView?.setText(R.string.update_status_start)
                }

                override fun onProgress(file: File, progress: Int) {
                    // For progress 42, the button and the notification both show the running text
                    // with 42, and the bar is drawn as 42 out of 100.
                    updateView?.text = String.format(getString(R.string.update_status_running), progress)

                    // Marked ongoing and not auto-cancelled, so the entry cannot be swiped away
                    // while the download runs.
                    notificationManager.notify(
                        notificationId,
                        notificationBuilder
                            .setContentText(String.format(getString(R.string.update_status_running), progress))
                            .setProgress(100, progress, false)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .build()
                    )
                }

                override fun onComplete(file: File) {
                    // Android 12 and later require an explicit mutability flag, hence
                    // FLAG_IMMUTABLE there; older versions use FLAG_ONE_SHOT, so the pending
                    // intent fires once.
                    val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            context, 1,
                            installIntent, PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            context, 1,
                            installIntent, PendingIntent.FLAG_ONE_SHOT
                        )
                    }
                    // Reusing the same notification id turns the progress entry into a tappable,
                    // auto-cancelling one that opens the installer.
                    notificationManager.notify(
                        notificationId,
                        notificationBuilder
                            .setContentText(String.format(getString(R.string.update_status_successful), 100))
                            .setProgress(100, 100, false)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .build()
                    )

                    updateView?.setText(R.string.update_status_successful)

                    // Set before installApk, so if the installer is dismissed, the next tap
                    // installs again without downloading.
                    downloadComplete = true
                    installApk()
                }

                override fun onError(file: File, e: Exception) {
                    // Removes the progress entry, and the file is deleted below, so the next tap
                    // starts from scratch because downloadComplete stays false.
                    notificationManager.cancel(notificationId)
                    updateView?.setText(R.string.update_status_failed)

                    // 删除无效文件
                    file.delete()
                }

                override fun onEnd(file: File) {
                    // Cleared here rather than in onComplete or onError, so a new tap is accepted
                    // once the request has ended either way.
                    downloading = false
                }
            })
            .start()
    }

    /**
     * 安装应用
     */
    @Permissions("android.permission.REQUEST_INSTALL_PACKAGES")
    private fun installApk() {
        // Reads installIntent at call time, so it uses whatever apkFile holds now.
        context.startActivity(installIntent)
    }

    /**
     * 安装意图
     */
    private val installIntent: Intent
        get() {
            // A getter, so the intent is rebuilt on every read; apkFile must be non-null by then,
            // which holds once downloadApk has run.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val apkUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, AppConfig.getPackageName().toString() + ".provider", apkFile!!)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                apkUri = Uri.fromFile(apkFile)
            }

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_update
    }
    /**
     * The empty body means pressing back neither finishes nor leaves this screen.
     */
    override fun onBackPressed() {}
}
