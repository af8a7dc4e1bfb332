package com.dranera.cn.dranera.gesture;

/**
 * 手势相关的偏好设置键。CnGovernmentApp.setAppMode 写入，老人模式为 1，盲人模式为 2。
 */
public class GestureInfo {
    /**
     * 老人模式开关（boolean）
     */
    public static final String GESTURE_OLDMENMODE = "gesture_oldmenmode";
    /**
     * 盲人模式开关（boolean）
     */
    public static final String GESTURE_BLINDMENMODE = "gesture_blindmenmode";
}
