/*
 * A Picasso transformation that crops a bitmap to its centred square and draws that square into a
 * new bitmap as an anti-aliased circle. Areas outside the circle are left unpainted.
 */
package com.elterix.android.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centres the crop; a 400x300 source gives size 300, x 50, y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // Picasso expects the input to be recycled when a different bitmap is returned, and
        // createBitmap can return the source itself when the crop covers it fully.
        if ( squaredBitmap != source) {
            source.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r,r, r, paint);
        squaredBitmap.recycle();
        return bitmap;
    }

    /**
     * Picasso uses this key in its cache key, so it must differ from the keys of other
     * transformations.
     */
    @Override public String key() {
        return "circle";
    }
}
