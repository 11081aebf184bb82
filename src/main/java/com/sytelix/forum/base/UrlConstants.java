/*
 * Builds every endpoint URL by appending a path to one host, whose default ends in a slash. The
 * detail and admin URLs end in tid= so that a thread id can be appended, as in THREAD_DETAIL_URL +
 * "12".
 */
package com.sytelix.forum.base;

public class UrlConstants {

    /** The forum's server; the system property forum.host points it elsewhere. */
    public static final String HOST = System.getProperty("forum.host", "http://localhost:8866/");

    public static final String THREAD_DETAIL_URL = HOST + "thread?tid=";

    public static final String ADMIN_THREAD_URL = HOST + "admin/thread?tid=";

    public static final String COLLECT_THREAD_URL = HOST + "collect";

    public static final String DELETE_THREAD_URL = HOST + "delete";

    public static final String REPORT_URL = HOST + "report";
}
