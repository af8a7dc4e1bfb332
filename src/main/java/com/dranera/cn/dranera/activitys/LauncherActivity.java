/*
 * Shows a launch screen that first makes sure the storage-write and audio-record permissions are
 * held, then counts down three seconds before opening MainAct. requstPermission either starts the
 * countdown at once or asks EasyPermissions for the missing permissions, and onPermissionsGranted
 * starts the countdown once they are granted. Each tick rewrites the label. When the timer
 * finishes, or the label is tapped, startMainActivity runs.
 */
package com.dranera.cn.dranera.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranera.cn.dranera.appbases.BaseActivity;
import com.dranera.web.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LauncherActivity extends BaseActivity {
    private MycountDownTimer countDownTimer;
    private TextView timeText;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laun_cher);
        timeText=(TextView) findViewById(R.id.text_time);
        imageView=(ImageView) findViewById(R.id.image_ss);
        requstPermission();
    }
    private  void startTimer(){
        // A 3000 ms countdown that ticks every 800 ms. The label's click listener is set only
        // here, so tapping the label does nothing until permission is held.
        countDownTimer=new MycountDownTimer(3000,800);
        countDownTimer.start();
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from also calling startMainActivity.
                countDownTimer.cancel();
                startMainActivity();
            }
        });
    }
    private  void startMainActivity(){
        Intent intent=new Intent(LauncherActivity.this,MainAct.class);
        startActivity(intent);
        // Finishing removes the launch screen from the back stack, so Back from MainAct does not
        // return to it.
        finish();
    }
    class MycountDownTimer extends CountDownTimer {
        public  MycountDownTimer(long millisInFuture, long countDownInterval){
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onFinish() {
            startMainActivity();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the remaining seconds and subtracts one. With 2999 ms left, round(2.999) = 3
            // and the label reads "2 跳过". With 1400 ms left it reads "0 跳过".
            int secondLeft =(int) (Math.round((double)millisUntilFinished/1000)-1);
            timeText.setText(secondLeft +" 跳过");
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the timer so onFinish cannot start MainAct after this activity is gone; it is null
        // if permission was never granted.
        if(countDownTimer !=null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
        super.onDestroy();
    }
    public  void requstPermission(){
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if(!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "APP需要申请以下权限", 101, perms);
        }else{
            startTimer();
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode,perms);
        startTimer();
    }
}
