/*
 * Holds three untyped slots, context, attributes and extra, that callers fill with different types
 * and read back through casting accessors. One layout pairs a Context with a TypedArray from
 * obtain or obtainWithDefaults, which the index getters read and recycle2 releases. Another holds
 * Uri, ClipDescription and Uri for the content-source getters, and another holds two Strings and a
 * Set for isValid and isSameAs. onTimeSet expects a BusyTimeBlock, TextView and
 * BusyTimeBlockPagerAdapter, and pruneExperimentBuckets expects an ObjectPools and a Map. Reading
 * a slot through an accessor for another layout throws ClassCastException.
 */
package app.util;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.v0_2;
import androidx.appcompat.widget.w_2;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.customer.model.DrawableResources;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.calendar.drawer.blocktime.BlockTimeFragment;
import com.elterix.android.calendar.drawer.blocktime.BusyTimeBlockPagerAdapter;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import app.dialogs.TimeSetListener;

import clipdata.ClipContentSource;

import inputcontent.InputContentSource;

import persistence.CacheSaveTask;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.joda.time.DateTime;

public final class AttributeArray implements InputContentSource, ClipContentSource, TimeSetListener {

    public Object context;
    public Object attributes;
    public Object extra;

    /**
     * The BusyTimeBlock goes into context and the TextView into attributes, the slots onTimeSet
     * casts them from; extra then has to be the pager adapter that onTimeSet reads.
     */
    public AttributeArray(Object extra, BusyTimeBlock attributes, TextView context) {
        this.extra = extra;
        this.context = attributes;
        this.attributes = context;
    }

    public AttributeArray(Object context, Object attributes, Object extra) {
        this.attributes = attributes;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Leaves extra null; getFont creates its TypedValue there on first use.
     */
    public AttributeArray(Context context, TypedArray typedArray) {
        this.context = context;
        this.attributes = typedArray;
    }

    /**
     * Fills context and attributes with empty lists and leaves extra null, so the String, Uri and
     * TypedArray casts all fail on this instance.
     */
    public AttributeArray() {
        List empty = Collections.emptyList();
        this.context = empty;
        empty = Collections.emptyList();
        this.attributes = empty;
    }

    /**
     * The caller owns the resulting TypedArray and must call recycle2 once all reads are done.
     */
    public static AttributeArray obtain(@NonNull Context context, AttributeSet set, int[] attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(set, attrs);
        return new AttributeArray(context, typedArray);
    }

    /**
     * defStyleAttr and defStyleRes supply values the AttributeSet leaves unset; passing zero for
     * either skips that source.
     */
    public static AttributeArray obtainWithDefaults(@NonNull Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        return new AttributeArray(context, typedArray);
    }

    @Override
    public final Uri getUri() {
        return (Uri) this.context;
    }

    public final synchronized String getSecondaryKey() {
        return (String) this.context;
    }

    public final synchronized String getCachedValue() {
        return (String) this.attributes;
    }

    /**
     * True only when the cached values, the secondary keys and the extra sets are all equal; two
     * instances with equal strings but extra sets {x} and {x, y} give false. A null cached value
     * or key on this instance throws NullPointerException from equals.
     */
    public final Boolean isSameAs(AttributeArray other) {
        boolean same = false;
        if (this.getCachedValue().equals(other.getCachedValue()) && this.getSecondaryKey().equals(other.getSecondaryKey())) {
            Set extraSet;
            synchronized(this) {
                extraSet = (Set) this.extra;
            }
            if (extraSet.equals((Set) other.extra)) {
                same = true;
            }
        }
        return same;
    }

    @Override
    public final Uri getLinkUri() {
        return (Uri) this.extra;
    }

    @Override
    public final ClipDescription getDescription() {
        return (ClipDescription) this.attributes;
    }

    @Override
    public final void release() {

    }

    @Override
    public final Object getTag() {
        return null;
    }

    public final boolean getBoolean2(int index, boolean defValue) {
        return ((TypedArray)this.attributes).getBoolean(index, defValue);
    }

    /**
     * A non-zero resource id goes to ContextCompat.c first, and any non-null result is returned;
     * otherwise the TypedArray resolves the value itself, which also covers inline colors that
     * carry no resource id.
     */
    public final ColorStateList getColorStateList2(int index) {
        if (((TypedArray)this.attributes).hasValue(index)) {
            int resourceId = ((TypedArray)this.attributes).getResourceId(index, 0);
            if (resourceId != 0) {
                Context context = (Context)this.context;
                ColorStateList colorStateList = ContextCompat.c(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return ((TypedArray)this.attributes).getColorStateList(index);
    }

    public final int getDimensionPixelOffset2(int index, int defValue) {
        return ((TypedArray)this.attributes).getDimensionPixelOffset(index, defValue);
    }

    public final int getDimensionPixelSize2(int index, int defValue) {
        return ((TypedArray)this.attributes).getDimensionPixelSize(index, defValue);
    }

    /**
     * Loads a non-zero resource id through DrawableResources with the stored Context; an absent
     * attribute or an inline value with no id falls through to TypedArray.getDrawable.
     */
    public final Drawable getDrawable2(int index) {
        if (((TypedArray)this.attributes).hasValue(index)) {
            int resourceId = ((TypedArray)this.attributes).getResourceId(index, 0);
            if (resourceId != 0) {
                Context context = (Context)this.context;
                return DrawableResources.getDrawable(context, resourceId);
            }
        }

        return ((TypedArray)this.attributes).getDrawable(index);
    }

    /**
     * Unlike getDrawable2 there is no TypedArray fallback, so an absent attribute or a zero
     * resource id gives null. The lookup runs while holding the monitor of the object that w_2.a()
     * returns.
     */
    public final Drawable getCachedDrawable(int index) {
        if (((TypedArray)this.attributes).hasValue(index)) {
            int resourceId = ((TypedArray)this.attributes).getResourceId(index, 0);
            if (resourceId != 0) {
                w_2 cache = w_2.a();
                Context context = (Context)this.context;
                synchronized (cache) {
                    Drawable drawable = cache.a.f(context, resourceId, true);
                    return drawable;
                }
            }
        }

        return null;
    }

    /**
     * Gives null at once when the attribute has no font resource id, and also when the context is
     * restricted.
     */
    public final Typeface getFont(int index, int style, v0_2 fontCallback) {
        int resourceId = ((TypedArray)this.attributes).getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId == 0) {
            return null;
        } else {
            // The TypedValue is created once and kept in extra for reuse on later calls, so in
            // this layout extra must be null or a TypedValue.
            if ((TypedValue)this.extra == null) {
                Object newValue = new TypedValue();
                this.extra = newValue;
            }

            Context context = (Context)this.context;
            TypedValue typedValue = (TypedValue)this.extra;
            ThreadLocal cachedValues = ResourcesCompat.a;
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.b(context, resourceId, typedValue, style, fontCallback, true, false);
            }

            return typeface;
        }
    }

    public final int getInt2(int index, int defValue) {
        return ((TypedArray)this.attributes).getInt(index, defValue);
    }

    public final int getResourceId2(int index, int defValue) {
        return ((TypedArray)this.attributes).getResourceId(index, defValue);
    }

    public final String getString2(int index) {
        return ((TypedArray)this.attributes).getString(index);
    }

    public final CharSequence getText2(int index) {
        return ((TypedArray)this.attributes).getText(index);
    }

    public final boolean hasValue2(int index) {
        return ((TypedArray)this.attributes).hasValue(index);
    }

    /**
     * True only when context and attributes are both non-null, non-empty Strings; key "k" with
     * value "" gives false, and a null key gives false without attributes being read.
     */
    public final synchronized Boolean isValid() {
        boolean valid = true;
        Object value = this.context;
        if ((String)value != null && !((String)value).isEmpty()) {
            value = this.attributes;
            return (String)value == null || ((String)value).isEmpty() ? false : valid;
        }
        return false;
    }

    /**
     * After this the TypedArray goes back to the framework, and no index getter may be called on
     * this instance again.
     */
    public final void recycle2() {
        ((TypedArray)this.attributes).recycle();
    }

    /**
     * Only the hour and minute of the block's start are replaced, so the end always falls on the
     * start's date: a start of 09:15 with onTimeSet(17, 30) ends at 17:30 that day, with seconds
     * and millis kept from the start. The label then shows the end time of the adapter's own
     * busyTimeBlock, formatted and lowercased.
     */
    @Override
    public final void onTimeSet(int hourOfDay, int minute) {
        DateTime loadedTime = ((BusyTimeBlock)this.context).getStartDateTime().withHourOfDay(hourOfDay).withMinuteOfHour(minute);
        ((BusyTimeBlock)this.context).setEndDateTime(loadedTime);
        ((TextView)this.attributes).setText(((BusyTimeBlockPagerAdapter)this.extra).timeFormatter.print(((BusyTimeBlockPagerAdapter)this.extra).busyTimeBlock.getEndTime()).toLowerCase());
        ((BusyTimeBlockPagerAdapter)this.extra).blockShape.setEdited();
        ((BlockTimeFragment)((BusyTimeBlockPagerAdapter)this.extra).timeEditHandler).refresh();
    }

    /**
     * extra maps each experiment key to a Map whose "experiment_bucket_map" entry must be a
     * ConcurrentHashMap. That map is pruned only when it holds more than 100 keys, and then every
     * key not in activeExperiments is removed: 101 keys with 3 active leaves 3, while 100 keys are
     * left as they are.
     */
    public final void pruneExperimentBuckets(Set activeExperiments) {
        Map attributes = (Map) this.extra;
        for (String experiment : (Set<String>) attributes.keySet()) {

            Map bucketMap = (ConcurrentHashMap) ((Map) attributes.get(experiment)).get("experiment_bucket_map");

            if (bucketMap != null && bucketMap.keySet().size() > 100) {
                Set<String> bucketKeys = bucketMap.keySet();

                // A ConcurrentHashMap may be changed during iteration, because its iterators are
                // weakly consistent and never throw ConcurrentModificationException.
                for (String value : bucketKeys) {
                    if (!activeExperiments.contains(value)) bucketMap.remove(value);
                }
            }
        }
        // The whole map is queued for writing on the executor in pools.sparseMap even when nothing
        // was pruned; getClass() makes a null pools fail here, before the task is built.
        ObjectPools pools = (ObjectPools) this.context;
        Map profiles = (Map) this.extra;
        pools.getClass();
        AsyncTaskInstrumentation.executeOnExecutor(new CacheSaveTask(pools, profiles), (Executor) pools.sparseMap, new Void[0]);
    }
}
