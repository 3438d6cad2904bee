/*
 * Fills an employee detail screen from one EmployeeResult reply, writing straight into the owner
 * fragment's views and keeping the reply on owner.employeeResult. It sets photo, description,
 * name, gender and email, and lays out two phone rows: the top row shows home or mobile depending
 * on which exists and which is preferred, and the bottom row shows the other. Employee type and
 * address come from owner.employee, not from the reply, so that field must be set before the reply
 * arrives.
 */
package com.elterix.android.settings.employees;

import android.view.View;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.EmployeeResult;
import com.elterix.bookerandroid.R;

import app.util.FieldUtils;

class EmployeeDetailsCallback extends ApiResultCallback<EmployeeResult>
{
    private final EmployeeDetailsFragment owner;

    public EmployeeDetailsCallback(EmployeeDetailsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleResponse(EmployeeResult result)
    {
        // A null reply leaves the screen and employeeResult unchanged.
        if (result == null)
        {
            return;
        }

        owner.employeeResult = result;
        owner.photoView.setDefaultImageResId(R.drawable.no_photo_big);
        owner.photoView.setErrorImageResId(R.drawable.no_photo_big);

        owner.profileDescription.setText(result.getProfileDescription());

        // Tests the text as shown rather than the raw value, so a blank or whitespace-only
        // description hides the label and divider.
        if (owner.profileDescription.getText().toString().trim().length() == 0)
        {
            owner.rootView.findViewById(R.id.employee_profile_description_label).setVisibility(View.GONE);
            owner.rootView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        }

        owner.photoView.setImageUrl(result.getPhoto(), owner.imageLoader);
        owner.homeLink.setOnClickListener(new EmployeeActionClickListener(owner, 1));
        owner.mobileLink.setOnClickListener(new EmployeeActionClickListener(owner, 2));
        owner.fullName.setText(result.getFullName());

        // With neither number, both phone rows are hidden and no call or SMS listener is attached.
        if ((result.getMobilePhone() == null) && (result.getHomePhone() == null))
        {
            owner.rootView.findViewById(R.id.phone_layout_bottom).setVisibility(View.GONE);
            owner.rootView.findViewById(R.id.phone_layout_top).setVisibility(View.GONE);
        }
        else
        {
            // true when the top row does not show the mobile number
            boolean showTopPhone = true;

            // Preferred type id 1 is labelled home and id 2 mobile. The top row shows home when
            // home is present and either preferred or the only number. Otherwise it shows mobile.
            if ((result.getHomePhone() != null) &&
                    ((result.getPreferredPhoneType().getID() == 1) || (result.getMobilePhone() == null)))
            {
                owner.homePhoneText.setText(FieldUtils.applyPhoneMask("(999) 999-9999",
                        result.getHomePhone()));
                owner.phoneTypeLabel.setText(result.getPreferredPhoneType().getID() == 1 ? "Home (Preferred)" : "Home");
                owner.homeLink.setVisibility(View.INVISIBLE);
                owner.homeLink.setTextColor(owner.getResources().getColor(R.color.booker_light_gray));
                showTopPhone = true;
            }
            else if (result.getMobilePhone() != null)
            {
                // Example: with home and mobile both present and preferred id 2, the home test
                // fails, so the top row shows mobile as "Mobile (Preferred)", showTopPhone becomes
                // false, and the bottom row then shows home.
                owner.homePhoneText.setText(FieldUtils.applyPhoneMask("(999) 999-9999",
                        result.getMobilePhone()));

                StringBuffer sb = new StringBuffer();
                sb.append("Mobile");

                if (result.getPreferredPhoneType().getID() == 2)
                {
                    sb.append(" (Preferred)");
                }

                owner.phoneTypeLabel.setText(sb.toString());
                showTopPhone = false;
            }

            String phoneToDisplay;
            // The bottom row shows whichever number the top row skipped; its SMS link is enabled
            // only when notifyBySMS is true, and a null flag counts as false.
            if (showTopPhone && (result.getMobilePhone() != null))
            {
                phoneToDisplay = result.getMobilePhone();
                owner.mobilePhoneText.setText(FieldUtils.applyPhoneMask("(999) 999-9999",
                result.getMobilePhone()));

                owner.mobileLabel.setText("Mobile");

                if ((result.getNotifyBySMS() != null) && result.getNotifyBySMS())
                {
                    owner.smsLink.setEnabled(true);
                }
                else
                {
                    owner.smsLink.setEnabled(false);
                    owner.smsLink.setTextColor(owner.getResources().getColor(R.color.booker_light_gray));
                }
            }
            else if (!showTopPhone && (result.getHomePhone() != null))
            {
                phoneToDisplay = result.getHomePhone();
                owner.mobilePhoneText.setText(FieldUtils.applyPhoneMask("(999) 999-9999",
                        result.getHomePhone()));

                owner.mobileLabel.setText("Home");
                // A home number in the bottom row hides the SMS link, and no SMS listener is
                // attached below because showTopPhone is false.
                owner.smsLink.setVisibility(View.INVISIBLE);
                owner.smsLink.setTextColor(owner.getResources().getColor(R.color.booker_light_gray));
            }
            else
            {
                // Reached only when a single number exists, so the top row already shows it and
                // the bottom row is hidden.
                phoneToDisplay = null;
                owner.rootView.findViewById(R.id.phone_layout_bottom).setVisibility(View.GONE);
            }

            // Listeners are attached only when the bottom row has a number, and the SMS listener
            // only when that number is mobile.
            if (phoneToDisplay != null)
            {
                if (showTopPhone)
                {
                    owner.smsLink.setOnClickListener(new EmployeeActionClickListener(owner, 3));
                }

                owner.callLink.setOnClickListener(new EmployeeActionClickListener(owner, 4));
            }
        }

        // homeLink is enabled only with SMS notification on and a mobile number present, and
        // disabled and greyed when the flag is false or null; with the flag on but no mobile, its
        // state is left unchanged.
        if ((result.getNotifyBySMS() != null) && result.getNotifyBySMS())
        {
            if (result.getMobilePhone() != null)
            {
                owner.homeLink.setEnabled(true);
            }
        }
        else
        {
            owner.homeLink.setEnabled(false);
            owner.homeLink.setTextColor(owner.getResources().getColor(R.color.booker_light_gray));
        }

        owner.genderText.setText(result.getGender().getName());
        owner.emailText.setText(result.getEmail());
        // Type id 1 reads Scheduled and every other value Freelance.
        owner.typeText.setText(owner.employee.getType() == 1 ? "Scheduled" : "Freelance");

        // The address row is made visible only for a non-blank address string; otherwise its
        // visibility stays as the layout set it.
        if ((owner.employee.getAddress() != null) && (owner.employee.getAddress().toString() != null) &&
                (owner.employee.getAddress().toString().trim().length() > 0))
        {
            owner.addressLayout.setVisibility(View.VISIBLE);
            Address addr = owner.employee.getAddress();
            owner.addressText.setText(addr.toFormattedString());
        }
    }

    @Override
    public void handleFailure(VolleyError volleyError)
    {

    }
}
