/*
 * Shows a bitmap fetched by URL through a Volley ImageLoader and reports progress to an optional
 * ResponseObserver: onStart when a URL is set, then onEnd followed by onError or onSuccess. A load
 * starts in setImageUrl and is tried again on every layout pass, and answers that arrive at once
 * during layout are posted so the bitmap is set outside that pass. Detaching cancels the bound
 * request, drops the loader so layout passes stop loading, and clears the application's image
 * cache.
 */
package com.elterix.android.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elterix.android.activities.ApplicationController;

public class BookerNetworkImageView extends ImageView {

	public interface ResponseObserver {
		public void onStart();
		public void onEnd();
		public void onError();
		public void onSuccess();
	}

	private boolean gettingOnline = false;
	
	private int mErrorID = 0;
	private int mDefaultID = 0;
	private ResponseObserver mObserver;
	private ImageLoader mImageLoader;
	private ImageContainer mImageContainer;

	private String mUrl;

	public BookerNetworkImageView(Context context){
		super(context);
	}

	public BookerNetworkImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public BookerNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	public void setImageUrl(String url, ImageLoader imageLoader) {
		if(mObserver != null) mObserver.onStart();
		mImageLoader = imageLoader;
		mUrl = url;
		loadImageIfNecessary(false);
	}

	public void setDefaultImageResId(int defaultImage){
		this.mDefaultID = defaultImage;
	}

	public void setErrorImageResId(int errorImage){
		this.mErrorID = errorImage;

	}

	public void setResponseObserver(ResponseObserver observer){
		this.mObserver = observer;
	}

	@Override
	public void onDetachedFromWindow() {
		if (mImageContainer != null) {
			// If the view was bound to an image request, cancel it and clear
			// out the image from the view.
			mImageContainer.cancelRequest();
			setImageBitmap(null);
			// also clear out the container so we can reload the image if necessary.
			mImageContainer = null;
			mImageLoader = null;
			
			ApplicationController.getInstance().clearImageCache();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}


	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		loadImageIfNecessary(true);
	}


	/**
	 * Loads the image for the view if it isn't already loaded.
	 * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
	 */
	private void loadImageIfNecessary(final boolean isInLayoutPass) {
		// An empty or null URL clears the image and counts as an error for the observer.
		if (TextUtils.isEmpty(mUrl) || mUrl == null) {
			if (mImageContainer != null) {

				mImageContainer.cancelRequest();
				mImageContainer = null;
			}
			super.setImageBitmap(null);
			
			if(mObserver != null){
				mObserver.onEnd();
				mObserver.onError();
			}
			return;
		}

		// Switching to another URL cancels the old request and blanks the view so the old bitmap
		// doesn't linger.
		if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
			if (!mImageContainer.getRequestUrl().equals(mUrl)) {
				mImageContainer.cancelRequest();
				setImageBitmap(null);
			}
		}

		// There is no loader before setImageUrl or after a detach, so layout passes do nothing
		// then.
		if (mImageLoader == null) {
			return;
		}

		// The same URL is requested again on each call, and each answer notifies the observer
		// again.
		mImageContainer = mImageLoader.get(mUrl, new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mErrorID != 0) {
					setImageResource(mErrorID);
				}
				
				if(mObserver != null){
					mObserver.onEnd();
					mObserver.onError();
				}
			}

			@Override
			public void onResponse(final ImageContainer response, boolean isImmediate) {
				// An immediate answer during layout is replayed later with isImmediate false, so
				// the bitmap is never set in the middle of a layout pass.
				if (isImmediate && isInLayoutPass) {
					post(new Runnable() {
						@Override
						public void run() {
							onResponse(response, false);
						}
					});
					return;
				}

				// Volley answers a cache miss at once with a null bitmap: with a default id the
				// default shows and the observer hears onEnd and onError before the real result,
				// and without one nothing happens until the network answers.
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
					if(mObserver != null){
						mObserver.onEnd();
						mObserver.onSuccess();
					}
					
				} else if (mDefaultID != 0) {
					setImageResource(mDefaultID);
					if(mObserver != null){
						mObserver.onEnd();
						mObserver.onError();
					}
				}
			}
		});
	}

}
