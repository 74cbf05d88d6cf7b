package com.valtetix.client.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 *    desc   : Glide 全局配置，Glide 的注解处理器由它生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {}
