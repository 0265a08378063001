// Stand-in for the Baidu map SDK: the description of an overlay to add (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
