package com.cyrilio.SocialMediaPost;

/**
 * One Google+ post. actor and content hold the JSON text of the post's "actor" and "object"
 * objects; Gpost_Adaptor parses them on every bind.
 */
class Gpost_items {
    public String id;
    public String title;
    public String url;
    public String actor;
    public String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
