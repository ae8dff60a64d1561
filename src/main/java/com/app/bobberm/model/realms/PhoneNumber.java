/*
 * A phone number that can be stored in Realm and passed in a Parcel. The parcel holds only the
 * number string: writeToParcel writes it and CREATOR reads it back.
 */
package com.app.bobberm.model.realms;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class PhoneNumber extends RealmObject implements Parcelable {
    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel writes. A new field must be written and
            // read in the same order in both places.
            return new PhoneNumber(in.readString());
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
    private String number;

    public PhoneNumber() {
    }

    public PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
