/*
 * Sorts bills by bill date, oldest first, using the date values' own compareTo.
 */
package net.jalmenix.payment.main.sidebar;

import java.util.Comparator;

import net.jalmenix.payment.data.BillBean;

public class BillDateComparator implements Comparator<BillBean> {

    @Override
    public int compare(BillBean o1, BillBean o2) {
        return o1.getBillDate().compareTo(o2.getBillDate());
    }
}
