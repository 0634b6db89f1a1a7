/*
 * Robolectric tests for the start screen, MainActivity, together with the helpers that the other
 * test classes import statically. prefs reads the default SharedPreferences, and lastStarted
 * drains the screen's queue of started intents and keeps the newest. assertOpens checks that
 * newest intent's target, pickColour answers the latest colour dialog, and answerPermission feeds
 * a storage permission result back to a screen. setUp builds the screen fully and keeps the intent
 * it starts while being created, which is its permission request. The tests cover the title, OK
 * with and without text, the random-colour switch and both colour rows, the signature button, a
 * refused permission, the menu, Back and the two ad containers.
 */
package cyretix.paradva.signography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paradva.cyretix.nikads.view.ui.NativeAdListActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    /**
     * The intent MainActivity starts on creation, kept for the refusal test to answer.
     */
    private Intent permissionRequest;

    static SharedPreferences prefs() {
        // This is the same default preferences file the activities open through PreferenceManager,
        // so tests can seed values or read what a screen stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The last activity the screen started since the last call, or null. */
    static Intent lastStarted(Activity screen) {
        Intent last = null;
        // Each getNextStartedActivity call removes one intent from the queue, so the loop ends
        // with the newest intent and an empty queue. A second call straight after returns null.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    static void assertOpens(Class<?> expected, Activity screen) {
        Intent next = lastStarted(screen);
        assertNotNull("nothing started", next);
        // Only the class name of the intent's component is compared, so the screen must have
        // started an explicit intent.
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** Picks a colour in the latest colour dialog and taps its button1; returns the colour. */
    static int pickColour(int colour) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        // The picker's own color is read back after setColor, and callers compare that returned
        // value with the stored one.
        picker.setColor(colour);
        dialog.findViewById(R.id.button1).performClick();
        // Tapping button1 must also dismiss the dialog.
        assertFalse(dialog.isShowing());
        return picker.getColor();
    }

    /** Answers a storage permission request as the system's dialog does. */
    static void answerPermission(Activity screen, Intent request, int result) {
        // The names and results are parallel one-entry arrays, so a single result answers only
        // WRITE_EXTERNAL_STORAGE.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // receiveResult hands the answer to the screen as the result of the given request intent.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the queue here also means that later lastStarted calls return only what the
        // test itself started; this is why okWithNoTextShowsTheErrorAndStays can expect null.
        permissionRequest = lastStarted(main);
    }

    @Test
    public void titleIsColouredFancyAndZooms() {
        TextView title = main.findViewById(R.id.title);
        Spanned text = (Spanned) title.getText();
        assertEquals("Focus n Filter", text.toString());
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // "Focus n Filter" has 14 characters, spaces included, and each gets its own colour span,
        // the first being #F44336.
        assertEquals(14, colours.length);
        assertEquals(Color.parseColor("#F44336"), colours[0].getForegroundColor());
        assertTrue(title.getTypeface().isBold());
        // A non-null animation means the title was given one on creation. The pending transition
        // shows that the screen also set its enter animation.
        assertNotNull(title.getAnimation());
        assertEquals(R.anim.activity_open_translate,
                shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void okStoresTheTextUntrimmedAndOpensMain2Activity() {
        ((EditText) main.findViewById(R.id.enterhere1)).setText(" Ann ");
        main.findViewById(R.id.button2).performClick();

        assertEquals(" Ann ", prefs().getString("text", null));
        assertOpens(Main2Activity.class, main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void okWithNoTextShowsTheErrorAndStays() {
        EditText field = main.findViewById(R.id.enterhere1);
        // Both the empty and the spaces-only text must count as no text. Each pass checks that
        // nothing was stored, started or finished.
        for (String blank : new String[]{"", "   "}) {
            field.setText(blank);
            main.findViewById(R.id.button2).performClick();

            assertEquals("Must Enter text", field.getError().toString());
            assertFalse(prefs().contains("text"));
            assertNull(lastStarted(main));
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void randomColoursSwitchByCheckboxAndByRow() {
        View textRow = main.findViewById(R.id.lay_textcolor);
        // First run: random is on, so the colour rows are hidden and their taps dropped.
        assertEquals(View.GONE, textRow.getVisibility());
        assertFalse(main.findViewById(R.id.textcolordemo).isEnabled());
        // performClick returns false when no click listener ran, so the hidden row has lost its
        // listener.
        assertFalse(textRow.performClick());

        // Turning random off through the checkbox stores false and shows both colour rows with
        // their buttons enabled. It also tints the random button grey, #777777.
        main.findViewById(R.id.randomcolor).performClick();
        assertFalse(prefs().getBoolean("randomcolor", true));
        assertEquals(View.VISIBLE, textRow.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_bgcolor).getVisibility());
        assertTrue(main.findViewById(R.id.bgcolordemo).isEnabled());
        assertEquals(Color.parseColor("#777777"),
                main.findViewById(R.id.fab_randomcolor).getBackgroundTintList().getDefaultColor());

        // The random row toggles the same setting back on. It hides the rows, disables the
        // background button and turns the text-colour button grey instead.
        main.findViewById(R.id.lay_random).performClick();
        assertTrue(prefs().getBoolean("randomcolor", false));
        assertEquals(View.GONE, main.findViewById(R.id.lay_bgcolor).getVisibility());
        assertFalse(main.findViewById(R.id.bgcolordemo).isEnabled());
        assertEquals(Color.parseColor("#777777"),
                main.findViewById(R.id.fab_textcolor).getBackgroundTintList().getDefaultColor());
        // The hidden background row ignores taps, and no colour dialog is ever created.
        assertFalse(main.findViewById(R.id.lay_bgcolor).performClick());
        assertNull(ShadowDialog.getLatestDialog());

        // A second row tap turns random off again and gives the text row its listener back.
        main.findViewById(R.id.lay_random).performClick();
        assertFalse(prefs().getBoolean("randomcolor", true));
        assertTrue(textRow.performClick());
    }

    @Test
    public void textColourButtonStoresOnlyTheTextColour() {
        // Random must be off first, since the text colour button is disabled while it is on.
        main.findViewById(R.id.randomcolor).performClick();
        main.findViewById(R.id.textcolordemo).performClick();
        int picked = pickColour(0xff00aa00);

        // The pick must differ from black, or the stored value could not prove a write.
        assertNotEquals(Color.BLACK, picked);
        assertEquals(picked, prefs().getInt("textcolor", 0));
        // With 0 as the read default, reading white means the screen itself stored white for the
        // background and left it unchanged.
        assertEquals(Color.WHITE, prefs().getInt("bgcolor", 0));
        assertEquals(picked,
                main.findViewById(R.id.fab_textcolor).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void backgroundRowStoresOnlyTheBackgroundColour() {
        main.findViewById(R.id.lay_random).performClick();
        main.findViewById(R.id.lay_bgcolor).performClick();
        int picked = pickColour(0xff0000aa);

        assertEquals(picked, prefs().getInt("bgcolor", 0));
        // Black here, against a read default of 0, shows the stored text colour was left as the
        // screen first wrote it.
        assertEquals(Color.BLACK, prefs().getInt("textcolor", 0));
    }

    @Test
    public void leavingAColourDialogWithoutButton1StoresNothing() {
        main.findViewById(R.id.randomcolor).performClick();
        main.findViewById(R.id.textcolordemo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xffaa0000);
        // Cancelling skips button1, so both colours keep their stored defaults even though the
        // picker was moved.
        dialog.cancel();

        assertEquals(Color.BLACK, prefs().getInt("textcolor", 0));
        assertEquals(Color.WHITE, prefs().getInt("bgcolor", 0));
    }

    @Test
    public void signatureOpensTheDrawingScreen() {
        main.findViewById(R.id.signature).performClick();

        assertOpens(GesturesActivity.class, main);
        // The signature button both opens the drawing screen and finishes this one.
        assertTrue(main.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAndARefusalToasts() {
        // The request was made while the screen was created, with request code 92. setUp kept its
        // intent, and a DENIED answer to it must toast.
        assertEquals(92, shadowOf(main).getLastRequestedPermission().requestCode);
        answerPermission(main, permissionRequest, PackageManager.PERMISSION_DENIED);

        assertEquals("Enable Permission for Save photo in Gallary",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appStoreMenuOpensTheAdList() {
        assertTrue(shadowOf(main).clickMenuItem(R.id.appstore));

        assertOpens(NativeAdListActivity.class, main);
    }

    @Test
    public void backOpensTheAppsList() {
        // The flag is cleared first, so finding it true afterwards proves that Back set it before
        // opening Startupjason.
        Startupjason.isfrommain = false;
        main.onBackPressed();

        assertTrue(Startupjason.isfrommain);
        assertOpens(Startupjason.class, main);
    }

    @Test
    public void adPlacesGetTheAdStandIn() {
        // The native container on this screen and the banner container on the drawing screen must
        // each hold exactly one child view.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.amNative)).getChildCount());
        GesturesActivity drawing = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) drawing.findViewById(R.id.amBanner)).getChildCount());
    }
}
