/*
 * Holds one phone-type code and the mutable list of contacts filed under it; the list starts
 * empty, and callers add to the list that getContacts returns.
 */
package net.jalmenix.payment.main.set.bean;

import java.util.ArrayList;
import java.util.List;

public class ContactGroup {
    private String phoneType;
    private List<CommutyContact> contacts;

    public ContactGroup() {
        contacts = new ArrayList<CommutyContact>();
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public List<CommutyContact> getContacts() {
        return contacts;
    }
}
