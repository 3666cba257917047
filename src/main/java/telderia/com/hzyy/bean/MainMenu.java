package telderia.com.hzyy.bean;

import java.util.List;

/**
 * A tab of the legacy web shell: its name and the URLs that belong to it.
 */
public class MainMenu {
    private String menuname;
    private List<String> menuurl;

    public MainMenu(String menuname, List<String> menuurl) {
        this.menuname = menuname;
        this.menuurl = menuurl;
    }

    public String getMenuname() {
        return menuname;
    }

    public List<String> getMenuurl() {
        return menuurl;
    }
}
