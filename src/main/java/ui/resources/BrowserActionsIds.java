/*
 * Static integer resource ids for two browser-actions context menu dimensions.
 */
package ui.resources;

public abstract class BrowserActionsIds {
    public static final int browser_actions_context_menu_max_width = 2131165316;
    public static final int browser_actions_context_menu_min_padding = 2131165317;
}
