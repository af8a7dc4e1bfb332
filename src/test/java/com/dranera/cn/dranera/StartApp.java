/*
 * Drives the app on Robolectric the way a launch would. It starts the manifest's launcher
 * activity, grants and answers the last permission request that activity made, and advances the
 * main looper past the splash. It then starts whatever activity the splash opened and dumps the
 * visible view tree and a PNG screenshot. Views named in the taps system property are clicked in
 * order, each followed by another dump.
 */
package com.dranera.cn.dranera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start command (see README): Robolectric plays the phone. It opens the launcher activity of
 * the manifest, allows the permissions it asks for, lets the splash count down, then prints what
 * the next screen shows and saves a screenshot under target/. -Dtaps=id1,id2 taps those views in
 * order, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity act = start(launch);
        // Only the most recent permission request is read, so only that one is answered here.
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("asks for " + Arrays.toString(asked.requestedPermissions) + ": allow");
            shadowOf(act.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Granting in the shadow alone changes nothing on screen, so the activity's own result
            // handler is called with all-granted results, as after a user allows.
            act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // 4000 ms of looper time on Robolectric's clock, not real waiting.
        AppTestSupport.idleFor(4000);
        Intent next = shadowOf(act).getNextStartedActivity();
        // If the splash started nothing, the dump below shows the splash itself.
        if (next != null) {
            act = start(next);
        }
        show(act, "start");
        String taps = System.getProperty("taps", "");
        int n = 0;
        // With no taps property the split yields one empty name, which the check below skips.
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) continue;
            // getIdentifier returns 0 for a name with no such id.
            int id = act.getResources().getIdentifier(name.trim(), "id", act.getPackageName());
            View view = act.findViewById(id);
            System.out.println("tap " + name + (view == null ? ": not on screen" : ""));
            if (view != null) {
                view.performClick();
                AppTestSupport.idleFor(1000);
                // Screens are numbered only for taps that found a view, so the files run tap1,
                // tap2 and so on without gaps.
                show(act, "tap" + (++n));
            }
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The component's class is loaded by name so that any activity the app starts can be
        // built; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible with the intent attached.
        Activity act = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idle();
        System.out.println("== " + type.getSimpleName());
        return act;
    }

    private static void show(Activity act, String name) throws Exception {
        View root = act.getWindow().getDecorView();
        System.out.println("-- screen: " + act.getClass().getSimpleName());
        print(root, "");
        // Laid out at a fixed 720 x 1280 pixels, so the screenshot size does not depend on the
        // emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Drawing real pixels relies on the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File file = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f, the app package's own resources, are named; framework
        // ids are left out.
        String line = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // A view with neither an app id nor text prints nothing and adds no indent, so plain
        // wrapper layouts disappear from the tree.
        if (!line.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + " " + line.trim());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + (line.isEmpty() ? "" : "  "));
        }
    }
}
