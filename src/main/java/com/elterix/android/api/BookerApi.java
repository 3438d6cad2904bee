/*
 * Builds each merchant API request the app sends and passes it to a single static
 * BookerVolleyClient. A public call fills a fresh map with its own keys, from query() for reads
 * and deletes or from body() for creates and updates, and then hands the map, a relative path and
 * the result class to one of four private senders. Ids in a path come from the objects passed in
 * or, through locationId(), from the current Location when the call is made, so the order matters:
 * a location must be chosen before any location-scoped call. Several overloads wrap the callback
 * so results reach a Kotlin Function1, a CountryStateListener or an ApiResponseHandler; most of
 * these turn a failure into an empty list, and the handler wrappers forward the error instead.
 */
package com.elterix.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.elterix.android.api.Responses.AppointmentAttributionResult;
import com.elterix.android.api.Responses.AppointmentDetailsResult;
import com.elterix.android.api.Responses.AppointmentResult;
import com.elterix.android.api.Responses.AppointmentsResult;
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.android.api.Responses.BusyTimeBlockSingleResult;
import com.elterix.android.api.Responses.BusyTimeBlocksResult;
import com.elterix.android.api.Responses.CRMChildrenResult;
import com.elterix.android.api.Responses.CRMPageLayoutResult;
import com.elterix.android.api.Responses.CancelAppointmentResult;
import com.elterix.android.api.Responses.CashRegisterResult;
import com.elterix.android.api.Responses.CategoryResult;
import com.elterix.android.api.Responses.ChildCreateResult;
import com.elterix.android.api.Responses.ChildNotesResult;
import com.elterix.android.api.Responses.ClassResult;
import com.elterix.android.api.Responses.CustomerCreateResult;
import com.elterix.android.api.Responses.CustomerNotesResult;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.api.Responses.CustomersPartialResult;
import com.elterix.android.api.Responses.DashboardResult;
import com.elterix.android.api.Responses.EmployeeDayScheduleResult;
import com.elterix.android.api.Responses.EmployeesResult;
import com.elterix.android.api.Responses.FindMembershipsResult;
import com.elterix.android.api.Responses.FindOrdersResult;
import com.elterix.android.api.Responses.FindSeriesResult;
import com.elterix.android.api.Responses.GetGiftCardByCodeResult;
import com.elterix.android.api.Responses.GetTreatmentAddOnsResult;
import com.elterix.android.api.Responses.ImageUpdateResult;
import com.elterix.android.api.Responses.ImageUploadResult;
import com.elterix.android.api.Responses.ItineraryTimeSlotsResult;
import com.elterix.android.api.Responses.LocationScheduleResult;
import com.elterix.android.api.Responses.LunchResult;
import com.elterix.android.api.Responses.OrdersResult;
import com.elterix.android.api.Responses.PackageResult;
import com.elterix.android.api.Responses.RoomResult;
import com.elterix.android.api.Responses.SingleAppointmentResult;
import com.elterix.android.api.Responses.StatesResult;
import com.elterix.android.api.Responses.TrackCampaignsResult;
import com.elterix.android.api.Responses.TrackSourcesResult;
import com.elterix.android.api.Responses.TreatmentsResult;
import com.elterix.android.api.Responses.UserLocationsResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Attribution.TrackSource;
import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.CancellationPolicy;
import com.elterix.android.bookerobject.CashRegister;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.EmployeeResult;
import com.elterix.android.bookerobject.JsonToBooker;
import com.elterix.android.bookerobject.Location;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.Photo;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.bookerobject.crm.CRMPageLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

/**
 * The Volley calls of the merchant API. Every path is relative to the environment's merchant base
 * (merchantBaseUrl + merchantApiPath); BookerVolleyClient prepends it and the access token travels
 * in the query of a GET or DELETE and in the JSON body of a POST or PUT. Bodies are written with
 * JsonToBooker's Gson (upper-case first letters, "/Date(ms)/" dates) and answers are read into the
 * result class named for each call.
 */
public class BookerApi {

    /**
     * The status changes an appointment can be put through from the calendar. Each one is a path
     * segment under appointment/{id}/.
     */
    public enum AppointmentStatus {
        /**
         * Each constant's string is appended after the appointment id, so CHECK_IN on appointment
         * 42 becomes "appointment/42/checkin". Renaming a constant changes nothing on the wire,
         * but changing its string changes the endpoint. CANCELLED uses the same "cancel" segment
         * as cancelAppointment, but through updateAppointmentStatus it goes out with no reason and
         * no fee flag in the body.
         */
        CANCELLED("cancel"),
        CHECK_IN("checkin"),
        CHECK_IN_IN_SERVICE("checkin_in_service"),
        CONFIRM("confirm"),
        INCOMPLETE("incomplete"),
        NO_SHOW("noshow"),
        REVERT_CHECK_IN("revert_checkin"),
        REVERT_NO_SHOW("revert_noshow"),
        UNCONFIRM("unconfirm");

        /**
         * Set once by the constructor and read only through getPath, so each constant is tied to
         * one fixed segment.
         */
        private final String path;

        AppointmentStatus(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Told the new access token once a location switch has refreshed it.
     */
    public interface AccessTokenUpdateListener {
        void onTokenUpdated(String token);
    }

    /**
     * Shared by every static call in this class; the four private senders are its only users, so
     * any change to how requests go out belongs there.
     */
    private static final BookerVolleyClient client = new BookerVolleyClient();

    /**
     * Reads the current Location when a request is built, not when a screen was opened. The path
     * or LocationID therefore follows whatever location is current at that moment, and this
     * returns null after clearLocation or before any location is set.
     */
    private static String locationId() {
        Location location = Location.getCurrentLocation();
        return location != null ? location.getLocationId() : null;
    }

    /**
     * A null DateTime gives a null parameter value instead of an exception; any other value is
     * formatted by JsonToBooker.
     */
    private static String date(DateTime dateTime) {
        return dateTime != null ? JsonToBooker.dateToString(dateTime) : null;
    }

    /**
     * Creates a new map for every request and reads the token at that moment. A location switch
     * can replace the token, so reading it here means each request carries the token current when
     * it is built, not one held from earlier.
     */
    private static HashMap<String, Object> query() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", BookerVolleyClient.getAccessToken());
        return params;
    }

    /**
     * Left empty on purpose: json() adds the token only when the body is serialized, so callers
     * can fill in their own keys first.
     */
    private static HashMap<String, Object> body() {
        return new HashMap<>();
    }

    /**
     * Changes the map it is given and puts access_token last, so a caller key with the same name
     * would be overwritten. The whole map, nested objects included, is then written by
     * JsonToBooker.gson, which gives appointments, customers and other objects its field naming
     * and date format.
     */
    private static String json(HashMap<String, Object> body) {
        body.put("access_token", BookerVolleyClient.getAccessToken());
        return JsonToBooker.gson.toJson(body);
    }

    /**
     * Raw types are used because the callback's type argument is not tied to clazz here. The
     * compiler does not check that the two match, so each public caller must keep the callback
     * type and the result class in step.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void get(Object tag, String path, HashMap<String, Object> params, ApiResultCallback callback, Class clazz) {
        client.getGson(tag, params, path, callback, clazz);
    }

    /**
     * The body is turned into a JSON string by json(), which adds the token, before it reaches the
     * client.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void post(Object tag, String path, HashMap<String, Object> body, ApiResultCallback callback, Class clazz) {
        client.postGson(tag, json(body), path, callback, clazz);
    }

    /**
     * Same as post but used for updates; the id of the item being changed is already in the path.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void put(Object tag, String path, HashMap<String, Object> body, ApiResultCallback callback, Class clazz) {
        client.putGson(tag, json(body), path, callback, clazz);
    }

    /**
     * Like get, the parameters, token included, go to the client as a map rather than as a JSON
     * body.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void delete(Object tag, String path, HashMap<String, Object> params, ApiResultCallback callback, Class clazz) {
        client.deleteGson(tag, params, path, callback, clazz);
    }

    /**
     * Forgets the current location, so that nothing location-bound is sent after a logout.
     */
    public static void clearLocation() {
        // After this, locationId() returns null until a location is set again.
        Location.setCurrentLocation(null);
    }

    // region Appointments

    public static void findAppointments(ApiResultCallback callback, Object tag, Object owner, DateTime start, DateTime end) {
        // FromStartDate and ToStartDate bound the search; a null start or end becomes a null value
        // through date(). The request is tagged with tag.
        HashMap<String, Object> params = query();
        params.put("FromStartDate", date(start));
        params.put("ToStartDate", date(end));
        get(tag, "appointments/find", params, callback, AppointmentsResult.class);
    }

    /**
     * Same endpoint and range keys as findAppointments, narrowed by EmployeeID. The id is sent
     * every time, so unlike findClassAppointments there is no value here that means any employee.
     */
    public static void findAppointmentsByEmployee(ApiResultCallback callback, Object tag, Object owner, DateTime start, DateTime end, long employeeId) {
        HashMap<String, Object> params = query();
        params.put("FromStartDate", date(start));
        params.put("ToStartDate", date(end));
        params.put("EmployeeID", employeeId);
        get(tag, "appointments/find", params, callback, AppointmentsResult.class);
    }

    /**
     * Same as the employee form, narrowed by RoomID, which is sent every time.
     */
    public static void findAppointmentsByRoom(ApiResultCallback callback, Object tag, Object owner, DateTime start, DateTime end, long roomId) {
        HashMap<String, Object> params = query();
        params.put("FromStartDate", date(start));
        params.put("ToStartDate", date(end));
        params.put("RoomID", roomId);
        get(tag, "appointments/find", params, callback, AppointmentsResult.class);
    }

    /**
     * Only the class instance id filters this search, with no date range, and owner is used as the
     * request tag.
     */
    public static void findAppointmentsByClassInstanceIDs(Object owner, Long classInstanceId, ApiResultCallback callback) {
        HashMap<String, Object> params = query();
        params.put("ClassInstanceID", classInstanceId);
        get(owner, "appointments/find", params, callback, AppointmentsResult.class);
    }

    /**
     * An employee or room id of -1 means any.
     */
    public static void findClassAppointments(ApiResultCallback callback, Object tag, Object owner, DateTime start, DateTime end, long employeeId, long roomId) {
        // A -1 leaves the key out of the query instead of sending -1. For example, employeeId 5
        // with roomId -1 sends EmployeeID=5 and no RoomID at all.
        HashMap<String, Object> params = query();
        params.put("FromStartDate", date(start));
        params.put("ToStartDate", date(end));
        if (employeeId != -1L) {
            params.put("EmployeeID", employeeId);
        }
        if (roomId != -1L) {
            params.put("RoomID", roomId);
        }
        get(tag, "classes", params, callback, ClassResult.class);
    }

    /**
     * customer must not be null, because its id is read here. The instance id goes both into the
     * path and into the body.
     */
    public static void createClassAppointment(Object owner, Long classInstanceId, Customer customer, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("ClassInstanceID", classInstanceId);
        body.put("CustomerID", customer.getCustomerID());
        post(owner, "class/" + classInstanceId + "/appointment", body, callback, AppointmentsResult.class);
    }

    /**
     * This three-argument form reads the plain appointment as a SingleAppointmentResult. The
     * two-argument overload below reads the /details path.
     */
    public static void getAppointment(Object tag, Object owner, long appointmentId, ApiResultCallback callback) {
        get(tag, "appointment/" + appointmentId, query(), callback, SingleAppointmentResult.class);
    }

    /**
     * The appointment with its order and payment details, as the point of sale shows it.
     */
    public static void getAppointment(Object owner, long appointmentId, ApiResultCallback callback) {
        get(owner, "appointment/" + appointmentId + "/details", query(), callback, AppointmentDetailsResult.class);
    }

    /**
     * Passes a null referring customer, so the body gets no ReferringCustomerID key.
     */
    public static void createAppointment(Object tag, Object owner, Appointment appointment, boolean roomView, AppointmentTreatment.AppointmentPayment hold, ApiResultCallback callback) {
        createAppointment(tag, owner, appointment, roomView, null, hold, callback);
    }

    /**
     * RoomView is sent every time. The referral and payment-hold keys are added only when a value
     * is given, so a null leaves the key out of the map instead of putting in a null.
     */
    public static void createAppointment(Object tag, Object owner, Appointment appointment, boolean roomView, Customer referringCustomer, AppointmentTreatment.AppointmentPayment hold, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Appointment", appointment);
        body.put("RoomView", roomView);
        if (referringCustomer != null) {
            body.put("ReferringCustomerID", referringCustomer.getCustomerID());
        }
        if (hold != null) {
            body.put("AppointmentPayment", hold);
        }
        post(tag, "appointment", body, callback, SingleAppointmentResult.class);
    }

    /**
     * Builds the same body as createAppointment but sends it with PUT to the appointment's own id,
     * so appointment.getId() must already be set.
     */
    public static void updateAppointment(Object tag, Appointment appointment, boolean roomView, Customer referringCustomer, AppointmentTreatment.AppointmentPayment hold, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Appointment", appointment);
        body.put("RoomView", roomView);
        if (referringCustomer != null) {
            body.put("ReferringCustomerID", referringCustomer.getCustomerID());
        }
        if (hold != null) {
            body.put("AppointmentPayment", hold);
        }
        put(tag, "appointment/" + appointment.getId(), body, callback, SingleAppointmentResult.class);
    }

    /**
     * Sends only the add-ons whose quantity differs from the original appointment.
     */
    public static void updateAppointmentAddons(Object tag, Appointment appointment, Appointment originalAppointment, ApiResultCallback callback) {
        // The change set comes from calling getUpdatesAddon on the original appointment with the
        // edited one as its argument. The edited appointment's id picks the path, and the answer
        // is read as a plain BookerResult.
        HashMap<String, Object> body = body();
        body.put("AddOnItems", originalAppointment.getUpdatesAddon(appointment));
        put(tag, "appointment/" + appointment.getId() + "/addons", body, callback, BookerResult.class);
    }

    /**
     * Only the notes text is sent, under the appointment id alone, so no Appointment object is
     * needed.
     */
    public static void updateAppointmentNotes(Object tag, long appointmentId, String notes, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Notes", notes);
        put(tag, "appointment/" + appointmentId + "/notes", body, callback, SingleAppointmentResult.class);
    }

    /**
     * The body holds only the token. The status alone, through its path segment, tells which
     * change to make.
     */
    public static void updateAppointmentStatus(Object tag, Object owner, Appointment appointment, AppointmentStatus status, ApiResultCallback callback) {
        put(tag, "appointment/" + appointment.getId() + "/" + status.getPath(), body(), callback, SingleAppointmentResult.class);
    }

    /**
     * A null reason leaves CancellationReasonID out of the body. WaiveCancellationFee is sent in
     * every case, false included.
     */
    public static void cancelAppointment(Object tag, long appointmentId, CancellationPolicy.Item reason, boolean waiveFee, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        if (reason != null) {
            body.put("CancellationReasonID", reason.getiD());
        }
        body.put("WaiveCancellationFee", waiveFee);
        put(tag, "appointment/" + appointmentId + "/cancel", body, callback, CancelAppointmentResult.class);
    }

    /**
     * Only the campaign id goes in the body; the appointment id is in the path.
     */
    public static void setAttributionForAppointment(Object tag, Object owner, long appointmentId, long campaignId, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("CampaignID", campaignId);
        put(tag, "appointment/" + appointmentId + "/attribution", body, callback, AppointmentAttributionResult.class);
    }

    /**
     * Each of the three Integer ids may be null, and all three keys are put whatever their value,
     * next to the whole treatment object.
     */
    public static void findAppointmentTreatmentAvailability(Object tag, AppointmentTreatment treatment, Integer employeeId, Integer roomId, Integer resourceId, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("AppointmentTreatment", treatment);
        body.put("EmployeeID", employeeId);
        body.put("RoomID", roomId);
        body.put("ResourceID", resourceId);
        post(tag, "appointment/availability", body, callback, AvailabilityTimeSlotResult.class);
    }

    /**
     * Posts the whole treatment together with weeks. The answer is read as
     * ItineraryTimeSlotsResult, not the AvailabilityTimeSlotResult of the call above.
     */
    public static void findNextAppointmentTreatmentAvailability(Object tag, AppointmentTreatment treatment, int weeks, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("AppointmentTreatment", treatment);
        body.put("Weeks", weeks);
        post(tag, "appointment/next_availability", body, callback, ItineraryTimeSlotsResult.class);
    }

    public static void findCustomerAppointments(Object activity, Object owner, int pageSize, int page, DateTime from, DateTime to, boolean ascending, Customer customer, ApiResultCallback callback) {
        // owner is the request tag, and customer must not be null because its id builds the path.
        // The keys PageSize, PageNumber and SortAscending must be spelled exactly as they are
        // here.
        HashMap<String, Object> params = query();
        params.put("PageSize", pageSize);
        params.put("PageNumber", page);
        params.put("FromStartDate", date(from));
        params.put("ToStartDate", date(to));
        params.put("SortAscending", ascending);
        get(owner, "customer/" + customer.getCustomerID() + "/appointments", params, callback, AppointmentResult.class);
    }

    /**
     * Hands the appointments of the page to onResult, or an empty list when the call fails.
     */
    public static void findCustomerAppointments(Object activity, Object owner, int pageSize, int page, DateTime from, DateTime to, boolean ascending, Customer customer, final Function1<List<Appointment>, Unit> onResult) {
        // Adapts the callback form above to a Kotlin Function1, so the caller gets a plain list.
        findCustomerAppointments(activity, owner, pageSize, page, from, to, ascending, customer, new ApiResultCallback<AppointmentResult>() {
            @Override
            public void handleFailure(VolleyError error) {
                // The error is dropped, so a failed call and an empty page both reach onResult as
                // an empty list.
                onResult.invoke(new ArrayList<Appointment>());
            }

            @Override
            public void handleResponse(AppointmentResult result) {
                // Arrays.asList wraps the array in a fixed-size list, so on success onResult gets
                // a list it cannot add to or remove from. The fallback ArrayList, used when the
                // result or its array is null, can grow.
                onResult.invoke(result != null && result.getResults() != null ? java.util.Arrays.asList(result.getResults()) : new ArrayList<Appointment>());
            }
        });
    }

    // endregion

    // region Busy time and schedules

    public static void findBusyTimeBlocks(ApiResultCallback callback, Object tag, DateTime start, DateTime end, long resourceId, int resourceTypeId) {
        // This endpoint uses StartDateTime and EndDateTime, not the StartDate and EndDate of the
        // schedule calls. ResourceID and ResourceTypeID are both sent every time.
        HashMap<String, Object> params = query();
        params.put("StartDateTime", date(start));
        params.put("EndDateTime", date(end));
        params.put("ResourceID", resourceId);
        params.put("ResourceTypeID", resourceTypeId);
        get(tag, "busytimeblocks", params, callback, BusyTimeBlocksResult.class);
    }

    /**
     * The block is wrapped under the BusyTimeBlock key, and the answer is read as a single block.
     */
    public static void createBusyTimeBlock(Object tag, Object owner, BusyTimeBlock block, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("BusyTimeBlock", block);
        post(tag, "busytimeblock", body, callback, BusyTimeBlockSingleResult.class);
    }

    /**
     * block.getID() forms the path, so the block must already exist on the server.
     */
    public static void updateBusyTimeBlock(Object tag, Object owner, BusyTimeBlock block, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("BusyTimeBlock", block);
        put(tag, "busytimeblock/" + block.getID(), body, callback, BusyTimeBlockSingleResult.class);
    }

    public static void deleteBusyTimeBlock(Object tag, Object owner, BusyTimeBlock block, ApiResultCallback callback) {
        // Only the path and the token are sent; the answer is read as a plain BookerResult.
        delete(tag, "busytimeblock/" + block.getID(), query(), callback, BookerResult.class);
    }

    /**
     * Removes the employee's lunch on the day of the given time.
     */
    public static void deleteLunchTime(Context context, Object owner, DateTime day, Employee employee, ApiResultCallback callback) {
        // Because this is a DELETE, the date goes in the query map rather than in a body, and
        // owner tags the request.
        HashMap<String, Object> params = query();
        params.put("Date", date(day));
        delete(owner, "employee/" + employee.getID() + "/lunch", params, callback, LunchResult.class);
    }

    public static void getEmployeeSchedule(long employeeId, ApiResultCallback callback, DateTime start, DateTime end, Object tag) {
        // Sets useDefault to false, so the dated days between start and end are read.
        getEmployeeSchedule(employeeId, callback, false, start, end, tag);
    }

    /**
     * With useDefault the employee's regular week is read instead of the dated days.
     */
    public static void getEmployeeSchedule(long employeeId, ApiResultCallback callback, boolean useDefault, DateTime start, DateTime end, Object tag) {
        // UseDefault is sent every time, false included.
        HashMap<String, Object> params = query();
        params.put("StartDate", date(start));
        params.put("EndDate", date(end));
        params.put("UseDefault", useDefault);
        get(tag, "employee/" + employeeId + "/schedule", params, callback, EmployeeDayScheduleResult.class);
    }

    /**
     * useDefault is a boxed Boolean and is put as given, null included. The location id in the
     * path comes from the current Location when the call is made.
     */
    public static void getLocationWeeklyDaySchedule(Object owner, Boolean useDefault, DateTime start, DateTime end, ApiResultCallback callback) {
        HashMap<String, Object> params = query();
        params.put("StartDate", date(start));
        params.put("EndDate", date(end));
        params.put("UseDefault", useDefault);
        get(owner, "location/" + locationId() + "/schedule", params, callback, LocationScheduleResult.class);
    }

    /**
     * Unlike the GET calls, start and end go in as DateTime objects and not through date(), so
     * JsonToBooker.gson writes them when the body is serialized. The schedule list is serialized
     * as given.
     */
    public static void updateEmployeeWeeklyDaySchedule(Object owner, Employee employee, boolean isRegular, DateTime start, DateTime end, List<?> schedules, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("IsRegular", isRegular);
        body.put("StartDate", start);
        body.put("EndDate", end);
        body.put("EmployeeDaySchedules", schedules);
        put(owner, "employee/" + employee.getID() + "/schedule", body, callback, BookerResult.class);
    }

    /**
     * Sends the whole Employee object. The overload further down sends a map of fields to the same
     * path.
     */
    public static void updateEmployee(Object owner, Employee employee, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Employee", employee);
        put(owner, "employee/" + employee.getID(), body, callback, EmployeeResult.class);
    }

    /**
     * Same shape as the employee schedule update, but keyed LocationDaySchedules, with the path
     * taken from the current location.
     */
    public static void updateLocationWeeklyDaySchedule(Object owner, boolean isRegular, DateTime start, DateTime end, List<?> schedules, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("IsRegular", isRegular);
        body.put("StartDate", start);
        body.put("EndDate", end);
        body.put("LocationDaySchedules", schedules);
        put(owner, "location/" + locationId() + "/schedule", body, callback, BookerResult.class);
    }

    // endregion

    // region Customers

    public static void findCustomersPartial(Object owner, String query, ApiResultCallback callback) {
        // The lower-case "query" key must be spelled exactly as it is here.
        HashMap<String, Object> params = query();
        params.put("query", query);
        get(owner, "customers/partial", params, callback, CustomersPartialResult.class);
    }

    /**
     * Reads a single customer by id into the same result type as the partial search.
     */
    public static void findCustomerPartial(Object owner, Long customerId, ApiResultCallback callback) {
        get(owner, "customer/" + customerId + "/partial", query(), callback, CustomersPartialResult.class);
    }

    public static void getCustomer(Object owner, long customerId, ApiResultCallback callback) {
        get(owner, "customer/" + customerId, query(), callback, CustomerResult.class);
    }

    /**
     * LocationID is the current location's id when the call is made, or null if none is set.
     */
    public static void createCustomer(Object owner, Customer customer, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Customer", customer);
        body.put("LocationID", locationId());
        post(owner, "customer", body, callback, CustomerCreateResult.class);
    }

    /**
     * Sends the whole customer under its own id. updateCustomerFields below differs only in its
     * /fields suffix.
     */
    public static void updateCustomer(Object owner, Customer customer, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Customer", customer);
        put(owner, "customer/" + customer.getCustomerID(), body, callback, BookerResult.class);
    }

    public static void updateCRMCustomer(Object owner, Customer customer, ApiResultCallback callback) {
        // Sends exactly the same request as updateCustomer.
        updateCustomer(owner, customer, callback);
    }

    public static void updateCustomerFields(Object owner, Customer customer, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Customer", customer);
        // The path comes from the customer's id; updateChildFields uses this same endpoint with a
        // child.
        put(owner, "customer/" + customer.getCustomerID() + "/fields", body, callback, BookerResult.class);
    }

    public static void getCustomerNotes(Object owner, long customerId, ApiResultCallback callback) {
        get(owner, "customer/" + customerId + "/notes", query(), callback, CustomerNotesResult.class);
    }

    /**
     * Type is an int passed through as given, and the new note is posted with no note id in the
     * path.
     */
    public static void createCustomerNote(Object owner, long customerId, int type, Note note, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Type", type);
        body.put("Note", note);
        post(owner, "customer/" + customerId + "/note", body, callback, BookerResult.class);
    }

    /**
     * The note's own id forms the path, so the note must already have been saved.
     */
    public static void updateCustomerNote(Object owner, long customerId, int type, Note note, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Type", type);
        body.put("Note", note);
        put(owner, "customer/" + customerId + "/note/" + note.getID(), body, callback, BookerResult.class);
    }

    /**
     * Only the path and the token are sent; the note supplies nothing but its id.
     */
    public static void deleteCustomerNote(Object owner, long customerId, Note note, ApiResultCallback callback) {
        delete(owner, "customer/" + customerId + "/note/" + note.getID(), query(), callback, BookerResult.class);
    }

    /**
     * The image travels Base64-encoded (JPEG) in the body.
     */
    public static void uploadCustomerImage(Object owner, Customer customer, boolean isProfile, Bitmap bitmap, ApiResultCallback callback) {
        // The whole JPEG is held in memory twice, once as bytes and once as the Base64 string,
        // before the request is built.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 on Android's 0 to 100 scale for JPEG output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        HashMap<String, Object> body = body();
        body.put("IsProfile", isProfile);
        // NO_WRAP keeps the Base64 text free of line breaks, so it becomes a single JSON string
        // value.
        body.put("Image", android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.NO_WRAP));
        post(owner, "customer/" + customer.getCustomerID() + "/image", body, callback, ImageUploadResult.class);
    }

    public static void updateCustomerImage(Object owner, Customer customer, Photo photo, ApiResultCallback callback) {
        // The photo's isDefault flag is sent as IsProfile.
        updateCustomerImage(owner, customer, photo.getiD(), photo.getTitle(), photo.getNotes(), photo.isDefault(), callback);
    }

    public static void updateCustomerImage(Object owner, Customer customer, long photoId, String title, String notes, boolean isProfile, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Title", title);
        body.put("Notes", notes);
        body.put("IsProfile", isProfile);
        // Only the title, notes and profile flag are sent; the image data itself is not sent
        // again.
        put(owner, "customer/" + customer.getCustomerID() + "/image/" + photoId, body, callback, ImageUpdateResult.class);
    }

    public static void getCustomerChildren(Object owner, long customerId, ApiResultCallback callback) {
        get(owner, "customer/" + customerId + "/children", query(), callback, CRMChildrenResult.class);
    }

    /**
     * Posted under the parent customer's id. fieldValues is serialized as given, with no check on
     * its type.
     */
    public static void saveChild(Object owner, long customerTypeId, Customer customer, Object fieldValues, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("CustomerTypeID", customerTypeId);
        body.put("FieldValues", fieldValues);
        post(owner, "customer/" + customer.getCustomerID() + "/child", body, callback, ChildCreateResult.class);
    }

    public static void updateChildFields(Object owner, Customer child, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Customer", child);
        // Uses the same /fields endpoint as updateCustomerFields, addressed by the child's own
        // customer id.
        put(owner, "customer/" + child.getCustomerID() + "/fields", body, callback, BookerResult.class);
    }

    /**
     * Child notes sit under child/ rather than customer/.
     */
    public static void getChildNotes(Object owner, Long childId, ApiResultCallback callback) {
        get(owner, "child/" + childId + "/notes", query(), callback, ChildNotesResult.class);
    }

    /**
     * Child notes carry a SectionID where customer notes carry a Type.
     */
    public static void createChildNote(Object owner, Long childId, int sectionId, Note note, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("SectionID", sectionId);
        body.put("Note", note);
        post(owner, "child/" + childId + "/note", body, callback, BookerResult.class);
    }

    /**
     * note.getID() forms the path, so the note must already have been saved.
     */
    public static void updateChildNote(Object owner, Long childId, int sectionId, Note note, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("SectionID", sectionId);
        body.put("Note", note);
        put(owner, "child/" + childId + "/note/" + note.getID(), body, callback, BookerResult.class);
    }

    /**
     * Only the path and the token are sent.
     */
    public static void deleteChildNote(Object owner, Long childId, Note note, ApiResultCallback callback) {
        delete(owner, "child/" + childId + "/note/" + note.getID(), query(), callback, BookerResult.class);
    }

    /**
     * LayoutType is sent as the constant's name(), so renaming a constant changes the value sent.
     * The path uses the current location.
     */
    public static void getCRMPageLayout(Object owner, long customerTypeId, CRMPageLayout.LayoutType layoutType, boolean isChild, ApiResultCallback callback) {
        HashMap<String, Object> params = query();
        params.put("CustomerTypeID", customerTypeId);
        params.put("LayoutType", layoutType.name());
        params.put("IsChild", isChild);
        get(owner, "location/" + locationId() + "/pagelayout", params, callback, CRMPageLayoutResult.class);
    }

    /**
     * The path starts with location/ but holds no location id; only the country id is used.
     */
    public static void getCountryStates(Object owner, long countryId, ApiResultCallback callback) {
        get(owner, "location/country/" + countryId + "/states", query(), callback, StatesResult.class);
    }

    /**
     * Hands the states to the listener, or an empty list when the call fails.
     */
    public static void getCountryStates(Object owner, long countryId, final CountryStateListener listener) {
        getCountryStates(owner, countryId, new ApiResultCallback<StatesResult>() {
            @Override
            public void handleFailure(VolleyError error) {
                // The error is dropped, so the listener cannot tell a failed call from a country
                // with no states.
                listener.onCountryStats(new ArrayList<>());
            }

            @Override
            public void handleResponse(StatesResult result) {
                // A non-null results list is passed on as it is; a null result or null list
                // becomes a new empty list.
                listener.onCountryStats(result != null && result.getResults() != null ? result.getResults() : new ArrayList<>());
            }
        });
    }

    /**
     * This endpoint takes lower-case page and size keys.
     */
    public static void findCustomerOrders(Object owner, long customerId, int page, int pageSize, ApiResultCallback callback) {
        HashMap<String, Object> params = query();
        params.put("page", page);
        params.put("size", pageSize);
        get(owner, "customer/" + customerId + "/orders", params, callback, OrdersResult.class);
    }

    /**
     * Hands the orders of the page to onResult, or an empty list when the call fails.
     */
    public static void findCustomerOrders(Object owner, long customerId, int page, int pageSize, final Function1<List<Order>, Unit> onResult) {
        // Adapts the callback form above to a Kotlin Function1.
        findCustomerOrders(owner, customerId, page, pageSize, new ApiResultCallback<OrdersResult>() {
            @Override
            public void handleFailure(VolleyError error) {
                // The error is dropped, so a failed call and an empty page both reach onResult as
                // an empty list.
                onResult.invoke(new ArrayList<Order>());
            }

            @Override
            public void handleResponse(OrdersResult result) {
                // On success the orders array is wrapped as a fixed-size list; a null result or
                // null array gives a growable empty list.
                onResult.invoke(result != null && result.getOrders() != null ? java.util.Arrays.asList(result.getOrders()) : new ArrayList<Order>());
            }
        });
    }

    // endregion

    // region Catalogue and settings

    /**
     * The locations the signed-in user may work in (a brand user: every location of the brand).
     */
    public static void getUserLocations(Object owner, ApiResultCallback callback) {
        get(owner, "user/locations", query(), callback, UserLocationsResult.class);
    }

    /**
     * Reads the employee list with only the token as a parameter.
     */
    public static void findEmployees(Object owner, ApiResultCallback callback) {
        get(owner, "employees", query(), callback, EmployeesResult.class);
    }

    /**
     * The employee id is in the path, and the answer is read as EmployeeResult.
     */
    public static void getEmployee(Object owner, long employeeId, ApiResultCallback callback) {
        get(owner, "employee/" + employeeId, query(), callback, EmployeeResult.class);
    }

    /**
     * The employee is a raw map, so Gson writes its keys exactly as they are and does not rename
     * them by its field naming policy; the keys must already match what the server expects.
     */
    public static void createEmployee(Object owner, HashMap<String, Object> employee, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Employee", employee);
        post(owner, "employee", body, callback, BookerResult.class);
    }

    /**
     * Same map-based body as createEmployee, sent to the employee's own id.
     */
    public static void updateEmployee(Object owner, long employeeId, HashMap<String, Object> employee, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Employee", employee);
        put(owner, "employee/" + employeeId, body, callback, EmployeeResult.class);
    }

    /**
     * Inactive employees too.
     */
    public static void findAllEmployees(Object tag, Object owner, ApiResultCallback callback) {
        get(owner, "employees/all", query(), callback, EmployeesResult.class);
    }

    /**
     * Hands the list itself to the handler.
     */
    public static void findAllEmployees(Object tag, Object owner, final ApiResponseHandler handler) {
        // Adapts the callback to an ApiResponseHandler through the overload above, which tags the
        // request with owner.
        findAllEmployees(tag, owner, new ApiResultCallback<EmployeesResult>() {
            @Override
            public void handleFailure(VolleyError error) {
                // The error is passed to the handler unchanged.
                handler.onFailure(error);
            }

            @Override
            public void handleResponse(EmployeesResult result) {
                // A null result reaches onSuccess as null, so handlers must expect null as well as
                // a list.
                handler.onSuccess(result != null ? result.getEmployees() : null);
            }
        });
    }

    public static void findRooms(Object tag, Object owner, ApiResultCallback callback) {
        get(owner, "rooms", query(), callback, RoomResult.class);
    }

    /**
     * The room is wrapped under the Room key, and the answer is read as RoomResult.
     */
    public static void createRoom(Object owner, Room room, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Room", room);
        post(owner, "room", body, callback, RoomResult.class);
    }

    /**
     * room.getID() forms the path, so the room must already exist.
     */
    public static void updateRoom(Object owner, Room room, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Room", room);
        put(owner, "room/" + room.getID(), body, callback, RoomResult.class);
    }

    public static void findTreatments(Object owner, ApiResultCallback callback) {
        // Sets includeInactive to false, so only active treatments come back.
        findTreatments(owner, false, callback);
    }

    /**
     * With includeInactive the inactive treatments come too.
     */
    public static void findTreatments(Object owner, boolean includeInactive, ApiResultCallback callback) {
        // IncludeInactive is sent every time, false included.
        HashMap<String, Object> params = query();
        params.put("IncludeInactive", includeInactive);
        get(owner, "treatments", params, callback, TreatmentsResult.class);
    }

    /**
     * The treatment is wrapped under the Treatment key; the answer is read as a plain
     * BookerResult.
     */
    public static void createTreatment(Object owner, Treatment treatment, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Treatment", treatment);
        post(owner, "treatment", body, callback, BookerResult.class);
    }

    /**
     * treatment.getId() forms the path, so it must already be set.
     */
    public static void updateTreatment(Object owner, Treatment treatment, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Treatment", treatment);
        put(owner, "treatment/" + treatment.getId(), body, callback, BookerResult.class);
    }

    public static void getTreatmentAddOns(Object owner, long treatmentId, ApiResultCallback callback) {
        get(owner, "treatment/" + treatmentId + "/addons", query(), callback, GetTreatmentAddOnsResult.class);
    }

    public static void findAllPackages(Object owner, ApiResultCallback callback) {
        get(owner, "packages", query(), callback, PackageResult.class);
    }

    public static void findSeries(Object owner, ApiResultCallback callback) {
        get(owner, "series", query(), callback, FindSeriesResult.class);
    }

    public static void findMemberships(Object owner, ApiResultCallback callback) {
        get(owner, "memberships", query(), callback, FindMembershipsResult.class);
    }

    /**
     * Hands the list of categories to the handler.
     */
    public static void getAllLocationCategories(Object owner, final ApiResponseHandler handler) {
        get(owner, "categories", query(), categoriesCallback(handler), CategoryResult.class);
    }

    /**
     * Sends CategoryID as the filter and shares categoriesCallback with the categories call, so
     * both reach the handler the same way.
     */
    public static void getAllLocationSubCategories(Object owner, long categoryId, final ApiResponseHandler handler) {
        HashMap<String, Object> params = query();
        params.put("CategoryID", categoryId);
        get(owner, "subcategories", params, categoriesCallback(handler), CategoryResult.class);
    }

    /**
     * Forwards failures to the handler unchanged. On success it unwraps getCategories, and a null
     * result reaches onSuccess as null.
     */
    private static ApiResultCallback<CategoryResult> categoriesCallback(final ApiResponseHandler handler) {
        return new ApiResultCallback<CategoryResult>() {
            @Override
            public void handleFailure(VolleyError error) {
                handler.onFailure(error);
            }

            @Override
            public void handleResponse(CategoryResult result) {
                handler.onSuccess(result != null ? result.getCategories() : null);
            }
        };
    }

    public static void getTrackSources(Object owner, ApiResultCallback callback) {
        get(owner, "tracksources", query(), callback, TrackSourcesResult.class);
    }

    /**
     * This endpoint's key is pageSize, where findCustomerOrders uses size and findOrders uses
     * PageSize.
     */
    public static void findTrackCampaigns(Object owner, int page, int pageSize, ApiResultCallback callback) {
        HashMap<String, Object> params = query();
        params.put("page", page);
        params.put("pageSize", pageSize);
        get(owner, "trackcampaigns", params, callback, TrackCampaignsResult.class);
    }

    /**
     * source must not be null, because its id is read. The answer is read as TrackCampaignsResult.
     */
    public static void createAdHocCampaign(Object owner, TrackSource source, String name, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("Name", name);
        body.put("TrackSourceID", source.getiD());
        post(owner, "trackcampaign", body, callback, TrackCampaignsResult.class);
    }

    /**
     * Both dates go through date(), so a null bound is sent as a null value.
     */
    public static void getDashboardReport(Object owner, ApiResultCallback callback, DateTime start, DateTime end) {
        HashMap<String, Object> params = query();
        params.put("StartDate", date(start));
        params.put("EndDate", date(end));
        get(owner, "dashboard", params, callback, DashboardResult.class);
    }

    /**
     * LocationID is the current location's id when the call is made, or null if none is set.
     */
    public static void createCashRegister(Object owner, CashRegister register, ApiResultCallback callback) {
        HashMap<String, Object> body = body();
        body.put("CashRegister", register);
        body.put("LocationID", locationId());
        post(owner, "cashregister", body, callback, CashRegisterResult.class);
    }

    // endregion

    // region Orders

    public static void findOrders(Object owner, String customerName, String orderNumber, boolean savedInProgress, boolean voided, long page, ApiResultCallback callback) {
        // page is a long here. customerName and orderNumber may be null and are put as given.
        HashMap<String, Object> params = query();
        params.put("CustomerName", customerName);
        params.put("OrderNumber", orderNumber);
        params.put("SavedInProgress", savedInProgress);
        params.put("Voided", voided);
        params.put("page", page);
        // The page size is fixed at 10, so page 3 covers results 21 to 30, provided the server
        // numbers pages from 1.
        params.put("PageSize", 10);
        get(owner, "orders", params, callback, FindOrdersResult.class);
    }

    public static void getGiftCardByCode(Object owner, String code, ApiResultCallback callback) {
        get(owner, "giftcertificate/" + code, query(), callback, GetGiftCardByCodeResult.class);
    }

    /**
     * The printable certificate, from the file API.
     */
    public static String getGiftCerificatePdfUrl(String giftCardNumber) {
        // Only builds a URL and sends no request. The base comes from the environment's file API
        // setting, not the merchant base.
        BookerVolleyClient.EnvironmentSettings settings = BookerVolleyClient.getEnvironmentSettings();
        // The current token is built into the query, so a URL built before a token change still
        // carries the old token.
        return settings.getFileApi() + "giftcertificate/" + giftCardNumber + ".pdf?access_token=" + BookerVolleyClient.getAccessToken();
    }

    // endregion
}
