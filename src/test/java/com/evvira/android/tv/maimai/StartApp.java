/*
 * Launches SolashActivity with the launcher intent and waits until it starts another activity,
 * then builds MainActivity from that intent. After half a second of looper time, it prints the
 * text of every shown TextView and renders the decor view into a PNG. It runs in native graphics
 * mode, so drawing the view yields real pixels.
 */
package com.evvira.android.tv.maimai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric as the TV box's launcher would, and shows what the home screen
 * shows (its visible texts on the console, a picture in target/home.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        TvBox.install();
        SolashActivity splash = Robolectric.buildActivity(SolashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Up to 100 rounds of 100 ms (about ten seconds), stopping as soon as the splash has
        // started something. The peek leaves the intent in place for getNextStartedActivity to
        // take.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            TvBox.run(100); // the splash's 2-second timer
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null here means the splash started nothing within the wait, so no home screen is
        // built.
        if (next == null) {
            System.out.println("The splash screen opened nothing.");
            return;
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TvBox.run(500);
        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Home screen shows:" + texts);
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: target/home.png");
    }

    /**
     * Walks the tree depth-first and appends each non-empty TextView text, buttons included, on
     * its own indented line. A view that is not shown is skipped together with its whole subtree.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
