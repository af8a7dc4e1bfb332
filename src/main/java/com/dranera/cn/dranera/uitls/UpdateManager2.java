/*
 * Offers the same update entry points as UpdateManager by forwarding checkUpdate and
 * getVersionName to an UpdateManager built in its constructor, so the check, downloads and install
 * for those calls all happen in that object. It also holds its own dialog, download thread,
 * handler and install path, wired the same way: showDownloadDialog starts downloadApk, the thread
 * posts to mHandler, and mHandler dismisses the dialog and calls installApk. That machinery reads
 * this class's own dataverson, mSavePath and mode fields, not the inner manager's.
 */
package com.dranera.cn.dranera.uitls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.beans.UpdateVerson;
import com.dranera.cn.dranera.confit.AppConfig;
import com.dranera.web.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager2 {

    private MainAct mContext;
    private boolean isShow ;
    /**
     * Gate for this class's own dialog, download thread and installApk; the thread writes nothing
     * while it is null.
     */
    private UpdateVerson.Data dataverson;
    //软件更新对话框
    private Dialog mDownloadDialog;
    /**
     * 是否取消更新
     */
    private boolean cancelUpdate = false;

    private ProgressBar mProgress;
    private TextView mPrNum;

    private int progress;

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;

    private String mSavePath;

    //同一工作由 UpdateManager 完成
    private UpdateManager mUpdateManager;

    /**
     * The inner manager shares the activity and isShow flag, so its toasts and dialog appear in
     * the same activity; it also creates its own Handler, so this constructor too needs a thread
     * with a Looper.
     */
    public UpdateManager2(MainAct context, boolean isShow){
        this.mContext = context;
        this.isShow = isShow;
        this.mUpdateManager = new UpdateManager(context, isShow);
    }

    /**
     * Only the inner manager's state changes; this object's dialog, dataverson and handler are
     * left as they were.
     */
    public void checkUpdate(){
        mUpdateManager.checkUpdate();
    }

    /**
     * The handler reads this field when each message is handled, and messages here carry no mode
     * of their own, so FINISH and FAIL follow the mode of the most recent downloadApk call.
     */
    private int mDownLoadModle ;
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //正在下载
                case DOWNLOAD:
                    //设置进度条位置
                    mProgress.setProgress(progress);
                    mPrNum.setText(progress+"%");
                    break;
                // Completion in mode 1 does nothing here; only mode 2 closes the dialog and
                // installs.
                case DOWNLOAD_FINISH:
                    if ( 2 == mDownLoadModle )
                    {
                        if ( null != mDownloadDialog) {
                            mDownloadDialog.dismiss();
                        }
                        installApk("cnGovernment.apk");
                    }
                    break;
                case DOWNLOAD_FAIL:
                    // Failures outside mode 2 produce nothing the user can see.
                    if ( 2 == mDownLoadModle && null != mDownloadDialog) {
                        mDownloadDialog.dismiss();
                        Toast.makeText(mContext , "下载失败" , Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        };
    };


    /**
     * Returns the inner manager's result, including its failure text when the package lookup
     * fails.
     */
    public String getVersionName(Context mContext){
        return mUpdateManager.getVersionName(mContext);
    }

    /**
     * dataverson must be set before this runs, as the content text comes from it; back and outside
     * taps cannot dismiss the dialog.
     */
    private void showDownloadDialog(){

        Log.e("showNoticeDialog","显示软件下载对话框");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        final View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress,null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mPrNum =(TextView) v.findViewById(R.id.update_num);
        TextView update_content =(TextView) v.findViewById(R.id.update_content);
        update_content.setText(dataverson.getContent());
        TextView loactSD =(TextView) v.findViewById(R.id.loactSD);
        loactSD.setText("保存路径:"+ AppConfig.getWhichModleSrcPath(mContext));
        final View progressGoup = v.findViewById(R.id.update_progressGroup);
        final View updata_Bnt = v.findViewById(R.id.update_bntUpdata);
        updata_Bnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button keeps a double tap from starting a second APK thread.
                updata_Bnt.setEnabled(false);
                progressGoup.setVisibility(View.VISIBLE);
                downloadApk(dataverson.getApkSrcLink() , "cnGovernment.apk" ,2);

            }
        });
        builder.setView(v);
        mDownloadDialog = builder.create();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();

    }

    /**
     * Records the mode in the shared field the handler reads, then starts the thread.
     */
    private void downloadApk(String http ,String name , int downLoadModle ){
        mDownLoadModle = downLoadModle;
        new downloadApkThread(http , name).start();

    }

    /**
     * Streams the URL to the save directory in 1 KB chunks, posting DOWNLOAD, DOWNLOAD_FINISH and
     * DOWNLOAD_FAIL without a mode attached.
     */
    private class downloadApkThread extends Thread{
        private String mUrlPath;
        private String mFileName;
        public downloadApkThread(String http ,String name) {
            this.mUrlPath = http;
            this.mFileName = name;
        }
        @Override
        public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {

                        //获取SDCard的目录路径功能
                        String sdcardPath = AppConfig.getWhichModleSrcPath(mContext);

                        // No storage-state check comes before this; if the path cannot be written,
                        // the IOException branch posts DOWNLOAD_FAIL.
                        mSavePath = sdcardPath;


                            Log.e("downloadApkThread","mUrlPath_"+mUrlPath);
                            // With no reply stored in this object the thread ends quietly and
                            // posts nothing.
                            if ( dataverson != null ) {
                                URL url = new URL(mUrlPath);
                                // 创建连接
                                conn = (HttpURLConnection) url.openConnection();
                                conn.connect();
                                // 获取文件大小
                                int length = conn.getContentLength();

                                // 创建输入流
                                is = conn.getInputStream();

                                File file = new File(mSavePath);
                                // 判断文件目录是否存在
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                File apkFile = new File(mSavePath, mFileName);
                                fos = new FileOutputStream(apkFile);
                                int count = 0;
                                long oldTime = 0, currenTime;
                                // 缓存
                                byte buf[] = new byte[1024];
                                // 写入到文件中
                                do {
                                    // -1 marks end of stream; only positive reads add to the
                                    // count.
                                    int numread = is.read(buf);
                                    if (numread > 0)
                                        count += numread;

                                    // 计算进度条位置（长度未知时为0）
                                    currenTime = System.currentTimeMillis();
                                    if (1000 < currenTime - oldTime) {
                                        // Updated at most about once a second, and on the first
                                        // read since oldTime starts at 0. Example: 300 of 1200
                                        // bytes gives 0.25 * 100 = 25.
                                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                                        oldTime = currenTime;
                                        // Progress messages go out only in APK mode, where the
                                        // dialog's bar exists.
                                        if ( 2 == mDownLoadModle )
                                            mHandler.sendEmptyMessage(DOWNLOAD);
                                    }
                                    // 下载完成
                                    if (numread <= 0) {
                                        //取消下载对话框显示
                                         mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                        Log.e("999", "999");
                                        break;
                                    }
                                    // 写入文件
                                    fos.write(buf, 0, numread);

                                } while (!cancelUpdate);
                                fos.close();
                                is.close();

                            }

                } catch (MalformedURLException e) {
                    Log.e("showNoticeDialog", "更新时这里需要修改1122" + e);
                    e.printStackTrace();
                    // Both exception branches post DOWNLOAD_FAIL, so a malformed link and a
                    // network or file error look the same to the handler.
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                } catch (IOException e) {
                    Log.e("showNoticeDialog", "更新时这里需要修改2233" + e);
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                } finally {
                    //出错时也关闭流和连接
                    try {
                        // Closes the file and stream on every exit path, including exceptions,
                        // then drops the connection.
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }
        }
    }


    /**
     * Depends on mSavePath set by a download run; a missing file makes it return without doing
     * anything.
     */
    private void installApk(String  name){
        if ( dataverson !=null) {
            File apkfile = new File(mSavePath, name);
            if (!apkfile.exists()) {
                return;
            }
            // The file Uri and package archive MIME type route the APK to the system installer,
            // started in a new task.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());// 结束当前进程
        }
    }

}
