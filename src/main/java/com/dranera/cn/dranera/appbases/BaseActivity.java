/*
 * Shared base for the app's screens. On create, each screen registers itself with
 * ActivityCollector and runs the default permission registration. The back key needs two presses
 * to close the screen. Key events pause the voice reader, and touch events are passed to
 * GestureManager. Runtime permissions go through EasyPermissions, and the grant or denial result
 * is sent to the one MakeThingsInterface saved by the latest requstPermission call. Screens other
 * than LauncherActivity re-register the gesture listeners on each resume and show the blind-mode
 * popup when that preference is on. On pause they dismiss the popup.
 */
package com.dranera.cn.dranera.appbases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranera.cn.dranera.activitys.LauncherActivity;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.gesture.GestureBroadcastInfoUtil;
import com.dranera.cn.dranera.gesture.GestureInfo;
import com.dranera.cn.dranera.gesture.GestureMainUtils;
import com.dranera.cn.dranera.gesture.GestureManager;
import com.dranera.cn.dranera.gesture.GesturePopup;
import com.dranera.cn.dranera.gesture.GestureSettingsUtil;
import com.dranera.cn.dranera.kdvoice.KDManager;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.managers.ActivityCollector;
import com.dranera.cn.dranera.uitls.BingoDialog;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.cn.dranera.uitls.RegistPermissionUtils;
import com.dranera.cn.dranera.uitls.ToastUtils;
import com.dranera.web.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import solid.ren.skinlibrary.base.SkinBaseActivity;

/**
 * 基础的Activity
 *
 */
public class BaseActivity extends SkinBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Time in milliseconds of the last back-key press. It starts at 0, so the first press is
     * always far from the current time and only shows the toast.
     */
    private long mClickTime;
    /**
     * Callback for the latest permission request only; a later requstPermission call replaces it,
     * so earlier callers no longer get results.
     */
    private MakeThingsInterface mInterface;
    /**
     * Blind-mode gesture popup. It is created lazily and set back to null only when dismissed
     * while showing.
     */
    public GesturePopup mGestureDialog;
    /**
     * Set in initGesture, which onResume calls before gesturepopUp, so the popup and listeners
     * below use this activity as their context.
     */
    Context mContext;

    /**
     * The caller supplies this to requstPermission: makeThings runs once the permissions are held,
     * and goSetting runs when they are denied.
     */
    public interface MakeThingsInterface {
        void makeThings();

        void goSetting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this, getClass());
        // Mode 0 with no listener: the default registration that every subclass runs at creation.
        permissionSet(0, null);

    }

    /**
     * 注册权限
     *
     * @param mode     注册类型
     * @param listener 权限回调
     */
    public void permissionSet(int mode, RegistPermissionUtils.PassPermissionFace listener) {
        RegistPermissionUtils.RegistPermission(this, mode, listener);
    }

    /**
     * 这可以使得在Activity 中少写强转 这段长长的代码了
     *
     * @param c  那一个类中我们可以传入一个类的对应值 ，例如 Activity ，Fragment 这种
     * @param id id 值
     * @return 返回一个 View 对象，根据id得到的那个
     */
    @SuppressWarnings({"unused", "unchecked"})
    public <E extends View> E findView(Activity c, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (E) c.findViewById(id);
    }


    @SuppressWarnings({"unused", "unchecked"})
    public <E extends View> E findView(View view, int id) {
        return (E) view.findViewById(id);
    }


    /**
     * 获取屏幕宽度
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    @SuppressWarnings("deprecation")
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 判断输入是否为null或空字符串
     *
     * @param inputString
     * @return
     */
    public boolean isEmpty(String inputString) {
        return TextUtils.isEmpty(inputString);
    }

    @Override
    public boolean onKeyDown(int keyCodr, KeyEvent event) {
        boolean isPass = false;
        if (keyCodr == KeyEvent.KEYCODE_BACK) {
            // A second back press within 1400 ms of the previous one closes the screen. Example:
            // presses at 5000 and 6000 ms differ by 1000, so the second finishes the activity; at
            // 5000 and 7000 it only shows the toast again.
            if (Math.abs((mClickTime - System.currentTimeMillis())) < 1400) {
                finish();
            } else {
                ToastUtils.showToast(this, "再按一次返回键关闭程序", 1000);
            }
            // Updated on every press, so each toast press starts a new 1400 ms window.
            mClickTime = System.currentTimeMillis();
            // The back key is always consumed here, so the default back handling never runs.
            isPass = true;
        } else {
            isPass = super.onKeyDown(keyCodr, event);
        }
        return isPass;
    }


    /**
     * 这是一个基础的 Dialog 显示样式，你只要设置setting，content ，title就可以转跳至对应的 setting 空间了。
     * 这个只要在适配里提示到用户，但是用户又没有开对应权限，就可以调用这个Dialog 了
     *
     * @param setting：  转条对应的setting 用户开启某个权限
     * @param title：   提示文字
     * @param content:  提示内容
     * @param isTrance : 传给弹窗的显示参数
     */
    public void showGeneralDialog(final String setting, final String title, final String content, boolean isTrance) {
        // Declared final so the settings button's listener can dismiss the same dialog after
        // starting the settings screen.
        final BingoDialog mBingGoDialog = new BingoDialog();
        mBingGoDialog.initDialog(R.layout.dialog_mainpermissions, isTrance, 0, new BingoDialog.GetViewFormGroup() {
            @Override
            public void onGroupChildget(View v) {
                //提示标题
                TextView titleTv = (TextView) v.findViewById(R.id.customdialog_title);
                titleTv.setText(title);
                //显示内容
                TextView contentTv = (TextView) v.findViewById(R.id.customdialog_content);
                contentTv.setText(content);
                //去设置
                v.findViewById(R.id.customdialog_setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 根据包名来获取 这里获取的是应用信息
                        Intent mIntent = new Intent();
                        mIntent.setAction(setting);
                        // Only the app-details screen needs the "package:" URI pointing at this
                        // app; other settings actions are started with no data.
                        if (setting.equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {

                            Uri packageURI = Uri.fromParts("package", getPackageName(), null);
                            mIntent.setData(packageURI);
                        }
                        startActivity(mIntent);
                        if (mBingGoDialog != null) {
                            mBingGoDialog.dismiss();
                        }
                    }
                });
            }
        });
        // Uses the support FragmentManager, so the dialog is shown as a fragment tagged
        // "photoDialog".
        mBingGoDialog.show(getSupportFragmentManager(), "photoDialog");
    }

    /**
     * 请求权限
     *
     * @param what       就是每个界面定义自己的 返回值，这个可以根据定义的标识返回到对应的地方去
     * @param per
     * @param inter
     */
    public void requstPermission(int what, String[] per, MakeThingsInterface inter) {
        mInterface = inter;
        // If every permission in per is already granted, no request is made and makeThings runs at
        // once; otherwise EasyPermissions asks with request code what.
        if (!EasyPermissions.hasPermissions(this, per)) {
            EasyPermissions.requestPermissions(this, "应用运行需要权限", what,
                    per);
        } else {
            //说明已经有了权限了
            if (mInterface != null) {
                mInterface.makeThings();
            }

        }
    }


    /**
     * EasyPermissions calls this with the granted permissions, forwarded from
     * onRequestPermissionsResult below; the request code is not checked, so the saved interface
     * gets the result whichever request it was.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //权限请求成功
        if (mInterface != null) {
            mInterface.makeThings();
        }
    }

    /**
     * Also ignores requestCode; any denial sends the saved interface to goSetting.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限被拒绝，提示跳到系统设置
        if (mInterface != null) {
            mInterface.goSetting();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽所有的声音（各种key）
        KDVoiceUtils.getInstance().pauseKDVoice();
        // Every key event, including back, first pauses any voice reading, then gets normal
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // GestureManager sees each touch first; the normal dispatch still runs, so views also get
        // the event.
        GestureManager.getInstance().dispatchtouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //初始化手势
        if(!(this instanceof LauncherActivity)) {
            // Listeners are set again on each resume because GestureManager keeps only one of
            // each, so the screen in front receives the callbacks.
            initGesture();
            // Skips the popup when the screen is already closing, for example after finish() in
            // onCreate.
            if(!isFinishing()) {
                gesturepopUp(this);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice is paused for every screen, including LauncherActivity.
        KDVoiceUtils.getInstance().pauseKDVoice();

        if(!(this instanceof LauncherActivity)){
            deletGestureDialog();
            // Clears the gesture position state so the next screen starts fresh.
            GestureSettingsUtil.resetPosition();
        }
    }

    /**
     * 弹出提示框
     */
    private void gesturepopUp(Context context) {
        // The mode flag is written by CnGovernmentApp.setAppMode; the popup is reused if it
        // already exists.
        boolean isBlindModel = PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_BLINDMENMODE, false);
        if (isBlindModel) {
            if (mGestureDialog == null) {
                mGestureDialog = new GesturePopup(mContext);
            }
            mGestureDialog.show();
        } else {
            deletGestureDialog();
        }
    }

    /**
     * 删除手势控制层
     */
    private void deletGestureDialog() {
        // A popup that exists but is not showing stays referenced and is reused by the next show.
        if (mGestureDialog != null && mGestureDialog.isShowing()) {
            mGestureDialog.dismiss();
            mGestureDialog = null;
        }
    }

    private void initGesture() {

        mContext = this ;
        GestureManager.getInstance().setGestureOtherListener(new GestureManager.GestureOtherListener() {

            @Override
            public void GestureChange(int gesstype, Context context) {
                // The context is cast to MainAct before it is passed on.
                GestureMainUtils.init(gesstype, (MainAct) context, mGestureDialog);
            }

            @Override
            public void ModeChange(int modeType) {
                switch (modeType) {
                   // Mode 2 is blind mode, which shows the popup; modes 0, 1 and any other value
                   // dismiss it.
                   case 2:
                       // 盲人模式
                        if (mGestureDialog == null) {
                            mGestureDialog = new GesturePopup(mContext);
                        }
                        mGestureDialog.show();

                        break;
                    default:
                        deletGestureDialog();
                        break;
                }
                // Sent after the popup change, so the dialog passed is null whenever the popup was
                // dismissed.
                GestureBroadcastInfoUtil.broadcastInfo(mContext,mGestureDialog,modeType);
            }
        });
        GestureManager.getInstance().setGestureChangeListener(new GestureManager.GestureChangeListener() {

            @Override
            public void GesturePageTip(String pageTip) {
                // When elderly mode is on, the tip is read aloud and pushed to the pop-content
                // listener, if one is set.
                if (PreferenceWrapper.getInstance().getBooleanValue(GestureInfo.GESTURE_OLDMENMODE, false)) {
                    // 老人模式
                    KDOnClickUtils.kdReadItem(pageTip);
                    if (KDManager.getInstance().getOnPopContentChangeListener() != null) {
                        KDManager.getInstance().getOnPopContentChangeListener().PopContentChange(pageTip, "");
                    }
                } else {
                    // 盲人模式
                    if (mGestureDialog == null) {
                        // In any other mode, tips are shown only while a popup exists and the tip
                        // is non-empty.
                        return;
                    }
                     if (pageTip == null || isEmpty(pageTip)) {
                        return;
                    }
                    GestureMainUtils.refreshTvGes(pageTip, mContext, mGestureDialog);
                }


            }

        });
    }


}
