// Stand-in for the expandable list library's CheckedExpandableGroup: a group whose items can be checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * This class is concrete here and has no onChildClicked, whereas the library's version is abstract
 * and leaves that hook to its single-check and multi-check subclasses.
 */
public class CheckedExpandableGroup extends ExpandableGroup<Parcelable> {
    public static final Creator<CheckedExpandableGroup> CREATOR = new Creator<CheckedExpandableGroup>() {
        @Override
        public CheckedExpandableGroup createFromParcel(Parcel in) {
            return new CheckedExpandableGroup(in);
        }

        @Override
        public CheckedExpandableGroup[] newArray(int size) {
            return new CheckedExpandableGroup[size];
        }
    };
    private final boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List<? extends Parcelable> items) {
        super(title, (List<Parcelable>) items);
        selectedChildren = new boolean[items.size()];
    }

    private CheckedExpandableGroup(Parcel in) {
        super(in);
        selectedChildren = in.createBooleanArray();
    }

    public void checkChild(int childIndex) {
        selectedChildren[childIndex] = true;
    }

    public void unCheckChild(int childIndex) {
        selectedChildren[childIndex] = false;
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(selectedChildren);
    }
}
