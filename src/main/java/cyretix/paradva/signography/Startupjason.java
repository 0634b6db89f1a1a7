package cyretix.paradva.signography;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import paradva.cyretix.nikads.view.model.AdsResponce;

/**
 * Launcher. A fresh start goes straight on to MainActivity. Back from MainActivity, which sets
 * isfrommain first, it shows the more-apps list fetched from R.string.apps_url, with a button
 * that opens MainActivity again.
 */
public class Startupjason extends AppCompatActivity {
    static boolean isfrommain = false;

    final List<AdsResponce> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read once and cleared, so the next launch starts fresh.
        boolean frommain = isfrommain;
        isfrommain = false;
        if (!frommain) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        final AdsRecylerView adapter = new AdsRecylerView(this, apps);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        setContentView(withButton(this, "Start", MainActivity.class, list));

        final String url = getString(R.string.apps_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<AdsResponce> fetched = fetchApps(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            apps.addAll(fetched);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException | JSONException e) {
                    // Without the list the screen stays empty; its button still works.
                    Log.e("Startupjason", "apps list not loaded from " + url, e);
                }
            }
        }).start();
    }

    /**
     * Lays out a button above the content, which takes the rest of the height. The button opens
     * the next screen and closes this one.
     */
    static View withButton(final Activity screen, String label,
                           final Class<? extends Activity> next, View content) {
        Button button = new Button(screen);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.startActivity(new Intent(screen, next));
                screen.finish();
            }
        });
        LinearLayout root = new LinearLayout(screen);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button);
        root.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Reads the JSON array of {name, icon, packagename} at the given URL. */
    static List<AdsResponce> fetchApps(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(body.toString("UTF-8"));
            List<AdsResponce> fetched = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                fetched.add(new AdsResponce(app.getString("name"), app.getString("icon"),
                        app.getString("packagename")));
            }
            return fetched;
        } finally {
            connection.disconnect();
        }
    }
}
