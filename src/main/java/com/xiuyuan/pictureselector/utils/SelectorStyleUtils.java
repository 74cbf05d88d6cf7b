/*
 * Builds a new PictureSelectorStyle on each call and sets only the title bar and bottom nav bar
 * background colors. Every other style field keeps the library default.
 */
package com.xiuyuan.pictureselector.utils;

import android.content.Context;
import android.graphics.Color;

import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * PictureSelector 的界面样式
 */
public class SelectorStyleUtils {

    /**
     * 微信样式：深色的标题栏和底栏
     */
    public static PictureSelectorStyle setWeChatStyle(Context context) {
        PictureSelectorStyle style = new PictureSelectorStyle();
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        // The title bar and bottom bar use the same color, so the two bars match.
        titleBarStyle.setTitleBackgroundColor(Color.parseColor("#393A3E"));
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#393A3E"));
        style.setTitleBarStyle(titleBarStyle);
        style.setBottomBarStyle(bottomNavBarStyle);
        return style;
    }
}
