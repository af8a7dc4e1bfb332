/*
 * Stand-in for the skin library's SkinManager (the library is not available here): skins are
 * files looked up by name in the skin folder given to init. A found skin becomes the current
 * one (kept in SharedPreferences) and the listener hears onStart then onSuccess; a missing one
 * gives onFailed. No views are re-skinned: the app colours itself from its own settings.
 */
package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;

public class SkinManager {
    private static final String PREFS = "skin_config";
    private static final String KEY_SKIN = "cur_skin_name";
    private static SkinManager sInstance;

    private Context mContext;
    private String mSkinDir;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /**
     * @param skinDir    皮肤文件所在目录
     * @param loadSaved  kept for the caller's shape; the saved skin is loaded by loadSkin(null)
     */
    public void init(Context context, String skinDir, boolean loadSaved) {
        this.mContext = context.getApplicationContext();
        this.mSkinDir = skinDir;
    }

    /**
     * 加载上次保存的皮肤（没有则保持默认）
     */
    public void loadSkin(SkinLoaderListener listener) {
        String saved = prefs().getString(KEY_SKIN, null);
        if (saved != null) {
            loadSkin(saved, listener);
        }
    }

    public void loadSkin(String skinName, SkinLoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        File skinFile = new File(mSkinDir, skinName);
        if (skinFile.exists()) {
            prefs().edit().putString(KEY_SKIN, skinName).apply();
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (listener != null) {
            listener.onFailed("皮肤文件不存在: " + skinFile.getAbsolutePath());
        }
    }

    /**
     * 恢复默认主题：清除当前皮肤和夜间标记
     */
    public void restoreDefaultTheme() {
        prefs().edit().remove(KEY_SKIN).apply();
        SkinConfig.setNightMode(false);
    }

    public void NightMode() {
        SkinConfig.setNightMode(true);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
