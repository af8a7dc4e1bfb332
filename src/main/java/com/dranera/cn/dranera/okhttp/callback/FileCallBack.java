/*
 * Streams a response body to disk on the parsing thread and returns the File to onResponse. The
 * directory is created as needed. Subclasses still implement onError and onResponse.
 */
package com.dranera.cn.dranera.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * FileCallBack 把响应内容写入指定文件 (目录不存在时先创建), 并以该文件回调
 */
public abstract class FileCallBack extends Callback<File> {
    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // The mkdirs result is not checked. If the directory cannot be created, the
            // FileOutputStream constructor below throws.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        // Opening the stream truncates any existing file with the same name.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Copies in 2048-byte chunks. For example, 5000 bytes are read as 2048, 2048 and 904,
            // then read returns -1.
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            // Both streams are closed even when reading or writing throws; the exception then
            // propagates to the caller.
            fos.close();
            is.close();
        }
        return file;
    }
}
