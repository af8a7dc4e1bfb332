/*
 * Reads the device call log through a ContentResolver in pages, newest first, and turns each row
 * into a CallLogBean with display-ready times. The singleton keeps the last Context and a row
 * offset between calls, so repeated getCallLogList calls continue where the previous one stopped
 * until restCallLog sets the offset back to zero. Within one page, a row that matches an earlier
 * entry by name, or by number and call type, raises that entry's count instead of being added.
 */
package com.dranera.cn.dranera.dbuitls;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.dranera.cn.dranera.beans.CallLogBean;
import com.dranera.cn.dranera.uitls.TimeMyUtils;
import com.dranera.cn.dranera.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 获取通话记录工具
 */

public class CallLogDBHelper {
    /**
     * Static and taken from the first Context only; later getInstance calls replace mContext but
     * keep this resolver.
     */
    private static ContentResolver mContentRes;
    private static Context mContext;
    private static CallLogDBHelper instance;
    private String[] projection;
    /**
     * Rows consumed across all calls since the last restCallLog; each query skips this many rows
     * before reading.
     */
    private int cursorLcation;  //通话记录初次查询完成以后下次继续使用的标志位

    /**
     * Must run before getCallLogList, which uses the static mContext and mContentRes set here.
     */
    public static synchronized CallLogDBHelper getInstance(Context context) {
        mContext = context;
        if (null == instance) {
            instance = new CallLogDBHelper();
        }

        if (null == mContentRes) {
            mContentRes = context.getContentResolver();
        }
        return instance;
    }

    private CallLogDBHelper() {

    }

    public void restCallLog() {
        cursorLcation = 0;
    }

    /**
     * 根据 起始的位置获取 通话记录
     *
     * @param limitNum 查询限制
     * @param logSums  查询数量
     * @return
     */
    public List<CallLogBean> getCallLogList(boolean limitNum, int logSums) {
        // Without READ_CALL_LOG the method shows a toast and returns null rather than an empty
        // list, so callers must check for null.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

            if (projection == null) {
                projection = new String[]{
                        CallLog.Calls.NUMBER,              // 通话记录的电话号码
                        CallLog.Calls.DATE,               // 通话记录的日期
                        CallLog.Calls.TYPE,               // 通话记录的类型
                        CallLog.Calls.CACHED_NAME,     //缓存中的名字
                        CallLog.Calls.DURATION,     //通话时长
                        CallLog.Calls.GEOCODED_LOCATION      //geo位置
                };
            }
            // Each call queries the whole log afresh; paging comes from skipping rows, not from a
            // query limit.
            Cursor cursor = mContentRes.query(
                    CallLog.Calls.CONTENT_URI,            // 系统方式定义的Content Uri 统一资源标识
                    projection, // 查询的字段
                    null,          // 查询的条件
                    null,             // 查询条件的参数
                    CallLog.Calls.DATE + " DESC" // 按日期降序
            );

            List<CallLogBean> logList = new ArrayList<>();
            int readCount = 0;
            // move is relative to the position before the first row, so move(20) lands on row 20
            // and the first moveToNext reads row 21. Example: a first call with logSums 20 leaves
            // cursorLcation at 20, so the next call starts at row 21.
            cursor.move(cursorLcation);
            while (cursor.moveToNext()) {

                readCount++;
                // Counts rows read, not entries kept, so merged rows still use up the page size
                // and still advance the offset.
                cursorLcation++;

                CallLogBean callInfoLog = new CallLogBean();

                String number = cursor.getString(0);
                long date = cursor.getLong(1);
                int type = cursor.getInt(2);
                String name = cursor.getString(3);
                String duration = cursor.getString(4);
                String geo_addr = cursor.getString(5);

                String callTime = TimeMyUtils.convertTimeFirstStyle(date);
                // Indexes 0 to 3 are read below, so the formatted time must split on "-" into at
                // least four parts: year, month, day, then time of day.
                String[] callTimeSplit = callTime.split("-");
                //对通话记录的时间进行优化
                //1、判定时间是否是今年的、若是今年只显示月份和日期 、不是今年的显示年份
                //2、今日内的通话则显示时间 00:00

                String logCallTime;
                int currYear = Calendar.getInstance().get(Calendar.YEAR);
                // A call from an earlier year shows only its year; one from the current year shows
                // month-day.
                if (Integer.valueOf(callTimeSplit[0]) < currYear) {
                    logCallTime = callTimeSplit[0];
                } else {
                    logCallTime = callTimeSplit[1] + "-" + callTimeSplit[2];
                }

                String callTimeOther = callTimeSplit[0] + "-" + callTimeSplit[1] + "-" + callTimeSplit[2];
                // When the year-month-day text equals today's, the list shows only the time of day
                // and the detail line puts 今天 in front of it.
                if (TimeMyUtils.getTodayData().equals(callTimeOther)) {
                    callInfoLog.setCallTime(callTimeSplit[3]);
                    callInfoLog.setCallDetailTime("今天" + " " + callTimeSplit[3]);
                } else {
                    callInfoLog.setCallTime(logCallTime);
                    callInfoLog.setCallDetailTime(callTimeOther);
                }

                callInfoLog.setNumber(number);
                callInfoLog.setDate(date);
                callInfoLog.setType(type);
                callInfoLog.setName(name);
                // Each new entry counts itself once; screenData raises this on the earlier entry
                // when a later row is merged into it.
                callInfoLog.setCountType(1);
                callInfoLog.setDuration(duration);

                boolean isadd = screenData(logList, callInfoLog);
                if (isadd)
                    logList.add(callInfoLog);

                // Example: limitNum true with logSums 20 stops after 20 rows; with limitNum false
                // the rest of the log is read in one call.
                if (limitNum && readCount == logSums)//已经达到指定数量
                    break;
            }

            // Reached both when the loop ends and after the break, so the cursor is closed in
            // either case.
            cursor.close();
            return logList;
        } else {
            ToastUtils.showShortToast(mContext, "没有得到使用通话记录数据权限");
            return null;
        }
    }

    /**
     * 对名字和号码都相同的记录进行减去重泵
     *
     * @param callInfoLogs
     * @param info         true add reason
     * @return
     */
    private boolean screenData(List<CallLogBean> callInfoLogs, CallLogBean info) {
        // Linear scan of the entries kept so far. When both have names only the names are compared
        // and number and type are ignored, so a missed and an answered call from one named contact
        // merge; when either lacks a name, number and type must both match. A false return means
        // the row was folded into an earlier entry.
        if (callInfoLogs.size() > 0) {
            for (int i = 0; i < callInfoLogs.size(); i++) {
                CallLogBean callInfoLog = callInfoLogs.get(i);
                // 双方都有名字时按名字关联
                if (!TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(callInfoLog.getName())) {//logList对象有名字
                    if (info.getName().equals(callInfoLog.getName())) {
                        callInfoLog.setCountType(callInfoLog.getCountType() + 1);
                        return false;
                    }
                } else {//logList对象无名字
                    //取出相同的号码   添加 类型 判定 都是  未接电话中 未读的  只弹出一个提示
                    if (info.getNumber().equals(callInfoLog.getNumber())
                            && callInfoLog.getType() == info.getType()) {
                        callInfoLog.setCountType(callInfoLog.getCountType() + 1);
                        return false;
                    }
                }

            }
        }
        return true;
    }
}
