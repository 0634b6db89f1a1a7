/*
 * main runs the single launch test through JUnitCore, prints each failure's trace to standard
 * error, and exits 0 on success or 1 otherwise, so the exec goal can see the outcome.
 */
package cyretix.paradva.signography;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start (mvn test-compile exec:exec@start): under Robolectric it does what Android does
 * at launch. It starts the activity that the manifest's MAIN/LAUNCHER filter names, follows the
 * activity that one starts, brings it to resumed and writes its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // Only the first activity the launcher starts is followed. On a fresh start Startupjason
        // opens MainActivity and finishes, so the screenshot shows MainActivity.
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(activityClass(next), next).setup().get();

        View window = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's current laid-out size, which setup() has already
        // measured.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown.getClass().getSimpleName() + " is showing: target/screen.png");
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity, which fails the test rather
        // than building a wrong class.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
