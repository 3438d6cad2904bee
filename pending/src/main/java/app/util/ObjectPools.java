/*
 * Holds four untyped slots whose contents depend on the type code. Code 2 fills all four with
 * collection maps. Code 3 puts a plain Object in stringMap and a main-looper Handler that calls
 * back into this instance in sparseMap, leaving the other two null. Any other code gives three
 * ObjectPool(256, 0) and a 32-entry ArrayState array, and the no-arg form leaves every slot null.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.state.ArrayState;
import app.state.ObjectPool;

import callbacks.HandlerCallback;

import collection.LongMap;
import collection.SimpleArrayMap;

public final class ObjectPools {
   public Object sparseMap;
   public Object stringMap;
   public Object valueMap;
   public Object longMap;
   public static ObjectPools sharedInstance = null;

    public ObjectPools() {
    }

    public ObjectPools(int type) {
        if (type != 2) {
            if (type != 3) {
                this.stringMap = new ObjectPool(256, 0);
                this.sparseMap = new ObjectPool(256, 0);
                this.longMap = new ObjectPool(256, 0);
                this.valueMap = new ArrayState[32];
                return;
            }
            this.stringMap = new Object();
            this.sparseMap = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
            return;
        } else {
            this.stringMap = new SimpleArrayMap();
            this.sparseMap = new SparseArray();
            this.longMap = new LongMap();
            this.valueMap = new SimpleArrayMap();
        }
    }

}
