/*
 * Stand-in for the skin library's SkinFileUtils: the cache and skin folders, and a real copy
 * of a skin file from the assets.
 */
package solid.ren.skinlibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SkinFileUtils {

    /** 外部缓存目录，没有时用内部缓存目录 */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getSkinDir(Context context) {
        File dir = new File(getCacheDir(context), "skin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把 assets/folder/name 拷贝到 toDir/name，返回目标路径
     */
    public static String copySkinAssetsToDir(Context context, String folder, String name, String toDir) {
        File dir = new File(toDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, name);
        try {
            InputStream is = context.getAssets().open(folder + File.separator + name);
            OutputStream os = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target.getAbsolutePath();
    }
}
