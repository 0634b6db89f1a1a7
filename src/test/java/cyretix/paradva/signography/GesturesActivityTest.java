/*
 * Robolectric tests for the drawing screen, GesturesActivity. Each test builds the screen through
 * its full lifecycle and draws on the gesture overlay with synthetic touch strokes. The tests then
 * check the stored stroke colour and width, the colour dialog and Clear, saving under each
 * permission answer, and the app-store menu. The helpers imported from MainActivityTest supply the
 * default preferences, the colour pick, the permission answer and the started-activity checks.
 * Those helpers drain the screen's queue of started intents as they read it.
 */
package cyretix.paradva.signography;

import static cyretix.paradva.signography.MainActivityTest.answerPermission;
import static cyretix.paradva.signography.MainActivityTest.assertOpens;
import static cyretix.paradva.signography.MainActivityTest.lastStarted;
import static cyretix.paradva.signography.MainActivityTest.pickColour;
import static cyretix.paradva.signography.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import paradva.cyretix.nikads.view.ui.NativeAdListActivity;

@RunWith(RobolectricTestRunner.class)
public class GesturesActivityTest {

    /**
     * Draws one straight stroke: a DOWN at (x0, y0), ten MOVE events at each tenth of the way, and
     * an UP at (x1, y1). For 20,20 to 200,150 the third move lands at 20 + 180*3/10 = 74 and 20 +
     * 130*3/10 = 59.
     */
    private static void stroke(View overlay, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 10; k++) {
            // Every event shares the down time t and advances by 10 ms, so the overlay reads the
            // events as one continuous stroke with rising event times.
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // The main looper runs only when the test idles it, so this runs any work posted up to
        // five simulated seconds ahead before the test inspects the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static GesturesActivity drawing() {
        // setup() takes the activity through create, start and resume, so its views and options
        // menu exist before a test touches them.
        return Robolectric.buildActivity(GesturesActivity.class).setup().get();
    }

    @Test
    public void strokesStayInTheStoredColourAndWidth() {
        // commit() writes synchronously, so both values are stored before the activity reads them
        // during setup.
        prefs().edit().putInt("gescolor", Color.BLUE).putInt("thickness", 9).commit();
        GesturesActivity screen = drawing();
        GestureOverlayView overlay = screen.findViewById(R.id.gestures);
        stroke(overlay, 20, 20, 200, 150);
        stroke(overlay, 20, 150, 200, 20);

        assertFalse(screen.isFinishing()); // the gesture library loaded
        // Two strokes counted in one gesture shows the second stroke was added to the first rather
        // than starting a new gesture.
        assertEquals(2, overlay.getGesture().getStrokesCount());
        assertEquals(Color.BLUE, overlay.getGestureColor());
        // The int 9 stored under "thickness" must come back as exactly 9f; the zero delta allows
        // no rounding.
        assertEquals(9f, overlay.getGestureStrokeWidth(), 0f);
    }

    @Test
    public void colourKeepsTheStrokesAsBackgroundAndClearWipesBoth() {
        GesturesActivity screen = drawing();
        GestureOverlayView overlay = screen.findViewById(R.id.gestures);
        View frame = screen.findViewById(R.id.gesframe);
        stroke(overlay, 20, 20, 200, 150);

        screen.findViewById(R.id.color).performClick();
        // pickColour returns the colour the picker actually holds, and both the stored "gescolor"
        // and the overlay colour must equal it.
        int picked = pickColour(0xffff0000);
        assertEquals(picked, prefs().getInt("gescolor", 0));
        assertEquals(picked, overlay.getGestureColor());
        // After a pick the frame behind the overlay carries a bitmap, which is how the earlier
        // stroke is kept visible under the new colour.
        assertTrue(frame.getBackground() instanceof BitmapDrawable);

        stroke(overlay, 100, 20, 100, 200);
        // Clear must remove both the live stroke drawn after the pick and the bitmap, leaving no
        // gesture and a plain white frame.
        screen.findViewById(R.id.btnClear).performClick();
        assertNull(overlay.getGesture());
        assertEquals(Color.WHITE, ((ColorDrawable) frame.getBackground()).getColor());
    }

    @Test
    public void saveWithPermissionWritesThePngAndFinishesAndAFailedSaveKeepsTheDrawing()
            throws Exception {
        // With the permission granted up front, Save writes at once without asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GesturesActivity screen = drawing();
        GestureOverlayView overlay = screen.findViewById(R.id.gestures);
        stroke(overlay, 20, 20, 200, 150);
        // a plain file where the folder belongs: the PNG can't be created
        File folder = new File(Environment.getExternalStorageDirectory(), "Signography");
        // createNewFile returning true also proves nothing by that name existed before, so the
        // folder cannot be created.
        assertTrue(folder.createNewFile());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        assertEquals("Unable to save signature", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the screen open and its single stroke intact.
        assertFalse(screen.isFinishing());
        assertEquals(1, overlay.getGesture().getStrokesCount());

        // Deleting the plain file frees the name, so the second Save can make the folder and write
        // into it.
        assertTrue(folder.delete());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name must be the fixed prefix, eight digits, an underscore, four digits and ".png";
        // the non-zero length proves the image was actually written.
        assertTrue(saved[0].getName().matches("Focus_n_filter\\d{8}_\\d{4}\\.png"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Signature Saved!!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedSaveToastsAndAsksAgainAndAGrantSaves() {
        GesturesActivity screen = drawing();
        // Without a grant, Save only requests the permission, with request code 92; the request
        // object is kept so the next step can see whether it is replaced.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        Object request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(92, shadowOf(screen).getLastRequestedPermission().requestCode);

        // lastStarted yields the request's intent, and answering it DENIED must toast and ask once
        // more: a new request object with the same code 92.
        answerPermission(screen, lastStarted(screen), PackageManager.PERMISSION_DENIED);
        assertEquals("Enable Permission for Save photo in Gallary",
                ShadowToast.getTextOfLatestToast());
        assertNotSame(request, shadowOf(screen).getLastRequestedPermission());
        assertEquals(92, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse(screen.isFinishing());

        // refused again: no third request; the next Save asks anew and a grant saves
        Object again = shadowOf(screen).getLastRequestedPermission();
        // A second refusal must not bring a third request, so the last request stays the very same
        // object.
        answerPermission(screen, lastStarted(screen), PackageManager.PERMISSION_DENIED);
        assertSame(again, shadowOf(screen).getLastRequestedPermission());
        // A fresh Save after two refusals asks again, which the differing request object shows.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        assertNotSame(again, shadowOf(screen).getLastRequestedPermission());
        // Granting in the application as well as in the answer means any permission check the
        // screen makes while saving also finds it held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(screen, lastStarted(screen), PackageManager.PERMISSION_GRANTED);
        assertEquals("Signature Saved!!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appStoreMenuOpensTheAdList() {
        GesturesActivity screen = drawing();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.appstore));

        // The app-store item must start NativeAdListActivity, judged by the component class of the
        // last started intent.
        assertOpens(NativeAdListActivity.class, screen);
    }
}
