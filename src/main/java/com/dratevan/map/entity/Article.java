/*
 * Mutable holder for a news article's id, title, body text and its creation and update times,
 * filled and read through plain setters and getters that do no checks.
 */
package com.dratevan.map.entity;

import java.util.Date;

/**
 * A news article.
 */
public class Article {

    private String id;
    private String title;
    private String content;
    /**
     * Both dates keep the Date object passed to their setter, so later changes to that object show
     * through here.
     */
    private Date createdDate;
    private Date updatedDate;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
