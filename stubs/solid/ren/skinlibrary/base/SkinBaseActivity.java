/*
 * Stand-in for the skin library's SkinBaseActivity: a plain AppCompatActivity here (the
 * library's view re-skinning is not available; the app styles itself by skinColorSet).
 */
package solid.ren.skinlibrary.base;

import android.support.v7.app.AppCompatActivity;

public class SkinBaseActivity extends AppCompatActivity {
}
