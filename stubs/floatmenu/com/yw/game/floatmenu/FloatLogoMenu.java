/*
 * Stand-in for the float menu library (no registry serves it): a logo whose tap shows the items.
 * It sits at the left; the menu background is plain; the red dot has no number.
 */
package com.yw.game.floatmenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FloatLogoMenu implements View.OnClickListener {
    private final Builder builder;
    private final LinearLayout root;
    private final LinearLayout row;

    private FloatLogoMenu(Builder builder) {
        this.builder = builder;
        ImageView logo = new ImageView(builder.activity);
        logo.setImageBitmap(builder.logo);
        logo.setBackground(builder.bgDrawable);
        logo.setOnClickListener(this);
        row = new LinearLayout(builder.activity);
        row.setBackgroundColor(builder.backMenuColor);
        row.setVisibility(View.GONE);
        root = new LinearLayout(builder.activity);
        root.addView(logo);
        root.addView(row);
        ((FrameLayout) builder.activity.findViewById(android.R.id.content)).addView(root,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT));
    }

    /** A tap on the logo or an item toggles the row, built anew to show each dotNum as it is. */
    @Override
    public void onClick(View view) {
        int position = row.indexOfChild(view);
        boolean open = row.getVisibility() != View.VISIBLE;
        row.setVisibility(open ? View.VISIBLE : View.GONE);
        row.removeAllViews();
        for (int i = 0; open && i < builder.items.size(); i++) {
            FloatItem item = builder.items.get(i);
            boolean hasDot = item.dotNum != null && !item.dotNum.isEmpty() && !item.dotNum.equals("0");
            TextView itemView = new TextView(builder.activity);
            itemView.setText(Html.fromHtml(item.title + (hasDot ? " <font color=red>\u25cf</font>" : "")));
            itemView.setTextColor(item.titleColor);
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(builder.activity.getResources(), item.icon), null, null);
            itemView.setOnClickListener(this);
            row.addView(itemView);
        }
        if (position >= 0) {
            builder.listener.onItemClick(position, builder.items.get(position).title);
            builder.listener.dismiss();
        }
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void destoryFloat() {
        ((ViewGroup) root.getParent()).removeView(root);
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private int backMenuColor;
        private Drawable bgDrawable;
        private List<FloatItem> items;
        private FloatMenuView.OnMenuClickListener listener;

        public Builder withActivity(Activity activity) { this.activity = activity; return this; }

        public Builder logo(Bitmap logo) { this.logo = logo; return this; }

        public Builder drawCicleMenuBg(boolean circle) { return this; }

        public Builder backMenuColor(int backMenuColor) { this.backMenuColor = backMenuColor; return this; }

        public Builder setBgDrawable(Drawable logoBackground) { this.bgDrawable = logoBackground; return this; }

        public Builder setFloatItems(List<FloatItem> items) { this.items = items; return this; }

        public Builder defaultLocation(int defaultLocation) { return this; }

        public Builder drawRedPointNum(boolean drawNumber) { return this; }

        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            this.listener = listener;
            return new FloatLogoMenu(this);
        }
    }
}
