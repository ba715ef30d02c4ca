/*
 * Calls must follow a fixed order. The constructor caches the density, builder() creates the
 * dialog, the item container and the cancel row, and the setters configure them. addSheetItem
 * queues items, and show() turns the queued items into rows and shows the dialog. The setters and
 * show() use the views builder() made, so calling them before builder() fails with a
 * NullPointerException.
 */
package app.torteno.com.douhao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet: a dialog at the bottom of the screen with one row per item and a cancel
 * row. An item click closes the sheet and calls its listener with the item's 1-based position.
 */
public class UIActionSheet {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * Hex strings, parsed by Color.parseColor when a row is built.
         */
        Blue("#037BFF"), Pink("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private final float density;
    private Dialog dialog;
    private LinearLayout itemLayout;
    private TextView cancelView;
    /**
     * Items keep the order they were added and the list is never cleared, so items added after a
     * show() appear on the next show() alongside the old ones.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public UIActionSheet(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public UIActionSheet builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The label is the platform's own cancel string, so it follows the system language.
        cancelView = row(context.getString(android.R.string.cancel), SheetItemColor.Blue);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned later in builder(), before any click can happen.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        cancelParams.topMargin = pad;
        root.addView(cancelView, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the window at the bottom and its width set to MATCH_PARENT after setContentView,
        // the sheet spans the screen width along its bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public UIActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public UIActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public UIActionSheet setCancelButtonDisplay(boolean display) {
        cancelView.setVisibility(display ? View.VISIBLE : View.GONE);
        return this;
    }

    public UIActionSheet addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from the list on every show(), so showing twice does not duplicate
        // them.
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            final int which = i + 1;
            final SheetItem item = sheetItems.get(i);
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                itemLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
            }
            // An item added with a null color is drawn in blue.
            TextView textView = row(item.name, item.color == null ? SheetItemColor.Blue : item.color);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener can open
                    // another dialog.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            itemLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        dialog.show();
    }

    private TextView row(String text, SheetItemColor color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(color.getColor()));
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 48 dp at density 2.75 is 132 + 0.5, which truncates to 132.
        return (int) (value * density + 0.5f);
    }
}
