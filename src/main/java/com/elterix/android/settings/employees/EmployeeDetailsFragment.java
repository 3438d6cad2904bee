/*
 * Shows one employee. onCreateView reads the serialized employee under EMPLOYEE_TAG, binds every
 * view into a public field, and sets the header title and an Edit action. Each onResume requests
 * that employee again by id, so coming back to the page reloads it. EmployeeDetailsCallback gets
 * the fragment to fill the views. The image loader is the application-wide one.
 */
package com.elterix.android.settings.employees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.EmployeeResult;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerNetworkImageView;
import com.elterix.bookerandroid.R;

/**
 * Page DETAILS of the employee settings: the employee under EMPLOYEE_TAG as the server holds it
 * (EmployeeDetailsCallback fills the views), with text and call links (EmployeeActionClickListener)
 * and Edit, which opens the NEW page in update mode.
 */
public class EmployeeDetailsFragment extends Fragment {

    public EmployeeNavigator navigator;
    public Employee employee;
    public EmployeeResult employeeResult;
    public ImageLoader imageLoader;

    public View rootView;
    public BookerNetworkImageView photoView;
    public TextView fullName;
    public TextView phoneTypeLabel;
    public TextView homePhoneText;
    public TextView homeLink;
    public TextView mobileLink;
    public TextView mobileLabel;
    public TextView mobilePhoneText;
    public TextView smsLink;
    public TextView callLink;
    public TextView genderText;
    public TextView emailText;
    public TextView typeText;
    public View addressLayout;
    public TextView addressText;
    public TextView profileDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.employee_details_fragment, container, false);
        // Without arguments, employee stays null: the header gets no name and onResume sends no
        // request.
        if (getArguments() != null) {
            employee = (Employee) getArguments().getSerializable("EMPLOYEE_TAG");
        }
        // Taken again from the application instance on each view creation.
        imageLoader = ApplicationController.getInstance().getImageLoader();
        photoView = rootView.findViewById(R.id.employee_photo);
        fullName = rootView.findViewById(R.id.employee_full_name);
        phoneTypeLabel = rootView.findViewById(R.id.employee_phone_type_label);
        homePhoneText = rootView.findViewById(R.id.employee_home_phone);
        homeLink = rootView.findViewById(R.id.employee_home_link);
        mobileLink = rootView.findViewById(R.id.employee_mobile_link);
        mobileLabel = rootView.findViewById(R.id.employee_mobile_label);
        mobilePhoneText = rootView.findViewById(R.id.employee_mobile_phone);
        smsLink = rootView.findViewById(R.id.employee_sms_link);
        callLink = rootView.findViewById(R.id.employee_call_link);
        genderText = rootView.findViewById(R.id.employee_gender);
        emailText = rootView.findViewById(R.id.employee_email);
        typeText = rootView.findViewById(R.id.employee_type);
        addressLayout = rootView.findViewById(R.id.employee_address_layout);
        addressText = rootView.findViewById(R.id.employee_address);
        profileDescription = rootView.findViewById(R.id.employee_profile_description);

        BookerBarView header = rootView.findViewById(R.id.booker_header);
        if (employee != null) {
            // The arguments' copy names the page until the server copy arrives.
            header.setMiddleText(employee.getFullName());
        }
        // The Edit action is set even when there is no employee.
        header.setRightText(getString(R.string.set_employee_edit));
        // Tag 0 selects the Edit action in the shared click listener.
        header.setRightTextClick(new EmployeeActionClickListener(this, 0));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so each return to the page triggers a new
        // request.
        if (employee != null) {
            BookerApi.getEmployee(this, employee.getID(), new EmployeeDetailsCallback(this));
        }
    }
}
