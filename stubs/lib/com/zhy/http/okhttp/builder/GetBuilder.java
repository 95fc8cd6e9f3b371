// Stand-in for okhttputils' GetBuilder. The app only keeps one in a field and never sends a GET
// with it, so it has no members.
package com.zhy.http.okhttp.builder;

public class GetBuilder {
}
