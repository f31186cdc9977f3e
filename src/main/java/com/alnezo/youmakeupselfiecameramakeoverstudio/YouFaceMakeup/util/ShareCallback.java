/*
 * The result's type depends on the caller; ClickHandler passes the animated View.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

/**
 * Called back once an action (a click effect, a panel change, a colour pick) has finished.
 */
public interface ShareCallback {
    void onComplete(Object result);
}
