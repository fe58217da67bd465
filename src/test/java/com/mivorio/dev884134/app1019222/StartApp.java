/*
 * Takes no assertions: its only output is standard out and the PNG, for a person to look at.
 */
package com.mivorio.dev884134.app1019222;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the Android launcher would, under Robolectric: resolves the manifest's
 * launcher activity, starts it, lets the main looper settle, prints what the screen shows and
 * writes a PNG of the window to target/start-screen.png. Not part of the test run; the README
 * says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher's class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what is already posted on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launcher activity: " + launcher.getName());
        System.out.println("Title: " + activity.getTitle());
        View window = activity.getWindow().getDecorView();
        // Only the content view's tree is printed, not the window's decor.
        print(window.findViewById(android.R.id.content));

        // The size comes from the decor view after setup; NATIVE graphics mode is what makes the
        // draw below produce real pixels.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // A relative path, so it resolves against the working directory; FileOutputStream fails if
        // target does not exist there.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are printed
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as Button, print too, under their own simple class name.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
