// Stand-in for the maker's ad library (paradva.cyretix.nikads), which can't be had here.
package paradva.cyretix.nikads.view.i;

/** What an interstitial tells the screen that showed it. */
public interface InterstialListner {
    void onAdCloseClick();

    void onAdFailedClick();

    void onAdInstallClick();
}
