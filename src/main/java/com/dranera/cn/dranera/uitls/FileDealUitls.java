/*
 * Reads and writes small text files and copies one asset file out to storage, all through a lazily
 * created shared instance. Failures never escape. Each method prints the stack trace and signals
 * the error by its return value: false from saveDataInFile and null from the other two. The writer
 * and the copier create the target directory when it is missing. They close their streams in
 * finally, so an exception midway still releases them.
 */
package com.dranera.cn.dranera.uitls;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileDealUitls {

    private static FileDealUitls instance;

    public synchronized static FileDealUitls getInstance() {
        if (instance == null) {
            instance = new FileDealUitls();
        }

        return instance;
    }

    //存储文件
    public boolean saveDataInFile(String path, String fileName, String setting_str) {
        FileWriter writer = null;
        boolean saved = false;
        try {
            File file = new File(path);
            if (!file.exists()) {
                // The mkdirs result is not checked. If the folder cannot be made, the FileWriter
                // below throws and the method returns false.
                file.mkdirs();
            }
            file = new File(file, fileName);
            // false means overwrite: any earlier contents of the file are replaced, not appended
            // to.
            writer = new FileWriter(file, false);
            writer.write(setting_str);

            writer.flush();
            writer.close();

            // Reached only after write, flush and close all succeed.
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //写入出错时也关闭
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    //读取文件
    public String readInFile(String path, String file) {
        String data = null;
        BufferedReader br = null;
        try {
            // The path and name are joined with the platform separator, and the bytes are decoded
            // as UTF-8.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path + File.separator + file), "utf-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with nothing between them.
                // A file holding "a\nb" comes back as "ab", and an empty file comes back as an
                // empty string.
                sb.append(line);
            }
            data = new String(sb);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * 将assets下的文件拷贝到指定的路径下
     *
     * @param context 上下文
     * @param folder  要拷贝的原assets下的文件夹
     * @param fileName   要拷贝的原assets下的文件名
     * @param toPath  拷贝到的目标路径
     * @return 返回拷贝后的整体文件路径，拷贝失败时为null
     */
    public  String copySkinAssetsToDir(Context context, String folder, String fileName, String toPath) {
        // Built before copying so it can be returned. For example, toPath "/data/skin" and
        // fileName "x.skin" give "/data/skin/x.skin".
        String destFilePath = toPath + File.separator + fileName;
        InputStream is = null;
        OutputStream os = null;
        try {

            is = context.getAssets().open(folder+File.separator+fileName);
            File file = new File(toPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            os = new FileOutputStream(destFilePath);
            // Copies in 1024-byte chunks, writing only the len bytes that each read actually
            // filled.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            os.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs before this null is returned, closing whichever streams
            // were opened.
            return null;
        } finally {
            //拷贝出错时也关闭两个流
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The path is returned only when the copy finished; null tells the caller that it threw.
        return destFilePath;

    }


}
