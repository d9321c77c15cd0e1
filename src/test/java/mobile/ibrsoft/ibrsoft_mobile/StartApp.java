/*
 * Runs the app's start screen under Robolectric as a single test that prints the screen instead of
 * asserting. While a StandInServer serves stubs/data, it builds Menu_Inicial on a fixed pt-BR
 * phone-sized configuration. It then walks the view tree printing visible texts and renders the
 * decor view into a PNG.
 */
package mobile.ibrsoft.ibrsoft_mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The app's start under Robolectric (the host): starts the stand-in server on stubs/data, builds
 * Menu_Inicial, shows it, prints the texts on screen and writes target/screenshots/menu_inicial.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR-w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data")).start();
        System.out.println("== stand-in server: stubs/data on 127.0.0.1:80 and :443");
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private static void show() throws Exception {
        // setup takes the activity through create, start and resume, so the decor view is laid out
        // and has the width and height the bitmap needs.
        ActivityController<Menu_Inicial> controller = Robolectric.buildActivity(Menu_Inicial.class).setup();
        View root = controller.get().getWindow().getDecorView();
        System.out.println("== Menu_Inicial");
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class is what makes this draw produce real pixels.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs leaves an existing directory as it is.
        dir.mkdirs();
        File png = new File(dir, "menu_inicial.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too, but empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
