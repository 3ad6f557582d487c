package com.belteza.magento;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's "Run the app" command: starts the shop stand-in and the app, lets the home screen
 * load and saves what it shows to target/home.png. Its name is outside Surefire's default test
 * patterns, so only `-Dtest=HomeScreenshot` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class HomeScreenshot extends ShopTestBase {

    @Test
    public void saveHomeScreen() throws Exception {
        Activity home = HomeScreenTest.startApp();
        waitUntil(() -> HomeScreenTest.texts(home.findViewById(ViewIds.contentLayout)).contains("Floral Maxi Dress"));
        long imagesLoaded = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > imagesLoaded);
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
