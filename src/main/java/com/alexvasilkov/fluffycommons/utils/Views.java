/*
 * Casts the result of findViewById, on a view or an activity, to whatever View subtype the caller
 * assigns it to, so call sites need no explicit cast.
 */
package com.alexvasilkov.fluffycommons.utils;

import android.app.Activity;
import android.view.View;

/**
 * Utility class to find views in layout
 */
public final class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int viewId) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) parent.findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int viewId) {
        return (T) activity.findViewById(viewId);
    }

    private Views() { /* No instances */ }

}
