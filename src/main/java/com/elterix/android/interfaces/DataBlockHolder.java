/*
 * Exposes a held data block and a way to clear it.
 */
package com.elterix.android.interfaces;

import com.elterix.android.bookerobject.DataBlock;

public interface DataBlockHolder {

    void clearDataBlock();

    DataBlock getDataBlock();
}
