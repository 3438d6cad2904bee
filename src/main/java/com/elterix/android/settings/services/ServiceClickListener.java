/*
 * Click handler for the service create and edit form. Its behaviour is fixed by the action code
 * given at construction: 0 removes a room row, 1 removes an employee row, 2 saves, and any other
 * value routes by the clicked view's id. Every path that saves or navigates first calls
 * readFormIntoTreatment, so the treatment passed onward holds the latest form values. Navigation
 * writes that treatment and the page tags into the fragment's own arguments bundle, then asks
 * ServicesParentFragment to show the next page.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.View;

import app.dialogs.MessageProgressDialogFragment;

import com.elterix.android.api.BookerApi;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ServiceClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Selects the branch of onClick; any value other than 0, 1 or 2 falls through to routing by
     * view id.
     */
    public final int action;
    public final ServiceCreateFragment fragment;

    public void onClick(View view)
    {
            switch(action) {
            
            case 0:
            	// Remove the tapped room from the treatment
                if(view.getTag() != null && (view.getTag() instanceof Long))
                {
                    Long roomId = (Long)view.getTag();
                    int k = 0;
                    // Scans the room rows for the first whose tag equals the id. Rows are hidden,
                    // not removed, so hidden rows are still visited by later scans.
                    do
                    {
                        if(k >= fragment.getRoomList().getChildCount())
                            break;
                        View roomRow = fragment.getRoomList().getChildAt(k);
                        if(roomRow.getTag() != null && (roomRow.getTag() instanceof Long) && ((Long)roomRow.getTag()).equals(roomId))
                        {
                            roomRow.setVisibility(View.GONE);
                            // The treatment's long[] is copied into a list so one id can be
                            // dropped. For example, {4, 7, 9} with 7 tapped becomes {4, 9}.
                            ArrayList roomIdList = new ArrayList();
                            long roomIds[] = fragment.getTreatment().getRoomIDs();
                            int roomCount = roomIds.length;
                            int index = 0;
                            do
                            {
                                if(index >= roomCount)
                                    break;
                                long storedRoomId = roomIds[index];
                                roomIdList.add(Long.valueOf(storedRoomId));
                                index++;
                            } while(true);
                            // roomId is a Long, so this calls remove(Object) and deletes only the
                            // first equal entry; an id that is not in the treatment leaves the
                            // array as it was.
                            roomIdList.remove(roomId);
                            long remainingRoomIds[] = new long[roomIdList.size()];
                            for(int i = 0; i < roomIdList.size(); i++)
                                remainingRoomIds[i] = ((Long)roomIdList.get(i)).longValue();

                            fragment.getTreatment().setRoomIDs(remainingRoomIds);
                            break;
                        }
                        k++;
                    } while(true);
                }
                break;
            
            case 1:
            	// Remove the tapped employee from the treatment
            	if(view.getTag() != null && (view.getTag() instanceof Long))
                {
                    Long employeeId = (Long)view.getTag();
                    int l = 0;
                    do
                    {
                        if(l >= fragment.getEmployeeList().getChildCount())
                            break;
                        View employeeRow = fragment.getEmployeeList().getChildAt(l);
                        if(employeeRow.getTag() != null && (employeeRow.getTag() instanceof Long) && ((Long)employeeRow.getTag()).equals(employeeId))
                        {
                            employeeRow.setVisibility(View.GONE);
                            // Employee ids are boxed Long values, so the array converts straight
                            // to a list; remove(Object) then drops only the first matching id.
                            ArrayList employeeIdList = new ArrayList(Arrays.asList(fragment.getTreatment().getEmployeeIDs()));
                            employeeIdList.remove(employeeId);
                            Long remainingEmployeeIds[] = new Long[employeeIdList.size()];
                            employeeIdList.toArray(remainingEmployeeIds);
                            fragment.getTreatment().setEmployeeIDs(remainingEmployeeIds);
                            break;
                        }
                        l++;
                    } while(true);
                }
            	break;
            	
            case 2:
            	// Save pressed
				fragment.readFormIntoTreatment();
				switch(fragment.getServicesPage())
				{
				case NEW:
					// The wait dialog is kept on the fragment through setWaitDialog, and the
					// request carries the fragment along with its result callback.
					fragment.setWaitDialog(new MessageProgressDialogFragment());
					fragment.getWaitDialog().setMessage("Creating Service");
					fragment.getWaitDialog().show(fragment.getFragmentManager(), "WAITSERV");
					BookerApi.createTreatment(fragment, fragment.getTreatment(), new CreateServiceCallback(fragment));
					break; 

				case EDIT:
					fragment.setWaitDialog(new MessageProgressDialogFragment());
					fragment.getWaitDialog().setMessage("Updating Service");
					fragment.getWaitDialog().show(fragment.getFragmentManager(), "WAITSERV");
					BookerApi.updateTreatment(fragment, fragment.getTreatment(), new UpdateServiceCallback(fragment));
					break; 

				// On any other page the form is still read into the treatment, but nothing is
				// sent.
				default:
					break;
				}
            	
            	break;
            	
            default:
            	// Requires non-null arguments. The bundle is changed in place, so the fragment's
            	// own arguments also end up holding the updated treatment.
            	Bundle bundle = fragment.getArguments();
                fragment.readFormIntoTreatment();
                bundle.putSerializable("SETTINGS_TREATMENT_TAG", fragment.getTreatment());
                switch(view.getId())
                {
                case R.id.service_name_clear: 
                	// A locked form blocks clearing the name and opening the category,
                	// subcategory, duration and customer type pages; employee and room selection
                	// stay open.
                	if(fragment.isLocked())
                		break;	                        
                    fragment.getNameInput().setText("");
                    break;

                case R.id.category_layout:
                case R.id.set_category:
                	if(fragment.isLocked())
                		break;
                	// The previous page tag records whether the form was in NEW or EDIT mode.
                	bundle.putSerializable("SERVICES_PAGE_TAG", ServicesPage.CATEGORY_LIST);
                	bundle.putSerializable("SERVICES_PREVIOUS_PAGE_TAG", fragment.getServicesPage());
                	((ServicesParentFragment)fragment.getServicesParentFragment()).showPage(ServicesPage.CATEGORY_LIST, bundle, true);
                	break;
                	
                case R.id.subcategory_layout:
                case R.id.set_subcategory:
                	if(fragment.isLocked())
                		break;
                	// Only the page tag differs from the category case: the same category fragment
                	// is shown, with SUBCATEGORY_LIST in the bundle.
                	bundle.putSerializable("SERVICES_PAGE_TAG", ServicesPage.SUBCATEGORY_LIST);
                	bundle.putSerializable("SERVICES_PREVIOUS_PAGE_TAG", fragment.getServicesPage());
                	((ServicesParentFragment)fragment.getServicesParentFragment()).showPage(ServicesPage.CATEGORY_LIST, bundle, true);
                	break;
                    
                // Unlike the category and customer type routes, no previous page tag is written
                // here, so the bundle keeps whatever value it already held.
                case R.id.duration_layout:
                case R.id.set_duration:
                	if(fragment.isLocked())
                		break;
                	((ServicesParentFragment)fragment.getServicesParentFragment()).showPage(ServicesPage.DURATION, bundle, true);
                    break;
                    
                case R.id.customer_type_layout:
                case R.id.set_customer_type:
                	if(fragment.isLocked())
                		break;
                	bundle.putSerializable("SERVICES_PREVIOUS_PAGE_TAG", fragment.getServicesPage());
                	((ServicesParentFragment)fragment.getServicesParentFragment()).showPage(ServicesPage.CUSTOMER_TYPE, bundle, true);
                	break;
                    
                // Employee and room selection skip the lock check and pass along only the
                // treatment and the tags already in the bundle.
                case R.id.all_employees:
                case R.id.add_employee_text:
                case R.id.add_employee:
                	((ServicesParentFragment)fragment.getServicesParentFragment()).showPage(ServicesPage.EMPLOYEE_SELECT, bundle, true);
                	break;
                    
                case R.id.all_rooms:
                case R.id.add_room_text:
                case R.id.add_room:
                	((ServicesParentFragment)fragment.getServicesParentFragment()).showPage(ServicesPage.ROOM_SELECT, bundle, true);
                	break;

                default:
                	break;
                }
            }
    }

	/**
	 * act is stored as action and decides which onClick branch runs.
	 */
	public ServiceClickListener(ServiceCreateFragment servicecreatefragment, int act )
    {
	   action = act;
       fragment = servicecreatefragment;
    }
}
