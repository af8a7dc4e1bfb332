/*
 * Shared constants: the preferences file name, keys for voice settings, the gesture switch and
 * language, two voice names and three speed levels.
 */
package com.dranera.cn.dranera.confit;

/**
 * 常量管理
 */

public class Constants {
    /**
     * Final and false, so any branch guarded by it never runs.
     */
    public static final boolean DEBUG = false;

    //偏好设置
    public static String PREFER_NAME = "cngovernmentapp_sp";

    /**
     * Unlike DEBUG and KD_MSGINFO, these fields are not final, so any code can reassign them at
     * run time.
     */
    public static String KDVOICE_APPID = "=YOUR_APP_ID";
    public static String KD_VOICE_SEX = "kd_voice_sex";
    public static String KD_VOICE_VOICE = "kd_voice_voice";
    public static String KD_VOICE_SPEED = "kd_voice_speed";
    public static String KD_VOICE_SWITCH = "kd_voice_switch";
    public static String GESTURE_SWITCH = "gesture_switch";
    public static String voiceWumen = "xiaoyan";
    public static String voiceMen = "xiaoyu";
    public static String KD_LANGUAGE = "languageChange";
    /**
     * Speed levels rise from slow to fast: 50, 80, 100.
     */
    public static int KD_SPEED_SLOW = 50;
    public static int KD_SPEED_MEDIUM = 80;
    public static int KD_SPEED_FAST = 100;

    public static final String KD_MSGINFO = "kd_msginfo";
}
