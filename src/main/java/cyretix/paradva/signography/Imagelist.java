/*
 * Lists one row per font file under assets/fonts, each showing the saved text (preference "text",
 * default "Jamie") in that font with each character in its own color. Tapping a row starts
 * Main2Activity with the row index as an extra and finishes this activity. Pressing back also ends
 * up in Main2Activity. The adapter reads the fonts array and the text field, and colorfulltext
 * builds the HTML for each row.
 */
package cyretix.paradva.signography;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Imagelist extends AppCompatActivity {
    /**
     * Row position and array index are the same, so the index passed on a tap also selects an
     * entry here.
     */
    static String[] fonts = new String[]{
            "Fontdinerdotcom.ttf","Andrews_Queen.ttf","Byron.ttf","claw1.ttf","DesertQueen.ttf"
            ,"FancySignature.ttf","FancySignature1.ttf","HappyBirthday.otf","loveletters.ttf","Lovely.ttf"
            ,"NemoNightmares.ttf","scrap-o-holic.ttf","Scribble.ttf","Scripting.ttf","Signerica_Fat.ttf"
            ,"SweetSmile.ttf","TeamSpiritNF.otf","TheRain_personal.ttf","Filete.ttf","trutagem.ttf"
            ,"WeddingBells.ttf","Angel_Tears.ttf","ChapelScriptAlt.ttf","CircleOfLove.ttf","DarkGardenMK.ttf"
            ,"Eutemia.ttf","Ginga.ttf","hearts_brk.ttf","HeldxFast.ttf","KingthingsFlash.ttf","KRBirthdayLetters.ttf",
            "KRHeartBalloons.ttf","lovenesstwo.ttf","Precious.ttf","WORDSOFLOVE.ttf"
    };

    static String RANK = "rank";
    static String COUNTRY = "country";
    static String POPULATION = "population";
    static String FLAG = "flag";

    ArrayList<HashMap<String, String>> arraylist;
    ListView imagelist;
    SharedPreferences sp;

    ProgressDialog mProgressDialog;

    String text;

    @Override
    public void onBackPressed() {
        // super finishes the activity; Main2Activity is then started explicitly, so back goes
        // there instead of to whatever screen came before.
        super.onBackPressed();
        startActivity(new Intent(Imagelist.this,Main2Activity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(Imagelist.this);
        setContentView(R.layout.activity_imagelist);

        imagelist = findViewById(R.id.imagelist);
        // Read once at creation; a later change to the stored text shows only when this activity
        // is created again.
        text = sp.getString("text","Jamie");
        Imagelist.Imagebase imagebase = new Imagelist.Imagebase(); // Set the adapter
        imagelist.setAdapter(imagebase);
        imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent i = new Intent(Imagelist.this, Main2Activity.class);
                Bundle extras = new Bundle();
                // The index travels as a decimal string under "StringVariableName", so the third
                // row sends "2".
                extras.putString("StringVariableName", String.valueOf(position));
                i.putExtras(extras);
                startActivity(i);
                finish();
            }
        });


    }
    class Imagebase extends BaseAdapter {
        @Override
        public int getCount() {
            return fonts.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and reads the typeface from assets again, without
            // reusing convertView.
            View view = getLayoutInflater().inflate(R.layout.listitem, parent,false);

            final TextView plug_item = view.findViewById(R.id.plug_item);

            // A name in fonts with no matching file under assets/fonts makes createFromAsset throw
            // for that row.
            final Typeface tfStrip = Typeface.createFromAsset(getAssets(),
                    "fonts/" + fonts[position]);

            if (text.length() > 10) {
                if (text.length() >= 15)
                    plug_item.setTextSize(50);
                else
                    plug_item.setTextSize(50);
            }

            if (text.length() >= 15)
                plug_item.setTextSize(35);
            else
                plug_item.setTextSize(35);

            Log.e("Size",plug_item.getTextSize()+":");

            // Html.fromHtml turns the per-character font tags into colored spans, so each row's
            // text is rendered in the row's font and the cycling colors.
            plug_item.setText(Html.fromHtml(colorfulltext(text)));

            plug_item.setTypeface(tfStrip);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = new Intent(Imagelist.this, Main2Activity.class);
                    Bundle extras = new Bundle();
                    extras.putString("StringVariableName", String.valueOf(position));
                    i.putExtras(extras);
                    startActivity(i);
                    finish();

                }
            });

            return view;

        }

    }

    /**
     * Wraps each character in its own font tag, cycling through the 12 colors. Character i gets
     * colors[i % 12], so the 13th character (i = 12) is "#F44336" again. Empty input returns an
     * empty string. Characters are HTML-escaped, so "<" or "&" show as typed.
     */
    public static String colorfulltext(String text) {

        // "#000000" and "#004D40" each appear twice among the twelve entries, so they recur more
        // often within one cycle.
        String[] colors = {"#F44336", "#000000", "#CDDC39", "#004D40","#E91E63",
                "#3E2723","#BF360C","#4527A0","#F50057","#FFA000","#000000","#004D40"};

        // wrap each character in a font tag, cycling through the colors
        StringBuilder builder = new StringBuilder();
        int colorIndex = 0;
        final int N = colors.length;
        // For "Jamie": J gets #F44336, a #000000, m #CDDC39, i #004D40 and e #E91E63.
        for (int i = 0; i < text.length(); i++) {
            if (colorIndex >= N) {
                colorIndex = 0;
            }
            builder.append("<font color='" + colors[colorIndex] + "'>"
                    + TextUtils.htmlEncode(String.valueOf(text.charAt(i))) + "</font>");
            colorIndex++;
        }

        return builder.toString();
    }




}
