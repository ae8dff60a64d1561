/*
 * Members and admins of a group, held inside the User that stands for the group. GroupCreator
 * fills both lists when it creates the group, and it adds the creator's uid to admins only.
 */
package com.app.bobberm.model.realms;

import java.io.Serializable;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Group extends RealmObject implements Serializable {
    private RealmList<User> users = new RealmList<>();
    //uids of the admins
    private RealmList<String> admins = new RealmList<>();

    public RealmList<User> getUsers() {
        return users;
    }

    public RealmList<String> getAdmins() {
        return admins;
    }
}
