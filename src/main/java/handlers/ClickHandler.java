package handlers;

/**
 * The listener of the data binding click callback: a binding implements it, and
 * AppointmentClickListener passes it the source id of the clicked view.
 */
public interface ClickHandler {
    void handleClick(int sourceId);
}
