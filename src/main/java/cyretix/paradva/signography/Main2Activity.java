package cyretix.paradva.signography;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the stored text (key "text", default "Jamie") as a signature: in the font that Imagelist
 * sent as position "StringVariableName", in colors per letter while random colors are on, else in
 * the stored text color on the stored background color. Its button opens Imagelist to pick a font.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String text = sp.getString("text", "Jamie");

        TextView signature = new TextView(this);
        signature.setGravity(Gravity.CENTER);
        signature.setTextSize(35);
        String position = getIntent().getStringExtra("StringVariableName");
        if (position != null) {
            signature.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/" + Imagelist.fonts[Integer.parseInt(position)]));
        }
        if (sp.getBoolean("randomcolor", true)) {
            signature.setText(Html.fromHtml(Imagelist.colorfulltext(text)));
        } else {
            signature.setText(text);
            signature.setTextColor(sp.getInt("textcolor", Color.BLACK));
            signature.setBackgroundColor(sp.getInt("bgcolor", Color.WHITE));
        }

        // Imagelist opens a new Main2Activity with the pick, so this one closes.
        setContentView(Startupjason.withButton(this, "Fonts", Imagelist.class, signature));
    }
}
