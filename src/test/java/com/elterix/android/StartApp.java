package com.elterix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start (scripts/start.sh): the backend stand-in runs, the launcher activity opens
 * through the real Application, the texts on screen are printed and the screen is written to
 * target/screen.png. Not part of the normal test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        List<String> texts = screenTexts();
        System.out.println("=== Screen: " + activity.getClass().getName()
                + (currentPage() != null ? " / " + currentPage().getClass().getSimpleName() : ""));
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== Wrote " + out.getAbsolutePath());
    }
}
