/*
 * Records which child each service item of an order belongs to, keyed by the item's ID. loadMap
 * fills the map from an order and its appointments, and getChildNameForOrderItem reads it. The
 * current instance is kept in the DataBlock from FragmentNavigator.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderChildInfo implements Serializable {

	private HashMap<Long, String> orderItemChildMap;
	private long orderID;

	public OrderChildInfo() {
		this.orderItemChildMap = new HashMap<Long, String>();
		// -1 marks that no order has been loaded yet.
		this.orderID = -1;
	}

	private void addMap(Order.ItemBlock itemBlock, String childName) {
		if (itemBlock != null && childName != null) {
			orderItemChildMap.put(itemBlock.getID(), childName);
		}
	}

	public static OrderChildInfo getCurrentOrderChildInfo() {
		if (FragmentNavigator.getDataBlock() != null) {
			return FragmentNavigator.getDataBlock()
					.getCurrentOrderChildInfo();
		}
		return null;
	}

	public String getChildNameForOrderItem(Order.ItemBlock itemBlock) {
		if (itemBlock != null && orderItemChildMap.size() > 0
				&& orderItemChildMap.containsKey(itemBlock.getID())) {
			return orderItemChildMap.get(itemBlock.getID());
		}
		return null;
	}

	public long getOrderID() {
		return orderID;
	}

	/**
	 * Handles each service item that has an appointment ID. It finds the appointment with that ID,
	 * then the treatment in it whose ID equals the item's treatment ID, and stores that
	 * treatment's child name. Appointments must not be null when the order is set, and earlier
	 * entries are not cleared.
	 */
	public void loadMap(Order order, List<Appointment> appointments) {
		if (order != null) {
			this.orderID = order.getId();
			if (appointments.size() > 0) {
				for (Order.ItemBlock itemBlock : order.getItems()) {
					if (itemBlock.getIsService()
							&& itemBlock.getAppointmentID() != null) {
						for (Appointment appointment : appointments) {
							boolean found_treatment = false;
							if (appointment.getId() == itemBlock
									.getAppointmentID().longValue()) {
								for (AppointmentTreatment at : appointment
										.getAppointmentTreatments()) {
									if (at.getID() == itemBlock
											.getAppointmentTreatmentID().longValue()) {
										addMap(itemBlock, at.getChildName());
										found_treatment = true;
										break;
									}
								}
							}
							// Stops scanning appointments once the item's treatment has been
							// matched.
							if (found_treatment) {
								break;
							}
						}
					}
				}
			}
		}
	}

	public static void setCurrentOrderChildInfo(
			OrderChildInfo orderChildInfo) {
		if (FragmentNavigator.getDataBlock() != null) {
			FragmentNavigator.getDataBlock().setCurrentOrderChildInfo(
					orderChildInfo);
		}

	}
}
