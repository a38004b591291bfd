/*
 * Holds one notice's id, title, content and importance. compareTo sorts notices by importance,
 * highest first, and then by id, lowest first.
 */
package com.zeus.core.impl.notice;

/**
 * One notice to show; the more important ones come first, then the lower ids.
 */
public class NoticeMessage implements Comparable<NoticeMessage> {
    private int id;
    private String title;
    private String content;
    private int importance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    @Override
    public int compareTo(NoticeMessage other) {
        if (importance != other.importance) {
            // Higher importance sorts first. For example, importance 5 against 2 returns -1, so
            // the 5 comes before the 2.
            return importance > other.importance ? -1 : 1;
        }
        // Ties on importance fall back to id. Ids 3 and 7 give -1, so id 3 comes first, and equal
        // ids give 0.
        return id < other.id ? -1 : (id == other.id ? 0 : 1);
    }

    @Override
    public String toString() {
        return "{id=" + id + ",title=" + title + ",importance=" + importance + "}";
    }
}
