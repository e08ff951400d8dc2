/*
 * Screen and window geometry helpers. They read a view's position and size, and the status bar
 * height from the platform dimen resource. When that height is unavailable they fall back to fixed
 * 44dp heights.
 */
package com.dallavan.pool.utils;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.dallavan.pool.base.extensions.Extension;

public class ScreenUtil {

    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Top-left on screen plus size: a 100x50 view at (10, 200) gives RectF(10, 200, 110, 250).
        return new RectF(location[0], location[1], location[0]
                + view.getWidth(), location[1] + view.getHeight());
    }

    public static int getSafeStatusBarHeight(Context context) {
        int height = getStatusBarHeight(context);
        // Height is 0 when the resource is missing or the lookup threw, and then 44dp is used
        // instead.
        if (height <= 0) {
            height = Extension.dp2px(44.0F);
        }
        return height;
    }

    public static int getSafeActionBarHeight(Context context) {
        // Status bar height plus a 44dp bar.
        return getSafeStatusBarHeight(context) + Extension.dp2px(44.0F);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks the platform dimen up by name at runtime; an id of 0 means it was not found.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int[] getViewLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    public static int getViewLocationInWindowTop(View view) {
        return getViewLocationInWindow(view)[1];
    }

    public static int getViewlocationInWindowBottom(View view) {
        // Window y of the top edge plus the height: a view at y=300 with height 40 gives 340.
        return getViewLocationInWindowTop(view) + view.getHeight();
    }
}
