/*
 * Draws one treatment of an appointment as a calendar block and holds the state needed to edit it.
 * The shape keeps the original appointment and treatment plus clones that edits go to. The edited
 * flag decides whether getTreatment and getEvent return the clone or the original. Customer, date
 * and child links hang off the Appointment, are created by the constructors when missing, and may
 * be shared with a linked appointment. visit rebuilds a cached StaticLayout only when the shape,
 * its links or its package parent report a change, then paints background, colour bar, text and
 * any recovery icon. writeObject and readObject must keep the same field order.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentChildLink;
import com.elterix.android.bookerobject.AppointmentCustomerLink;
import com.elterix.android.bookerobject.AppointmentDateLink;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.calendar.DayView.DayViewType;
import com.elterix.android.calendar.TypefaceSizeSpan;
import com.elterix.android.calendar.ShapePainter;

import app.util.AppFonts;
import app.util.FragmentNavigator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

import app.state.AddOnComparator;

public class AppointmentShape extends EventShape implements Serializable {
    /**
     * Static counters, yet writeObject stores them with every instance and readObject overwrites
     * them, so deserializing any shape replaces the values every shape sees.
     */
    public static long totalTime = 0;
    public static long times = 0;
    /**
     * Original appointment; appointmentUpdateable is a clone that the constructors point at the
     * same link objects.
     */
    private Appointment appointment;
    private Appointment appointmentUpdateable;
    /**
     * Original treatment; treatmentUpdateable is its clone and is what getTreatment and getEvent
     * return once edited is true.
     */
    private AppointmentTreatment treatment;
    private AppointmentTreatment treatmentUpdateable;
    private AppointmentCustomerLink customerLink;
    private AppointmentDateLink appointmentDateLink;
    private AppointmentChildLink childLink;
    /**
     * Changed through setPackageParent, which detaches the shape from the previous parent; visit
     * rebuilds text whenever this parent reports itself invalid.
     */
    private AppointmentPackageShape packageParent;
    private AppointmentLinkShape parentLinkAppointment;
    private Room roomUpdatable;
    private StaticLayout appointmentLayout;
    /**
     * Customer ids captured when the layout was last built; visit passes them to
     * customerLink.isValid to notice a customer change.
     */
    private long lastCustomerShowned;
    private long lastCustomer2Showned;
    private boolean edited;
    /**
     * False forces visit to rebuild the cached layout on its next call; every mutator and
     * readObject clear it.
     */
    public boolean valid = true;
    /**
     * Pixel rows used by visit: the processing gap runs from processingStartY to processEndY, and
     * recovery icons start at roomRecoveryY or employeeRecoveryY depending on the view.
     */
    public int processingStartY;
    public int processEndY;
    public int roomRecoveryY;
    public int employeeRecoveryY;
    /**
     * -1 means no original package treatment; getOriginalTreatment and writeObject only act on
     * positive ids.
     */
    private long packageOriginalTreatmentID;
    private ArrayList<Treatment> packageOriginalTreatmentOptions;

    /**
     * Builds through the two-argument constructor, then moves both the treatment and its clone to
     * pepsr's event times. It replaces the appointment's date link with a new one built from the
     * moved treatment and takes pepsr's column. The shape is marked invalid so visit redraws it.
     */
    public AppointmentShape(Appointment appt, AppointmentTreatment treatment, EventShape pepsr) {
        this(appt, treatment);
        if (pepsr != null) {
            if (this.treatment != null) {
                this.treatment.setStartDateTime(pepsr.getEvent().getStartTime());
                this.treatment.setEndDateTime(pepsr.getEvent().getEndTime());
            }
            if (treatmentUpdateable != null) {
                treatmentUpdateable.setStartDateTime(pepsr.getEvent().getStartTime());
                treatmentUpdateable.setEndDateTime(pepsr.getEvent().getEndTime());
            }
            appointment.setAppointmentDateLink(new AppointmentDateLink(appointment, this.treatment));
            appointmentDateLink = appointment.getAppointmentDateLink();
            setColumn(pepsr.getColumn());
            valid = false;
        }
    }

    /**
     * Makes appt share linkedAppointment's customer and date links, creating them on linkedAppointment when
     * missing, so both appointments edit the same customer and date. The child link is appt's own.
     * When either appointment is null the links stay null. treatment and appt are cloned
     * unconditionally, so both must be non-null.
     */
    public AppointmentShape(Appointment appt, AppointmentTreatment treatment, Appointment linkedAppointment) {
        this.appointment = appt;
        this.treatment = treatment;
        setOpen(false);
        if (!(appt == null || linkedAppointment == null)) {
            AppointmentCustomerLink cl;
            if (linkedAppointment.getAppointmentCustomerLink() == null) {
                cl = new AppointmentCustomerLink(linkedAppointment);
                linkedAppointment.setAppointmentCustomerLink(cl);
            }
            appt.setAppointmentCustomerLink(linkedAppointment.getAppointmentCustomerLink());
            if (linkedAppointment.getAppointmentDateLink() == null) {
                linkedAppointment.setAppointmentDateLink(new AppointmentDateLink(linkedAppointment, treatment));
            }
            if (appt.getAppointmentChildLink() == null) {
                appt.setAppointmentChildLink(new AppointmentChildLink(appt));
            }
            appt.setAppointmentDateLink(linkedAppointment.getAppointmentDateLink());
            customerLink = appt.getAppointmentCustomerLink();
            appointmentDateLink = appt.getAppointmentDateLink();
            childLink = appt.getAppointmentChildLink();
        }
        // Both clones are made after the links are settled, so the cloned appointment is pointed
        // at the same link objects as appt, or at null when no links were made.
        treatmentUpdateable = treatment.clone();
        appointmentUpdateable = this.appointment.clone();
        appointmentUpdateable.setAppointmentCustomerLink(customerLink);
        appointmentUpdateable.setAppointmentDateLink(appointmentDateLink);
        appointmentUpdateable.setAppointmentChildLink(childLink);
        packageOriginalTreatmentID = -1;
        packageOriginalTreatmentOptions = new ArrayList<>();
    }

    /**
     * Gives appt its own customer, date and child links when they are missing, so with a non-null
     * appt all three fields are non-null. appt and treatment are cloned unconditionally, so
     * neither may be null.
     */
    public AppointmentShape(Appointment appt, AppointmentTreatment treatment) {
        this.appointment = appt;
        this.treatment = treatment;
        setOpen(false);
        if (appt != null) {
            if (appt.getAppointmentCustomerLink() == null) {
                appt.setAppointmentCustomerLink(new AppointmentCustomerLink(appt));
            }
            if (appt.getAppointmentDateLink() == null) {
                appt.setAppointmentDateLink(new AppointmentDateLink(appt, treatment));
            }
            if (appt.getAppointmentChildLink() == null) {
                appt.setAppointmentChildLink(new AppointmentChildLink(appt));
            }
            customerLink = appt.getAppointmentCustomerLink();
            appointmentDateLink = appt.getAppointmentDateLink();
            childLink = appt.getAppointmentChildLink();
        }
        appointmentUpdateable = this.appointment.clone();
        appointmentUpdateable.setAppointmentCustomerLink(customerLink);
        appointmentUpdateable.setAppointmentDateLink(appointmentDateLink);
        appointmentUpdateable.setAppointmentChildLink(childLink);
        treatmentUpdateable = treatment.clone();
        packageOriginalTreatmentID = -1;
        packageOriginalTreatmentOptions = new ArrayList<>();
    }


    /**
     * Reads fields in exactly the order writeObject writes them. Any change to one side must be
     * mirrored on the other.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        totalTime = in.readLong();
        times = in.readLong();
        appointment = (Appointment) in.readObject();
        appointmentUpdateable = (Appointment) in.readObject();
        treatment = (AppointmentTreatment) in.readObject();
        treatmentUpdateable = (AppointmentTreatment) in.readObject();
        customerLink = (AppointmentCustomerLink) in.readObject();
        appointmentDateLink = (AppointmentDateLink) in.readObject();
        roomUpdatable = (Room) in.readObject();

        packageParent = (AppointmentPackageShape) in.readObject();

        parentLinkAppointment = (AppointmentLinkShape) in.readObject();
        childLink = (AppointmentChildLink) in.readObject();
        // Defaults first, so the options list is empty and the id is -1 whenever the stream
        // carries no package treatment.
        packageOriginalTreatmentID = -1;
        packageOriginalTreatmentOptions = new ArrayList<>();
        // Mirrors the writer: a count and the objects follow only a positive id. For example, id
        // 42 with 3 options reads long 42, int 3 and three objects, while -1 is read alone.
        long mid = in.readLong();
        if (mid > 0) {
            packageOriginalTreatmentID = mid;
            int size = in.readInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    packageOriginalTreatmentOptions.add((Treatment) in.readObject());
                }
            }
        }
        processingStartY = in.readInt();
        processEndY = in.readInt();
        roomRecoveryY = in.readInt();
        employeeRecoveryY = in.readInt();
        edited = in.readBoolean();

        // The layout and shown-customer ids are not serialized, so the shape and its customer link
        // are marked invalid and visit rebuilds the text on the first draw.
        valid = false;
        if (customerLink != null) {
            customerLink.setValid(false);
        }
        appointmentLayout = null;
    }

    /**
     * The order here is the contract readObject depends on; appointmentLayout and the last shown
     * customer ids are deliberately rebuilt rather than stored.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        out.writeLong(totalTime);
        out.writeLong(times);
        out.writeObject(appointment);
        out.writeObject(appointmentUpdateable);
        out.writeObject(treatment);
        out.writeObject(treatmentUpdateable);
        out.writeObject(customerLink);
        out.writeObject(appointmentDateLink);
        out.writeObject(roomUpdatable);
        out.writeObject(packageParent);
        out.writeObject(parentLinkAppointment);
        out.writeObject(childLink);

        // Only a positive id writes the options count and objects; otherwise -1 alone marks their
        // absence, which readObject tests with mid > 0.
        if (packageOriginalTreatmentID > 0) {
            out.writeLong(packageOriginalTreatmentID);
            out.writeInt(packageOriginalTreatmentOptions.size());
            if (packageOriginalTreatmentOptions.size() > 0) {
                for (Treatment t : packageOriginalTreatmentOptions) {
                    out.writeObject(t);
                }
            }
        } else {
            out.writeLong(-1);
        }
        out.writeInt(processingStartY);
        out.writeInt(processEndY);
        out.writeInt(roomRecoveryY);
        out.writeInt(employeeRecoveryY);
        out.writeBoolean(edited);
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    public Appointment getAppointmentUpdateable() {
        return appointmentUpdateable;
    }

    /**
     * Only the shape's own edited flag is checked here, not isEdited(), so a change made only
     * through a link still returns the original treatment.
     */
    public AppointmentTreatment getTreatment() {
        if (edited) {
            return treatmentUpdateable;
        }
        return treatment;
    }

    public AppointmentTreatment getTreatmentUpdateable() {
        return treatmentUpdateable;
    }

    public void setTreatmentUpdateable(AppointmentTreatment treatmentUpdateable) {
        this.treatmentUpdateable = treatmentUpdateable;
    }

    /**
     * Linear search of the options for the stored id. Returns null when no id is set or no entry
     * matches. setTreatmentOptions always adds the treatment itself, so after it runs a match is
     * normally present.
     */
    public Treatment getOriginalTreatment() {
        if (packageOriginalTreatmentID > 0) {
            for (Treatment t : packageOriginalTreatmentOptions) {
                if (t != null && t.getId() == packageOriginalTreatmentID) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The customer accessors below delegate to the link, which may be shared with a linked
     * appointment, so a customer set here is seen by every appointment holding that link.
     */
    public Customer getCustomer() {
        return customerLink.getCustomer();
    }

    public void setEditedCustomer(Customer customer) {
        customerLink.setCustomerUpdatable(customer);
    }

    public Customer getCustomerUpdatable() {
        return customerLink.getCustomerUpdatable();
    }

    public Customer getCustomer2() {
        return customerLink.getCustomer2();
    }

    public Customer getCustomer2Updatable() {
        return customerLink.getCustomer2Updatable();
    }

    public void setEditedCustomer2(Customer customer) {
        customerLink.setCustomer2Updatable(customer);
    }

    /**
     * Discards edits: clears the flag, resets the customer and date links (also affecting any
     * appointment sharing them), and re-clones the treatment. The child link and
     * appointmentUpdateable are left untouched; resetChild handles the child.
     */
    public void reset() {
        edited = false;
        valid = false;
        customerLink.reset();
        appointmentDateLink.reset();
        if (this.treatment != null) {
            this.treatmentUpdateable = this.treatment.clone();
        } else {
            treatmentUpdateable = null;
        }
    }

    /**
     * Only the service is cleared on the clone; its times stay as they are.
     */
    public void resetTreatment() {
        edited = false;
        valid = false;
        treatmentUpdateable.setTreatment(null);
    }

    /**
     * Resets just the child link, which is appt's own and not shared with a linked appointment.
     */
    public void resetChild() {
        edited = false;
        valid = false;
        childLink.reset();
    }

    public DateTime getAppointmentDate() {
        return appointmentDateLink.getAppointmentDate();
    }

    /**
     * The change goes through the date link, so every appointment sharing that link moves to the
     * new date.
     */
    public void setAppointmentDate(DateTime dt) {
        appointmentDateLink.changeAppointmentDate(dt);
        edited = true;
        valid = false;
    }

    /**
     * Falls back to white, and getBarColor to black, whenever either the appointment or the
     * current treatment is missing.
     */
    public int getBackgroundColor() {

        if (getAppointment() != null && getTreatment() != null) {
            return getAppointment().getBackgroundColor();
        }
        return Color.WHITE;
    }

    public int getBarColor() {


        if (getAppointment() != null && getTreatment() != null) {
            return getAppointment().getBarColor(getTreatment());
        }

        return Color.BLACK;
    }

    public String getIconStatus() {

        if (getAppointment() != null && getTreatment() != null) {
            return getAppointment().getAppointmentChars(getTreatment());
        }
        return "";
    }

    /**
     * Keeps the day from the date link and replaces its time with the treatment end's time of day.
     * A treatment ending at 14:30 yields the appointment's day at 14:30, whatever time the date
     * carried. Without a treatment or end time the date is returned unchanged.
     */
    public DateTime getTreatmentEndDateTime() {
        AppointmentTreatment treatment = getTreatment();
        DateTime appointmentDate = getAppointmentDate();
        if (treatment == null || treatment.getEndDateTime() == null || appointmentDate == null)
            return appointmentDate;
        else
            return appointmentDate.withMillisOfDay(treatment.getEndDateTime().getMillisOfDay());
    }

    /**
     * Same combination as getTreatmentEndDateTime but using the treatment start's time of day.
     */
    public DateTime getTreatmentDateTime() {
        AppointmentTreatment treatment = getTreatment();
        DateTime appointmentDate = getAppointmentDate();
        if (treatment == null || treatment.getStartDateTime() == null || appointmentDate == null)
            return appointmentDate;
        else
            return appointmentDate.withMillisOfDay(treatment.getStartDateTime().getMillisOfDay());
    }

    /**
     * True when the shape or either link was edited, so a customer change made through a shared
     * link also counts.
     */
    public boolean isEdited() {
        return edited || customerLink.isEdited() || appointmentDateLink.isEdited();
    }

    /**
     * Marks the shape and both links edited; from now on getTreatment and getEvent return the
     * clone.
     */
    public void setEdited() {
        edited = true;
        customerLink.setEdit();
        appointmentDateLink.setEdited();
        valid = false;
    }

    @Override
    public DateTime getCollsionEndTime(boolean isEmployeeTimeColumn) {
        if (getEvent() != null && getEvent().isComplete()) {

            DateTime endDateTime = getEvent().getEndTime();
            if (getTreatment() != null) {
                if (isEmployeeTimeColumn) {
                    if (getTreatment().getEmployeeRecoveryDuration() == 0 && getTreatment().isRequiresProcessingTime()) {
                        endDateTime = getEvent().getStartTime().plusMinutes(getTreatment().getStartTimeDuration());
                    } else {
                        endDateTime = endDateTime.plusMinutes(getTreatment().getEmployeeRecoveryDuration());
                    }
                } else {
                    endDateTime = endDateTime.plusMinutes(getTreatment().getRoomRecoveryDuration());
                }
            }
            return endDateTime;
        }
        return null;
    }

    @Override
    public DateTime getCollsionStartTime(boolean isEmployeeTimeColumn) {
        if (getEvent() != null && getEvent().isComplete()) {

            return getEvent().getStartTime();
        }
        return null;
    }

    /**
     * Uses the same edited switch as getTreatment, so collision checks follow the clone once the
     * shape is edited.
     */
    @Override
    public Event getEvent() {
        if (edited) {
            return treatmentUpdateable;
        }
        return treatment;
    }

    /**
     * The shape is removed from the previous parent only; adding it to sps is not done here.
     */
    public void setPackageParent(AppointmentPackageShape sps) {
        if (packageParent != null) {
            packageParent.removeAppointmentShape(this);
        }
        this.packageParent = sps;
    }

    public AppointmentLinkShape getParentLinkAppointmentShape() {
        return parentLinkAppointment;
    }

    public void setParentLinkAppointment(AppointmentLinkShape parentLinkAppointment) {
        this.parentLinkAppointment = parentLinkAppointment;
    }

    public AppointmentPackageShape getPackageParent() {
        return packageParent;
    }

    public Room getRoomUpdatable() {
        return roomUpdatable;
    }

    public CRMChild getChildUpdateable() {
        return childLink.getChildUpdatable();
    }

    public void setEditedChild(CRMChild child) {
        childLink.setChildUpdatable(child);
    }

    public void setAppointmentDateLink(AppointmentDateLink appointmentDateLink) {
        this.appointmentDateLink = appointmentDateLink;
    }

    public void setAppointmentCustomerLink(AppointmentCustomerLink customerLink) {
        this.customerLink = customerLink;
    }

    public ArrayList<Treatment> getTreatmentOptions() {
        return packageOriginalTreatmentOptions;
    }

    /**
     * Resets the id and list, then stores treatment first followed by the non-null options; a
     * treatment repeated in options appears twice. A null treatment or options leaves the list
     * empty and the id -1. The final order comes from AddOnComparator, not insertion order.
     */
    public void setTreatmentOptions(Treatment treatment, ArrayList<Treatment> options) {
        packageOriginalTreatmentID = -1;
        packageOriginalTreatmentOptions.clear();
        if (options != null && treatment != null) {
            packageOriginalTreatmentID = treatment.getId();
            packageOriginalTreatmentOptions.add(treatment);
            for (Treatment t : options) {
                if (t != null) {
                    packageOriginalTreatmentOptions.add(t);
                }
            }
        }
        Collections.sort(packageOriginalTreatmentOptions, new AddOnComparator(this, 2));
    }

    /**
     * For couples treatments the second customer's name is appended, with " , " only when the
     * first name is not empty. For example, names A and B give "A , B", while an empty first name
     * gives just "B".
     */
    public String getAppointmentFullCustomerName() {
        String fullName = "";
        if (getCustomer() != null) {
            fullName = getCustomer().getFullName();
        }
        if (getTreatment() != null && getTreatment().getTreatment() != null && getTreatment().getTreatment().isForCouples()) {
            if (getCustomer2() != null) {
                if (!fullName.equalsIgnoreCase("")) {
                    fullName += " , ";
                }
                StringBuilder sb = new StringBuilder(fullName);
                sb.append(getCustomer2().getFullName());
                fullName = sb.toString();
            }
        }
        return fullName;
    }

    /**
     * Needs a non-null current treatment.
     */
    public String getAppointmentFullStaffName() {
        return getTreatment().getTreatmentEmployeesName();
    }

    @Override
    public void visit(Canvas g, ShapePainter shapePainter) {

        // Rebuilds the text when nothing is cached, the shape is invalid, a shown customer id
        // changed, the date link is invalid, or the package parent is invalid. Otherwise the
        // cached layout is reused.
        if (appointmentLayout == null || !valid || !customerLink.isValid(lastCustomerShowned, lastCustomer2Showned) || !appointmentDateLink.isValid() || (packageParent != null && !packageParent.isValid())) {

            Appointment appt = getAppointment();
            AppointmentTreatment treatment = getTreatment();

            SpannableStringBuilder sb = new SpannableStringBuilder();
            int start = sb.length();

            // Status icon characters come first, rendered in the icon typeface at the painter's
            // top padding size.
            sb.append(getAppointment().getAppointmentChars(getTreatment()));

            sb.setSpan(new TypefaceSizeSpan(AppFonts.getBookerIcon(shapePainter.context), shapePainter.topPadding), start, sb.length(), 0);

            String cName = getAppointmentFullCustomerName();
            String staffName;
            String roomName = treatment.getRoomName();
            staffName = treatment.getTreatmentEmployeesName();
            String treatmentName = treatment.getTreatmentName();
            String time = shapePainter.timeFormatter.print(treatment.getStartTime());


            // Empty values are replaced with prompts so the block shows what still needs filling
            // in.
            if (cName.isEmpty()) {
                cName = "Add Customer";
            }

            if (roomName.isEmpty()) {
                roomName = "Add " + roomName;
            }

            // The staff prompt appears only when an employee was requested; otherwise an empty
            // staff name is appended.
            if (staffName.isEmpty() && treatment.isEmployeeWasRequested()) {
                staffName = "Add Employee";
            }
            if (treatmentName.isEmpty()) {
                treatmentName = "Add a Service";
            }
            if (time.isEmpty()) {
                time = "Add a Date";
            }


            shapePainter.appendSpan(sb, cName, AppFonts.getAvertaBold(shapePainter.context), true);
            // The child line appears only when the data block supports children and the
            // appointment has a child; an empty child name shows a prompt.
            if (FragmentNavigator.getDataBlock().isSupportsChildren()) {
                if (getAppointment().getChild() != null) {
                    String cn = getAppointment().getChild().getName();
                    if (cn.equals("")) {
                        cn = "Add Pet";
                    }
                    shapePainter.appendSpan(sb, cn, AppFonts.getAvertaBold(shapePainter.context), true);
                }
            }
            shapePainter.appendSpan(sb, treatmentName, AppFonts.getAvertaRegularItalic(shapePainter.context), true);
            shapePainter.appendSpan(sb, time, AppFonts.getAvertaRegular(shapePainter.context), true);
            // Employee views show the room name as the last line; other views show the staff name.
            if (shapePainter.viewType == DayViewType.EMPLOYEEWEEK || shapePainter.viewType == DayViewType.EMPLOYEE) {
                shapePainter.appendSpan(sb, roomName, AppFonts.getAvertaRegular(shapePainter.context), true);
            } else {
                shapePainter.appendSpan(sb, staffName, AppFonts.getAvertaRegular(shapePainter.context), true);
            }
            // A width of Integer.MAX_VALUE means the layout never wraps lines; each appended span
            // keeps its own line, with 10 px of extra spacing.
            appointmentLayout = new StaticLayout(sb, shapePainter.textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 10, true);

            // Stores the customers just rendered so the next isValid call can detect a change; the
            // date link and shape are marked valid.
            lastCustomerShowned = customerLink.getCustomerID();
            lastCustomer2Showned = customerLink.getCustomer2ID();
            appointmentDateLink.setValid(true);
            valid = true;
        }
        // The treatment is read again on every draw, so the shape geometry follows the current
        // treatment even when the cached text is reused.
        AppointmentTreatment treatment = getTreatment();

        StaticLayout la = this.appointmentLayout;
        Rect rect = shapePainter.rect;
        // The painter's shared rect is reset from getRectangle on every call, so the changes made
        // further down do not carry over to the next shape.
        rect.set(getRectangle());

        boolean employeeView = shapePainter.viewType == DayViewType.EMPLOYEE || shapePainter.viewType == DayViewType.EMPLOYEEWEEK;
        int recoveryTop = employeeView ? employeeRecoveryY : roomRecoveryY;

        // Null durations count as 0, which treats the processing or finish phase as not applied.
        int processingDuration = treatment.getProcessingTimeDuration() != null ? treatment.getProcessingTimeDuration() : 0;
        int finishDuration = treatment.getFinishTimeDuration() != null ? treatment.getFinishTimeDuration() : 0;

        // the processing part is left open unless processing time applies to the shown column type
        boolean processingGap;
        boolean finishApplied;
        boolean hasRecovery;
        if (!employeeView) {
            processingGap = !(treatment.isProcessingTimeAppliedToRoom() && processingDuration > 0);
            finishApplied = treatment.isFinishTimeAppliedToRoom() && finishDuration > 0;
            hasRecovery = treatment.getRoomRecoveryDuration() > 0;
        } else {
            processingGap = !(treatment.isProcessingTimeAppliedToEmployee() && processingDuration > 0);
            finishApplied = treatment.isFinishTimeAppliedToEmployee() && finishDuration > 0;
            hasRecovery = treatment.getEmployeeRecoveryDuration() > 0;
        }

        int barWidth = shapePainter.leftPadding;
        Paint paint = shapePainter.paint;
        if (treatment.isRequiresProcessingTime()) {
            paint.setColor(appointment.getBackgroundColor());
            // Processing time applies to this column type and no finish time does, so the whole
            // block is filled like an ordinary appointment.
            if (!processingGap && !finishApplied) {
                shapePainter.fillRect(rect.left, rect.top, rect.right, rect.bottom, paint, g);
                paint.setColor(appointment.getBarColor(treatment));
                shapePainter.fillRect(rect.left, rect.top, rect.left + barWidth, rect.bottom, paint, g);
                shapePainter.drawLayout(la, rect, g, rect.top, rect.bottom);
            } else if (processingGap && finishApplied) {
                shapePainter.fillRect(rect.left, rect.top, rect.right, processingStartY, paint, g);
                shapePainter.fillRect(rect.left, processEndY, rect.right, rect.bottom, paint, g);
                paint.setColor(appointment.getBarColor(treatment));
                shapePainter.fillRect(rect.left, rect.top, rect.left + barWidth, rect.bottom, paint, g);
                int bottom = rect.bottom;
                rect.bottom = processingStartY;
                shapePainter.drawLayout(la, rect, g, rect.top, processingStartY);
                rect.top = processEndY;
                rect.bottom = bottom;
                shapePainter.drawLayout(la, rect, g, processEndY, bottom);
            } else if (processingGap) {
                shapePainter.fillRect(rect.left, rect.top, rect.right, processingStartY, paint, g);
                paint.setColor(appointment.getBarColor(treatment));
                shapePainter.fillRect(rect.left, rect.top, rect.left + barWidth, rect.bottom, paint, g);
                shapePainter.drawLayout(la, rect, g, rect.top, rect.bottom);
            } else {
                shapePainter.fillRect(rect.left, rect.top, rect.right, rect.bottom, paint, g);
                paint.setColor(appointment.getBarColor(treatment));
                shapePainter.fillRect(rect.left, rect.top, rect.left + barWidth, rect.bottom, paint, g);
                shapePainter.drawLayout(la, rect, g, rect.top, rect.bottom);
            }
        } else {
            // Without processing time the block is always filled fully; the lock icon is then
            // drawn over the recovery area when there is one.
            paint.setColor(appointment.getBackgroundColor());
            shapePainter.fillRect(rect.left, rect.top, rect.right, rect.bottom, paint, g);
            paint.setColor(appointment.getBarColor(treatment));
            shapePainter.fillRect(rect.left, rect.top, rect.left + barWidth, rect.bottom, paint, g);
            shapePainter.drawLayout(la, rect, g, rect.top, rect.bottom);
            if (hasRecovery) {
                // recovery area is drawn below the recovery line, inside the bar and padding
                rect.top = recoveryTop;
                // The icon bounds are shrunk to sit right of the colour bar and inside the text
                // padding on the right and bottom edges.
                rect.left += barWidth;
                int padding = shapePainter.textPadding;
                rect.right -= padding;
                rect.bottom -= padding;
                BitmapDrawable recoveryIcon = shapePainter.lockIcon;
                recoveryIcon.setBounds(rect);
                recoveryIcon.draw(g);
            }
        }
    }
}
