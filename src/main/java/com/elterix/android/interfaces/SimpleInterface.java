/*
 * Minimal callback for dismissing something identified by a tag and for refreshing.
 */
package com.elterix.android.interfaces;

public interface SimpleInterface {
    void dismiss(String tag);

    void refresh();
}
