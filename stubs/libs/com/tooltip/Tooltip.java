package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the Tooltip library, which no registry serves. Shows a text bubble in a
 * PopupWindow below (Gravity.BOTTOM, the default) or above (Gravity.TOP) its anchor view once the
 * anchor is on screen. A menu item anchors through its action view, so the item needs one
 * (app:actionLayout). Cancelable: a touch outside closes it; dismissOnClick: a tap on it closes
 * it. Closing calls the OnDismissListener.
 */
public class Tooltip {
    private final View anchor;
    private final PopupWindow popup;
    private final int gravity;

    private Tooltip(final Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        float density = anchor.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);

        TextView textView = new TextView(anchor.getContext());
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        textView.setBackground(background);

        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        if (builder.dismissOnClick) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss();
                }
            }
        });
    }

    private void show() {
        // Posted, so the popup waits until the anchor is attached to a window.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (gravity == Gravity.TOP) {
                    View content = popup.getContentView();
                    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
                } else {
                    popup.showAsDropDown(anchor);
                }
            }
        });
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private CharSequence text = "";
        private int backgroundColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private boolean cancelable;
        private boolean dismissOnClick;
        private OnDismissListener onDismissListener;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;

        public Builder(MenuItem menuItem) {
            if (menuItem.getActionView() == null) {
                throw new IllegalArgumentException("Tooltip: menu item has no action view to anchor to");
            }
            this.anchor = menuItem.getActionView();
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            this.cornerRadius = radius;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
