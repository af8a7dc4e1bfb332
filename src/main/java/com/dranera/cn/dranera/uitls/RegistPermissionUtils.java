/*
 * Turns a numeric request type into one of four permission flows for a BaseActivity. Runtime
 * permissions are asked through the activity's requstPermission with a MakeThingsInterface. For
 * the contacts and SMS flows, its makeThings hands control back to the caller's
 * PassPermissionFace. Write-system-settings works differently: it opens the system settings screen
 * with startActivityForResult, so its outcome reaches the activity rather than this class.
 */
package com.dranera.cn.dranera.uitls;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.dranera.cn.dranera.appbases.BaseActivity;
import com.dranera.cn.dranera.confit.AppConfig;

public class RegistPermissionUtils {

    //定义一个接口作为回调,用以在有权限后继续他的工作
    public interface PassPermissionFace {
        public void permissionPassed();
    }

    /**
     * 程序运行中用到的到的权限,希望先就注册一下
     *
     * @param face 当通过申请后所要执行的操作放在这里面
     */
    public static void RegistPermission(BaseActivity activity, int type, PassPermissionFace face) {
        // 1 requests phone and contacts, 2 write-settings, and 3 SMS. Every other value, including
        // 0 or negatives, falls to the default storage-and-audio request.
        switch (type) {
            case 1:
                resqustContactPermission(activity, face);
                break;
            case 2:    //修改系统设置权限
                // The request applies only on Android 6.0 and above, and only while the app cannot
                // yet write settings. In that branch face is not called here; the outcome comes back
                // through onActivityResult with request code 1003. Otherwise face, if given, runs
                // at once (SettingAPIMethodTon gives none).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(activity)) {
                        requestWriteSettingsPermission(activity, face);
                        break;
                    }
                }
                if (face != null)
                    face.permissionPassed();
                break;
            case 3:
                requstSMSPermission(activity, face);
                break;
            default:
                //申请通用权限（存储、录音）
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO};
                // Both callbacks are empty here, so face is never invoked for the default type,
                // whatever the result.
                activity.requstPermission(AppConfig.RECORD_STORAGE, permissions, new BaseActivity.MakeThingsInterface() {
                    @Override
                    public void makeThings() {

                    }

                    @Override
                    public void goSetting() {

                    }
                });
                break;

        }

    }

    /**
     * 申请联系人权限
     */
    private static void resqustContactPermission(final BaseActivity activity, final PassPermissionFace face) {
        // CALL_PHONE is asked together with the two contacts permissions under the single
        // AppConfig.READ_CONTACTS request code.
        String[] permissions = new String[]{
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};
        activity.requstPermission(AppConfig.READ_CONTACTS, permissions, new BaseActivity.MakeThingsInterface() {

            @Override
            public void makeThings() {
                // face is called without a null check, so type 1 needs a non-null face.
                face.permissionPassed();
            }

            @Override
            public void goSetting() {
                ToastUtils.showShortToast(activity, "您需要跳转到权限设置界面");
            }
        });
    }

    /**
     * 申请修改系统设置权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void requestWriteSettingsPermission(final BaseActivity activity, PassPermissionFace face) {
        // The package: URI opens the settings page for this app itself rather than the general
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        // The AppConfig.WRITE_SETTINGS request code lets the activity's onActivityResult tell this
        // result apart from others.
        activity.startActivityForResult(intent, AppConfig.WRITE_SETTINGS);
    }

    /**
     * 申请 SMS 权限
     */
    private static void requstSMSPermission(final BaseActivity activity, final PassPermissionFace face) {
        String[] permissions = new String[]{
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS};
        // SEND_SMS and READ_CONTACTS are asked together. As with type 1, face must be non-null
        // because makeThings calls it directly.
        activity.requstPermission(121, permissions, new BaseActivity.MakeThingsInterface() {

            @Override
            public void makeThings() {
                face.permissionPassed();

            }

            @Override
            public void goSetting() {
                ToastUtils.showShortToast(activity, "您需要跳转到权限设置界面");
            }
        });

    }


}
