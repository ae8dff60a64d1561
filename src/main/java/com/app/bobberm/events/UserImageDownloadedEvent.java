package com.app.bobberm.events;

public class UserImageDownloadedEvent {
    private final String path;

    public UserImageDownloadedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
