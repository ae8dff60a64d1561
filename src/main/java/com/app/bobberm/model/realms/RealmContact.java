/*
 * A shared contact attached to a Message: a name plus any number of PhoneNumber entries. The list
 * starts empty rather than null on an object built here.
 */
package com.app.bobberm.model.realms;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmContact extends RealmObject {
    private String name;
    private RealmList<PhoneNumber> numbers = new RealmList<>();

    public RealmContact() {
    }

    public RealmContact(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RealmList<PhoneNumber> getNumbers() {
        return numbers;
    }
}
