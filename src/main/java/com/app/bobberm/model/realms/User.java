/*
 * A Realm record for a contact or a group, keyed by uid; a group is a User whose group field is
 * set. MessageSender.syncContacts builds contacts from the server's accounts, and GroupCreator
 * builds group users. DatabaseManager filters on isGroupBool to tell the two apart.
 */
package com.app.bobberm.model.realms;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject implements Serializable {
    @PrimaryKey
    private String uid;
    private String userName;
    private String phone;
    private String status;
    //Base64 JPEG
    private String thumbImg;
    //the photo's url on the server
    private String photo;
    /**
     * syncContacts copies this from the stored user before saving, because the save replaces every
     * field of the stored record.
     */
    private String userLocalPhoto;
    private int appVer;
    /**
     * Kept as a separate field because queries such as getAllUsers filter on it. Only setGroup
     * changes it.
     */
    private boolean isGroupBool;
    private boolean isBlocked;
    private Group group;

    public User() {
    }

    /**
     * GroupCreator passes an empty phone for group users.
     */
    public User(String uid, String userName, String phone) {
        this.uid = uid;
        this.userName = userName;
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserLocalPhoto() {
        return userLocalPhoto;
    }

    public void setUserLocalPhoto(String userLocalPhoto) {
        this.userLocalPhoto = userLocalPhoto;
    }

    public int getAppVer() {
        return appVer;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public boolean isGroupBool() {
        return isGroupBool;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Keeps isGroupBool in step with group: null clears the flag and any group sets it. Setting
     * group any other way would leave the flag out of date.
     */
    public void setGroup(Group group) {
        this.group = group;
        isGroupBool = group != null;
    }
}
