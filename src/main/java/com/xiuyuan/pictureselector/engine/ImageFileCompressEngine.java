/*
 * Runs Luban over the selected Uris in the background and reports each image to PictureSelector's
 * key-value callback, keyed by its source string.
 */
package com.xiuyuan.pictureselector.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 选图后用 Luban 压缩，100KB 以下的图片不压缩；压缩失败时交回原图
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // ignoreBy takes KB. launch() starts the work, and results arrive one file at a time
        // through the listener.
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String source, File compressFile) {
                // The value is the compressed file's absolute path.
                call.onCallback(source, compressFile.getAbsolutePath());
            }

            @Override
            public void onError(String source, Throwable e) {
                // A null value is reported for that source, and the Throwable is not passed on.
                call.onCallback(source, null);
            }
        }).launch();
    }
}
