/*
 * Follows the launch path of the real app: the splash is started, its recorded intent is used to
 * open a visible ActivityMain, every visible text is printed depth-first, and the decor view is
 * drawn to PNG files. Native graphics mode makes drawing produce real pixels in the screenshots.
 */
package com.galmevia.android.sputnik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the host launches the manifest's launcher activity in the app's
 * Application, follows the intent it starts, prints the texts on screen and saves screenshots
 * to target/screenshots: activity_main.png as it opens, activity_main_map.png with the drawer closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        // setup() runs the splash through create, start and resume. Its startActivity call is only
        // recorded by the shadow, to be followed by hand on the next line.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("launcher started " + next.getComponent().getClassName());
        // visible() attaches the window, which gives the decor the non-zero size that createBitmap
        // needs.
        Activity main = Robolectric.buildActivity(ActivityMain.class, next).setup().visible().get();
        // Drains posted work, such as the drawer and map setup, before texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        printTexts(decor);
        screenshot(decor, "activity_main.png");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        // The drawer was closed without animation, so after this idle the screenshot shows the map
        // uncovered.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(decor, "activity_main_map.png");
    }

    private static void screenshot(View decor, String name) throws Exception {
        // The bitmap matches the decor's size; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the test's working directory. mkdirs creates the
        // folder on the first run, and a file from an earlier run is overwritten.
        File out = new File("target/screenshots/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Anything not VISIBLE, including INVISIBLE, is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the others are printed indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
