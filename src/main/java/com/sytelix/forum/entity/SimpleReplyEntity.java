/*
 * Immutable holder for a server reply's ret code and text; ReportActivity treats ret 0 as success.
 */
package com.sytelix.forum.entity;

/**
 * 服务器的简单回复: {"ret":0,"text":"..."}
 */
public class SimpleReplyEntity {

    private int ret;

    private String text;

    public SimpleReplyEntity(int ret, String text) {
        this.ret = ret;
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}
