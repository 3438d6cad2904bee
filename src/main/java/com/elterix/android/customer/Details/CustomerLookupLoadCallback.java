/*
 * After a customer is loaded, writes that customer's full name into the CRM field value and into
 * the bound row's value view.
 */
package com.elterix.android.customer.Details;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.crm.CRMFieldValue;

class CustomerLookupLoadCallback extends ApiResultCallback<CustomerResult> {
			LayoutInflaterHolder adapter;

			CRMFieldValue value;

			DetailsViewHolder tag;

			/**
			 * The adapter is stored but not used in the response handling; only the field value
			 * and the row holder are updated.
			 */
			public CustomerLookupLoadCallback(LayoutInflaterHolder adapter, CRMFieldValue fieldValue, DetailsViewHolder detailsViewHolder) {
				this.adapter = adapter;
				this.value = fieldValue;
				this.tag = detailsViewHolder;
			}

			@Override
			public void handleFailure(VolleyError volleyError) {
			}

			@Override
			public void handleResponse(CustomerResult customerResult) {
				// A failure, a null response or a null customer leaves both the value and the view
				// unchanged.
				if (customerResult != null && customerResult.getResult() != null) {
					Customer result = customerResult.getResult();
					// The field value's CRMValue must be non-null here, or the assignment throws.
					this.value.getValue().setCustomerName(result.getFullName());
					this.tag.valueView.setText(result.getFullName());
				}
			}
		}
