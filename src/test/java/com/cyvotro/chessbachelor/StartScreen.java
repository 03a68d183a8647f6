/*
 * Finds the app's launcher activity through the package manager, drives it through setup under
 * Robolectric in landscape with native graphics, then renders its window's decor view into a
 * bitmap and saves it as a PNG.
 */
package com.cyvotro.chessbachelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start command: launches the manifest's launcher activity and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartScreen {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) throws if no launcher activity resolves for the package.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        // setup() runs the lifecycle through resume and makes the window visible, so the decor
        // view is laid out with a nonzero size.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; opening fails if target is
        // missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
