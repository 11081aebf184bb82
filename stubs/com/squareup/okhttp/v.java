/*
 * Stand-in for the call class that the code names com.squareup.okhttp.v; okhttp 2.7.5 has none.
 * It is okhttp's own Call, whose constructor is protected, so requests made through it are real.
 */
package com.squareup.okhttp;

public class v extends Call {

    public v(OkHttpClient client, Request request) {
        super(client, request);
    }
}
