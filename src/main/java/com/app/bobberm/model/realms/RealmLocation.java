/*
 * A shared place attached to a Message, stored as a name and an address string. Both are fixed at
 * construction because the class has no setters.
 */
package com.app.bobberm.model.realms;

import io.realm.RealmObject;

public class RealmLocation extends RealmObject {
    private String name;
    private String address;

    public RealmLocation() {
    }

    public RealmLocation(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
