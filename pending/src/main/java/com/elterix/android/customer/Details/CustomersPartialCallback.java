/*
 * Puts a customer's full name on a lookup field once a partial customer search answers. For each
 * returned customer whose id matches the field's stored id, it saves the name on the field value
 * and shows it in the given TextView. A null response, a null result list or a failure changes
 * nothing.
 */
package com.elterix.android.customer.Details;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomersPartialResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.crm.CRMFieldValue;

class CustomersPartialCallback extends ApiResultCallback<CustomersPartialResult> {

   final CRMFieldValue value;
   final CRMPageLayoutAdapter2 adapter;
   final TextView nameTextView;

   @Override
   public void handleFailure(VolleyError error) {
   }

   @Override
   public void handleResponse(CustomersPartialResult response) {
         if(response != null && response.getResultList() != null) {
            for(Customer customer : response.getResultList()){
               // Both ids are boxed as Long and compared with equals, so they match by number:
               // stored 42 matches customer id 42. If several customers match, the last one's name
               // is the one left.
               if(new Long(value.getValue().getIntValue().getValue().longValue()).equals(new Long(customer.getId()))) {
                  value.getValue().setCustomerName(customer.getFullName());
                  nameTextView.setText(customer.getFullName());

               }
            }
         }
   }

   public CustomersPartialCallback(CRMPageLayoutAdapter2 adapter, CRMFieldValue value, TextView textView){
      this.adapter = adapter;
      this.value = value;
      this.nameTextView = textView;

   }
}
