/*
 * Turns the grouped contact-number selection into VCardContact objects for sending.
 */
package com.app.bobberm.utils;

import com.app.bobberm.model.VCardContact;
import com.app.bobberm.model.realms.PhoneNumber;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class VCardUtils {
    //each contact with its checked numbers
    public static List<VCardContact> toVCardContacts(List<CheckedExpandableGroup> groups) {
        List<VCardContact> contacts = new ArrayList<>();
        for (CheckedExpandableGroup group : groups) {
            List<PhoneNumber> numbers = new ArrayList<>();
            // Checked state is read by child index, so it relies on items and check flags being in
            // the same order.
            for (int i = 0; i < group.getItems().size(); i++) {
                if (group.isChildChecked(i))
                    numbers.add((PhoneNumber) group.getItems().get(i));
            }
            // A contact with no checked numbers is still added, with an empty number list.
            contacts.add(new VCardContact(group.getTitle(), numbers));
        }
        return contacts;
    }
}
