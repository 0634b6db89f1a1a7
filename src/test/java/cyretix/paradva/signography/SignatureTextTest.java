/*
 * Robolectric tests for Imagelist, the fonts list, and Main2Activity, the text signature. The
 * tests seed the stored text and colours, then build each screen. They check the font rows, the
 * position passed on as a string extra, and the signature's font, colours and button.
 * letterColours counts one ForegroundColorSpan per coloured letter. signatureOf walks the layout
 * built by Startupjason.withButton to reach the signature view.
 */
package cyretix.paradva.signography;

import static cyretix.paradva.signography.MainActivityTest.assertOpens;
import static cyretix.paradva.signography.MainActivityTest.lastStarted;
import static cyretix.paradva.signography.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fonts list (Imagelist) and the text signature (Main2Activity). */
@RunWith(RobolectricTestRunner.class)
public class SignatureTextTest {

    private static int letterColours(TextView view) {
        Spanned text = (Spanned) view.getText();
        // With random colours on, every letter gets its own span, so "Zed" gives 3.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class).length;
    }

    private static TextView signatureOf(Main2Activity screen) {
        // setContentView puts the withButton layout as the only child of android.R.id.content.
        // Within it the button sits at index 0 and the content at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) root.getChildAt(1);
    }

    @Test
    public void fontsListShowsTheTextPerFontAndSendsTheTappedRow() {
        prefs().edit().putString("text", "Zed").commit();
        Imagelist list = Robolectric.buildActivity(Imagelist.class).setup().get();
        ListView rows = list.findViewById(R.id.imagelist);
        // There is one row per font, 35 in all, so index 34 is the last row.
        assertEquals(35, rows.getAdapter().getCount());

        // Passing null as the convert view makes the adapter build a fresh row for position 34.
        TextView row = (TextView) rows.getAdapter().getView(34, null, rows);
        assertEquals("Zed", row.getText().toString());
        assertEquals(3, letterColours(row));
        row.performClick();

        Intent next = lastStarted(list);
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The position travels as the string "34", which Main2Activity parses back to index the
        // fonts array.
        assertEquals("34", next.getStringExtra("StringVariableName"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void backFromTheFontsListOpensMain2Activity() {
        Imagelist list = Robolectric.buildActivity(Imagelist.class).setup().get();
        list.onBackPressed();

        assertOpens(Main2Activity.class, list);
    }

    @Test
    public void signatureUsesTheSentFontAndColoursPerLetter() {
        prefs().edit().putString("text", "Zed").commit();
        // Position "5" selects the font at index 5 of Imagelist.fonts, which this test expects to
        // be italic.
        Intent pick = new Intent().putExtra("StringVariableName", "5");
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class, pick).setup().get();
        TextView signature = signatureOf(screen);

        assertEquals("Zed", signature.getText().toString());
        assertEquals(3, letterColours(signature));
        assertTrue(signature.getTypeface().isItalic());

        ((ViewGroup) signature.getParent()).getChildAt(0).performClick();
        assertOpens(Imagelist.class, screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signatureWithoutRandomUsesTheStoredColours() {
        // No text is stored here, so the signature falls back to "Jamie"; with random off it takes
        // the stored blue text on a yellow background.
        prefs().edit().putBoolean("randomcolor", false)
                .putInt("textcolor", Color.BLUE).putInt("bgcolor", Color.YELLOW).commit();
        TextView signature = signatureOf(Robolectric.buildActivity(Main2Activity.class).setup().get());

        assertEquals("Jamie", signature.getText().toString());
        assertEquals(Color.BLUE, signature.getCurrentTextColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) signature.getBackground()).getColor());
    }
}
