/*
 * Reacts to each change it is told about by querying the SMS inbox newest first and reading the
 * body of the top row. It then takes the first run of 4 to 10 digits that has no digit on either
 * side. A match is written into the EditText through runOnUiThread, because onChange runs on the
 * Handler's thread and not always on the UI thread. Runtime errors are printed and dropped, and
 * the finally block closes any cursor that was opened.
 */
package com.selnerex.kansyun.login;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信内容观察者: 收件箱有新短信时, 把最新一条里的4~10位验证码填入输入框
 */
public class GetSmsContent extends ContentObserver {

    private final Activity activity;
    private final EditText editText;
    /**
     * The lookarounds stop longer numbers from matching in part: "code 123456789012" gives no
     * match, while "code 4821." gives 4821.
     */
    private final Pattern pattern = Pattern.compile("(?<!\\d)\\d{4,10}(?!\\d)");

    public GetSmsContent(Activity activity, Handler handler, EditText editText) {
        super(handler);
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            // An empty inbox makes moveToFirst return false, so the field is left alone.
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = pattern.matcher(cursor.getString(cursor.getColumnIndex("body")));
                if (matcher.find()) {
                    final String code = matcher.group();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editText.setText(code);
                        }
                    });
                }
            }
        } catch (RuntimeException e) {
            // 没有读短信权限或没有短信库
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
