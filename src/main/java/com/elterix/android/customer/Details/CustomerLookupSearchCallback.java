/*
 * Matches a partial customer search result to the id stored in a CRM field, then writes the
 * matching customer's full name into both the field value and the given text view.
 */
package com.elterix.android.customer.Details;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomersPartialResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.crm.CRMFieldValue;

class CustomerLookupSearchCallback extends ApiResultCallback<CustomersPartialResult> {
			InflaterHolder adapter;

			TextView nameTextValue;

			CRMFieldValue value;

			public CustomerLookupSearchCallback(InflaterHolder adapter, CRMFieldValue fieldValue, TextView textView) {
				this.adapter = adapter;
				this.value = fieldValue;
				this.nameTextValue = textView;
			}

			@Override
			public void handleFailure(VolleyError volleyError) {
			}

			@Override
			public void handleResponse(CustomersPartialResult customersPartialResult) {
				// A null response or a null result list changes nothing, and failures are ignored.
				if (customersPartialResult != null && customersPartialResult.getResultList() != null) {
					for (Customer next : customersPartialResult.getResultList()) {
						// The field's int value is widened to long and compared with each customer
						// id, so it must be set. Every match writes the name, so if ids repeat,
						// the last match wins.
						if (new Long(this.value.getValue().getIntValue().getValue().longValue()).equals(new Long(next.getId()))) {
							this.value.getValue().setCustomerName(next.getFullName());
							this.nameTextValue.setText(next.getFullName());
						}
					}
				}
			}
		}
