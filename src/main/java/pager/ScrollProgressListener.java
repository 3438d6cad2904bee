package pager;

/**
 * Receives a pager's scroll progress: the offset within the page and the page position.
 */
public interface ScrollProgressListener {
    void onScrollProgress(float positionOffset, int position);
}
