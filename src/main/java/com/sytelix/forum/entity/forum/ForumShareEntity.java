/*
 * Serializable so it can travel as an intent extra to ForumShareActivity. isCollect is the only
 * field with a setter; every other field is fixed at construction.
 */
package com.sytelix.forum.entity.forum;

import java.io.Serializable;

/**
 * 分享和操作一个帖子所需的数据
 */
public class ForumShareEntity implements Serializable {

    private String tid;

    private String title;

    private String content;

    private String link;

    private String imageUrl;

    private String from;

    private int fid;

    private int authorId;

    /**
     * In the tests, the delete item appears only when this is 1 and a user is signed in.
     */
    private int can_del;

    /**
     * The tests start it at 0, and after a successful collect the menu offers uncollect.
     */
    private int isCollect;

    /**
     * Leaves strings null and ints 0; ForumShareActivity uses this when it is opened without an
     * entity.
     */
    public ForumShareEntity() {
    }

    public ForumShareEntity(String tid, String title, String content, String link, String imageUrl,
                            String from, int fid, int authorId, int can_del, int isCollect) {
        this.tid = tid;
        this.title = title;
        this.content = content;
        this.link = link;
        this.imageUrl = imageUrl;
        this.from = from;
        this.fid = fid;
        this.authorId = authorId;
        this.can_del = can_del;
        this.isCollect = isCollect;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFrom() {
        return from;
    }

    public int getFid() {
        return fid;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getCan_del() {
        return can_del;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
