package com.app.bobberm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.bobberm.model.realms.PhoneNumber;

import java.util.List;

public class VCardContact implements Parcelable {
    public static final Creator<VCardContact> CREATOR = new Creator<VCardContact>() {
        @Override
        public VCardContact createFromParcel(Parcel in) {
            return new VCardContact(in.readString(), in.createTypedArrayList(PhoneNumber.CREATOR));
        }

        @Override
        public VCardContact[] newArray(int size) {
            return new VCardContact[size];
        }
    };
    private final String name;
    private final List<PhoneNumber> numbers;

    public VCardContact(String name, List<PhoneNumber> numbers) {
        this.name = name;
        this.numbers = numbers;
    }

    public String getName() {
        return name;
    }

    public List<PhoneNumber> getNumbers() {
        return numbers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(numbers);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
