// Stand-in for the WeChat open SDK: the web page a shared message links to.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
