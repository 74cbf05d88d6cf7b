// Stand-in for Umeng Share's UMWeb (com.umeng.socialize.media, share-core): a web link to share
// with its title, description and thumbnail.
package com.umeng.socialize.media;

/**
 * 分享的网页链接
 */
public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
