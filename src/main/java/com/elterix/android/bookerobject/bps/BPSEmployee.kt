/*
 * Maps an employee record read from JSON by Gson into the app's Employee model. BPSEmployee only
 * holds the raw values under their JSON keys; toBookerModel builds a new Employee on each call and
 * copies every field across. Along the way it converts some fields and fills defaults for missing
 * values.
 */
package com.elterix.android.bookerobject.bps

import com.elterix.android.bookerobject.Address
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.elterix.android.bookerobject.bps.calendar.toBookerBlob
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class BPSEmployee(
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("LocationId")
        val locationId: Long?,
        @SerializedName("FirstName")
        val firstName: String?,
        @SerializedName("LastName")
        val lastName: String?,
        @SerializedName("Email")
        val email: String?,
        @SerializedName("Gender")
        val gender: String?,
        @SerializedName("HomePhone")
        val homePhone: String?,
        @SerializedName("MobilePhone")
        val mobilePhone: String?,
        @SerializedName("Type")
        val type: String?,
        @SerializedName("Status")
        val status: String?,
        @SerializedName("Photo")
        val photo: String?,
        @SerializedName("DateCreated")
        val dateCreated: DateTime?,
        @SerializedName("Address")
        val address: Address?,
        @SerializedName("ProfileDescription")
        val profileDescription: String?,
        @SerializedName("MobilePhoneCarrierID")
        val mobilePhoneCarrierID: Long?,
        @SerializedName("NotifyBySMS")
        val notifyBySMS: Boolean?,
        @SerializedName("PreferredPhoneType")
        val preferredPhoneType: BPSType?,
        @SerializedName("LockedToRoom")
        val lockedToRoom: Int?
)

fun BPSEmployee.toBookerModel(): Employee {
    val employee = Employee()

    employee.profileDescription = profileDescription
    /**
     * Only the exact string "Schedule" gives 1; any other value, including null, gives 2.
     */
    employee.type = if (type == "Schedule") 1 else 2
    employee.setDateCreated(dateCreated)
    /**
     * The user ID gets the id as it is, possibly null. The id property below turns null into 0, so
     * a null id gives id 0.
     */
    employee.setUserID(id)
    employee.id = id ?: 0
    employee.lastName = lastName
    /**
     * toBookerBlob runs only on a non-null value; null stays null, as it does for
     * preferredPhoneType and gender.
     */
    employee.status = status?.toBookerBlob()
    employee.homePhone = homePhone
    employee.preferredPhoneType = preferredPhoneType?.toBookerBlob()
    employee.email = email
    employee.setNotifyBySMS(notifyBySMS)
    employee.setLocationID(locationId)
    employee.mobilePhoneCarrierID = mobilePhoneCarrierID
    employee.gender = gender?.toBookerBlob()
    employee.firstName = firstName
    employee.mobilePhone = mobilePhone
    /**
     * String templates print a null name as "null", so "Ann" with a null last name gives "Ann
     * null".
     */
    employee.fullName = "$firstName $lastName"
    employee.setLockedToRoom(lockedToRoom)
    employee.address = address

    return employee
}
