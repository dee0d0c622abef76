package com.fenvarix.spargosalonandspa.constants;

/**
 * A social media or review link of the salon (title and url).
 */
public class SocialModel {

    /**
     * Both fields stay null until their setters run, and nothing here checks the url's form.
     */
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
