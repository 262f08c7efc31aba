package com.cyrilio.SocialMediaPost;

/**
 * One Instagram post. created_time is epoch seconds; user, images, likes, comments, caption and
 * location hold JSON text that Insta_Adapter parses on every bind. location is null when the post
 * has none.
 */
class Insta_Items {
    public String created_time;
    public String user;
    public String images;
    public String likes;
    public String comments;
    public String caption;
    public String location;

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
