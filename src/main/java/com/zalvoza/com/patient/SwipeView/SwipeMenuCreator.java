/*
 * Callback with a single method, create, which is handed a SwipeMenu to set up.
 */
package com.zalvoza.com.patient.SwipeView;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
