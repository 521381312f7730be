package tom.ero.pickle.com.lovebts;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way the launcher does, with Robolectric as its host, and shows what a user
 * would see: prints the texts of the screen and of the dialog on top, and writes a picture of the
 * screen to target/screen.png. Left out of the test run; the README names the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        View screen = launch().getWindow().getDecorView();
        System.out.println("Screen: " + texts(screen));
        Dialog dialog = topDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top: " + texts(content(dialog)));
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: target/screen.png");
    }
}
