/*
 * Chooses an icon and a label for a message type. Each case groups the sent and received codes of
 * one kind, so adding a kind means adding both of its codes.
 */
package com.app.bobberm.utils;

import com.app.bobberm.R;

import static com.app.bobberm.model.constants.MessageTypes.*;

public class MessageTypeUtils {
    public static int getTypeIcon(int type) {
        switch (type) {
            case SENT_IMAGE:
            case RECEIVED_IMAGE:
                return R.drawable.ic_photo;
            case SENT_VIDEO:
            case RECEIVED_VIDEO:
                return R.drawable.ic_video;
            case SENT_VOICE_MESSAGE:
            case RECEIVED_VOICE_MESSAGE:
                return R.drawable.ic_mic;
            case SENT_CONTACT:
            case RECEIVED_CONTACT:
                return R.drawable.ic_contact;
            case SENT_LOCATION:
            case RECEIVED_LOCATION:
                return R.drawable.ic_location;
            // Text, deleted and group event types also land here and get the file icon.
            default:
                return R.drawable.ic_file;
        }
    }

    public static int getTypeText(int type) {
        switch (type) {
            case SENT_IMAGE:
            case RECEIVED_IMAGE:
                return R.string.photo;
            case SENT_VIDEO:
            case RECEIVED_VIDEO:
                return R.string.video;
            // Only images and videos have their own label. Voice, contact, location and every
            // other type read as file.
            default:
                return R.string.file;
        }
    }
}
