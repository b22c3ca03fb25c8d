/*
 * Data for one ItemAdapter row: the no-argument form makes a header with null fields, and the
 * other form makes a titled row whose value "0" is stored as empty.
 */
package app.ui2;

import icon.IconBuilder;

public final class ListItem {

    public String title, value;
    public IconBuilder icon;
    public final boolean isHeader;

    public ListItem() {
        isHeader = true;
    }

    public ListItem(String title, IconBuilder icon, String value) {
        this.title = title;
        this.icon = icon;
        this.value = value.equals("0") ? "" : value;
        isHeader = false;
    }

}
