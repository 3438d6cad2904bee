/*
 * Caches a photo item's image view in its tag for reuse.
 */
package app.child.photos;

import com.android.volley.toolbox.NetworkImageView;

public final class PhotoViewHolder {
    public NetworkImageView image;
}
