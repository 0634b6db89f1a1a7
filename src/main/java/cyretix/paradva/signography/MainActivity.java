/*
 * Builds a settings screen where the user types a text and chooses either random colors or a fixed
 * text color and background color. Every choice is saved to the default SharedPreferences under
 * "text", "textcolor", "bgcolor" and "randomcolor". Two buttons leave the screen: "signature"
 * opens GesturesActivity, and "ok" opens Main2Activity after it checks the entered text. Both go
 * through the shared interstitial helper and start the next screen only when the ad closes or
 * fails. At launch the screen also asks for write-external-storage permission on API 23 and above,
 * and pressing back sends the user to Startupjason.
 */
package cyretix.paradva.signography;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.handling.Native;
import paradva.cyretix.nikads.view.i.InterstialListner;
import paradva.cyretix.nikads.view.ui.NativeAdListActivity;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Container view handed to Native.Admob in onCreate; it must be looked up before that call.
     */
    private RelativeLayout amNative;
    TextView title,textcolorlabel,bgcolorlabel;
    Animation animZoomIn;
    AppCompatCheckBox randomcolor;
    LinearLayout textcolor1, lay_random,bgcolor1
            ,lay_textcolor, lay_bgcolor;
    SharedPreferences sp;
    Base_am_interstial_new base_am_interstial_new;
    Button textcolordemo,bgcolordemo
            ,signature, ok;
    MaterialEditText entertext1;
    FloatingActionButton fab_backcolor, fab_textcolor, fab_random;
    EditText entertext;

    // Wraps each character in a font tag, cycling through the palette.
    private String colorfulltext(String text) {
        // Twelve entries with "#000000" listed twice in a row, so in each cycle two neighbouring
        // characters come out black.
        String[] color = {"#F44336","#000000","#000000","#004D40","#E91E63","#3E2723","#BF360C",
                "#4527A0","#F50057","#673AB7","#009688","#880E4F"};

        StringBuilder colorfulBName = new StringBuilder();
        int len = color.length;
        // k walks the palette separately from j, the text index, so texts longer than twelve
        // characters reuse colors.
        int k = 0;
        for (int j = 0; j < text.length(); j++) {
            // Wraps the palette index. For "Focus n Filter" (14 characters, spaces included) the
            // 13th character 'e' gets k reset to 0 and becomes "#F44336", and 'r' gets "#000000";
            // empty text skips the loop and returns an empty string.
            if (k >= len) {
                k = 0;
            }
            // Spaces are wrapped too, so each character of the input, whitespace included, becomes
            // its own font element.
            colorfulBName.append("<font color='" + color[k] + "'>" + text.charAt(j) + "</font>");
            k++;
        }
        return colorfulBName.toString();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        amNative = findViewById(R.id.amNative);
        Native.Admob(this, amNative, true);


        // A single helper instance is shared by the signature and ok buttons, so both navigation
        // paths use the same interstitial state.
        base_am_interstial_new = new Base_am_interstial_new(MainActivity.this);


        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        // The activity is its own listener, but the three callbacks further down are empty, so the
        // animation plays without side effects.
        animZoomIn.setAnimationListener(this);

        title = findViewById(R.id.title);
        // createFromAsset throws if the font file is missing from assets, which would crash
        // onCreate before any view below is wired.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/FancySignature.ttf");


        title.setTypeface(font1,  Typeface.BOLD);

        // Html.fromHtml turns the font tags from colorfulltext into colored spans, giving the
        // title one color per letter.
        title.setText(Html.fromHtml(colorfulltext("Focus n Filter")));
        title.startAnimation(animZoomIn);
        // Called during onCreate, so the two animations apply to the transition into this
        // activity.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


        // The boolean result is ignored; when a request is needed, the answer arrives later in
        // onRequestPermissionsResult with request code 92.
        isStoragePermissionGranted();

        lay_textcolor = findViewById(R.id.lay_textcolor);
        lay_bgcolor = findViewById(R.id.lay_bgcolor);
        fab_textcolor = findViewById(R.id.fab_textcolor);
        fab_backcolor = findViewById(R.id.fab_backgraund);
        fab_random = findViewById(R.id.fab_randomcolor);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        entertext = findViewById(R.id.enterhere);
        entertext1 = findViewById(R.id.enterhere1);
        signature = findViewById(R.id.signature);

        signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent mainIntent = new Intent(MainActivity.this, GesturesActivity.class);
                base_am_interstial_new.ShowInterstial(new InterstialListner() {
                    @Override
                    public void onAdCloseClick() {
                        MainActivity.this.startActivity(mainIntent);
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onAdFailedClick() {
                        MainActivity.this.startActivity(mainIntent);
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onAdInstallClick() {

                    }
                });

            }
        });
        ok = findViewById(R.id.button2);

        // Same ids as lay_textcolor and lay_bgcolor, so textcolor1 and bgcolor1 point at those
        // same layouts; visibility and click listeners set through either name affect one view.
        textcolor1 = findViewById(R.id.lay_textcolor);
        bgcolor1 = findViewById(R.id.lay_bgcolor);

        textcolorlabel = findViewById(R.id.texu);
        bgcolorlabel = findViewById(R.id.biju);


        lay_random = findViewById(R.id.lay_random);
        randomcolor = findViewById(R.id.randomcolor);

        textcolordemo = findViewById(R.id.textcolordemo);
        bgcolordemo = findViewById(R.id.bgcolordemo);

        // Each creation of the activity overwrites both colors with black text on white
        // background, so colors picked earlier do not survive a relaunch. The randomcolor flag is
        // not reset. Each commit writes synchronously.
        SharedPreferences.Editor prefsEditor = sp.edit();
        prefsEditor.putInt("textcolor", Color.BLACK);
        prefsEditor.commit();
        prefsEditor.putInt("bgcolor", Color.WHITE);
        prefsEditor.commit();

        // Falls back to true when the flag has never been stored, so a first launch starts in
        // random-color mode.
        randomcolor.setChecked(sp.getBoolean("randomcolor", true));
        // Random mode hides the color rows, greys out both color buttons and labels with #777777,
        // disables the demo buttons and removes the row click listeners. The else branch does the
        // opposite.
        if (randomcolor.isChecked()) {

            lay_textcolor.setVisibility(View.GONE);
            lay_bgcolor.setVisibility(View.GONE);
            fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));
            fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));
            textcolordemo.setEnabled(false);
            bgcolordemo.setEnabled(false);


            textcolorlabel.setTextColor(Color.parseColor("#777777"));
            bgcolorlabel.setTextColor(Color.parseColor("#777777"));


textcolor1.setOnClickListener(null);
bgcolor1.setOnClickListener(null);
            fab_random.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

        } else {

            lay_textcolor.setVisibility(View.VISIBLE);
            lay_bgcolor.setVisibility(View.VISIBLE);
            fab_random.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));

            // These reads return the black and white values written just above, so the fallbacks
            // given here are not reached at this point.
            fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(sp.getInt("textcolor", Color.BLACK)));
            fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(sp.getInt("bgcolor", Color.BLACK)));
            textcolor1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    showColorPickDialogue();
                }
            });

            bgcolor1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showbgColorPickDialogue();
                }
            });
        }
        // The listener fires for user taps and also for programmatic setChecked calls that change
        // the state, such as the one in the lay_random handler. The setChecked calls inside it
        // pass the state the box already has, so they do not fire it again.
        randomcolor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Reads the box itself instead of the isChecked argument; at this point both hold
                // the same value.
                if (!randomcolor.isChecked()) {
                    SharedPreferences.Editor prefsEditor = sp.edit();
                    prefsEditor.putBoolean("randomcolor", false);
                    prefsEditor.commit();
                    randomcolor.setChecked(false);
                    textcolordemo.setEnabled(true);
                    bgcolordemo.setEnabled(true);
                    fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(sp.getInt("textcolor", Color.BLACK)));
                    fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(sp.getInt("bgcolor", Color.BLACK)));
                    fab_random.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));

                    textcolorlabel.setTextColor(Color.BLACK);
                    lay_textcolor.setVisibility(View.VISIBLE);
                    lay_bgcolor.setVisibility(View.VISIBLE);
                    bgcolorlabel.setTextColor(Color.BLACK);

                    // Each switch to manual mode installs new listeners that replace the previous
                    // ones, so the pickers never open twice for one click.
                    textcolor1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            showColorPickDialogue();
                        }
                    });

                    bgcolor1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showbgColorPickDialogue();
                        }
                    });

                } else {
                    SharedPreferences.Editor prefsEditor = sp.edit();
                    prefsEditor.putBoolean("randomcolor", true);
                    prefsEditor.commit();
                    randomcolor.setChecked(true);
                    textcolordemo.setEnabled(false);
                    bgcolordemo.setEnabled(false);
                    lay_textcolor.setVisibility(View.GONE);
                    lay_bgcolor.setVisibility(View.GONE);
                    fab_random.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                    fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));
                    fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));

                    textcolorlabel.setTextColor(Color.parseColor("#777777"));
                    bgcolorlabel.setTextColor(Color.parseColor("#777777"));

                    // With the listener removed, tapping the hidden rows no longer opens a color
                    // picker while random mode is on.
                    textcolor1.setOnClickListener(null);
                    bgcolor1.setOnClickListener(null);

                }

            }
        });

        // Tapping anywhere on the row toggles the check box. The setChecked call inside triggers
        // the change listener above, which applies the same updates once before this handler
        // repeats them.
        lay_random.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (randomcolor.isChecked()) {
                    SharedPreferences.Editor prefsEditor = sp.edit();
                    prefsEditor.putBoolean("randomcolor", false);
                    prefsEditor.commit();
                    randomcolor.setChecked(false);
                    textcolordemo.setEnabled(true);
                    bgcolordemo.setEnabled(true);


                    fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(sp.getInt("textcolor", Color.BLACK)));
                    fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(sp.getInt("bgcolor", Color.BLACK)));
                    fab_random.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));

                    textcolorlabel.setTextColor(Color.BLACK);
                    lay_textcolor.setVisibility(View.VISIBLE);
                    lay_bgcolor.setVisibility(View.VISIBLE);
                    bgcolorlabel.setTextColor(Color.BLACK);


                    textcolor1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            showColorPickDialogue();
                        }
                    });

                    bgcolor1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showbgColorPickDialogue();
                        }
                    });

                } else {
                    SharedPreferences.Editor prefsEditor = sp.edit();
                    prefsEditor.putBoolean("randomcolor", true);
                    prefsEditor.commit();
                    randomcolor.setChecked(true);
                    textcolordemo.setEnabled(false);
                    bgcolordemo.setEnabled(false);
                    lay_textcolor.setVisibility(View.GONE);
                    lay_bgcolor.setVisibility(View.GONE);
                    fab_random.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                    fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));
                    fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#777777")));

                    textcolorlabel.setTextColor(Color.parseColor("#777777"));
                    bgcolorlabel.setTextColor(Color.parseColor("#777777"));

                    textcolor1.setOnClickListener(null);
                    bgcolor1.setOnClickListener(null);

                }
            }
        });


        // Both demo buttons are disabled in random mode, so these listeners open a picker only in
        // manual mode.
        textcolordemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showColorPickDialogue();

            }
        });

        bgcolordemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showbgColorPickDialogue();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check trims, so whitespace-only input is rejected with an error on the
                // field, but the value stored below is the untrimmed text.
                if (entertext1.getText().toString().trim().length() == 0) {
                    entertext1.setError("Must Enter text");
                } else {
                    // The text is committed before the interstitial is requested, so it is saved
                    // whichever ad callback follows.
                    SharedPreferences.Editor prefsEditor = sp.edit();
                    prefsEditor.putString("text", entertext1.getText().toString());
                    prefsEditor.commit();

                    final Intent mainIntent = new Intent(MainActivity.this, Main2Activity.class);

                    // The next screen starts and this one finishes only on close or failure.
                    // onAdInstallClick is empty, so that callback leaves the user on this screen.
                    base_am_interstial_new.ShowInterstial(new InterstialListner() {
                        @Override
                        public void onAdCloseClick() {
                            MainActivity.this.startActivity(mainIntent);
                            MainActivity.this.finish();
                        }

                        @Override
                        public void onAdFailedClick() {
                            MainActivity.this.startActivity(mainIntent);
                            MainActivity.this.finish();
                        }

                        @Override
                        public void onAdInstallClick() {

                        }
                    });

                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true if the permission is already granted or the device is below API 23. Otherwise
     * it shows the system request and returns false at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                Log.v("permisson", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permisson", "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 92 matches the request code passed in isStoragePermissionGranted; other codes only reach
        // the super call.
        if (requestCode == 92) {
            // Checks the live permission state instead of reading grantResults, so the outcome is
            // the same even if the arrays are empty.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission", "Permission is granted");

            } else {

                // A denial only shows a toast; nothing asks for the permission again until the
                // next onCreate.
                Toast.makeText(this.getApplicationContext(), "Enable Permission for Save photo in Gallary", Toast.LENGTH_LONG).show();
                Log.v("Permission", "Permission is revoked");
            }

        }
    }

    /**
     * Opens a picker seeded with the stored background color (white if none is stored). Only its
     * confirm button stores the new color, tints the background button, paints bgcolordemo and
     * closes the dialog; dismissing another way keeps the old value.
     */
    public void showbgColorPickDialogue() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.color_pick_dialog, null);
        mBuilder.setView(mView);


        final com.larswerkman.holocolorpicker.ColorPicker picker = mView.findViewById(R.id.picker);
        final com.larswerkman.holocolorpicker.SVBar svBar = mView.findViewById(R.id.svbar);

        int color = sp.getInt("bgcolor", Color.WHITE);
        // Old center, new center and current color are set to the same value, so the dialog opens
        // showing the current choice with no pending change.
        picker.setOldCenterColor(color);
        picker.setNewCenterColor(color);
        picker.setColor(color);
        final Button button = mView.findViewById(R.id.button1);
        // show() builds and displays the dialog in one call; the returned reference is captured so
        // the confirm button can dismiss it.
        final AlertDialog colordialog = mBuilder.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefsEditor = sp.edit();
                prefsEditor.putInt("bgcolor", picker.getColor());
                prefsEditor.commit();
                fab_backcolor.setBackgroundTintList(ColorStateList.valueOf(picker.getColor()));
                bgcolordemo.setBackgroundColor(picker.getColor());
                colordialog.dismiss();
            }
        });


        // The SV bar is linked after the dialog is shown; it acts on the same inflated view, so it
        // still adjusts the picker.
        picker.addSVBar(svBar);
        // The change callback is empty, so dragging the picker changes nothing until the confirm
        // button is pressed.
        picker.setOnColorChangedListener(new com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }
        });

    }


    /**
     * Mirrors showbgColorPickDialogue for the text color: key "textcolor", default black, and it
     * updates fab_textcolor and textcolordemo.
     */
    public void showColorPickDialogue() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.color_pick_dialog, null);
        mBuilder.setView(mView);


        final com.larswerkman.holocolorpicker.ColorPicker picker = mView.findViewById(R.id.picker);
        final com.larswerkman.holocolorpicker.SVBar svBar = mView.findViewById(R.id.svbar);

        int color = sp.getInt("textcolor", Color.BLACK);
        picker.setOldCenterColor(color);
        picker.setNewCenterColor(color);
        picker.setColor(color);
        final Button button = mView.findViewById(R.id.button1);
        final AlertDialog colordialog = mBuilder.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefsEditor = sp.edit();
                prefsEditor.putInt("textcolor", picker.getColor());
                prefsEditor.commit();
                fab_textcolor.setBackgroundTintList(ColorStateList.valueOf(picker.getColor()));
                textcolordemo.setBackgroundColor(picker.getColor());
                colordialog.dismiss();
            }
        });


        picker.addSVBar(svBar);
        picker.setOnColorChangedListener(new com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }
        });

    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    /**
     * super finishes this activity first, then the static flag on Startupjason is set before that
     * activity is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Startupjason.isfrommain = true;
        startActivity(new Intent(this, Startupjason.class));

    }

    /**
     * Returning true makes the inflated menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the appstore item is handled here, by opening NativeAdListActivity; any other item
        // falls through to the default handling.
        switch (id) {
            case R.id.appstore:
                startActivity(new Intent(MainActivity.this, NativeAdListActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
