/*
 * Integer codes for a message's kind and direction, stored in Message.type. Sent and received
 * kinds use separate codes, so every check or switch on a kind must test both codes of the pair,
 * as Message's is...Message methods and MessageTypeUtils do.
 */
package com.app.bobberm.model.constants;

public class MessageTypes {
    public static final int SENT_TEXT = 1;
    public static final int SENT_IMAGE = 2;
    public static final int SENT_VIDEO = 3;
    public static final int SENT_FILE = 4;
    public static final int SENT_CONTACT = 5;
    public static final int SENT_LOCATION = 6;
    public static final int SENT_VOICE_MESSAGE = 11;
    /**
     * For text through location, the received code is the sent code plus 20 (SENT_IMAGE 2 and
     * RECEIVED_IMAGE 22). Voice messages don't follow this pattern: they are 11 and 32.
     */
    public static final int RECEIVED_TEXT = 21;
    public static final int RECEIVED_IMAGE = 22;
    public static final int RECEIVED_VIDEO = 23;
    public static final int RECEIVED_FILE = 24;
    public static final int RECEIVED_CONTACT = 25;
    public static final int RECEIVED_LOCATION = 26;
    //deleted by this user, and by the other side
    public static final int SENT_DELETED_MESSAGE = 30;
    public static final int RECEIVED_DELETED_MESSAGE = 31;
    public static final int RECEIVED_VOICE_MESSAGE = 32;
    public static final int GROUP_EVENT = 9999;

    public static boolean isDeletedMessage(int type) {
        return type == SENT_DELETED_MESSAGE || type == RECEIVED_DELETED_MESSAGE;
    }
}
