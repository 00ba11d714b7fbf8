/*
 * Loads images into ImageViews through Glide 3. Most loaders pick the source from one string: a
 * string that parses as an int is loaded as a drawable resource id, any other non-empty string is
 * loaded as a path or address with placeholder and error images, and a null or empty string loads
 * a default drawable. The transforming loaders differ mainly in the bitmap transformation they
 * apply and in their disk cache strategy. The last three methods clear Glide's memory and disk
 * caches, each on the thread Glide requires.
 */
package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideLoadingUtil {

    /**
     * One circle-crop transformation shared by all three branches of loadCropCircle. It is built
     * from the application context when the class is first loaded, so MyApplication.getInstance()
     * must already return an instance by then.
     */
    static Transformation transformationInstance = new CropCircleTransformation(MyApplication.getInstance().
            getApplicationContext());
    /**
     * Reassigned at the start of setNormalAvatar and setNormalPic, and read only by those two
     * methods; each uses the manager it has just set.
     */
    private static RequestManager glideRequest;

    /**
     * 加载圆形剪切
     */
    private static Transformation getCropCircleTransformation() {
        return transformationInstance;
    }

    /**
     * 不带任何属性的头像设置
     */
    public static void setNormalAvatar(Context context, ImageView img, String
            path) {
        glideRequest = Glide.with(context);
        if (!TextUtils.isEmpty(path)) {
            try {
                // A path such as "123" parses and is loaded as resource id 123. A path like
                // "avatar/12.png" throws NumberFormatException and falls to the catch, as does any
                // other exception raised inside the try.
                int res = Integer.parseInt(path);
                glideRequest.load(res).into(img);
            } catch (Exception e) {
                // Non-numeric paths cache both the original data and the transformed result (ALL).
                // The default avatar shows while loading and on failure.
                glideRequest.load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R
                        .drawable.ease_default_avatar).error(R.drawable
                        .ease_default_avatar).into(img);
            }
        } else {
            // A null or empty path shows the default avatar directly, without fetching a remote
            // image.
            glideRequest.load(R.drawable.ease_default_avatar).into(img);
        }
    }

    /**
     * 不带任何属性普通图片设置
     */
    public static void setNormalPic(Context context, final ImageView img, String
            path) {
        glideRequest = Glide.with(context);
        if (!TextUtils.isEmpty(path)) {
            try {
                int res = Integer.parseInt(path);
                glideRequest.load(res).into(img);
            } catch (Exception e) {
                // Same flow as setNormalAvatar, with request_default as the placeholder and error
                // image.
                glideRequest.load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R
                        .drawable.request_default).error(R.drawable
                        .request_default).into(img);
            }
        } else {
            // An empty path falls back to request_default.
            glideRequest.load(R.drawable.request_default).into(img);
        }
    }

    /**
     * Applies the caller's CropTransformation on every branch. Resource ids and the default image
     * cache only the transformed result (RESULT), while string paths cache only the original
     * download (SOURCE).
     */
    public static void loadCropTransformation(Context context, final
    ImageView imgView, String path, final CropTransformation
                                                      cropTransformation) {
        if (!TextUtils.isEmpty(path)) {
            try {
                int res = Integer.parseInt(path);
                Glide.with(context).load(res).diskCacheStrategy(DiskCacheStrategy
                        .RESULT).bitmapTransform(cropTransformation)
                        .into(imgView);
            } catch (Exception e) {
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy
                        .SOURCE).placeholder(R.drawable.request_default).error
                        (R.drawable.request_default).bitmapTransform(cropTransformation).into
                        (imgView);
            }
        } else {
//            加载默认图
            Glide.with(context).load(R.drawable.request_default).diskCacheStrategy(DiskCacheStrategy
                    .RESULT).bitmapTransform(cropTransformation).into(imgView);
        }
    }

    /**
     * Circle-crops into imgView. defaultPic is the placeholder, the error image and the image
     * shown for an empty path. Only the resource-id branch attaches a listener, and it caches with
     * ALL where the string branch uses SOURCE.
     */
    public static void loadCropCircle(final Context context, final ImageView
            imgView, String path, final int defaultPic) {
        if (!TextUtils.isEmpty(path)) {
            try {
                int res = Integer.parseInt(path);
                Glide.with(context).load(res).diskCacheStrategy(DiskCacheStrategy
                        .ALL).bitmapTransform(getCropCircleTransformation())
                        .listener(new RequestListener<Integer,
                                GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer
                                    model, Target<GlideDrawable> target, boolean
                                                               isFirstResource) {
                                // Failures of the resource load are only logged here.
                                LogUtil.e("isFirstResource:" + isFirstResource, e);
                                // Returning false leaves Glide's own failure handling in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable
                                                                   resource, Integer model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable on the view
                                // itself.
                                return false;
                            }
                        }).into(imgView);
            } catch (Exception e) {
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy
                        .SOURCE).placeholder(defaultPic).error(defaultPic)
                        .bitmapTransform(getCropCircleTransformation()).into(imgView);
            }
        } else {
            Glide.with(context).load(defaultPic).bitmapTransform
                    (getCropCircleTransformation()).into(imgView);
        }
    }

    /**
     * Rounded-corner variant. Each branch builds a new RoundedCornersTransformation from radius,
     * margin and cornerType, so each call can use its own corner settings. Only the string branch
     * sets a disk cache strategy and placeholder and error images.
     */
    public static void loadRoundedCorners(final Context context, final
    ImageView imgView, String path,
                                          final RoundedCornersTransformation
                                                  .CornerType cornerType, final int radius, final int margin, final int
                                                  defaultPic) {

        if (!TextUtils.isEmpty(path)) {
            try {
                int res = Integer.parseInt(path);
                Glide.with(context).load(res)
                        .bitmapTransform(new RoundedCornersTransformation
                                (context, radius, margin, cornerType)).into(imgView);
            } catch (Exception e) {
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy
                        .SOURCE).placeholder(defaultPic).error(defaultPic).bitmapTransform
                        (new RoundedCornersTransformation(context,
                        radius, margin, cornerType)).into(imgView);
            }
        } else {
            Glide.with(context).load(defaultPic).bitmapTransform(new
                    RoundedCornersTransformation(context, radius, margin,
                    cornerType)).into(imgView);
        }
    }

    /**
     * Blurs with the caller's blur value, using the same three-branch layout as
     * loadRoundedCorners.
     */
    public static void loadBlur(Context context, final ImageView imgView,
                                String path, final int blur, final int defaultPic) {
        if (!TextUtils.isEmpty(path)) {
            try {
                int res = Integer.parseInt(path);
                Glide.with(context).load(res).bitmapTransform(new
                        BlurTransformation(context, blur)).into(imgView);
            } catch (Exception e) {
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy
                        .SOURCE).placeholder(defaultPic).error(defaultPic).bitmapTransform
                        (new BlurTransformation(context, blur)).into(imgView);
            }

        } else {
            Glide.with(context).load(defaultPic).bitmapTransform(new
                    BlurTransformation(context, blur)).into(imgView);
        }
    }

    /**
     * Square-crop variant of the same three-branch layout; defaultPic serves as placeholder, error
     * image and empty-path image.
     */
    public static void loadCropSquare(Context context, ImageView imgView,
                                      String path, int blur, int defaultPic) {
        if (!TextUtils.isEmpty(path)) {
            try {
                int res = Integer.parseInt(path);
                Glide.with(context).load(res).bitmapTransform(new
                        CropSquareTransformation(context)).into(imgView);
            } catch (Exception e) {
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy
                        .SOURCE).placeholder(defaultPic).error(defaultPic).bitmapTransform
                        (new CropSquareTransformation(context)).into(imgView);
            }

        } else {
            Glide.with(context).load(defaultPic).bitmapTransform(new
                    CropSquareTransformation(context)).into(imgView);
        }
    }

    /**
     * Loads url as given, with no resource-id parsing. defResLoading is both the placeholder and
     * the error image, shown with a cross-fade and a centre crop. Java picks this overload
     * whenever the first argument's static type is Context, even if the object is an Activity at
     * runtime.
     */
    public static void loadImage(Context context, String url, ImageView
            imageView, int defResLoading) {
        Glide.with(context).load(url).placeholder(defResLoading).error
                (defResLoading).crossFade().centerCrop().into(imageView);
    }

    /**
     * Chosen when the argument is typed as Activity. It ties the request to that activity's
     * lifecycle and uses fitCenter instead of centerCrop, so the whole image fits inside the view.
     */
    public static void loadImage(Activity activity, String url, ImageView
            imageView, int defResLoading) {
        Glide.with(activity).load(url).placeholder(defResLoading).error
                (defResLoading).crossFade().fitCenter().into(imageView);
    }

    /**
     * Overload for android.app.Fragment: the request follows the fragment's lifecycle and crops
     * like the Context version.
     */
    public static void loadImage(Fragment fragment, String url, ImageView
            imageView, int defResLoading) {
        Glide.with(fragment).load(url).placeholder(defResLoading).error
                (defResLoading).crossFade().centerCrop().into(imageView);
    }

    /**
     * 清除图片磁盘缓存
     */
    public static void clearDiskCache(Context context) {
        // Glide requires disk clearing to run off the main thread; clearAll meets this by calling
        // it from a new thread.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除图片内存缓存
     */
    public static void clearMemory(Context context) {
//      可以在UI线程中调用
        Glide.get(context).clearMemory();
    }

    /**
     * 清除图片内存缓存和磁盘缓存
     */
    public static void clearAll(final Context context) {
//      可以在UI线程中调用
        clearMemory(context);
        // Memory is cleared first on the caller's thread, which Glide expects to be the main
        // thread. Disk clearing then runs on a separate thread, so this method returns before the
        // disk cache is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlideLoadingUtil.clearDiskCache(context);
            }
        }).start();
    }
}
