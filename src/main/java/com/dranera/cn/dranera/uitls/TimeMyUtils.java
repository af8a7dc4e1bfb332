/*
 * Formats times with the default locale and time zone: a date-and-minute string for call log
 * entries, and today's date.
 */
package com.dranera.cn.dranera.uitls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，给通话记录用
 */
public class TimeMyUtils {

    /**
     * 毫秒转成 年-月-日-时:分，例如 "2024-03-15-09:05"，按 "-" 拆开得到年、月、日、时间四段
     */
    public static String convertTimeFirstStyle(long millis) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * 今天的 年-月-日，例如 "2024-03-15"
     */
    public static String getTodayData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date());
    }
}
