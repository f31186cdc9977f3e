/*
 * Process-wide singleton that drives view animations through ViewPropertyAnimator end actions.
 * handleClick chains a shrink to 0.9 and a return to full size, 100 ms each, then clears locked
 * and calls back. enter fades a view out over 150 ms and removes it from layout; activate makes a
 * view visible and fades it in. Each callback runs from an end action, so code that must follow
 * the animation belongs in the callback.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

import android.view.View;

/**
 * Plays the short animations of buttons and panels, and reports when each has finished.
 */
public class ClickHandler {
    private static final long PRESS_DURATION = 100;
    private static final long FADE_DURATION = 150;
    private static final float PRESSED_SCALE = 0.9f;

    private static ClickHandler instance;

    /** True while a press effect is playing; screens ignore clicks meanwhile. */
    public boolean locked;

    public static ClickHandler getInstance() {
        if (instance == null) {
            instance = new ClickHandler();
        }
        return instance;
    }

    /**
     * Locks, scales the view down and back, then unlocks and calls back with the view.
     */
    public void handleClick(final View view, final ShareCallback callback) {
        // Set before the animation starts, so clicks arriving during the whole 200 ms of shrink
        // and return see locked as true.
        locked = true;
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The return step starts only from the first step's end action, so the two
                        // steps never overlap.
                        view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared before the callback, so any code the callback
                                        // runs sees the handler unlocked.
                                        locked = false;
                                        callback.onComplete(view);
                                    }
                                });
                    }
                });
    }

    /**
     * Puts a button back to rest.
     */
    public void register(View view) {
        // Also undoes the alpha of 0 that enter leaves and any scale left by a press.
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    /**
     * Fades out the panel of the mode being left and then removes it from the layout.
     * The callback may be null.
     */
    public void enter(final View view, final ShareCallback callback) {
        view.animate().alpha(0f).setDuration(FADE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onComplete(view);
                        }
                    }
                });
    }

    /**
     * Shows the panel of the new mode with a fade in. The callback may be null.
     */
    public void activate(final View view, final ShareCallback callback) {
        view.setVisibility(View.VISIBLE);
        // Alpha is forced to 0 first, so the fade always starts from transparent even if the view
        // was left fully opaque.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(view);
                        }
                    }
                });
    }
}
