/*
 * Holds one menu entry's icon resource id and label for ElecMenuAdapter rows; the constructor sets
 * both and there are no setters.
 */
package net.jalmenix.payment.main.electric.adapter;

import java.io.Serializable;

public class ElecMenuBean implements Serializable {
    
    private int iconId = 0;
    
    private String menuItem = "";
    
    public ElecMenuBean(int iconId, String menuItem) {
        this.iconId = iconId;
        this.menuItem = menuItem;
    }
    
    public int getIconId() {
        return iconId;
    }
    
    public String getMenuItem() {
        return menuItem;
    }
}
