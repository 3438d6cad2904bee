/*
 * Feeds a GridView one NetworkImageView item per photo and loads each photo's URL through the
 * given ImageLoader. The caller must set photos, imageLoader and inflater before the grid asks for
 * views, because only getCount tolerates a null list. Item views are reused through a
 * PhotoViewHolder stored as the view's tag.
 */
package app.child.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.elterix.android.bookerobject.Photo;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class PhotoAdapter extends BaseAdapter {

    public ArrayList<Photo> photos;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        PhotoViewHolder vh;
        // A recycled view that carries a holder tag is reused; otherwise a new item is inflated
        // and tagged with its holder.
        if (convertView != null && convertView.getTag() != null) {
            vh = (PhotoViewHolder) convertView.getTag();
        } else {
            vh = new PhotoViewHolder();
            view = inflater.inflate(
                    R.layout.customer_profile_photo_item, null);
            vh.image = view.findViewById(R.id.customer_photo);
            view.setTag(vh);
        }
        vh.image.setDrawingCacheEnabled(true);
        vh.image.setImageUrl(photos.get(position).getUrl(), imageLoader);
        return view;
    }
}
