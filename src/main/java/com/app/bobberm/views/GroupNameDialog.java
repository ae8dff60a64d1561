/*
 * Shows an alert dialog whose text field is prefilled with the name given to the constructor, and
 * hands a trimmed name to the listener on OK. The listener must be set before OK is pressed to be
 * told; with a null listener the dialog still closes and the name is dropped. Cancel just closes
 * the dialog.
 */
package com.app.bobberm.views;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.app.bobberm.R;

//asks for a group's name; an empty name is not accepted
public class GroupNameDialog {
    private final Context context;
    private final String name;
    private GroupNameListener listener;

    public GroupNameDialog(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setListener(GroupNameListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText nameInput = new EditText(context);
        nameInput.setHint(R.string.group_name);
        nameInput.setText(name);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.enter_group_name)
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        //set after show, so that an empty name keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimming makes a name of only spaces count as empty and strips the result, so "
            // Club " is passed on as "Club".
            String groupName = nameInput.getText().toString().trim();
            if (groupName.isEmpty()) {
                // Shows the error on the field and returns without dismissing, so the user can
                // correct the name.
                nameInput.setError(context.getString(R.string.group_name_is_empty));
                return;
            }
            dialog.dismiss();
            if (listener != null)
                listener.onNameEntered(groupName);
        });
    }

    public interface GroupNameListener {
        void onNameEntered(String groupName);
    }
}
