/*
 * Maps a BpsStatus onto a BookerBlob.
 */
package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.BookerBlob

/**
 * status fills both the first and second arguments, and id goes third.
 */
fun BpsStatus.toBookerModel(): BookerBlob =
        BookerBlob(this.status, this.status, this.id)
