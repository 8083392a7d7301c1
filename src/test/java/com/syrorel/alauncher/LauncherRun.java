/*
 * Renders the launcher's home screen into a bitmap under native graphics mode and saves it as an
 * image for viewing; it asserts nothing.
 */
package com.syrorel.alauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.syrorel.alauncher.activity.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the launcher and writes its screen to target/launcher.png (mvn -B -q test -Dtest=LauncherRun). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {
    @Test
    public void run() throws Exception {
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs queued main-thread work first, so the decor view has been laid out and has a
        // nonzero size before the bitmap is made.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
