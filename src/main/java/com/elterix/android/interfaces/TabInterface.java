package com.elterix.android.interfaces;

/**
 * Interface to use when a certain object needs to know its tab in TabHostInterface has been selected or unselected
 */
public interface TabInterface {
    /**
     * The tag and id identify which tab changed its selection state.
     */
    void tabSelected(String tag, int id);

    void tabUnselected(String tag, int id);
}
