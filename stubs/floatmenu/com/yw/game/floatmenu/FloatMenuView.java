/* Stand-in for the float menu library (no registry serves it): the menu's click listener. */
package com.yw.game.floatmenu;

public class FloatMenuView {

    public interface OnMenuClickListener {
        void onItemClick(int position, String title);

        void dismiss();
    }
}
