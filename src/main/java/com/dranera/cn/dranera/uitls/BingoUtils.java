/*
 * Keeps one shared instance whose static Context is replaced by the one passed on each getInstance
 * call, so getHomeLauncher and checkPermission act on the most recently supplied Context.
 * getInstance must therefore run before either method.
 */
package com.dranera.cn.dranera.uitls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class BingoUtils {

    private static BingoUtils instance;
    private static Context mContext;

    private BingoUtils() {
    }

    public synchronized static BingoUtils getInstance(Context mContext){
        if (instance == null){
            instance = new BingoUtils();
        }

        // Assigned on every call, not just the first, so a reused instance follows the newest
        // Context.
        BingoUtils.mContext = mContext;


        return instance;
    }

    public String getHomeLauncher(){
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Asks the PackageManager for the activity matching a MAIN/HOME intent and reports that
        // activity's package name.
        ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, 0);
        String currentHomePackage = resolveInfo.activityInfo.packageName;

        return currentHomePackage;
    }



    /**
     * Returns true only when each listed permission is granted. An empty list yields true, and
     * below Android 6.0 nothing is checked.
     */
    public boolean checkPermission(String... permissions) {
        //Android6.0以上需要动态检查权限
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            //检查是否有相应的权限
            boolean isAllGranted = true;
            for (String permission : permissions) {
                // The loop does not stop at the first denial, but the answer is the same: one
                // denied permission makes the result false.
                boolean isPMGranted = (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED);

                if (!isPMGranted){
                    isAllGranted = false;
                }
            }
            // 如果所有权限都已授权，则返回true，否则返回false
            if (isAllGranted) {
                return true;
            }
            return false;


        }
        //如果在Android6.0以下,则直接返回授权成功了
        return true;
    }


}
