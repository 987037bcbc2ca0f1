package com.selvedex.utils;

/**
 * One recorded wrong-passcode attempt: the front picture's path, the package it happened in and
 * the time as display text.
 */
public class Hack {

    private String path;
    private String app;
    private String timestamp;

    public Hack(String path, String app, String timestamp) {
        this.path = path;
        this.app = app;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getApp() {
        return app;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
