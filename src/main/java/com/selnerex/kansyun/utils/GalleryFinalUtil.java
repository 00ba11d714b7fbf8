/*
 * Configures and opens the GalleryFinal photo picker, and loads local images with Glide without
 * caching. singleSelct and multiSelct first call initThem, which rebuilds the theme, a fresh
 * FunctionConfig.Builder, the Glide image loader and the scroll-pause listener into static fields.
 * They then set options on that builder and call initGalleryFinal, which builds the FunctionConfig
 * and CoreConfig and passes them to GalleryFinal.init. Because this state is static and shared,
 * each selection call replaces the configuration left by the previous one.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.selnerex.kansyun.adapter.GlidePauseOnScrollListener;

import java.util.List;

public class GalleryFinalUtil {

    private static ThemeConfig themeConfig = null;

    /**
     * Replaced on every initGalleryFinal call, so it always reflects the latest selection call.
     */
    public static FunctionConfig functionConfig;

    /**
     * A new builder is created in each initThem, so options set by an earlier single or multi call
     * do not carry over.
     */
    private static FunctionConfig.Builder functionConfigBuilder;
    // 配置imageloader
    private static ImageLoader imageLoader = null;
    // 配置滑动暂停监听
    private static PauseOnScrollListener pauseOnScrollListener = null;

    /***
     * 初始化主题样式相关
     */
    private static void initThem() {
        ThemeConfig.Builder themeConfigBuilder = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(0xFF, 0x57, 0x22))     //titlebar背景色
                .setTitleBarTextColor(Color.BLACK)                  //titlebar文字色
                .setTitleBarIconColor(Color.BLACK)                  //titlebar图标色
                .setFabNornalColor(Color.RED)                       //Fab默认状态颜色
                .setFabPressedColor(Color.BLUE)                     //Fab按下状态颜色
                .setCheckNornalColor(Color.WHITE)                   //图片选择框默认状态颜色
                .setCheckSelectedColor(Color.BLACK)                 //图片选择框选中状态颜色
                .setIconBack(com.selnerex.kansyun.R.drawable.jx_galleryfinal_previous_item)       //返回按钮图标
                .setIconRotate(com.selnerex.kansyun.R.drawable.jx_galleryfinal_repeat)            //旋转按钮图标
                .setIconCrop(com.selnerex.kansyun.R.drawable.jx_galleryfinal_crop)                //裁剪按钮图标
                .setIconCamera(com.selnerex.kansyun.R.drawable.jx_galleryfinal_camera);           //相机按钮图标
        themeConfig = themeConfigBuilder.build();
        //配置功能
        functionConfigBuilder = new FunctionConfig.Builder();
        //配置imageloader
        imageLoader = new GlideImageLoader();
        // 配置滑动暂停监听
        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);

    }

    /*
    * 初始化图片选择框
    *
    * */
    public static void initGalleryFinal(List<PhotoInfo> mPhotoList, Context context) {
        // Needs functionConfigBuilder and imageLoader from initThem. Calling this method before
        // any select method throws a NullPointerException.
        functionConfigBuilder.setSelected(mPhotoList); //设置已选图片集合

        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(context, imageLoader, null)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        // Replaces GalleryFinal's global configuration on each call.
        GalleryFinal.init(coreConfig);
    }


    /**
     * 多选方法
     *
     * @param mPhotoList     图片集合
     * @param context
     * @param isEdit         是否编辑图片
     * @param isCrop         是否裁剪
     * @param isCropSquare   是否是正方形
     * @param isForceCrop    是否强制进入裁剪
     * @param cropWidth      裁剪参数宽
     * @param cropHeight     裁剪参数高
     * @param maxSize        图片选择数
     */
    public static void multiSelct(List<PhotoInfo> mPhotoList, Context context, boolean isEdit, boolean isCrop,
                                  boolean isCropSquare, boolean isForceCrop, String cropWidth, String cropHeight, int maxSize) {
        // 初始化主题
        initThem();
        if (isEdit) {
            // Multi-select turns rotation off even in edit mode, while singleSelct turns it on.
            functionConfigBuilder.setEnableRotate(false);  //图片编辑功能开启时才有效
            functionConfigBuilder.setRotateReplaceSource(false); // 配置旋转后是否替换原文件

            functionConfigBuilder.setEnableCrop(isCrop);    //是否开启裁剪功能
            if (isCrop) {
                if (!TextUtils.isEmpty(cropWidth)) {
                    // Expects a plain integer string, for example "300" becomes 300. A value such
                    // as "300px" throws NumberFormatException. A null or empty value leaves the
                    // builder's default width.
                    int width = Integer.parseInt(cropWidth);
                    functionConfigBuilder.setCropWidth(width); //裁剪宽
                }
                if (!TextUtils.isEmpty(cropHeight)) {
                    int height = Integer.parseInt(cropHeight);
                    functionConfigBuilder.setCropHeight(height); //裁剪高
                }
                if (isForceCrop) {
                    // When isForceCrop is false, neither force option is set, so the fresh
                    // builder's defaults apply.
                    functionConfigBuilder.setForceCrop(isForceCrop);       //是否强制进入裁剪
                    functionConfigBuilder.setForceCropEdit(false);         //在开启强制裁剪功能时是否可以对图片进行编辑(开启编辑功能)
                }
                functionConfigBuilder.setCropSquare(isCropSquare);          //配置是否为正方形
                functionConfigBuilder.setCropReplaceSource(false);          // 裁剪后不替换原图
            }
        }

        functionConfigBuilder.setEnableCamera(true);    //是否开启拍照功能
        functionConfigBuilder.setEnablePreview(true);   //是否开启预览功能
        functionConfigBuilder.setEnableEdit(isEdit);    //是否开启编辑功能
        if ( TextUtils.isEmpty("" + maxSize) ) {
            Toast.makeText(context, "请设置多选数量MaxSize", Toast.LENGTH_SHORT).show();
        } else {
            // maxSize goes to the builder as given, with no range check in this method.
            functionConfigBuilder.setMutiSelectMaxSize(maxSize);    //配置多选数量
            initGalleryFinal(mPhotoList, context);
        }

    }

    /**
     * 单选方法
     *
     * @param mPhotoList     图片集合
     * @param context
     * @param isEdit         是否编辑图片
     * @param isCrop         是否裁剪
     * @param isCropSquare   是否是正方形
     * @param isForceCrop    是否强制进入裁剪
     * @param cropWidth      裁剪参数宽
     * @param cropHeight     裁剪参数高
     */
    public static void singleSelct(List<PhotoInfo> mPhotoList, Context context, boolean isEdit, boolean isCrop,
                                   boolean isCropSquare, boolean isForceCrop, String cropWidth, String cropHeight) {
        // 初始化主题
        initThem();
        if (isEdit) {
            // Rotation is enabled in single-select edit mode, unlike multiSelct.
            functionConfigBuilder.setEnableRotate(true);  //图片编辑功能开启时才有效
            functionConfigBuilder.setRotateReplaceSource(false); // 配置旋转后是否替换原文件

            functionConfigBuilder.setEnableCrop(isCrop);    //是否开启裁剪功能
            if (isCrop) {
                if (!TextUtils.isEmpty(cropWidth)) {
                    int width = Integer.parseInt(cropWidth);
                    functionConfigBuilder.setCropWidth(width); //裁剪宽
                }
                if (!TextUtils.isEmpty(cropHeight)) {
                    int height = Integer.parseInt(cropHeight);
                    functionConfigBuilder.setCropHeight(height); //裁剪高
                }
                if (isForceCrop) {
                    functionConfigBuilder.setForceCrop(isForceCrop);       //是否强制进入裁剪
                    functionConfigBuilder.setForceCropEdit(false);         //在开启强制裁剪功能时是否可以对图片进行编辑(开启编辑功能)
                }
                functionConfigBuilder.setCropSquare(isCropSquare);          //配置是否为正方形
                functionConfigBuilder.setCropReplaceSource(false);          // 裁剪后不替换原图
            }
        }

        functionConfigBuilder.setEnableCamera(true);    //是否开启拍照功能
        functionConfigBuilder.setEnablePreview(true);   //是否开启预览功能
        functionConfigBuilder.setEnableEdit(isEdit);    //是否开启编辑功能

        // No multi-select size is set, so the fresh builder's default is used.
        initGalleryFinal(mPhotoList, context);
    }


    /***
     * 用Glide加载本地图片
     *
     * @param path
     * @param imageView
     */
    public static void displayImageGlide(Context context, String path, final ImageView imageView) {
        Glide.with(context)
                .load("file://" + path)
                .placeholder(com.selnerex.kansyun.R.drawable.request_default)
                .error(com.selnerex.kansyun.R.drawable.request_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new ImageViewTarget<GlideDrawable>(imageView) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void setRequest(Request request) {
                        // Stores the request under a keyed tag, leaving the view's plain setTag
                        // slot free for other code such as adapters.
                        imageView.setTag(com.selnerex.kansyun.R.id.adapter_item_tag_key, request);
                    }

                    @Override
                    public Request getRequest() {
                        // Anything else stored under adapter_item_tag_key must be a Request, or
                        // this cast throws.
                        return (Request) imageView.getTag(com.selnerex.kansyun.R.id.adapter_item_tag_key);
                    }
                });
    }
}
