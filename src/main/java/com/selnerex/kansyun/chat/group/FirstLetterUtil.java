package com.selnerex.kansyun.chat.group;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

/**
 * First letter of a name for the alphabetic headers: Latin letters as they are, Chinese
 * characters by their pinyin (Android's ICU, API 24+), anything else "#".
 */
public class FirstLetterUtil {
    private static Transliterator toLatin;

    public static String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String first = name.substring(0, name.offsetByCodePoints(0, 1));
        char c = first.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? first : "#";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "#";
        }
        synchronized (FirstLetterUtil.class) {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            first = toLatin.transliterate(first).trim();
        }
        if (first.length() > 0 && first.charAt(0) < 128 && Character.isLetter(first.charAt(0))) {
            return first.substring(0, 1);
        }
        return "#";
    }
}
