/*
 * Serializable holder for one series block's ID, quantities, unit price, expiration date and
 * linked Series, whose name getName returns.
 */
package com.elterix.android.bookerobject

import java.io.Serializable

import org.joda.time.DateTime

class SeriesBlock : Serializable {
    fun getiD(): Long? = iD

    var iD: Long? = null
        private set

    var seriesNo: String? = null
    var balance: Int? = null
    var purchaseUnitPrice: Currency? = null
    var expirationDate: DateTime? = null
    var quantityRemaining: Int? = null
    var quantityOriginal: Int? = null
    var seriesID: Int? = null
    var series: Series? = null

    @Transient
    private var name: String? = null

    /**
     * Throws NullPointerException when series or its name is null.
     */
    fun getName(): String = series!!.name!!
}
