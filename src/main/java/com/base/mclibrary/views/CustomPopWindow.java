/*
 * Wraps a PopupWindow built around a view the caller supplies. PopupWindowBuilder collects the
 * view, animation and outside-touch settings. create detaches the view from any parent, builds a
 * focusable wrap-content window with a transparent background and stores it in a new
 * CustomPopWindow. Its show and dismiss methods do nothing while no window is held.
 */
package com.base.mclibrary.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow around a caller-built view, made through PopupWindowBuilder.
 */
public class CustomPopWindow {
    /**
     * Set only by the builder's create.
     */
    private PopupWindow popupWindow;

    private CustomPopWindow() {
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void dissmiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static class PopupWindowBuilder {
        private Context context;
        private View view;
        /**
         * Both default to true: the platform's animation, and touches outside go to the popup's
         * outside handling.
         */
        private boolean animal = true;
        private boolean outsideTouchable = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * With false the window appears and goes without animation.
         */
        public PopupWindowBuilder setAnimal(boolean animal) {
            this.animal = animal;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            CustomPopWindow window = new CustomPopWindow();
            // A view that already has a parent can't be added to another window, so detaching it
            // first lets the same view be used again across create calls.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The last argument makes the popup focusable, so it receives key events such as back.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Transparent, so only the caller's view is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setTouchable(true);
            if (!animal) {
                // Style 0 turns off the enter and exit animations; otherwise the platform default
                // stays.
                popupWindow.setAnimationStyle(0);
            }
            window.popupWindow = popupWindow;
            return window;
        }
    }
}
