// Stand-in for the maker's ad library (paradva.cyretix.nikads), which can't be had here.
package paradva.cyretix.nikads.view.handling;

import android.app.Activity;
import android.widget.RelativeLayout;

/** Banner ads: the stand-in shows the same plain placeholder as {@link Native}. */
public class Banner {

    public static void Admob(Activity activity, RelativeLayout container) {
        Native.Admob(activity, container, false);
    }
}
