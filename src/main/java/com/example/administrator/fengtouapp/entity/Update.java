/*
 * Models the update-check reply: one outer key nests the version, title, note and download URL,
 * all kept as strings and exposed read-only through getters.
 */
package com.example.administrator.fengtouapp.entity;

/**
 * The update JSON: {"android": {"version": ..., "title": ..., "note": ..., "url": ...}}.
 */
public class Update {

    /**
     * Stays null when the reply has no android key, so callers of getAndroid must handle null.
     */
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public static class AndroidBean {

        private String version;
        private String title;
        private String note;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getNote() {
            return note;
        }

        public String getUrl() {
            return url;
        }
    }
}
