/*
 * Lights the torch while the screen is in the foreground: onCreate picks a camera with a flash
 * once, onResume switches it on and onPause switches it off, all through the same CameraManager.
 * On systems older than 6.0, or with no flash, the camera id stays null and every torch call does
 * nothing.
 */
package com.dranera.cn.dranera.activitys;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 手电筒页面：显示时打开闪光灯，离开时关闭
 */
public class FlashLightActivity extends Activity {

    private CameraManager mCameraManager;
    private String mCameraId;   //第一个带闪光灯的摄像头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : mCameraManager.getCameraIdList()) {
                    Boolean hasFlash = mCameraManager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // FLASH_INFO_AVAILABLE may come back null, so comparing with Boolean.TRUE
                    // treats null as no flash instead of unboxing it.
                    if (Boolean.TRUE.equals(hasFlash)) {
                        mCameraId = id;
                        break;
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTorch(true);
    }

    @Override
    protected void onPause() {
        // Switched off before super.onPause so the torch does not stay lit once the page leaves
        // the foreground.
        setTorch(false);
        super.onPause();
    }

    private void setTorch(boolean on) {
        // 没有闪光灯（或系统低于 6.0）时 mCameraId 为空
        if (mCameraId == null) {
            return;
        }
        try {
            mCameraManager.setTorchMode(mCameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
