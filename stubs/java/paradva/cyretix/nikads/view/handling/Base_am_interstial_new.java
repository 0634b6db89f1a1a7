// Stand-in for the maker's ad library (paradva.cyretix.nikads), which can't be had here.
package paradva.cyretix.nikads.view.handling;

import android.app.Activity;

import paradva.cyretix.nikads.view.i.InterstialListner;

/** Interstitial ads: the stand-in has none to show, so every request fails at once. */
public class Base_am_interstial_new {

    public Base_am_interstial_new(Activity activity) {
    }

    public void ShowInterstial(InterstialListner listener) {
        listener.onAdFailedClick();
    }
}
