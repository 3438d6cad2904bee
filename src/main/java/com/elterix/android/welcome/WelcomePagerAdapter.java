/*
 * Supplies the welcome pager with one image page per WelcomeSlide, and each page is a bare
 * ImageView. Its bitmap comes from a map keyed by the slide's image resource id. The map is held
 * only weakly, so if it has been collected or lacks an entry, the page shows no image.
 */
package com.elterix.android.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WelcomePagerAdapter extends PagerAdapter {
    public Context context;
    public WeakReference bitmapCache;

    public WelcomePagerAdapter(Context context, HashMap bitmapCache) {
        this.context = context;
        this.bitmapCache = new WeakReference(bitmapCache);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return WelcomeSlide.getSlides().size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // An identity test is enough here because instantiateItem returns the added view itself as
        // the page key.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        ImageView imageView = new ImageView(this.context);
        int imageResId = ((WelcomeSlide) WelcomeSlide.getSlides().get(position)).imageResId;
        // Ids of 0 or less, such as the last slide's, skip the cache lookup entirely, which leaves
        // the ImageView empty.
        if (imageResId > 0) {
            Reference cache = this.bitmapCache;
            if (cache != null && cache.get() != null && ((HashMap) cache.get()).get(imageResId) != null) {
                imageView.setImageBitmap((Bitmap) ((HashMap) cache.get()).get(imageResId));
            }
        }
        viewGroup.addView(imageView);
        return imageView;
    }
}
