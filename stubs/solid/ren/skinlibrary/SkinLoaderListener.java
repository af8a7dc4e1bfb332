/*
 * Stand-in for the skin library's SkinLoaderListener: told when a skin load starts, succeeds
 * or fails (onProgress is never called here: skins are local files).
 */
package solid.ren.skinlibrary;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    void onProgress(int progress);
}
