/*
 * Uploads a file as a multipart POST of the upload type, the user's token and the file under
 * "upfile", and reports a parsed _HeadImageBean plus a success flag to one registered listener.
 * uploadImg and uploadBg run the blocking HttpClient path on a new thread, and its listener
 * callback runs on that thread. The public upload sends the same parts through TaskApi with RxJava
 * and calls back on the main thread. Both paths read the token through the context field, which
 * only uploadImg assigns.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * @Description: 上传文件
 *
 */

public class UploadFile {


    private final static String UPLOAD_FILE_TAG = "upload_file_info";
    /**
     * These timeouts are static, so setTimeOut on any instance changes the timeouts of every later
     * HttpClient upload; the values go to HttpConnectionParams as milliseconds.
     */
    private static int CONNECTION_TIME_OUT = 30000;
    private static int SOCKET_TIME_OUT = 30000;
    public static String TUPIAN_URL;
    /**
     * Holds one listener per instance; while it is null, results are dropped.
     */
    private OnUploadFileForResultListener listener;
    private Context context;//上下文

    public void setTimeOut(int CTO, int STO) {
        CONNECTION_TIME_OUT = CTO;
        SOCKET_TIME_OUT = STO;
    }


    public void uploadImg(Context context, Bitmap bitmap, String uploadType) {
        // Stored before the thread starts so that upload can resolve UserInfo from it.
        this.context = context;
        new Thread(new Runnable() {
            public void run() {
                // 将保存输出
                File file = FileOperation.saveImg(context, ImageOperate.getBitmapByte(bitmap, "png"));
                upload(file, uploadType);
            }
        }).start();
    }

    /**
     * 上传文件
     *
     * @param file       文件
     * @param uploadType 上传类型
     */
    public void uploadBg(final File file, final String uploadType) {
        new Thread(new Runnable() {
            public void run() {
                upload(file, uploadType);
            }
        }).start();
    }

    /**
     * Uploads through the Retrofit TaskApi (upImageUrl multipart); the listener hears on the main thread.
     */
    public void upload(File file, String uploadType, TaskApi taskApi) {
        MediaType text = MediaType.parse("text/plain");
        // The request runs on the io scheduler and its results are delivered on the Android main
        // thread.
        taskApi.upImageUrl(RequestBody.create(text, UserInfo.instance(context).getToken()),
                RequestBody.create(text, uploadType),
                MultipartBody.Part.createFormData("upfile", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<_HeadImageBean>() {
                    @Override
                    public void call(_HeadImageBean result) {
                        if (listener != null) {
                            // Succeeds only when a body came back with status 0, so a null result
                            // reports false.
                            listener.onResultListener(result, result != null && result.status == 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(UPLOAD_FILE_TAG, e.toString());
                        if (listener != null) {
                            // Any error, whether from the network or from parsing, is reported as
                            // a null result with failure.
                            listener.onResultListener(null, false);
                        }
                    }
                });
    }

    /**
     * Blocks until the response is read, so it runs only on the threads started above; the
     * timeouts are read from the static fields on each call.
     */
    private void upload(File file, String uploadType) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
                CONNECTION_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(),
                SOCKET_TIME_OUT);
        try {
            UserInfo uInfo = UserInfo.instance(context);
            TUPIAN_URL = UrlConfig.BASE_URL + "index.php?g=api&m=upload&a=save";
            URI uri = new URI(TUPIAN_URL);
            HttpPost post = new HttpPost(uri);
            MultipartEntity multipartEntity = new MultipartEntity();
            // 这里是正真的添加我们要上传的文件
            FileBody addFile = new FileBody(file);
            String token = uInfo.getToken();
            StringBody type = new StringBody(uploadType);
            StringBody stoken = new StringBody(token);
            multipartEntity.addPart("type", type);
            multipartEntity.addPart("token", stoken);
            multipartEntity.addPart("upfile", addFile);
            post.setEntity(multipartEntity);
            HttpResponse httpResponse = httpClient.execute(post);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity entity = httpResponse.getEntity();
            Log.i(UPLOAD_FILE_TAG, String.valueOf(statusCode));
            // Responses other than 200 are reported as a null result and failure, without the body
            // being read.
            if (statusCode == 200) {

                // The content length only sizes the buffer at first; an unknown length of -1
                // becomes 4096, and the buffer grows as text is appended.
                int l = (int) entity.getContentLength();
                if (l < 0) {
                    l = 4096;
                }

                Reader isr = new InputStreamReader(entity
                        .getContent());
                CharArrayBuffer cab = new CharArrayBuffer(l);
                char[] tmp = new char[1024];
                int c = 0;
                // Reads 1024 chars at a time until the stream ends.
                while ((c = isr.read(tmp)) != -1) {
                    cab.append(tmp, 0, c);
                }

                Log.e(UPLOAD_FILE_TAG, "content:" + cab.toString());

                Bundle bundle = ParserUtil.parserUploadHeaderImage(cab.toString());
                String key = "status";
                String status = bundle.getString(key);
                // The containsKey check runs first, so a response without a status key is a
                // failure; only the string "0" counts as success.
                if (bundle.containsKey(key) && status.equals("0")) {
                    doWorkResult(cab.toString(), true);
                } else {
                    // The raw body is passed on in both branches, so a failed upload still
                    // delivers a parsed bean.
                    doWorkResult(cab.toString(), false);
                }
            } else {
                doWorkResult(null, false);
            }
        } catch (Exception e) {
            Log.e(UPLOAD_FILE_TAG, e.toString());
            doWorkResult(null, false);
            return;
        } finally {
            // Shuts down the connection manager on every path, including the early return after an
            // exception.
            httpClient.getConnectionManager().shutdown();
        }
    }

    private void doWorkResult(String cab, boolean isUploadSuccess) {
        if (listener != null) {
            // A null body maps to a null bean; otherwise GsonUtil parses the raw JSON text.
            listener.onResultListener(cab == null ? null : GsonUtil.json2Bean(cab, _HeadImageBean.class), isUploadSuccess);
        }
    }

    public void setListener(OnUploadFileForResultListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        // Uploads that finish after this call report nothing.
        this.listener = null;
    }

    public interface OnUploadFileForResultListener {
        void onResultListener(_HeadImageBean result, boolean isUploadSuccess);
    }

}
