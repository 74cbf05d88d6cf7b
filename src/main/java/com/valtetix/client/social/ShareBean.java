/*
 * Holds the content and target scenes of one WeChat share request, validates it before sending,
 * and carries it between Android components as a Parcelable. The getters and setters fill the
 * fields; checkParams tests the fields that the chosen share type needs, checkScenes tests the
 * scene list, and checkArgs tests a separate title, description, image and link set. writeToParcel
 * and the Parcel constructor must read and write the same fields in the same order.
 * getSharePlatformType turns a scene number into a Platform value.
 */
package com.valtetix.client.social;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valtetix.client.util.Platform;

import java.io.Serializable;

public class ShareBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private String title;        //标题
    private String description;  //描述
    private String img;          //图片
    private String url;          //链接
    /**
     * Holds one of the SHARE_TYPE_* codes (1 to 6) that checkParams switches on; it starts at
     * TYPE_WEB, which is 0.
     */
    private int type = TYPE_WEB;

    /**
     * web 分享
     */
    public static final int TYPE_WEB = 0;

    /**
     * 图片分享
     */
    public static final int TYPE_IMG = 1;

    /**
     * 分享场景（0 好友，1 朋友圈，2 收藏）
     */
    private int scenesLength;
    /**
     * Each entry is a scene number from 0 to 2, checked by checkScenes and mapped to a Platform by
     * getSharePlatformType.
     */
    private int[] scenes;

    /**
     * 文本类型编码
     */
    public static final int SHARE_TYPE_TEXT = 1;

    /**
     * 图片类型编码
     */
    public static final int SHARE_TYPE_IMAGE = 2;

    /**
     * 音乐类型编码
     */
    public static final int SHARE_TYPE_MUSIC = 3;

    /**
     * 视频类型编码
     */
    public static final int SHARE_TYPE_VIDEO = 4;

    /**
     * 网页类型编码
     */
    public static final int SHARE_TYPE_WEB = 5;

    /**
     * 小程序类型编码
     */
    public static final int SHARE_TYPE_MINI_APP = 6;

    /**
     * 分享的文本内容
     */
    private String text;

    /**
     * 缩略图地址
     */
    private String thumbImageUrl;

    /**
     * 分享图片的地址
     */
    private String imageUrl;

    /**
     * 分享音乐的地址
     */
    private String musicUrl;

    /**
     * 分享音乐的数据
     */
    private String musicDataUrl;

    /**
     * 分享视频的地址
     */
    private String videoUrl;

    /**
     * 分享网页的地址
     */
    private String webpageUrl;

    /**
     * 小程序的用户名ID id
     */
    private String userName;
    /**
     * 小程序的页面路径
     */
    private String path;
    /**
     * 小程序的数据地址 此地址指向高清大图
     */
    private String thumbDataUrl;

    /**
     * 是否仅仅需要分享到微信
     */
    private boolean isWxShare;
    /**
     * isWxShare 在 Parcel 中的整数形式（1 为 true）
     */
    private int isWxShareIndex;
    /**
     * 本地图片
     */
    private int thumbResId;
    /**
     * Raw thumbnail bytes. Like thumbResId, iconTarget and imageTarget, this field is not written
     * to the Parcel, so a copy rebuilt from a Parcel has it at its default.
     */
    private byte[] thumb;
    /**
     * WEB分享内容缩略图
     */
    private ImageTarget iconTarget;
    /**
     * WEB分享内容图片
     */
    private ImageTarget imageTarget;

    public ShareBean() {
    }

    /**
     * 本地图片
     */
    public int getThumbResId() {
        return thumbResId;
    }

    /**
     * 本地图片资源 id
     */
    public void setThumbResId(int thumbResId) {
        this.thumbResId = thumbResId;
    }

    public byte[] getThumb() {
        return thumb;
    }

    public void setThumb(byte[] thumb) {
        this.thumb = thumb;
    }

    /**
     * 检查参数
     */
    public String checkParams() {
        // Returns the message for the first missing field, in the order checked, or null when all
        // needed fields are set. For example, a music share with title and description but no
        // musicUrl returns the missing music address message, and musicDataUrl is never reached.
        // Text and image shares check only one field each. Any other code, such as 7, returns the
        // unknown type message with the number appended.
        switch (type) {
            case SHARE_TYPE_TEXT:
                if (TextUtils.isEmpty(text)) {
                    return "文字分享缺少文案";
                }
                break;
            case SHARE_TYPE_IMAGE:
                if (TextUtils.isEmpty(imageUrl)) {
                    return "图片分享缺少地址";
                }
                break;
            case SHARE_TYPE_MUSIC:
                if (TextUtils.isEmpty(title)) {
                    return "音乐分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "音乐分享缺少描述";
                }
                if (TextUtils.isEmpty(musicUrl)) {
                    return "音乐分享缺少音乐地址";
                }
                if (TextUtils.isEmpty(musicDataUrl)) {
                    return "音乐分享缺少音乐数据地址";
                }
                break;
            case SHARE_TYPE_MINI_APP:
                if (TextUtils.isEmpty(title)) {
                    return "小程序分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "小程序分享缺少描述";
                }
                if (TextUtils.isEmpty(webpageUrl)) {
                    return "小程序分享缺少小程序网页地址";
                }
                if (TextUtils.isEmpty(userName)) {
                    return "小程序分享缺少小程序id";
                }
                if (TextUtils.isEmpty(path)) {
                    return "小程序分享缺少小程序页面路径";
                }
                if (TextUtils.isEmpty(thumbDataUrl)) {
                    return "小程序分享缺少小程序节点 高清大图 图片地址";
                }
                break;
            case SHARE_TYPE_VIDEO:
                if (TextUtils.isEmpty(title)) {
                    return "视频分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "视频分享缺少描述";
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    return "视频分享缺少视频地址";
                }
                break;
            case SHARE_TYPE_WEB:
                if (TextUtils.isEmpty(title)) {
                    return "web分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "web分享缺少描述";
                }
                if (TextUtils.isEmpty(webpageUrl)) {
                    return "web分享缺少网页地址";
                }
                break;
            default:
                return "无此分享类型" + type;
        }
        return null;
    }

    public String checkScenes() {
        // A null or empty scene list passes and returns null.
        if (scenes != null && scenes.length > 0) {
            int index = 0;
            for (; index < scenes.length; index++) {
                int itemScene = scenes[index];
                // Only 0, 1 and 2 are valid. For {0, 3}, the loop passes 0 and returns the error
                // message ending in 3.
                if (itemScene < 0 || itemScene > 2) {
                    return "场景类型错误: " + scenes[index];
                }
            }
        }
        return null;
    }

    /**
     * Uses only its argument and no instance state: 0 gives friend, 1 gives circle, 2 gives
     * favorite, and any other value falls back to friend.
     */
    public Platform getSharePlatformType(int type) {
        Platform platform;
        switch (type) {
            case 0:
                platform = Platform.WX_FRIEND;
                break;
            case 1:
                platform = Platform.WX_CILCLE;
                break;
            case 2:
                platform = Platform.WX_FAVORITE;
                break;
            default:
                platform = Platform.WX_FRIEND;
                break;
        }
        return platform;
    }

    public String checkArgs() {
        // Checks the title, description, img and url fields regardless of type, and returns the
        // first failure message or null.
        if (TextUtils.isEmpty(title)) {
            return "缺少分享标题";
        }
        if (TextUtils.isEmpty(description)) {
            return "缺少分享描述信息";
        }
        if (!TextUtils.isEmpty(img)) {
            Uri uri = Uri.parse(img);
            if (uri != null && TextUtils.isEmpty(uri.getScheme())) {
                return "分享图片链接有误";
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "缺少分享的web链接";
        }
        return null;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here is the wire format that the Parcel constructor reads back. Adding
        // or moving a field means changing both in step.
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.img);
        parcel.writeString(this.url);
        parcel.writeInt(this.type);

        // The count is recomputed from the array on every write, so a value set through
        // setScenesLength is replaced here.
        scenesLength = scenes == null ? 0 : scenes.length;
        parcel.writeInt(scenesLength);
        // The array is written only when the count is positive, so a null array and an empty one
        // look the same in the Parcel.
        if (scenesLength > 0) {
            parcel.writeIntArray(scenes);
        }

        parcel.writeString(this.text);
        parcel.writeString(this.thumbImageUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.musicUrl);
        parcel.writeString(this.musicDataUrl);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.webpageUrl);
        parcel.writeString(this.userName);
        parcel.writeString(this.path);
        parcel.writeString(this.thumbDataUrl);
        // The boolean is written as an int, 1 for true and 0 for false.
        parcel.writeInt(this.isWxShare ? 1 : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Fields that writeToParcel
     * skips stay at their Java defaults.
     */
    public ShareBean(Parcel parcel) {
        type = TYPE_WEB;
        title = parcel.readString();
        description = parcel.readString();
        img = parcel.readString();
        url = parcel.readString();
        type = parcel.readInt();

        scenesLength = parcel.readInt();
        if (scenesLength > 0) {
            // readIntArray fills an existing array, so the array is sized from the count read just
            // before it. When the count is 0, scenes stays null.
            scenes = new int[scenesLength];
            parcel.readIntArray(scenes);
        }

        text = parcel.readString();
        thumbImageUrl = parcel.readString();
        imageUrl = parcel.readString();
        musicUrl = parcel.readString();
        musicDataUrl = parcel.readString();
        videoUrl = parcel.readString();
        webpageUrl = parcel.readString();
        userName = parcel.readString();
        path = parcel.readString();
        thumbDataUrl = parcel.readString();
        isWxShareIndex = parcel.readInt();
        // Only the value 1 turns into true.
        isWxShare = isWxShareIndex == 1;
    }

    /**
     * Android uses this to rebuild ShareBean objects and arrays from a Parcel.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel parcel) {
            return new ShareBean(parcel);
        }

        @Override
        public ShareBean[] newArray(int i) {
            return new ShareBean[i];
        }
    };

    public int getScenesLength() {
        return scenesLength;
    }

    public void setScenesLength(int scenesLength) {
        // This value only lasts until the next writeToParcel, which sets it again from the real
        // array length.
        this.scenesLength = scenesLength;
    }

    public boolean isWxShare() {
        return isWxShare;
    }

    public void setWxShare(boolean wxShare) {
        isWxShare = wxShare;
    }

    public int[] getScenes() {
        return scenes;
    }

    public void setScenes(int[] scenes) {
        // The array is stored without validation; run checkScenes to test its entries.
        this.scenes = scenes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicDataUrl() {
        return musicDataUrl;
    }

    public void setMusicDataUrl(String musicDataUrl) {
        this.musicDataUrl = musicDataUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbDataUrl() {
        return thumbDataUrl;
    }

    public void setThumbDataUrl(String thumbDataUrl) {
        this.thumbDataUrl = thumbDataUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Expected to be a SHARE_TYPE_* code for checkParams and for the mini program branch in
        // SocialClient2.
        this.type = type;
    }

    public ImageTarget getIconTarget() {
        return iconTarget;
    }

    public void setIconTarget(ImageTarget iconTarget) {
        this.iconTarget = iconTarget;
    }

    public ImageTarget getImageTarget() {
        return imageTarget;
    }

    public void setImageTarget(ImageTarget imageTarget) {
        this.imageTarget = imageTarget;
    }
}
