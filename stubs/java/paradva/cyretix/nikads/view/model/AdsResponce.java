// Stand-in for the maker's ad library (paradva.cyretix.nikads), which can't be had here.
package paradva.cyretix.nikads.view.model;

/** One app of the more-apps list: its name, icon URL and package name (dots written as _). */
public class AdsResponce {
    private final String name;
    private final String icon;
    private final String packagename;

    public AdsResponce(String name, String icon, String packagename) {
        this.name = name;
        this.icon = icon;
        this.packagename = packagename;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackagename() {
        return packagename;
    }
}
