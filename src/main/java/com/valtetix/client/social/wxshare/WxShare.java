/*
 * Sends share requests to WeChat through the IWXAPI held by this object, choosing a message kind
 * and a scene from a ShareBean and a Platform. share() stores the listener, platform and bean in
 * fields. It then either sends text at once or starts a worker thread that gathers thumbnail and
 * image bytes from URLs, ImageTargets or the app icon, and posts them to the Handler. The Handler
 * dispatches to the send method for each kind. The first successful sendReq registers a lifecycle
 * callback, which gives WXEntryCallActivity the app id and a listener whose responses reach
 * dealResp. Each call overwrites the fields, so a response is reported against the most recent
 * share.
 */
package com.valtetix.client.social.wxshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valtetix.client.app.ActivityLifecycleCallbacksAdapter;
import com.valtetix.client.social.BitmapUtils;
import com.valtetix.client.social.ImageTarget;
import com.valtetix.client.social.OnWeiXinShareListener;
import com.valtetix.client.social.ShareBean;
import com.valtetix.client.util.Platform;
import com.dtb.client.wxapi.WXEntryCallActivity;
import com.dtb.client.wxapi.WxResponseListener;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WxShare {

  /**
   * SUCCESS and FAIL tag messages from the branch where isWxShare is false, and handleMessage
   * routes them to share(ShareBean, byte[], byte[]). SHARE_SUCCESS and SHARE_FAIL tag the typed
   * branch and lead to shareSuccess. All four values are read by one switch, so they must stay
   * distinct.
   */
  private final int SUCCESS = 0;
  private final int FAIL = 1;
  private Activity activity;
  private Platform platform;
  private ShareBean shareBean;
  private OnWeiXinShareListener listener;
  private IWXAPI api;

  private static final int SHARE_SUCCESS = 2;
  private static final int SHARE_FAIL = 3;

  /**
   * Keys of the byte-array map carried in Message.obj from the worker thread to the handler. Only
   * image shares fill the image key, so for other kinds get(MAP_KEY_IMAGE) yields null.
   */
  private static final String MAP_KEY_ICON = "map_icon";
  private static final String MAP_KEY_IMAGE = "map_image";

  /**
   * Passed to onCheckArgsResult when SDK checkArgs or a title or description length limit rejects
   * a message; nothing is sent in that case.
   */
  public static final int RESULT_CODE_PARAM_ERROR = 102;

  /**
   * 是否已注册activity生命周期回调
   */
  private boolean isRegisterCallback;

  /**
   * Handed to WXEntryCallActivity.initWxApi when that activity is created, so responses from
   * WeChat can be received.
   */
  private String appId;

  public WxShare(Activity context, String appId, IWXAPI api) {
    activity = context;
    this.appId = appId;
    this.api = api;
  }

  /**
   * Passes a null listener, which replaces any listener set earlier through
   * setOnWeiXinShareListener. OK, denied and cancel results then show as toasts, and other errors
   * are only logged.
   */
  public void share(Platform platform, ShareBean bean) {
    share(null, platform, bean);
  }

  /**
   * Returns with a toast before storing any field when WeChat is not installed. Otherwise text
   * goes out on the calling thread, and every other kind first loads its bitmaps on a new thread
   * and finishes through the handler.
   */
  @SuppressLint({"LongLogTag", "HandlerLeak"})
  public void share(OnWeiXinShareListener listener, Platform platform,
      final ShareBean shareBean) {
    if (!api.isWXAppInstalled()) {
      Toast.makeText(activity, "您的设备未安装微信", Toast.LENGTH_SHORT).show();
      return;
    }
    this.listener = listener;
    this.platform = platform;
    this.shareBean = shareBean;
    // isWxShare selects the typed flow (SHARE_TYPE_* kinds, message tags 2 and 3); otherwise the
    // older flow runs (TYPE_IMG or web, tags 0 and 1).
    if (shareBean.isWxShare()) {
      if (shareBean.getType() == ShareBean.SHARE_TYPE_TEXT) {
        shareText();
      } else {
        // Network fetches block, so they run here. Results come back through the handler, so the
        // send runs on the looper of the thread that constructed this object.
        new Thread(new Runnable() {
          @Override
          public void run() {
            String url = null;
            byte[] imgArray = null;
            // The full image comes from getImageUrl. The thumbnail comes from getThumbImageUrl, or
            // is the same full-image bytes when that URL is empty. Both arrays must be non-null,
            // or SHARE_FAIL is posted.
            if (shareBean.getType() == ShareBean.SHARE_TYPE_IMAGE) {
              Bitmap bitmap = getImageFromNet(shareBean.getImageUrl());
              byte[] image = bitmap != null ? BitmapUtils.bitmap2Bytes(bitmap) : null;
              if (TextUtils.isEmpty(shareBean.getThumbImageUrl())) {
                imgArray = image;
              } else {
                Bitmap imgBitmap = getImageFromNet(shareBean.getThumbImageUrl());
                imgArray = imgBitmap != null ? BitmapUtils.bitmap2Bytes(imgBitmap) : null;
              }
              if (image != null && imgArray != null) {
                Map<String, byte[]> params = new HashMap<String, byte[]>();
                params.put(MAP_KEY_ICON, imgArray);
                params.put(MAP_KEY_IMAGE, image);
                Message msg = new Message();
                msg.what = SHARE_SUCCESS;
                msg.obj = params;
                handler.sendMessage(msg);
              } else {
                Message msg = new Message();
                msg.what = SHARE_FAIL;
                handler.sendMessage(msg);
              }
            } else {
              // Mini apps take their thumbnail from getThumbDataUrl and the other kinds from
              // getThumbImageUrl. Any kind not listed here leaves url null.
              switch (shareBean.getType()) {
                case ShareBean.SHARE_TYPE_WEB:
                  url = shareBean.getThumbImageUrl();
                  break;
                case ShareBean.SHARE_TYPE_VIDEO:
                  url = shareBean.getThumbImageUrl();
                  break;
                case ShareBean.SHARE_TYPE_MUSIC:
                  url = shareBean.getThumbImageUrl();
                  break;
                case ShareBean.SHARE_TYPE_MINI_APP:
                  url = shareBean.getThumbDataUrl();
                  break;
              }
              // With no URL, web and mini-app shares fall back to the launcher icon, while music
              // and video keep imgArray null and are sent without a thumbnail.
              if (TextUtils.isEmpty(url)) {
                if (shareBean.getType() != ShareBean.SHARE_TYPE_MUSIC && shareBean.getType() != ShareBean.SHARE_TYPE_VIDEO) {
                  Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                      activity.getApplication().getApplicationInfo().icon);
                  imgArray = bitmap != null ? BitmapUtils.bitmap2Bytes(bitmap) : null;
                }
              } else {
                Bitmap imgBitmap = getImageFromNet(url);
                imgArray = imgBitmap != null ? BitmapUtils.bitmap2Bytes(imgBitmap) : null;
              }
              // Web and mini-app shares fail without thumbnail bytes. Music and video always post
              // SHARE_SUCCESS, possibly with a null icon, which shareMusic and shareVideo skip.
              if (shareBean.getType() != ShareBean.SHARE_TYPE_MUSIC && shareBean.getType() != ShareBean.SHARE_TYPE_VIDEO) {
                if (imgArray != null) {
                  Map<String, byte[]> params = new HashMap<String, byte[]>();
                  params.put(MAP_KEY_ICON, imgArray);
                  Message msg = new Message();
                  msg.what = SHARE_SUCCESS;
                  msg.obj = params;
                  handler.sendMessage(msg);
                } else {
                  Message msg = new Message();
                  msg.what = SHARE_FAIL;
                  handler.sendMessage(msg);
                }
              } else {
                Map<String, byte[]> params = new HashMap<String, byte[]>();
                params.put(MAP_KEY_ICON, imgArray);
                Message msg = new Message();
                msg.what = SHARE_SUCCESS;
                msg.obj = params;
                handler.sendMessage(msg);
              }
            }
          }
        }).start();
      }
    } else {
      // Icon sources are tried in order: iconTarget, then the getImg URL, then the launcher icon.
      // Each is tried only when the one before produced null.
      new Thread(new Runnable() {
        @Override
        public void run() {
          // 获取分享icon，依次尝试iconTarget、网络图片、应用图标
          ImageTarget iconTarget = shareBean.getIconTarget();
          byte[] iconArray = null;
          if (iconTarget != null) {
            iconArray = iconTarget.convertToByteArray();
          }

          if (iconArray == null) {
            String imageIcon = shareBean.getImg();
            if (!TextUtils.isEmpty(imageIcon)) {
              Bitmap bitmap = getImageFromNet(imageIcon);
              iconArray = bitmap != null ? BitmapUtils.bitmap2Bytes(bitmap) : null;
            }
          }

          if (iconArray == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                activity.getApplication().getApplicationInfo().icon);
            iconArray = bitmap != null ? BitmapUtils.bitmap2Bytes(bitmap) : null;
          }

          // TYPE_IMG also needs the main image bytes from getImageTarget. FAIL is posted unless
          // both icon and image are present.
          if (shareBean.getType() == ShareBean.TYPE_IMG) {
            // 分享图片时取图片
            ImageTarget imageTarget = shareBean.getImageTarget();
            byte[] image = imageTarget.convertToByteArray();
            if (iconArray != null && image != null) {

              Map<String, byte[]> params = new HashMap<String, byte[]>();
              params.put(MAP_KEY_ICON, iconArray);
              params.put(MAP_KEY_IMAGE, image);
              Message msg = new Message();
              msg.what = SUCCESS;
              msg.obj = params;
              handler.sendMessage(msg);
            } else {
              Message msg = new Message();
              msg.what = FAIL;
              handler.sendMessage(msg);
            }
          } else {
            if (iconArray != null) {
              Map<String, byte[]> params = new HashMap<String, byte[]>();
              params.put(MAP_KEY_ICON, iconArray);

              Message msg = new Message();
              msg.what = SUCCESS;
              msg.obj = params;
              handler.sendMessage(msg);
            } else {
              Message msg = new Message();
              msg.what = FAIL;
              handler.sendMessage(msg);
            }
          }
        }
      }).start();
    }
  }

  /**
   * WX_CILCLE maps to the timeline and WX_FAVORITE to favorites; any other platform, WX_FRIEND
   * included, maps to the chat session. Only the typed flow uses this mapping.
   */
  private int getShareType() {
    int wxType;
    switch (platform) {
      case WX_CILCLE:
        wxType = SendMessageToWX.Req.WXSceneTimeline;
        break;
      case WX_FAVORITE:
        wxType = SendMessageToWX.Req.WXSceneFavorite;
        break;
      default:
        wxType = SendMessageToWX.Req.WXSceneSession;
    }
    return wxType;
  }

  /**
   * Reports a rejected message. With no listener the rejection is silent.
   */
  private void checkArgsResult(int resultCode, String errorMessage) {
    if (listener != null) {
      listener.onCheckArgsResult(resultCode, errorMessage);
    }
  }

  /**
   * 分享文本
   */
  public void shareText() {
    // 初始化一个WXTextObject对象，填写分享的文本内容
    WXTextObject textObj = new WXTextObject();
    // checkArgs is the SDK's own validation of the text object. A rejection ends the share through
    // checkArgsResult before any request is built.
    textObj.text = shareBean.getText();

    // 用WXTextObject对象初始化一个WXMediaMessage对象
    if (!textObj.checkArgs()) {
      checkArgsResult(RESULT_CODE_PARAM_ERROR, "分享文本参数不合法");
      return;
    }
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = textObj;
    msg.description = shareBean.getText();

    // 构造一个Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The id is the millisecond clock followed by the package name. For example, time 1234 gives
    // "1234" then the package name, so two requests in the same millisecond share an id.
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName(); // transaction字段用于唯一标识一个请求
    req.message = msg;
    req.scene = getShareType();

    // 调用api接口，发送数据到微信
    boolean success = api.sendReq(req);
    // Registration waits until WeChat has accepted the request and happens only once.
    // onActivityDestroyed clears the flag, so a later successful send registers again.
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * Called on the handler thread with the worker's bytes; image is non-null only for
   * SHARE_TYPE_IMAGE. Kinds not matched here, text included, send nothing.
   */
  public void shareSuccess(byte[] icon, byte[] image) {
    switch (shareBean.getType()) {
      case ShareBean.SHARE_TYPE_IMAGE:
        shareImage(icon, image);
        break;
      case ShareBean.SHARE_TYPE_WEB:
        shareToWeb(getShareType(), shareBean, icon);
        break;
      case ShareBean.SHARE_TYPE_MUSIC:
        shareMusic(icon);
        break;
      case ShareBean.SHARE_TYPE_VIDEO:
        shareVideo(icon);
        break;
      case ShareBean.SHARE_TYPE_MINI_APP:
        shareMiniApp(icon);
        break;
    }
  }

  /**
   * 分享图片
   *
   * @param thumbArray
   * @param imageArray
   */
  public void shareImage(byte[] thumbArray, byte[] imageArray) {
    // 初始化一个WXImageObject对象
    WXImageObject imgObj = new WXImageObject();
    // Unlike shareImg, image data goes through checkArgs, and no title or description is set.
    imgObj.imageData = imageArray;

    // 用WXImageObject对象初始化一个WXMediaMessage对象
    if (!imgObj.checkArgs()) {
      checkArgsResult(RESULT_CODE_PARAM_ERROR, "分享图片参数不合法");
      return;
    }
    WXMediaMessage msg = new WXMediaMessage(imgObj);
    msg.mediaObject = imgObj;
    msg.thumbData = thumbArray;
    // Thumbnails above 32768 bytes are passed to compressBitmap with that limit. For example, a
    // 40000-byte thumbnail is compressed, while a 30000-byte one is kept as is.
    if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
      msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 32 * 1024);
    }

    // 构造一个Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName(); // transaction字段用于唯一标识一个请求
    req.message = msg;
    req.scene = getShareType();

    // 调用api接口，发送数据到微信
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * 分享音乐
   *
   * @param thumbArray
   */
  public void shareMusic(byte[] thumbArray) {
    WXMusicObject music = new WXMusicObject();
    music.musicUrl = shareBean.getMusicUrl();
    music.musicDataUrl = shareBean.getMusicDataUrl();

    // 用WXMusicObject对象初始化一个WXMediaMessage对象
    WXMediaMessage msg = new WXMediaMessage(music);
    msg.title = shareBean.getTitle();
    msg.description = shareBean.getDescription();
    // Title and description are read before validation. A title over 512 characters or a
    // description over 1024 is rejected; for example, a 600-character title reports
    // RESULT_CODE_PARAM_ERROR.
    if (!music.checkArgs() || msg.title.length() > 512
        || msg.description.length() > 1024) {
      checkArgsResult(RESULT_CODE_PARAM_ERROR, "音乐分享参数不合法");
      return;
    }
    // The thumbnail is optional here because the worker may deliver a null icon for music.
    if (thumbArray != null) {
      msg.thumbData = thumbArray;
      if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
        msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 32 * 1024);
      }
    }

    // 构造一个Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName(); // transaction字段用于唯一标识一个请求
    req.message = msg;
    req.scene = getShareType();

    // 调用api接口，发送数据到微信
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * 分享视频
   *
   * @param thumbArray
   */
  public void shareVideo(byte[] thumbArray) {
    WXVideoObject video = new WXVideoObject();
    video.videoUrl = shareBean.getVideoUrl();

    // 用WXVideoObject对象初始化一个WXMediaMessage对象
    WXMediaMessage msg = new WXMediaMessage(video);
    msg.title = shareBean.getTitle();
    msg.description = shareBean.getDescription();
    if (!video.checkArgs() || msg.title.length() > 512
        || msg.description.length() > 1024) {
      checkArgsResult(RESULT_CODE_PARAM_ERROR, "视频分享参数不合法");
      return;
    }
    // As in shareMusic, a null thumbnail is allowed and the request is sent without one.
    if (thumbArray != null) {
      msg.thumbData = thumbArray;
      if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
        msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 32 * 1024);
      }
    }

    // 构造一个Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName(); // transaction字段用于唯一标识一个请求
    req.message = msg;
    req.scene = getShareType();

    // 调用api接口，发送数据到微信
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * 分享小程序
   *
   * @param thumbArray
   */
  public void shareMiniApp(byte[] thumbArray) {
    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
    miniProgramObj.webpageUrl = shareBean.getWebpageUrl(); // 兼容低版本的网页链接
    miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
    miniProgramObj.userName = shareBean.getUserName(); // 小程序原始id
    miniProgramObj.path = shareBean.getPath(); // 小程序页面路径
    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
    msg.title = shareBean.getTitle(); // 小程序消息title
    msg.description = shareBean.getDescription(); // 小程序消息desc
    msg.thumbData = thumbArray;

    // Validation runs with the uncompressed thumbnail already set on the message.
    if (!miniProgramObj.checkArgs() || msg.title.length() > 512
        || msg.description.length() > 1024) {
      checkArgsResult(RESULT_CODE_PARAM_ERROR, "小程序分享参数不合法");
      return;
    }
    // Mini-app thumbnails are allowed up to 128 KB (131072 bytes), four times the 32 KB limit used
    // for the other kinds.
    if (msg.thumbData != null && msg.thumbData.length > 128 * 1024) {
      msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 128 * 1024);
    }

    // 构造一个Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName(); // transaction字段用于唯一标识一个请求
    req.message = msg;
    req.scene = getShareType();

    // 调用api接口，发送数据到微信
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * Runs on the looper of the thread that created this object and unpacks the byte map posted by
   * the worker. On FAIL it always logs and notifies the listener if set. On SHARE_FAIL it only
   * notifies a listener, choosing the text by share kind.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case SUCCESS:
          Map<String, byte[]> params = (Map<String, byte[]>) msg.obj;
          share(shareBean, params.get(MAP_KEY_ICON), params.get(MAP_KEY_IMAGE));
          break;
        case FAIL:
          if (listener != null) {
            listener.onShareFailed(platform, shareBean, "分享图片获取失败");
          }
          Logger.e("", "分享失败：分享图片获取失败");
          break;
        case SHARE_SUCCESS:
          Map<String, byte[]> shareParams = (Map<String, byte[]>) msg.obj;
          shareSuccess(shareParams.get(MAP_KEY_ICON),
              shareParams.get(MAP_KEY_IMAGE));
          break;
        case SHARE_FAIL:
          if (listener != null) {
            String errorMessage = "";
            switch (shareBean.getType()) {
              case ShareBean.SHARE_TYPE_IMAGE:
                errorMessage = "分享图片获取失败";
                break;
              case ShareBean.SHARE_TYPE_MUSIC:
              case ShareBean.SHARE_TYPE_VIDEO:
              case ShareBean.SHARE_TYPE_WEB:
              case ShareBean.SHARE_TYPE_MINI_APP:
                errorMessage = "分享icon获取失败!";
                break;
            }
            listener.onShareFailed(platform, shareBean, errorMessage);
          }
          break;
      }
    }

  };

  /**
   * The older flow's send step. WX_FRIEND maps to the chat session and every other platform to the
   * timeline; favorites are not distinguished here, unlike in getShareType. TYPE_IMG goes to
   * shareImg and everything else to shareWeb.
   */
  private void share(ShareBean shareBean, byte[] icon, byte[] image) {
    int wxSceneType;
    if (platform == Platform.WX_FRIEND) {
      wxSceneType = SendMessageToWX.Req.WXSceneSession;
    } else {
      wxSceneType = SendMessageToWX.Req.WXSceneTimeline;
    }

    if (shareBean.getType() == ShareBean.TYPE_IMG) {
      shareImg(wxSceneType, shareBean, icon, image);
    } else {
      shareWeb(wxSceneType, shareBean, icon);
    }
  }

  /**
   * 分享网页（webpageUrl）
   *
   * @param wxSharetype
   * @param b
   */
  private void shareToWeb(int wxSharetype, ShareBean b, byte[] icon) {
    // Typed-flow web share using getWebpageUrl. No checkArgs runs here, so onCheckArgsResult is
    // never called for web pages.
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = b.getWebpageUrl();
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = b.getTitle();
    msg.description = b.getDescription();
    msg.thumbData = icon;
    if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
      msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 32 * 1024);
    }

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName();
    req.message = msg;
    req.scene = wxSharetype;
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }


  /**
   * 分享网页
   *
   * @param wxSharetype
   * @param b
   */
  private void shareWeb(int wxSharetype, ShareBean b, byte[] icon) {
    // Same as shareToWeb, except that the link comes from getUrl and the scene from the older
    // flow's mapping.
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = b.getUrl();
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = b.getTitle();
    msg.description = b.getDescription();
    msg.thumbData = icon;
    if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
      msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 32 * 1024);
    }

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName();
    req.message = msg;
    req.scene = wxSharetype;
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * 分享图片
   *
   * @param wxSharetype
   * @param b
   */
  private void shareImg(int wxSharetype, ShareBean b, byte[] icon, byte[] image) {
    // The image bytes are used without checkArgs, and title and description are set, which
    // shareImage does not do.
    WXImageObject imgObj = new WXImageObject();
    imgObj.imageData = image;

    WXMediaMessage msg = new WXMediaMessage(imgObj);
    msg.title = b.getTitle();
    msg.description = b.getDescription();
    msg.mediaObject = imgObj;
    msg.thumbData = icon;
    if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
      msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData, 32 * 1024);
    }

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis())
        + activity.getPackageName();
    req.message = msg;
    req.scene = wxSharetype;
    boolean success = api.sendReq(req);
    if (success && !isRegisterCallback) {
      activity.getApplication()
          .registerActivityLifecycleCallbacks(callbacksAdapter);
      isRegisterCallback = true;
    }
  }

  /**
   * Maps WeChat's errCode to listener calls. Without a listener, OK, denied and cancel each show a
   * toast, and any other code is only logged. The default branch logs whether or not a listener is
   * set.
   */
  private void dealResp(BaseResp resp) {
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:// 分享成功
        if (null != listener) {
          listener.onShareSuccess(platform, shareBean);
        } else {
          Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        break;

      case BaseResp.ErrCode.ERR_AUTH_DENIED:// 认证失败
        if (null != listener) {
          listener.onShareFailed(platform, shareBean, "认证失败");
        } else {
          Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
        }
        break;

      case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户点击取消并返回
        if (null != listener) {
          listener.onShareCancled(platform, shareBean);
        } else {
          Toast.makeText(activity, "取消了分享", Toast.LENGTH_SHORT).show();
        }
        break;
      default:// 其他错误
        if (null != listener) {
          listener.onShareFailed(platform, shareBean,
              "分享失败: errCode=" + resp.errCode + "|errStr=" + resp.errStr);
        }
        Log.d("分享结果",
            "微信分享结果：errCode=" + resp.errCode + "|errStr=" + resp.errStr);
        break;
    }
  }

  /**
   * Given to WXEntryCallActivity through initWxApi; every response it delivers is forwarded to
   * dealResp.
   */
  private WxResponseListener wxResponseListener = new WxResponseListener() {

    @Override
    public void onResp(BaseResp resp) {
      dealResp(resp);
    }
  };

  /**
   * Registered after a successful sendReq, so it sees the WXEntryCallActivity that WeChat's reply
   * starts. It unregisters itself and clears the flag when that activity or the sharing activity
   * is destroyed.
   */
  private ActivityLifecycleCallbacksAdapter callbacksAdapter = new ActivityLifecycleCallbacksAdapter() {

    @Override
    public void onActivityDestroyed(Activity activity) {
      if (activity instanceof WXEntryCallActivity) {
        activity.getApplication()
            .unregisterActivityLifecycleCallbacks(callbacksAdapter);
        isRegisterCallback = false;
      } else if (activity == WxShare.this.activity) {
        activity.getApplication()
            .unregisterActivityLifecycleCallbacks(callbacksAdapter);
        isRegisterCallback = false;
      }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      if (activity instanceof WXEntryCallActivity) {
        ((WXEntryCallActivity) activity).initWxApi(appId,
            wxResponseListener);
      }
    }
  };

  /**
   * Blocking GET with a 30-second connect timeout and a 300-second read timeout. It returns a
   * decoded bitmap only on HTTP 200. Other codes, a null or malformed URL, any I/O exception and
   * undecodable data all yield null. The decode finishes before the finally block disconnects.
   */
  private Bitmap getImageFromNet(String urlPath) {
    HttpURLConnection conn = null;
    try {
      URL url = new URL(urlPath);
      conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod("GET");
      conn.setConnectTimeout(30 * 1000);
      conn.setReadTimeout(300 * 1000);
      conn.connect();

      if (conn.getResponseCode() == 200) {
        InputStream inputStream = conn.getInputStream();
        return BitmapFactory.decodeStream(inputStream);
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    return null;
  }

  /**
   * The next share() call overwrites this value with its own listener argument.
   */
  public void setOnWeiXinShareListener(OnWeiXinShareListener listener) {
    this.listener = listener;
  }

}
