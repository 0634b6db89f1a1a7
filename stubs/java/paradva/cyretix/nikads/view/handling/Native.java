// Stand-in for the maker's ad library (paradva.cyretix.nikads), which can't be had here.
package paradva.cyretix.nikads.view.handling;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Native ads: the stand-in puts a plain grey box with the word "Ad" into the container. */
public class Native {

    public static void Admob(Activity activity, RelativeLayout container, boolean large) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setPadding(24, 24, 24, 24);
        container.removeAllViews();
        container.addView(placeholder, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
