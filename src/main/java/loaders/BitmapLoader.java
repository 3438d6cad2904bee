/*
 * Decodes one drawable resource as a Bitmap through the loader framework and caches the last
 * delivered bitmap, so a restarted loader returns it at once without decoding again.
 */
package loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Decodes a drawable resource off the main thread. A width and height above 0 scale the bitmap
 * down (by powers of two) to about that size; 0 keeps the full size.
 */
public class BitmapLoader extends AsyncTaskLoader<Bitmap> {

    private final int resId;
    private final int width;
    private final int height;
    private Bitmap bitmap;

    public BitmapLoader(Context context, int resId, int width, int height) {
        super(context);
        this.resId = resId;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onStartLoading() {
        if (bitmap != null) {
            deliverResult(bitmap);
        } else {
            forceLoad();
        }
    }

    @Override
    public Bitmap loadInBackground() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getContext().getResources(), resId, options);
            int sample = 1;
            // Doubles the sample while one more halving keeps both sides at or above the target.
            // For example, a 1000x800 image asked for at 200x200 goes to 2, then to 4 (250x200),
            // and stops before 8 (125x100).
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeResource(getContext().getResources(), resId, options);
    }

    @Override
    public void deliverResult(Bitmap data) {
        // Cached before it is passed on; this is what lets onStartLoading skip the decode.
        bitmap = data;
        super.deliverResult(data);
    }
}
