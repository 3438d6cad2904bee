/*
 * Wraps an appointment's treatment, which is nullable and publicly read-only.
 */
package com.elterix.android.bookerobject

import java.io.Serializable

class AppointmentDetails : Serializable {
	var treatment: Treatment? = null
		private set
}
