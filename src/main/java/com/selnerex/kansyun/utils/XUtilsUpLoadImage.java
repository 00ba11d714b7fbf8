/*
 * Uploads an image file to the server as a multipart POST and shows the image URL from the JSON
 * reply in the given ImageView. A static progress dialog is shown during the request. It is
 * dismissed and set to null on success, failure or cancel, so the next upload creates a fresh one.
 */
package com.selnerex.kansyun.utils;

import com.selnerex.kansyun.http.UrlConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class XUtilsUpLoadImage {
	/**
	 * Static, so all instances share these fields; each call of the Activity constructor replaces
	 * the stored Activity.
	 */
	private static Activity act;
	private static String result;
	private static  ProgressDialog dialog = null;
	private static XUtilsUpLoadImage xupimage = null;
	
	public XUtilsUpLoadImage(Activity act)
	{
		XUtilsUpLoadImage.act = act;
	}
	
	public XUtilsUpLoadImage()
	{
		
	}
	
	/**
	 * Lazily creates one shared instance with double-checked locking.
	 */
	public XUtilsUpLoadImage getInstance()
	{
		if(xupimage == null)
		{
			synchronized (XUtilsUpLoadImage.class) {
				if(xupimage == null)
				{
					xupimage = new XUtilsUpLoadImage();
				}
			}
		}
		return xupimage;
	}
	
	
	/**
	 * 上传图片
	 * 
	 * @param ctx
	 * @param iv
	 * @param imageFile
	 * @param type
	 */
	public static void upImage(final Context ctx,final ImageView iv,
			File imageFile,String type) {
		// 上传图片对话框
		if(dialog == null)
		{
			// The dialog is created only when none exists, so overlapping uploads share one dialog
			// and the first to finish dismisses it.
			dialog = ProgressDialog.show(ctx, "", "上传中...");
			dialog.show();
		}
		
		// 60000 ms timeout for the upload request.
		HttpUtils http_url = new HttpUtils(60000);
		RequestParams requestParams = new RequestParams();
		
		// The body carries the user's token, the caller's type tag and the file under the field
		// name upfile.
		requestParams.addBodyParameter("token",
				UserInfo.instance(ctx).getToken());
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("upfile", imageFile);
		http_url.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=upload&a=save",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result = responseInfo.result;
						Log.e("xutilsuploadimage-success", result);
						BitmapUtils  bitmapUtils=new BitmapUtils(ctx);
						_HeadImageBean json2Bean = null;
						try {
							// If the reply cannot be parsed, the error is logged and json2Bean
							// stays null. The image view is then left unchanged, but the dialog is
							// still dismissed.
							json2Bean = GsonUtil.json2Bean(responseInfo.result,
									_HeadImageBean.class);
						} catch (RuntimeException e) {
							Log.e("xutilsuploadimage-error", "parse failed", e);
						}
						if (json2Bean != null && json2Bean.data != null) {
							String imagePath = json2Bean.data.url;
						 bitmapUtils.display(iv, imagePath);
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("xutilsuploadimage-error", msg);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
					}

					@Override
					public void onCancelled() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						super.onCancelled();
					}

				});
	}
}
