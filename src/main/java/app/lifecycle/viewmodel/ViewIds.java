/*
 * Holds one static int constant, read through the class without an instance.
 */
package app.lifecycle.viewmodel;

public abstract class ViewIds {
    public static final int view_tree_view_model_store_owner = 2131364619;
}
