/*
 * Reads a raw resource line by line into one string and returns null if a read fails.
 */
package com.selnerex.kansyun.activate.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReader {

    /**
     * 读取raw中的text文件内容
     */
    @Nullable
    public static String readTextFileFromRawResource(@NonNull
                                                     final Context context, @RawRes final int resourceId) {
        // openRawResource runs before the try block, so an unknown resource id throws
        // Resources.NotFoundException to the caller instead of giving null.
        final BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(resourceId)));

        String line;
        final StringBuilder body = new StringBuilder();

        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Each line, the last one included, gets a '\n', so text without a final newline
                // gains one and "\r\n" endings come back as "\n".
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            // The finally block still closes the reader before this null is returned.
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        }

        return body.toString();
    }

}
