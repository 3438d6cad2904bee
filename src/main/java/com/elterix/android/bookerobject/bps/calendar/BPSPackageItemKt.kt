/*
 * Maps a parsed package item to the app's PackageItem and extracts the treatment or category IDs
 * it offers. Null options or lists always become empty lists. Only treatments become
 * PackageItemOption entries; categories are read only by getTreatmentCategoryIds.
 */
@file:JvmName("BPSPackageItemKt")

package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.PackageItem
import com.elterix.android.bookerobject.PackageItemOption

/**
* BPSPackageItem
* */
fun BPSPackageItem.toBookerModel(): PackageItem {
    val packageItem = PackageItem()
    packageItem.originalTreatmentID = originalTreatmentID
    // Null options give an empty mutable list.
    packageItem.packageItemOptions = ArrayList(
        packageItemOptions?.let {
            packageItemOptions.toBookerModel()
        } ?: listOf()
    )
    return packageItem
}

/**
 * BPSPackageItemOptions
 */
fun BPSPackageItemOptions.toBookerModel(): List<PackageItemOption> {
    val res: ArrayList<PackageItemOption> = arrayListOf()
    treatments?.forEach { treatment ->
        res.add(
            PackageItemOption().also { packageItemOption ->
                packageItemOption.treatment = com.elterix.android.bookerobject.Treatment(treatment.id, "")
            }
        )
    }
    return res
}

fun BPSPackageItem.getTreatmentCategoryIds(): List<Long> =
    packageItemOptions?.treatmentCategories?.map { treatmentCategory -> treatmentCategory.id }
        ?: listOf()

fun BPSPackageItem.getTreatmentIds(): List<Long> =
    packageItemOptions?.treatments?.map { treatment -> treatment.id }
        ?: listOf()
