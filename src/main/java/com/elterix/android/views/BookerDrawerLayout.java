package com.elterix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A extended version of the DrawerLayout that performs some checks to see if user wants to close the drawer or not
 * To perform this we added a simple listener to allow the parent class use when opening and closing.
 *
 */
public class BookerDrawerLayout extends DrawerLayout {

    /**
     * Callbacks can arrive more than once per request. openDrawer(int) calls onOpen three times
     * and closeDrawer(int) asks shouldClose three times through the chained overloads, so repeat
     * calls must give the same result.
     */
    public interface DrawerActionListener {
        /**
         * Call back prior to drawer being closed to see if user wants to do so or no
         * @return true if drawer should be closed
         */
        boolean shouldClose();

        /**
         * Called when the drawer is about to be opened.
         */
        void onOpen();
    }

    private DrawerActionListener drawerActionListener;

    public BookerDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookerDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookerDrawerLayout(@NonNull Context context) {
        super(context, null);
    }

    @Override
    public void closeDrawer(@NonNull View drawerView, boolean animate) {
        // Closing proceeds only when the listener allows it. With no listener, it always does.
        if (shouldClose()) {
            super.closeDrawer(drawerView, animate);
        }
    }

    @Override
    public void openDrawer(@NonNull View drawerView, boolean animate) {
        // onOpen runs before the drawer starts opening and cannot stop it.
        notifyOpen();
        super.openDrawer(drawerView, animate);
    }

    @Override
    public void closeDrawers() {
        // This path does not call shouldClose().
        super.closeDrawers();
    }

    @Override
    public void closeDrawer(@NonNull View drawerView) {
        if (shouldClose()) {
            closeDrawer(drawerView, true);
        }
    }

    @Override
    public void openDrawer(@NonNull View drawerView) {
        notifyOpen();
        openDrawer(drawerView, true);
    }

    @Override
    public void closeDrawer(int gravity) {
        if (shouldClose()) {
            closeDrawer(gravity, true);
        }
    }

    @Override
    public void openDrawer(int gravity) {
        notifyOpen();
        openDrawer(gravity, true);
    }

    public void closeDrawer(int gravity, boolean animate) {
        if (shouldClose()) {
            // DrawerLayout finds the drawer (throwing when none has this gravity) and closes it
            // through closeDrawer(View, boolean).
            super.closeDrawer(gravity, animate);
        }
    }

    public void openDrawer(int gravity, boolean animate) {
        // onOpen fires before the gravity lookup, so it is called even when the lookup throws.
        notifyOpen();

        // DrawerLayout finds the drawer (throwing when none has this gravity) and opens it through
        // openDrawer(View, boolean).
        super.openDrawer(gravity, animate);
    }

    private void notifyOpen() {
        if (drawerActionListener != null) {
            drawerActionListener.onOpen();
        }
    }

    private boolean shouldClose() {
        if (drawerActionListener != null) {
            return drawerActionListener.shouldClose();
        } else {
            return true;
        }
    }

    /**
     * @param drawerActionListener  Response to open and close events
     */
    public void setDrawerActionListener(DrawerActionListener drawerActionListener) {
        this.drawerActionListener = drawerActionListener;
    }
}
