package com.app.bobberm.events;

//posted when the phone's contacts were synced with the server's accounts
public class SyncFinishedEvent {
}
