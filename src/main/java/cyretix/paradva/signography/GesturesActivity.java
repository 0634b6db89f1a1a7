/*
 * Provides a signature drawing screen: the user draws on a gesture overlay inside a frame, and the
 * result is saved as a PNG. Stroke color and width come from the default SharedPreferences
 * ("gescolor", "thickness"); onCreate applies them and onRestart applies them again. The color
 * dialog stores the new color and copies the frame's current pixels into the frame background
 * before clearing the overlay, so earlier strokes keep their colors. Saving goes from the menu
 * through isStoragePermissionGranted, or through onRequestPermissionsResult after a prompt, into
 * saveSig, which captures the frame into a file under external storage. Each route calls finish()
 * only when saveSig returns without throwing.
 */
package cyretix.paradva.signography;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import paradva.cyretix.nikads.view.handling.Banner;
import paradva.cyretix.nikads.view.ui.NativeAdListActivity;

public class GesturesActivity extends AppCompatActivity implements
        GestureOverlayView.OnGesturePerformedListener {

    private RelativeLayout amBanner;
    GestureOverlayView gestures;
    private GestureLibrary mLibrary;
    /**
     * thickness is the stroke width in pixels; the initializer 5 is replaced by the stored value,
     * default 4, in onCreate.
     */
    int thickness=5,posBG,posSC;
    SharedPreferences mShare;
    FrameLayout gesframe;
    /**
     * Folder created directly under the external storage root to hold saved signatures.
     */
    private String _DirName="Signography";
    /**
     * Kept in a field so the anonymous client in scanPhoto can reach the connection from its
     * callbacks; each scan replaces it.
     */
    MediaScannerConnection msConn;
    // Set once a refused save has asked again, so a second refusal asks no more.
    boolean askedAgain;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Digital Signature");
        actionBar.show();
        setContentView(R.layout.main);

        amBanner = findViewById(R.id.amBanner);
        Banner.Admob(GesturesActivity.this, amBanner);

        gesframe=findViewById(R.id.gesframe);
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.gesture);

        // finish() does not return from onCreate, so the remaining setup still runs before the
        // activity closes.
        if (!mLibrary.load()) {
            finish();
        }
        mShare=PreferenceManager.getDefaultSharedPreferences(this);
        posBG=mShare.getInt("bg", 0);
        posSC=mShare.getInt("sc", 2);
        thickness=mShare.getInt("thickness",4);
        gestures =findViewById(R.id.gestures);
        gestures.setGestureColor(mShare.getInt("gescolor",Color.BLACK));
        // The uncertain color is set to match, so strokes look the same whether or not the overlay
        // treats them as a possible gesture.
        gestures.setUncertainGestureColor(mShare.getInt("gescolor",Color.BLACK));

        gestures.setGestureStrokeWidth(thickness);

        gestures.addOnGesturePerformedListener(this);
        // Returning false leaves every touch to the overlay's own handling, so drawing works as if
        // no listener were set.
        gestures.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        findViewById(R.id.btnClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gestures.cancelClearAnimation();
                        // Clears the overlay's strokes; resetting the background to white below
                        // also removes strokes the color dialog copied into the background.
                        gestures.clear(true);

                        gesframe.setBackgroundColor(Color.WHITE);
                    }
                });
        findViewById(R.id.color).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showColorPickDialogue();


                    }
                });
    }
    public void showColorPickDialogue(){
        final AlertDialog.Builder colorDialog = new AlertDialog.Builder(GesturesActivity.this);

        LayoutInflater inflater = getLayoutInflater();

        View colorpick_dialog = inflater.inflate(R.layout.color_pick_dialog, null);
        colorDialog.setView(colorpick_dialog);
        final ColorPicker picker = colorpick_dialog.findViewById(R.id.picker);
        final SVBar svBar = colorpick_dialog.findViewById(R.id.svbar);
        int clr=mShare.getInt("gescolor",Color.BLACK);
        // Old and new center colors start as the saved color, so the picker shows no difference
        // until the user picks.
        picker.setOldCenterColor(clr);
        picker.setNewCenterColor(clr);
        picker.setColor(clr);
        Button btnsetcolor = colorpick_dialog.findViewById(R.id.button1);



        // show() returns the dialog so the button handler below can dismiss it; the button already
        // exists because the view was inflated above.
        final AlertDialog d = colorDialog.show();

        btnsetcolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor=mShare.edit();
                editor.putInt("gescolor",picker.getColor());
                // commit writes synchronously, so the color is stored before the overlay is
                // redrawn.
                editor.commit();

                // keep the current strokes as the frame background before clearing the overlay
                gesframe.setDrawingCacheEnabled(true);
                // The drawing cache holds the frame's background plus the overlay's strokes;
                // repeated color changes therefore accumulate every stroke into one background
                // bitmap. createBitmap copies it, so the drawable survives the cache being
                // disabled below.
                Bitmap temp=Bitmap.createBitmap(gesframe.getDrawingCache());
                BitmapDrawable btmp=new BitmapDrawable(getResources(),temp);

                // setBackground exists only from API 16 (Jelly Bean); older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    gesframe.setBackgroundDrawable(btmp);
                else
                        gesframe.setBackground(btmp);

                gesframe.setDrawingCacheEnabled(false);
                gestures.cancelClearAnimation();
                gestures.clear(true);

                // Applied after clear, so only strokes drawn from now on use the new color.
                gestures.setGestureColor(picker.getColor());
                gestures.setUncertainGestureColor(picker.getColor());


                d.dismiss();
            }
        });


        picker.addSVBar(svBar);

        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }
        });


    }
    @Override
    protected void onRestart() {

        super.onRestart();
        // Reread on restart to pick up values stored while this activity was stopped.
        posBG=mShare.getInt("bg", 0);
        posSC=mShare.getInt("sc", 2);

        gestures.setGestureColor(mShare.getInt("gescolor",Color.BLACK));
        thickness=mShare.getInt("thickness",4);
        gestures.setGestureStrokeWidth(thickness);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ss", false);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

        // The gesture is not matched against mLibrary; the callback only logs.
        Log.e("Gesture Complete", "Done");

    }
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Captures the frame (background plus strokes) and writes it as a PNG. On failure it shows a
     * toast and rethrows, so every caller skips finish(). The drawing cache is disabled on every
     * path so the color dialog's next capture is rebuilt from current pixels.
     */
    public void saveSig() throws Throwable {
        Bitmap temp=null;
        FileOutputStream out = null;
        SimpleDateFormat fmtDate = new SimpleDateFormat("ddMMyyyy_HHmm"); // Date format
        // The name gets day, month, four-digit year, "_", hour and minute, so two saves in the
        // same minute use the same name; createNewFile then returns false and FileOutputStream
        // truncates and overwrites that file.
        String timeStamp = fmtDate.format(new Date());

        try {
            gesframe.setDrawingCacheEnabled(true);


            temp=Bitmap.createBitmap(gesframe.getDrawingCache());
            File direct = new File(Environment.getExternalStorageDirectory(),_DirName );
            if(!direct.exists())
            {
                // mkdir creates only this last folder level, under the external storage root.
                direct.mkdir();

            }

            File file= new File(direct, "Focus_n_filter" + timeStamp + ".png");
            file.createNewFile();
            scanPhoto(file.getPath());
            out = new FileOutputStream(file);

            // PNG is a lossless format, the compression factor (100) is ignored
            temp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Signature Saved!!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(this, "Unable to save signature", Toast.LENGTH_SHORT).show();
            Log.v("Gestures",e.getMessage());
            e.printStackTrace();
            // the callers then skip finish(), so the drawing stays
            throw e;
        }
        finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            gesframe.setDrawingCacheEnabled(false);

        }
    }




    /**
     * Connects to the media scanner and, once connected, asks it to scan the given path with a
     * null MIME type so the type comes from the file extension. It disconnects when that scan
     * completes.
     */
    public void scanPhoto(final String imageFileName)
    {
        msConn=new MediaScannerConnection(GesturesActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
            }
            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
            }
        });
        msConn.connect();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mymenu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Save goes through the permission check, which runs saveSig at once or after the
            // prompt.
            case R.id.save:
                isStoragePermissionGranted();
                return true;
            case R.id.appstore:

                startActivity(new Intent(GesturesActivity.this, NativeAdListActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Runs the same save-then-finish sequence as the menu path, but without checking the storage
     * permission.
     */
    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                saveSig();
                finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when a save was attempted now. Returns false when permission had to be
     * requested; the save then continues in onRequestPermissionsResult. A successful save is
     * followed by finish().
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(GesturesActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    saveSig();
                    finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            } else {

                Log.v("permisson", "Permission is revoked");
                // Reset on each fresh request so one re-prompt is allowed per save tap.
                askedAgain = false;
                // Request code 92 is the one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(GesturesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            try {
                saveSig();
                finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 92: {
                // Checks the live permission instead of grantResults, which also covers an
                // interrupted request where grantResults arrives empty.
                if ((ContextCompat.checkSelfPermission(GesturesActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        saveSig();
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Log.v("Permission", "Permission is granted");
                } else {
                    Toast.makeText(getApplicationContext(), "Enable Permission for Save photo in Gallary", Toast.LENGTH_LONG).show();

                    Log.v("Permission", "Permission is revoked");
                    // At most two system prompts per save tap: the first request and this one; a
                    // second denial only shows the toast.
                    if (!askedAgain) {
                        askedAgain = true;
                        ActivityCompat.requestPermissions(GesturesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                    }
                }

            }

        }
    }



}
