/* Stand-in for the float menu library (no registry serves it): one entry of the menu. */
package com.yw.game.floatmenu;

import android.graphics.Bitmap;

/** bgColor is not drawn by this stand-in. */
public class FloatItem {
    final String title;
    final int titleColor;
    final Bitmap icon;
    public String dotNum;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon) {
        this.title = title;
        this.titleColor = titleColor;
        this.icon = icon;
    }
}
