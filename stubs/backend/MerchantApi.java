/*
 * Stand-in for the app's backend: the V4 merchant API (/merchant/, also the base of the Volley
 * calls of BookerApi) and the V4 internal API (/internal/) of the stand-in server (StandInServer).
 * Every answer is a V4 result (IsSuccess, ErrorMessage, ErrorCode) computed from the in-memory data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import backend.StandInServer.Auth;
import backend.StandInServer.Req;

import static backend.Store.*;

final class MerchantApi {

    private static final String M = "merchant";
    private static final String I = "internal";

    private final StandInServer server;
    private final Store store;

    MerchantApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    private void m(String method, String pattern, StandInServer.Handler h) {
        server.route(M, method, pattern, Auth.V4, h);
    }

    private void i(String method, String pattern, StandInServer.Handler h) {
        server.route(I, method, pattern, Auth.V4, h);
    }

    void register() {
        registerSignIn();
        registerCatalogue();
        registerCustomers();
        registerAppointments();
        registerOrders();
        registerPayments();
        registerAppointmentPayment();
        registerOrd();
    }

    // ================================================================ ord: gifts, memberships, offers, closed orders

    private void registerOrd() {
        // A template without an image of its own gets a plain one-colour picture served below.
        for (JsonObject t : store.table("GiftCertificateTemplates")) {
            if (str(t, "ImageUrl") == null || str(t, "ImageUrl").isEmpty()) {
                t.addProperty("ImageUrl", server.fileUrl("giftcertificate_template/" + lng(t, "Id", 0) + ".png"));
            }
        }
        server.route("files", "GET", "giftcertificate_template/{file}", Auth.NONE, r -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, 0x3a7bd5);
            return new StandInServer.Reply(200, png(img), "image/png");
        });
    }

    /** Each special takes its amount off every line of its treatments that has no special yet. */
    private Object addSpecials(JsonObject o, JsonArray ids) {
        for (JsonElement id : ids) {
            JsonObject special = store.find("Specials", id.getAsLong());
            if (special == null) return fail(101, "Special not found");
            for (JsonElement ie : arr(o, "Items")) {
                JsonObject item = ie.getAsJsonObject();
                if (item.has("SpecialID") || !arr(special, "TreatmentIDs").contains(item.get("RefID"))) continue;
                if (!item.has("OriginalPrice")) item.add("OriginalPrice", item.get("Price"));
                item.addProperty("Price", Math.max(0, dbl(item, "Price", 0) - dbl(special, "DiscountAmount", 0)));
                item.add("SpecialID", special.get("ID"));
            }
        }
        store.updateOrderStatus(o);
        return orderResult(o);
    }

    private static byte[] png(java.awt.image.BufferedImage img) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** A card payment's signature: a white strip with a stroke whose shape follows the order's id. */
    private static byte[] signaturePng(JsonObject order) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        long seed = lng(order, "ID", 1);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 40; y++) img.setRGB(x, y, 0xffffff);
            img.setRGB(x, (int) (20 + 12 * Math.sin((x + seed) / 9.0)), 0x000000);
        }
        return png(img);
    }

    // ================================================================ offers: a series bought and applied in the cart

    /**
     * (offers) A series sold on an order that has a customer is the customer's at once: its line
     * names the series it sells (ParentObjectID) and the customer's series (CustomerSeriesID), so
     * that it can pay a service of the same order; closing the order doesn't sell it again.
     */
    private void sellSeries(JsonObject o, JsonObject item) {
        item.add("ParentObjectID", item.get("RefID"));
        Long customer = lng(o, "CustomerID");
        if (customer == null || customer <= 0) return;
        JsonObject series = store.find("Series", lng(item, "RefID", 0));
        JsonObject cs = new JsonObject();
        cs.addProperty("ID", store.newId());
        cs.addProperty("CustomerID", customer);
        cs.add("SeriesID", item.get("RefID"));
        long qty = series == null ? 1 : lng(series, "Quantity", 1);
        cs.addProperty("QuantityOriginal", qty);
        cs.addProperty("QuantityRemaining", qty);
        cs.addProperty("QuantityUsed", 0);
        store.insert("CustomerSeries", cs);
        item.add("CustomerSeriesID", cs.get("ID"));
    }

    // ================================================================ sign-in and location settings

    private void registerSignIn() {
        server.route(M, "GET", "version", Auth.NONE, this::version);
        m("GET", "user", r -> ok("User", user(r.session.user)));
        m("POST", "location/find", r -> {
            String account = r.arg("AccountName");
            for (JsonObject loc : store.table("Locations")) {
                if (str(loc, "AccountName").equalsIgnoreCase(String.valueOf(account))) {
                    JsonObject o = ok();
                    o.addProperty("ID", String.valueOf(lng(loc, "ID", 0)));
                    o.add("AccountName", loc.get("AccountName"));
                    o.add("BusinessName", loc.get("BusinessName"));
                    JsonObject tz = new JsonObject();
                    tz.add("StandardName", obj(loc, "TimeZone").get("StandardName"));
                    o.add("TimeZone", tz);
                    o.add("Address", loc.get("Address"));
                    o.add("ClosedDates", loc.get("ClosedDates"));
                    return o;
                }
            }
            return fail(101, "No location found for account " + account);
        });
        m("GET", "user/locations", this::userLocations);
        m("POST", "user/locations", this::userLocations);
        m("GET", "location/{locationId}", r -> {
            JsonObject loc = store.location(r.id("locationId"));
            if (loc == null) return fail(101, "Location not found");
            JsonObject o = ok();
            for (String k : new String[]{"AccountName", "ID", "BusinessType", "BusinessName", "Description", "WebSite", "Address",
                    "Phone", "EmailAddress", "FirstName", "LastName", "ClosedDates", "CultureName", "CurrencyCode", "TimeZone", "Status", "FeatureLevel"}) {
                if (loc.has(k)) o.add(k, loc.get(k));
            }
            o.addProperty("LogoUrl", "");
            return o;
        });
        m("GET", "location/{locationId}/feature_settings", r -> {
            // The location's own values (its POS version) over the brand's defaults.
            JsonObject settings = copy(store.settings().getAsJsonObject("FeatureSettings"));
            JsonObject own = obj(store.location(r.id("locationId")), "FeatureSettings");
            if (own != null) for (java.util.Map.Entry<String, JsonElement> e : own.entrySet()) settings.add(e.getKey(), e.getValue());
            return ok("FeatureSettings", settings);
        });
        m("GET", "location/{locationId}/payment_settings", r -> {
            // The location's own values (its card processor) over the brand's defaults.
            JsonObject settings = copy(store.settings().getAsJsonObject("PaymentSettings"));
            JsonObject own = obj(store.location(r.id("locationId")), "PaymentSettings");
            if (own != null) for (java.util.Map.Entry<String, JsonElement> e : own.entrySet()) settings.add(e.getKey(), e.getValue());
            return ok("PaymentSettings", settings);
        });
        m("GET", "location/{locationId}/receipt_settings", r -> ok("ReceiptSettings", store.settings().get("ReceiptSettings")));
        m("GET", "location/{locationId}/general_settings", r -> ok("GeneralSettings", store.settings().get("GeneralSettings")));
        m("GET", "location/{locationId}/hardware_settings", r -> {
            JsonObject hw = new JsonObject();
            hw.add("CashRegisters", registers(r.id("locationId")));
            return ok("HardwareSettings", hw);
        });
        m("GET", "location/{locationId}/cancellation_policy", r -> ok("CancellationPolicy", store.settings().get("CancellationPolicy")));
        m("GET", "location/{locationId}/customertypes", r -> {
            String type = r.q("type_id");
            JsonArray out = new JsonArray();
            for (JsonElement t : arr(store.settings(), "CustomerTypes")) {
                if (type == null || type.isEmpty() || type.equals(String.valueOf(lng(t.getAsJsonObject(), "ID", 0)))) out.add(t);
            }
            return ok("CustomerTypes", out);
        });
        m("GET", "location/{locationId}/time", r -> {
            JsonObject o = ok();
            o.addProperty("LocationTime", now());
            o.addProperty("CurrentTime", now());
            return o;
        });
        i("GET", "location/{locationId}/mindbody_payments_token", this::paymentsToken);
        m("GET", "location/countries", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.table("Countries")) {
                JsonObject o = copy(c);
                o.remove("States");
                out.add(o);
            }
            return ok("Countries", out);
        });
        m("GET", "location/country/{id}/states", r -> states(r.id("id")));
        m("GET", "location/countries/{id}/states", r -> states(r.id("id")));
        m("GET", "location/mobile_carriers", r -> {
            Long country = r.argLong("carriers_for");
            JsonArray out = new JsonArray();
            for (JsonObject c : store.table("MobileCarriers")) {
                if (country == null || country <= 0 || lng(c, "CountryID", 1) == country) {
                    JsonObject o = new JsonObject();
                    o.add("ID", c.get("ID"));
                    o.add("Name", c.get("Name"));
                    out.add(o);
                }
            }
            return ok("LookupOptions", out);
        });
        m("POST", "businessconfigurations", r -> ok("BusinessConfigurations", store.settings().get("BusinessConfigurations")));
        m("GET", "gatewayconfigurations/{locationId}", r -> {
            JsonObject o = ok();
            o.addProperty("LocationID", String.valueOf(r.id("locationId")));
            return o;
        });
        m("POST", "cashregister", r -> {
            JsonObject reg = obj(r.body(), "CashRegister");
            if (reg == null || str(reg, "Name") == null || str(reg, "Name").isBlank()) return fail(3, "A cash register needs a name");
            long location = r.location();
            long id = lng(reg, "ID", 0);
            JsonObject row = id > 0 ? store.find("CashRegisters", id) : null;
            if (row == null) {
                row = new JsonObject();
                row.addProperty("ID", store.newId());
                row.addProperty("LocationID", location);
                store.insert("CashRegisters", row);
            }
            row.add("Name", reg.get("Name"));
            row.add("DeviceID", reg.get("DeviceID"));
            JsonObject o = ok();
            o.add("CashRegisterID", row.get("ID"));
            return o;
        });
        m("GET", "cashregisters", r -> ok("CashRegisters", registers(r.location())));
        m("POST", "employee_groups", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : store.atLocation("EmployeeGroups", r.location())) {
                JsonObject o = copy(g);
                o.remove("LocationID");
                out.add(o);
            }
            return ok("EmployeeGroups", out);
        });
        m("POST", "treatments/addon", r -> ok("Treatments", list(store.atLocation("AddOns", r.location()))));
    }

    /** The version gate: an update is offered below the latest version, access refused below the minimum. */
    private Object version(Req r) {
        JsonObject v = store.data.getAsJsonObject("Version");
        String asked = r.q("version") == null ? str(v, "LatestVersion") : r.q("version");
        boolean older = compareVersions(asked, str(v, "LatestVersion")) < 0;
        boolean allowed = compareVersions(asked, str(v, "MinimumVersion")) >= 0;
        JsonObject o = new JsonObject();
        o.addProperty("maintenance", bool(v, "Maintenance"));
        o.addProperty("update_available", older);
        o.addProperty("allow_access", allowed);
        boolean down = bool(v, "Maintenance");
        o.addProperty("title", down ? str(v, "MaintenanceTitle") : older ? str(v, "UpdateTitle") : "");
        o.addProperty("body", down ? str(v, "MaintenanceBody") : older ? str(v, "UpdateBody") : "");
        o.addProperty("button_text", down ? str(v, "MaintenanceButtonText") : older ? str(v, "ButtonText") : "");
        o.addProperty("url", str(v, "StoreUrl"));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Object userLocations(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject loc : store.table("Locations")) {
            boolean allowed = r.session.brandId != null;
            for (JsonElement a : arr(r.session.user, "Accounts")) allowed |= a.getAsString().equalsIgnoreCase(str(loc, "AccountName"));
            if (!allowed) continue;
            out.add(locationBlock(loc));
        }
        JsonObject o = ok("Locations", out);
        o.add("Results", out);
        return o;
    }

    private static JsonObject locationBlock(JsonObject loc) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", String.valueOf(lng(loc, "ID", 0)));
        o.addProperty("LocationId", String.valueOf(lng(loc, "ID", 0)));
        o.add("AccountName", loc.get("AccountName"));
        o.add("BusinessName", loc.get("BusinessName"));
        o.add("Name", loc.get("Name"));
        o.add("Address", loc.get("Address"));
        o.add("ClosedDates", loc.get("ClosedDates"));
        return o;
    }

    private JsonObject states(long countryId) {
        for (JsonObject c : store.table("Countries")) {
            if (lng(c, "ID", 0) == countryId) return ok("States", arr(c, "States"));
        }
        return ok("States", new JsonArray());
    }

    private JsonArray registers(long location) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.atLocation("CashRegisters", location)) {
            JsonObject o = copy(c);
            o.remove("LocationID");
            out.add(o);
        }
        return out;
    }

    private Object paymentsToken(Req r) {
        JsonObject o = ok();
        o.addProperty("MindbodyPaymentsToken", "pst_" + Long.toHexString(store.newId()) + "_" + r.id("locationId"));
        return o;
    }

    private static final String[] ALLOW = {"AllowDelteEmployeeProfile", "AllowCreateEmployeeProfile", "AllowEditEmployeeProfile",
            "AllowEditEmployeeServices", "AllowEditEmployeeRegularSchedule", "AllowEditEmployeeCompensationBenefits",
            "AllowEditEmployeeContractorInfo", "AllowViewAllSchedules", "AllowModifySchedule", "AllowViewAppointments",
            "AllowViewCreditCardNumber", "AllowCreateAppointment", "AllowCreateAppointmentsInPast", "AllowCreateUserLogin",
            "AllowEditUserLoginOnly", "AllowDelteUserLogin", "AllowViewCustomerInfo", "AllowEditSchedule", "AllowEditBusyTimeBlock",
            "AllowViewWaiverForms", "AllowEditClass", "AllowEditAppointment", "AllowViewOrders", "AllowOrderVoid", "AllowOrderRefund",
            "AllowOverrideOrderItemPrice", "AllowViewDashBoard"};
    private static final String[] IS = {"IsAdministratorAdmin", "IsAdministrator", "IsSuperAdministrator", "IsAccountManager",
            "IsBrandReservationist", "IsImplementator", "IsTranslator", "IsAnyAdmin", "IsTechnician", "IsReservationist",
            "IsReservationistOrTechnician"};

    /** The signed-in user as the app's User (GET user). */
    private JsonObject user(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"ID", "Username", "FirstName", "LastName", "Email", "Roles", "RoleNames", "Userroles", "EmployeeID"}) {
            o.add(k, u.get(k));
        }
        o.addProperty("ResourceID", lng(u, "EmployeeID", -1));
        JsonObject e = store.find("Employees", lng(u, "EmployeeID", -1));
        o.add("DateCreated", e != null ? e.get("DateCreated") : new com.google.gson.JsonPrimitive(now()));
        o.add("Status", e != null ? e.get("Status") : blob(1, "Active"));
        boolean all = bool(u, "AllAllowed");
        for (String k : ALLOW) o.addProperty(k, all || bool(u, k));
        for (String k : IS) o.addProperty(k, bool(u, k));
        return o;
    }

    // ================================================================ catalogue (Volley and V4)

    private void registerCatalogue() {
        m("*", "employees", r -> ok("Results", employees(r, false)));
        m("*", "employees/all", r -> ok("Results", employees(r, true)));
        m("*", "employee/find", r -> ok("Results", employees(r, false)));
        m("GET", "employee/{id}", r -> {
            JsonObject e = store.find("Employees", r.id("id"));
            return e == null ? fail(101, "Employee not found") : employeeResult(e);
        });
        m("POST", "employee", r -> saveEmployee(r, null));
        m("PUT", "employee/{id}", r -> saveEmployee(r, r.id("id")));
        m("*", "rooms", r -> ok("Results", list(store.atLocation("Rooms", r.location()))));
        m("*", "room/find", r -> ok("Results", list(store.atLocation("Rooms", r.location()))));
        m("POST", "room", r -> saveRoom(r, null));
        m("PUT", "room/{id}", r -> saveRoom(r, r.id("id")));
        m("*", "treatments", this::treatments);
        m("*", "treatment/find", this::treatments);
        m("GET", "treatment/{id}/addons", r -> {
            JsonObject o = ok("Treatments", addOnsOf(r.id("id")));
            o.add("Products", new JsonArray());
            return o;
        });
        m("POST", "treatment", r -> saveTreatment(r, null));
        m("PUT", "treatment/{id}", r -> saveTreatment(r, r.id("id")));
        m("*", "packages", r -> ok("Packages", packages(r.location())));
        m("*", "series", r -> ok("Results", series(r.location())));
        m("*", "memberships", r -> ok("Results", list(store.atLocation("Memberships", r.location()))));
        m("*", "tracksources", r -> ok("TrackSources", store.settings().get("TrackSources")));
        m("*", "track_sources", r -> ok("TrackSources", store.settings().get("TrackSources")));
        m("*", "trackcampaigns", this::trackCampaigns);
        m("*", "track_campaigns", this::trackCampaigns);
        m("POST", "trackcampaign", this::createCampaign);
        m("POST", "track_campaign", this::createCampaign);
        m("GET", "location/{locationId}/price_override_reasons", r -> ok("PriceOverrideReasons", store.settings().get("PriceOverrideReasons")));
        m("GET", "location/{locationId}/giftcertificate_templates", r -> ok("GiftCertificateTemplates", list(store.atLocation("GiftCertificateTemplates", r.location()))));
        m("*", "categories", r -> ok("LookupOptions", categories(r.location(), false, null)));
        m("*", "subcategories", r -> ok("LookupOptions", categories(r.location(), true, r.argLong("CategoryID"))));
        m("POST", "order/find_products", this::findProducts);
        m("POST", "order/find_addon_services", r -> {
            JsonArray out = new JsonArray();
            if (!"true".equalsIgnoreCase(r.arg("AddonsOnly"))) for (JsonObject t : store.atLocation("Treatments", r.location())) out.add(service(t));
            for (JsonObject a : store.atLocation("AddOns", r.location())) out.add(service(a));
            return ok("Results", out);
        });
        m("*", "order/find_services", r -> {
            String q = r.arg("Name");
            JsonArray out = new JsonArray();
            for (JsonObject t : store.atLocation("Treatments", r.location())) {
                if (q == null || str(t, "Name").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) out.add(service(t));
            }
            return ok("Results", out);
        });
        m("GET", "dashboard", this::dashboard);
        m("POST", "dashboard", this::dashboard);
    }

    private JsonArray employees(Req r, boolean withInactive) {
        JsonArray out = new JsonArray();
        for (JsonObject e : store.atLocation("Employees", r.location())) {
            JsonObject s = obj(e, "Status");
            if (!withInactive && "false".equalsIgnoreCase(r.arg("IncludeInactive")) && s != null && lng(s, "ID", 1) != 1) continue;
            out.add(store.employee(e));
        }
        return out;
    }

    private Object treatments(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.atLocation("Treatments", r.location())) {
            if (bool(t, "IsActive") || "true".equalsIgnoreCase(r.arg("IncludeInactive"))) rows.add(t);
        }
        JsonArray out = list(rows);
        // a service is for one person unless it is marked for couples
        for (JsonElement e : out) if (!e.getAsJsonObject().has("IsForCouples")) e.getAsJsonObject().addProperty("IsForCouples", false);
        JsonObject o = ok("Treatments", out);
        o.add("Results", out);
        return o;
    }

    private JsonArray addOnsOf(long treatmentId) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.table("AddOns")) {
            for (JsonElement p : arr(a, "ParentTreatmentIDs")) if (p.getAsLong() == treatmentId) out.add(copy(a));
        }
        return out;
    }

    private JsonArray packages(long location) {
        JsonArray out = new JsonArray();
        for (JsonObject p : store.atLocation("Packages", location)) {
            JsonObject o = copy(p);
            JsonArray ts = new JsonArray();
            for (JsonElement id : arr(p, "TreatmentIDs")) {
                JsonObject t = store.treatment(id.getAsLong());
                if (t != null) ts.add(copy(t));
            }
            o.add("Treatments", ts);
            out.add(o);
        }
        return out;
    }

    private JsonArray series(long location) {
        return list(store.atLocation("Series", location));
    }

    private JsonArray categories(long location, boolean sub, Long parent) {
        JsonArray out = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (JsonObject t : store.atLocation("Treatments", location)) {
            if (parent != null && parent > 0 && lng(obj(t, "Category"), "ID", 0) != parent) continue;
            JsonObject c = obj(t, sub ? "SubCategory" : "Category");
            if (c != null && !seen.contains(lng(c, "ID", 0))) {
                seen.add(lng(c, "ID", 0));
                out.add(copy(c));
            }
        }
        return out;
    }

    private static JsonObject service(JsonObject t) {
        JsonObject o = copy(t);
        o.addProperty("Duration", lng(t, "TreatmentDuration", 0));
        // The point of sale reads a service as ServiceID, ServiceName and PriceInfo.
        o.add("ServiceID", t.get("ID"));
        o.add("ServiceName", t.get("Name"));
        o.add("PriceInfo", t.get("Price"));
        return o;
    }

    private Object saveEmployee(Req r, Long id) {
        JsonObject in = obj(r.body(), "Employee") != null ? obj(r.body(), "Employee") : r.body();
        JsonObject row = id == null ? null : store.find("Employees", id);
        if (id != null && row == null) return fail(101, "Employee not found");
        if (row == null) {
            if (str(in, "FirstName") == null || str(in, "FirstName").isBlank()) return fail(3, "An employee needs a first name");
            row = new JsonObject();
            row.addProperty("ID", store.newId());
            row.addProperty("LocationID", r.location());
            JsonObject status = new JsonObject();
            status.addProperty("ID", 1);
            status.addProperty("Name", "Active");
            row.add("Status", status);
            // a new employee is a scheduled one (type 1) unless the request names another type
            row.addProperty("Type", in.has("Type") ? lng(in, "Type", 1) : 1);
            // the form asks for no gender: a new employee's is unspecified until set
            JsonObject gender = new JsonObject();
            gender.addProperty("ID", 0);
            gender.addProperty("Name", "Unspecified");
            row.add("Gender", gender);
            // a new employee has no schedule until one is saved for her
            row.add("SavedSchedule", new JsonArray());
            store.insert("Employees", row);
        }
        for (String k : new String[]{"FirstName", "LastName", "Email", "MobilePhone", "HomePhone", "Address", "Status",
                "NotifyBySMS", "MobilePhoneCarrierID", "PreferredPhoneType"}) if (get(in, k) != null) row.add(k, get(in, k));
        // a preferred phone type named without its id gets it (1 home, 2 mobile)
        JsonObject phoneType = obj(row, "PreferredPhoneType");
        if (phoneType != null && !phoneType.has("ID")) phoneType.addProperty("ID", "Home".equalsIgnoreCase(str(phoneType, "Name")) ? 1 : 2);
        return employeeResult(row);
    }

    /** An employee answer as the app's EmployeeResult reads it: the employee's fields at the top, and under "Employee". */
    private JsonObject employeeResult(JsonObject row) {
        JsonObject o = ok("Employee", store.employee(row));
        for (Map.Entry<String, JsonElement> f : store.employee(row).entrySet()) o.add(f.getKey(), f.getValue());
        if (!o.has("PreferredPhoneType")) {
            // the preferred phone is the mobile one when there is one, else the home one
            boolean mobile = str(row, "MobilePhone") != null;
            JsonObject type = new JsonObject();
            type.addProperty("ID", mobile ? 2 : 1);
            type.addProperty("Name", mobile ? "Mobile" : "Home");
            o.add("PreferredPhoneType", type);
        }
        return o;
    }

    private Object saveRoom(Req r, Long id) {
        JsonObject in = obj(r.body(), "Room") != null ? obj(r.body(), "Room") : r.body();
        JsonObject row = id == null ? null : store.find("Rooms", id);
        if (id != null && row == null) return fail(101, "Room not found");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("ID", store.newId());
            row.addProperty("LocationID", r.location());
            row.add("Treatments", new JsonArray());
            store.insert("Rooms", row);
        }
        for (String k : new String[]{"Name", "Description", "Capacity", "Treatments"}) if (get(in, k) != null) row.add(k, get(in, k));
        JsonObject o = ok("Room", copy(row));
        o.add("ID", row.get("ID"));
        return o;
    }

    private Object saveTreatment(Req r, Long id) {
        JsonObject in = obj(r.body(), "Treatment") != null ? obj(r.body(), "Treatment") : r.body();
        JsonObject row = id == null ? null : store.find("Treatments", id);
        if (id != null && row == null) return fail(101, "Service not found");
        if (row == null) {
            if (str(in, "Name") == null || str(in, "Name").isBlank()) return fail(3, "A service needs a name");
            row = new JsonObject();
            row.addProperty("ID", store.newId());
            row.addProperty("LocationID", r.location());
            row.addProperty("IsActive", true);
            // a service saved with no employees serves none (the calendar reads the list)
            row.add("EmployeeIDs", new JsonArray());
            store.insert("Treatments", row);
        }
        JsonObject oldPrice = obj(row, "Price");
        for (TreatmentField k : TreatmentField.values()) if (get(in, k.name()) != null) row.add(k.name(), get(in, k.name()));
        // a price sent without its currency (an empty code) keeps the service's currency
        if (oldPrice != null && obj(row, "Price") != null && "".equals(str(obj(row, "Price"), "CurrencyCode"))) obj(row, "Price").add("CurrencyCode", oldPrice.get("CurrencyCode"));
        if (!row.has("TotalDuration")) row.add("TotalDuration", row.get("TreatmentDuration"));
        JsonObject o = ok("Treatment", copy(row));
        o.add("ID", row.get("ID"));
        return o;
    }

    /** The service fields a client may change. */
    private enum TreatmentField { Name, Category, SubCategory, Price, TreatmentDuration, TotalDuration, EmployeeIDs, RoomIDs, IsActive, AllowCustomersToBookOnline, Description, IsForCouples, CustomerTypeID }

    private Object trackCampaigns(Req r) {
        Long page = r.argLong("page");
        if (page == null) page = r.argLong("PageNumber");
        Long size = r.argLong("pageSize");
        if (size == null) size = r.argLong("PageSize");
        JsonArray all = arr(store.settings(), "TrackCampaigns");
        JsonArray out = new JsonArray();
        int p = page == null || page < 1 ? 1 : page.intValue();
        int s = size == null || size < 1 ? all.size() : size.intValue();
        for (int k = (p - 1) * s; k < Math.min(all.size(), p * s); k++) out.add(campaign(all.get(k).getAsJsonObject()));
        JsonObject o = ok("TrackCampaigns", out);
        o.add("Results", out);
        o.addProperty("TotalResultsCount", all.size());
        return o;
    }

    private JsonObject campaign(JsonObject c) {
        JsonObject o = copy(c);
        long source = lng(c, "TrackSourceID", 0);
        o.remove("TrackSourceID");
        for (JsonElement t : arr(store.settings(), "TrackSources")) {
            if (lng(t.getAsJsonObject(), "ID", 0) == source) o.add("TrackSource", t);
        }
        return o;
    }

    private Object createCampaign(Req r) {
        String name = r.arg("Name");
        if (name == null || name.isBlank()) return fail(3, "A campaign needs a name", "Name", "A campaign needs a name");
        JsonObject c = new JsonObject();
        c.addProperty("ID", store.newId());
        c.addProperty("Name", name);
        Long source = r.argLong("TrackSourceID");
        if (source == null && obj(r.body(), "TrackSource") != null) source = lng(obj(r.body(), "TrackSource"), "ID");
        c.addProperty("TrackSourceID", source == null ? 0 : source);
        store.settings().getAsJsonArray("TrackCampaigns").add(c);
        JsonObject o = ok("TrackCampaign", campaign(c));
        o.add("ID", c.get("ID"));
        return o;
    }

    private Object findProducts(Req r) {
        String sku = r.arg("SKU");
        String name = r.arg("Name");
        String barcode = r.arg("Barcode");
        JsonArray out = new JsonArray();
        for (JsonObject p : store.atLocation("Products", r.location())) {
            JsonObject o = copy(p);
            JsonArray variants = new JsonArray();
            for (JsonElement ve : arr(p, "ProductVariants")) {
                JsonObject v = ve.getAsJsonObject();
                if (sku != null && !sku.isEmpty() && !sku.equalsIgnoreCase(str(v, "Sku")) && !sku.equals(str(v, "Barcode"))) continue;
                if (barcode != null && !barcode.isEmpty() && !barcode.equals(str(v, "Barcode"))) continue;
                variants.add(v);
            }
            if (name != null && !name.isEmpty() && !str(p, "Name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            if (variants.size() == 0) continue;
            o.add("ProductVariants", variants);
            out.add(o);
        }
        return ok("Results", out);
    }

    /** The dashboard report of a date range, computed from appointments, orders and customers. */
    private Object dashboard(Req r) {
        Long from = parseDate(r.arg("StartDate") != null ? r.arg("StartDate") : r.arg("start"));
        Long to = parseDate(r.arg("EndDate") != null ? r.arg("EndDate") : r.arg("end"));
        long f = from == null ? java.time.LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli() : from;
        long t = to == null ? f + 86_400_000L - 1 : to;
        long location = r.location();
        List<JsonObject> appts = store.appointments(location, f, t, null, null, false);
        double revenue = 0;
        java.util.Map<String, Integer> serviceCount = new java.util.TreeMap<>();
        java.util.Map<String, Double> serviceRevenue = new java.util.TreeMap<>();
        java.util.Map<Long, Double> customerSpend = new java.util.HashMap<>();
        java.util.Map<Long, Integer> customerCount = new java.util.HashMap<>();
        for (JsonObject order : store.atLocation("Orders", location)) {
            long paid = ms(order, "DatePaid");
            if (paid < f || paid > t || lng(order, "StatusID", 1) == 6) continue;
            revenue += store.orderPaid(order) - store.orderRefunded(order);
            Long cid = lng(order, "CustomerID");
            if (cid != null) customerSpend.merge(cid, store.orderPaid(order), Double::sum);
            for (JsonElement ie : arr(order, "Items")) {
                JsonObject i = ie.getAsJsonObject();
                if (lng(i, "Type", 1) != 1) continue;
                serviceRevenue.merge(str(i, "Name"), itemTotal(i), Double::sum);
            }
        }
        int[] byHour = new int[24];
        java.util.Map<String, Integer> byDay = new java.util.LinkedHashMap<>();
        for (JsonObject a : appts) {
            java.time.ZonedDateTime st = java.time.Instant.ofEpochMilli(Store.apptStart(a)).atZone(ZONE);
            byHour[st.getHour()]++;
            byDay.merge(st.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US), 1, Integer::sum);
            customerCount.merge(lng(a, "CustomerID", 0), 1, Integer::sum);
            for (JsonElement te : arr(a, "Treatments")) {
                JsonObject tr = store.treatment(lng(te.getAsJsonObject(), "TreatmentID", 0));
                if (tr != null) serviceCount.merge(str(tr, "Name"), 1, Integer::sum);
            }
        }
        int newCustomers = 0;
        for (JsonObject c : store.atLocation("Customers", location)) {
            long created = ms(c, "DateCreated");
            if (created >= f && created <= t) newCustomers++;
        }
        long bookedMinutes = 0;
        for (JsonObject a : appts) bookedMinutes += (Store.apptEnd(a) - Store.apptStart(a)) / 60_000L;
        JsonObject loc = store.location(location);
        long days = Math.max(1, (t - f + 1) / 86_400_000L);
        long staff = 0;
        for (JsonObject e : store.atLocation("Employees", location)) if (lng(obj(e, "Status"), "ID", 1) == 1) staff++;
        long openMinutes = days * staff * 60 * (loc == null ? 9 : lng(loc, "CloseHour", 18) - lng(loc, "OpenHour", 9));
        float pct = openMinutes == 0 ? 0 : 100f * bookedMinutes / openMinutes;
        JsonObject rep = new JsonObject();
        JsonObject total = new JsonObject();
        total.add("Amount", money(revenue));
        total.addProperty("Progress", 0);
        total.add("YourAverage", money(revenue));
        rep.add("TotalRevenue", total);
        JsonObject booked = new JsonObject();
        booked.addProperty("Amount", appts.size());
        booked.addProperty("Progress", 0);
        booked.addProperty("YourAverage", appts.size());
        rep.add("AppointmentsBooked", booked);
        JsonObject sched = new JsonObject();
        sched.addProperty("Amount", pct);
        sched.addProperty("Progress", 0);
        sched.addProperty("YourAverage", pct);
        rep.add("PercentScheduleBooked", sched);
        JsonObject nc = new JsonObject();
        nc.addProperty("Amount", newCustomers);
        nc.addProperty("Progress", 0);
        nc.addProperty("YourAverage", newCustomers);
        rep.add("NewCustomers", nc);
        JsonArray hours = new JsonArray();
        for (int h = 0; h < 24; h++) {
            if (byHour[h] == 0) continue;
            JsonObject c = new JsonObject();
            c.addProperty("SectionName", String.valueOf(h));
            c.addProperty("Amount", byHour[h]);
            hours.add(c);
        }
        rep.add("AppointmentsCountByHour", hours);
        JsonArray dayCounts = new JsonArray();
        for (java.util.Map.Entry<String, Integer> e : byDay.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("SectionName", e.getKey());
            c.addProperty("Amount", e.getValue());
            dayCounts.add(c);
        }
        rep.add("AppointmentsCountByDay", dayCounts);
        JsonArray topServices = new JsonArray();
        for (java.util.Map.Entry<String, Integer> e : serviceCount.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("Name", e.getKey());
            c.addProperty("Amount", e.getValue());
            topServices.add(c);
        }
        rep.add("TopServicesByQuantity", topServices);
        JsonArray topRevenue = new JsonArray();
        for (java.util.Map.Entry<String, Double> e : serviceRevenue.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("Name", e.getKey());
            c.add("Amount", money(e.getValue()));
            topRevenue.add(c);
        }
        rep.add("TopServicesByRevenue", topRevenue);
        JsonArray byQty = new JsonArray();
        for (java.util.Map.Entry<Long, Integer> e : customerCount.entrySet()) {
            JsonObject c = store.customer(e.getKey());
            if (c == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", e.getKey());
            o.addProperty("Amount", e.getValue());
            o.addProperty("FullName", str(c, "FirstName") + " " + str(c, "LastName"));
            byQty.add(o);
        }
        rep.add("TopCustomersByQuantity", byQty);
        JsonArray bySpend = new JsonArray();
        for (java.util.Map.Entry<Long, Double> e : customerSpend.entrySet()) {
            JsonObject c = store.customer(e.getKey());
            if (c == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", e.getKey());
            o.add("Amount", money(e.getValue()));
            o.addProperty("FullName", str(c, "FirstName") + " " + str(c, "LastName"));
            bySpend.add(o);
        }
        rep.add("TopCustomersBySpend", bySpend);
        return ok("ReportData", rep);
    }

    // ================================================================ customers

    private void registerCustomers() {
        m("*", "customers/partial", this::findCustomersPartial);
        m("*", "customer/find_partial", this::findCustomersPartial);
        m("*", "customers", this::findCustomersPartial);
        m("GET", "customer/{id}/partial", r -> {
            JsonObject c = store.customer(r.id("id"));
            if (c == null) return fail(101, "Customer not found");
            JsonArray a = new JsonArray();
            a.add(partial(c));
            return ok("CustomersPartial", a);
        });
        m("GET", "customer/{id}", this::getCustomer);
        m("POST", "customer", r -> createCustomer(customerIn(r), r.location()));
        m("PUT", "customer/{id}", this::updateCustomer);
        m("POST", "customer/{id}", this::updateCustomer);
        m("PUT", "customer/{id}/fields", this::updateCustomer);
        m("GET", "customer/{id}/notes", this::getNotes);
        m("POST", "customer/{id}/notes", this::getNotes);
        m("POST", "customer/{id}/note", r -> saveNote(r, null));
        m("PUT", "customer/{id}/note/{noteId}", r -> saveNote(r, r.id("noteId")));
        m("DELETE", "customer/{id}/note/{noteId}", r -> {
            JsonObject n = store.find("CustomerNotes", r.id("noteId"));
            if (n == null || lng(n, "CustomerID", -1) != r.id("id")) return fail(101, "Note not found");
            store.delete("CustomerNotes", n);
            return ok();
        });
        m("GET", "customer/{id}/orders", this::customerOrders);
        m("POST", "customer/{id}/orders", this::customerOrders);
        m("GET", "customer/{id}/series", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject cs : store.table("CustomerSeries")) {
                if (lng(cs, "CustomerID", -1) != r.id("id")) continue;
                JsonObject o = copy(cs);
                o.add("Series", store.find("Series", lng(cs, "SeriesID", 0)));
                out.add(o);
            }
            return ok("Results", out);
        });
        m("GET", "customer/{id}/memberships", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject cm : store.table("CustomerMemberships")) if (lng(cm, "CustomerID", -1) == r.id("id")) out.add(copy(cm));
            return ok("Results", out);
        });
        m("GET", "customer/{id}/children", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject ch : store.table("Children")) {
                for (JsonElement pid : arr(ch, "ParentIDs")) if (pid.getAsLong() == r.id("id")) out.add(copy(ch));
            }
            return ok("Children", out);
        });
        m("POST", "customer/{id}/child", r -> saveChild(r, null));
        m("GET", "child/{id}/notes", r -> {
            if (store.find("Children", r.id("id")) == null) return fail(101, "Child not found");
            JsonArray cn = new JsonArray();
            JsonArray pn = new JsonArray();
            for (JsonObject n : store.table("ChildNotes")) {
                if (lng(n, "ChildID", -1) != r.id("id")) continue;
                ("progress".equals(str(n, "Type")) ? pn : cn).add(note(n));
            }
            JsonObject o = ok("ChildNotes", cn);
            o.add("ProgressNotes", pn);
            return o;
        });
        m("POST", "child/{id}/note", r -> saveChildNote(r, null));
        m("PUT", "child/{id}/note/{noteId}", r -> saveChildNote(r, r.id("noteId")));
        m("DELETE", "child/{id}/note/{noteId}", r -> {
            JsonObject n = store.find("ChildNotes", r.id("noteId"));
            if (n == null || lng(n, "ChildID", -1) != r.id("id")) return fail(101, "Note not found");
            store.delete("ChildNotes", n);
            return ok();
        });
        m("PUT", "customer/{id}/child/{childId}", r -> saveChild(r, r.id("childId")));
        m("GET", "location/{locationId}/pagelayout", r -> {
            Long type = r.argLong("CustomerTypeID");
            for (JsonObject seeded : store.table("CRMPageLayouts")) {
                if (lng(seeded, "CustomerTypeID", -1) == (type == null ? 1 : type)) return ok("PageLayout", copy(seeded));
            }
            JsonObject layout = new JsonObject();
            layout.addProperty("ID", 1);
            layout.addProperty("CustomerTypeID", type == null ? 1 : type);
            layout.addProperty("Name", "Customer");
            layout.add("Items", new JsonArray());
            return ok("PageLayout", layout);
        });
        m("POST", "customer/creditcard", r -> {
            JsonObject card = storeCard(lng(r.body(), "CustomerID", 0), r.body());
            JsonObject o = ok();
            o.add("CreditCardID", card.get("CreditCardID"));
            return o;
        });
        m("POST", "customer/{customerId}/store_card_on_file", r -> {
            JsonObject card = storeCard(r.id("customerId"), r.body());
            JsonObject o = ok();
            o.add("CustomerCreditCardID", card.get("ID"));
            return o;
        });
        m("POST", "customer/{id}/image", this::uploadImage);
        m("PUT", "customer/{id}/image/{photoId}", r -> {
            JsonObject p = store.find("CustomerPhotos", r.id("photoId"));
            if (p == null) return fail(101, "Photo not found");
            for (String k : new String[]{"Title", "Notes"}) if (r.arg(k) != null) p.addProperty(k, r.arg(k));
            String profile = r.arg("IsProfile") != null ? r.arg("IsProfile") : r.arg("IsDefault");
            if (profile != null) p.addProperty("IsDefault", "true".equalsIgnoreCase(profile));
            JsonObject c = store.customer(r.id("id"));
            if (c != null && bool(p, "IsDefault")) c.addProperty("PhotoUrl", server.fileUrl("customer/photo/" + p.get("ID").getAsLong()));
            if (c != null) {
                JsonArray photos = new JsonArray();
                for (JsonObject ph : store.table("CustomerPhotos")) if (lng(ph, "CustomerID", -1) == r.id("id")) photos.add(photo(ph));
                c.add("Photos", photos);
            }
            JsonObject res = ok("Photo", photo(p));
            res.addProperty("FileUrl", server.fileUrl("customer/photo/" + p.get("ID").getAsLong()));
            return res;
        });
    }

    private Object findCustomersPartial(Req r) {
        String q = r.arg("query");
        if (q == null) q = r.arg("Query");
        if (q == null) q = r.arg("SearchText");
        if (q == null) q = r.arg("Name");
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        String digits = needle.replaceAll("\\D", "");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.atLocation("Customers", r.location())) {
            String name = (str(c, "FirstName") + " " + str(c, "LastName")).toLowerCase(Locale.ROOT);
            String reversed = (str(c, "LastName") + " " + str(c, "FirstName")).toLowerCase(Locale.ROOT);
            String email = String.valueOf(str(c, "Email")).toLowerCase(Locale.ROOT);
            String phone = String.valueOf(str(c, "CellPhone")) + " " + String.valueOf(str(c, "HomePhone"));
            boolean hit = needle.isEmpty() || name.contains(needle) || reversed.contains(needle) || email.contains(needle)
                    || digits.length() >= 3 && phone.replaceAll("\\D", "").contains(digits);
            if (hit) out.add(partial(c));
        }
        return ok("CustomersPartial", out);
    }

    private JsonObject partial(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("CustomerID", c.get("CustomerID"));
        o.add("CustomerPartial", store.customerV4(c));
        return o;
    }

    private Object getCustomer(Req r) {
        JsonObject c = store.customer(r.id("id"));
        if (c == null) return fail(101, "Customer not found");
        JsonObject block = new JsonObject();
        block.add("CustomerID", c.get("CustomerID"));
        block.add("Customer", store.customerV4(c));
        return ok("Customer", block);
    }

    private static final String[] CUSTOMER_FIELDS = {"FirstName", "LastName", "Email", "CellPhone", "HomePhone", "WorkPhone", "WorkPhoneExt",
            "Address", "ShippingAddress", "CountryID", "DateOfBirth", "Gender", "MobilePhoneCarrierID", "PreferredCommunicationMethod",
            "PreferredStaffMemberID", "preferredStaffGender", "BookingAlert", "CheckInAlert", "CheckOutAlert", "AllowReceiveEmails",
            "AllowReceiveSMS", "PreferredTipAmount", "Occupation", "EmergencyContactName", "EmergencyContactPhone",
            "EmergencyContactRelationShip", "AnniversaryDate", "CustomerFieldValues", "MembershipCardNumber"};

    private static JsonObject customerIn(Req r) {
        JsonObject in = obj(r.body(), "Customer");
        if (in != null && obj(in, "Customer") != null) in = obj(in, "Customer");
        return in != null ? in : r.body();
    }

    private static void copyCustomerFields(JsonObject in, JsonObject row) {
        for (String k : CUSTOMER_FIELDS) {
            JsonElement v = get(in, k);
            if (v != null) row.add(k, v);
        }
        if (get(in, "MobilePhone") != null && get(in, "CellPhone") == null) row.add("CellPhone", get(in, "MobilePhone"));
    }

    private JsonObject createCustomer(JsonObject in, long location) {
        String first = str(in, "FirstName");
        String last = str(in, "LastName");
        if (first == null || first.isBlank() || last == null || last.isBlank()) {
            return fail(3, "First name and last name are required.",
                    first == null || first.isBlank() ? "FirstName" : "LastName", "Required");
        }
        JsonObject row = new JsonObject();
        long id = store.newId();
        row.addProperty("CustomerID", id);
        row.addProperty("LocationID", location);
        row.addProperty("DateCreated", now());
        row.add("DateLastModified", row.get("DateCreated"));
        row.addProperty("GUID", java.util.UUID.randomUUID().toString());
        copyCustomerFields(in, row);
        store.insert("Customers", row);
        JsonObject o = ok();
        o.addProperty("CustomerID", id);
        return o;
    }

    private Object updateCustomer(Req r) {
        JsonObject row = store.customer(r.id("id"));
        JsonObject child = row == null ? store.find("Children", r.id("id")) : null;
        if (child != null) {
            JsonObject in = customerIn(r);
            for (String k : new String[]{"FieldValues", "CustomerFieldValues", "BookingAlert", "CheckInAlert", "CheckOutAlert"}) {
                if (get(in, k) != null) child.add(k.equals("CustomerFieldValues") ? "FieldValues" : k, get(in, k));
            }
            if (str(in, "FirstName") != null) child.addProperty("Name", (str(in, "FirstName") + " " + String.valueOf(str(in, "LastName") == null ? "" : str(in, "LastName"))).trim());
            child.addProperty("DateLastModified", now());
            return ok();
        }
        if (row == null) return fail(101, "Customer not found");
        copyCustomerFields(customerIn(r), row);
        row.addProperty("DateLastModified", now());
        JsonObject o = ok();
        o.add("CustomerID", row.get("CustomerID"));
        return o;
    }

    private Object getNotes(Req r) {
        long id = r.id("id");
        if (store.customer(id) == null) return fail(101, "Customer not found");
        JsonObject o = ok();
        JsonArray cn = new JsonArray();
        for (JsonObject n : store.notes(id, "customer")) cn.add(note(n));
        JsonArray pn = new JsonArray();
        for (JsonObject n : store.notes(id, "progress")) pn.add(note(n));
        o.add("CustomerNotes", cn);
        o.add("ProgressNotes", pn);
        String allergies = "";
        String medications = "";
        for (JsonObject h : store.table("CustomerHealth")) {
            if (lng(h, "CustomerID", -1) == id) {
                allergies = str(h, "Allergies");
                medications = str(h, "Medications");
            }
        }
        o.addProperty("Allergies", allergies);
        o.addProperty("Medications", medications);
        return o;
    }

    private Object saveNote(Req r, Long noteId) {
        long customerId = r.id("id");
        if (store.customer(customerId) == null) return fail(101, "Customer not found");
        JsonObject in = obj(r.body(), "Note") != null ? obj(r.body(), "Note") : r.body();
        String text = str(in, "Text");
        String typeArg = r.arg("Type");
        if ("3".equals(typeArg) || "4".equals(typeArg)) {
            JsonObject health = null;
            for (JsonObject h : store.table("CustomerHealth")) if (lng(h, "CustomerID", -1) == customerId) health = h;
            if (health == null) {
                health = new JsonObject();
                health.addProperty("CustomerID", customerId);
                store.insert("CustomerHealth", health);
            }
            health.addProperty("3".equals(typeArg) ? "Medications" : "Allergies", text == null ? "" : text);
            return ok();
        }
        if (text == null || text.isBlank()) return fail(3, "A note needs text");
        JsonObject n = noteId == null ? null : store.find("CustomerNotes", noteId);
        if (noteId != null && (n == null || lng(n, "CustomerID", -1) != customerId)) return fail(101, "Note not found");
        if (n == null) {
            n = new JsonObject();
            n.addProperty("ID", store.newId());
            n.addProperty("CustomerID", customerId);
            String type = r.arg("Type");
            if (type == null) type = r.arg("NoteType");
            n.addProperty("Type", type != null && (type.equalsIgnoreCase("progress") || type.equals("1")) ? "progress" : "customer");
            n.addProperty("DateCreated", now());
            JsonObject u = r.session.user;
            n.addProperty("CreatedByUser", str(u, "FirstName") + " " + str(u, "LastName"));
            store.insert("CustomerNotes", n);
        }
        n.addProperty("Text", text);
        JsonObject o = ok("Note", note(n));
        o.add("ID", n.get("ID"));
        return o;
    }

    private Object saveChild(Req r, Long childId) {
        long parent = r.id("id");
        if (store.customer(parent) == null) return fail(101, "Customer not found");
        JsonObject in = obj(r.body(), "Child") != null ? obj(r.body(), "Child") : r.body();
        JsonObject ch = childId == null ? null : store.find("Children", childId);
        if (childId != null && ch == null) return fail(101, "Child not found");
        if (ch == null) {
            String name = str(in, "Name");
            ch = new JsonObject();
            ch.addProperty("Name", name == null || name.isBlank() ? "Child" : name);
            ch.addProperty("ID", store.newId());
            JsonArray parents = new JsonArray();
            parents.add(parent);
            ch.add("ParentIDs", parents);
            ch.addProperty("LocationID", r.location());
            ch.addProperty("DateCreated", now());
            ch.addProperty("IsActive", true);
            store.insert("Children", ch);
        }
        for (String k : new String[]{"Name", "CustomerTypeID", "FieldValues", "BookingAlert", "CheckInAlert", "CheckOutAlert", "IsActive"}) {
            if (get(in, k) != null) ch.add(k, get(in, k));
        }
        childFieldValues(ch);
        ch.addProperty("DateLastModified", now());
        return ok("Child", copy(ch));
    }

    private Object saveChildNote(Req r, Long noteId) {
        long childId = r.id("id");
        if (store.find("Children", childId) == null) return fail(101, "Child not found");
        JsonObject in = obj(r.body(), "Note") != null ? obj(r.body(), "Note") : r.body();
        String text = str(in, "Text");
        if (text == null || text.isBlank()) return fail(3, "A note needs text");
        JsonObject n = noteId == null ? null : store.find("ChildNotes", noteId);
        if (noteId != null && (n == null || lng(n, "ChildID", -1) != childId)) return fail(101, "Note not found");
        if (n == null) {
            n = new JsonObject();
            n.addProperty("ID", store.newId());
            n.addProperty("ChildID", childId);
            n.addProperty("Type", "1".equals(r.arg("SectionID")) ? "progress" : "child");
            n.addProperty("DateCreated", now());
            n.addProperty("CreatedByUser", str(r.session.user, "FirstName") + " " + str(r.session.user, "LastName"));
            store.insert("ChildNotes", n);
        }
        n.addProperty("Text", text);
        return ok("Note", note(n));
    }

    private Object customerOrders(Req r) {
        long id = r.id("id");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : store.table("Orders")) if (lng(o, "CustomerID", -1) == id) orders.add(o);
        orders.sort(Comparator.comparingLong((JsonObject o) -> ms(o, "DateCreated")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : page(orders, r)) out.add(store.orderV4(o));
        JsonObject res = ok("Results", out);
        res.addProperty("TotalResultsCount", orders.size());
        return res;
    }

    private JsonObject storeCard(long customerId, JsonObject in) {
        JsonObject cardIn = obj(in, "CreditCard") != null ? obj(in, "CreditCard") : in;
        String number = String.valueOf(str(cardIn, "Number") != null ? str(cardIn, "Number") : str(cardIn, "CardNumber"));
        String last4 = number.length() >= 4 ? number.substring(number.length() - 4) : number;
        JsonObject card = new JsonObject();
        card.addProperty("ID", store.newId());
        card.addProperty("CreditCardID", store.newId());
        card.addProperty("CustomerID", customerId);
        card.addProperty("IsDefault", true);
        JsonObject cc = new JsonObject();
        cc.addProperty("Number", "XXXXXXXXXXXX" + last4);
        cc.addProperty("IsObfuscated", true);
        cc.add("ExpirationDate", get(cardIn, "ExpirationDate"));
        cc.add("NameOnCard", get(cardIn, "NameOnCard"));
        JsonObject type = obj(cardIn, "Type");
        // a card sent without a type (the card screen sends ID -1) gets the brand its number shows
        if (type == null || lng(type, "ID", -1) < 1) type = cardBrand(number, type == null ? blob(1, "Visa") : type);
        cc.add("Type", type);
        card.add("CreditCard", cc);
        store.insert("CustomerCreditCards", card);
        return card;
    }

    /** The brand of a card number by its leading digits, as the app's CreditCard.CreditCardTypes numbers them; else the given type. */
    private static JsonObject cardBrand(String number, JsonObject otherwise) {
        String[][] brands = {{"3[47]", "1", "AmericanExpress"}, {"4", "2", "Visa"}, {"5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720", "3", "MasterCard"},
                {"6011|65", "4", "Discover"}, {"35|2131|1800", "5", "JCB"}, {"30[0-5]|3[68]", "6", "Diner's Club"}};
        for (String[] b : brands) if (number.matches("(" + b[0] + ").*")) return blob(Long.parseLong(b[1]), b[2]);
        return otherwise;
    }

    private Object uploadImage(Req r) {
        long id = r.id("id");
        if (store.customer(id) == null) return fail(101, "Customer not found");
        JsonObject p = new JsonObject();
        p.addProperty("ID", store.newId());
        p.addProperty("CustomerID", id);
        // The app reads FileName as the photo's address.
        p.addProperty("FileName", server.fileUrl("customer/photo/" + p.get("ID").getAsLong()));
        p.addProperty("Title", r.arg("Title") == null ? "" : r.arg("Title"));
        p.addProperty("Notes", r.arg("Notes") == null ? "" : r.arg("Notes"));
        p.addProperty("IsDefault", "true".equalsIgnoreCase(r.arg("IsProfile")) || "true".equalsIgnoreCase(r.arg("IsDefault")));
        p.addProperty("DateUploaded", now());
        String image = str(r.body(), "Image");
        p.addProperty("Data", image != null ? image : java.util.Base64.getEncoder().encodeToString(r.raw));
        p.addProperty("ContentType", image != null ? "image/jpeg" : r.headers.getOrDefault("content-type", "image/jpeg"));
        store.insert("CustomerPhotos", p);
        JsonObject c = store.customer(id);
        JsonArray photos = arr(c, "Photos");
        photos.add(photo(p));
        c.add("Photos", photos);
        if (bool(p, "IsDefault")) c.addProperty("PhotoUrl", server.fileUrl("customer/photo/" + p.get("ID").getAsLong()));
        JsonObject o = ok("Photo", photo(p));
        o.add("ID", p.get("ID"));
        o.add("PhotoID", p.get("ID"));
        o.addProperty("FileUrl", server.fileUrl("customer/photo/" + p.get("ID").getAsLong()));
        return o;
    }

    private static JsonObject photo(JsonObject p) {
        JsonObject o = copy(p);
        o.remove("Data");
        o.remove("ContentType");
        o.remove("CustomerID");
        return o;
    }

    // ================================================================ appointments

    private void registerAppointments() {
        m("*", "appointments/find", this::findAppointments);
        m("*", "appointment/find", this::findAppointments);
        m("POST", "appointments", this::customerAppointments);
        m("GET", "appointment/{id}", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            return a == null ? fail(101, "Appointment not found") : ok("Appointment", store.appointmentV4(a));
        });
        m("GET", "appointment/{id}/group", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            if (a == null) return fail(101, "Appointment not found");
            JsonArray list = new JsonArray();
            Long group = lng(a, "GroupID");
            for (JsonObject other : store.table("Appointments")) {
                if (other == a || group != null && group > 0 && group.equals(lng(other, "GroupID"))) list.add(store.appointmentV4(other));
            }
            JsonObject g = new JsonObject();
            g.add("Appointments", list);
            return ok("Result", g);
        });
        m("GET", "appointment/{id}/details", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            if (a == null) return fail(101, "Appointment not found");
            JsonObject d = store.appointmentV4(a);
            return ok("Appointment", d);
        });
        m("GET", "customer/{id}/appointments", r -> {
            long customerId = r.id("id");
            Long from = parseDate(r.arg("FromStartDate"));
            Long to = parseDate(r.arg("ToStartDate"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.appointments(0, from == null ? Long.MIN_VALUE : from, to == null ? Long.MAX_VALUE : to, null, null, true)) {
                if (lng(a, "CustomerID", -1) == customerId) list.add(a);
            }
            if (!"true".equalsIgnoreCase(r.arg("SortAscending"))) list.sort(Comparator.comparingLong(Store::apptStart).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject a : page(list, r)) out.add(store.appointmentV4(a));
            JsonObject o = ok("Results", out);
            o.addProperty("TotalResultsCount", list.size());
            return o;
        });
        m("PUT", "appointment/{id}/addons", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            if (a == null) return fail(101, "Appointment not found");
            JsonArray current = arr(a, "AddOnItems");
            for (JsonElement ce : arr(r.body(), "AddOnItems")) {
                JsonObject change = ce.getAsJsonObject();
                long itemId = lng(change, "ItemID", lng(change, "ID", 0));
                if (store.treatment(itemId) == null) return fail(101, "Add-on " + itemId + " not found");
                long qty = lng(change, "Quantity", 1);
                JsonObject existing = null;
                for (JsonElement e : current) if (lng(e.getAsJsonObject(), "ID", 0) == itemId) existing = e.getAsJsonObject();
                if (existing != null && qty <= 0) current.remove(existing);
                else if (existing != null) existing.addProperty("Quantity", qty);
                else if (qty > 0) {
                    JsonObject n = new JsonObject();
                    n.addProperty("ID", itemId);
                    n.addProperty("Quantity", qty);
                    current.add(n);
                }
            }
            a.add("AddOnItems", current);
            store.syncAppointmentItems(a, store.orderForAppointment(a));
            return ok("Appointment", store.appointmentV4(a));
        });
        m("POST", "class/{id}/appointment", r -> {
            JsonObject c = store.find("Classes", r.id("id"));
            if (c == null) return fail(101, "Class " + r.params.get("id") + " not found");
            long customerId = r.argLong("CustomerID") == null ? 0 : r.argLong("CustomerID");
            if (store.customer(customerId) == null) return fail(101, "Customer not found");
            List<JsonObject> roster = store.classRoster(r.id("id"));
            for (JsonObject a : roster) if (lng(a, "CustomerID", -1) == customerId) return fail(3, "The customer is already in this class");
            if (roster.size() >= lng(c, "TotalCapacity", 0)) return fail(3, "The class is full");
            JsonObject tr = store.treatment(lng(c, "TreatmentID", 0));
            long start = ms(c, "Start");
            long end = start + (tr == null ? 60 : lng(tr, "TreatmentDuration", 60)) * 60_000L;
            JsonObject row = new JsonObject();
            long id = store.newId();
            row.addProperty("ID", id);
            row.add("LocationID", c.get("LocationID"));
            row.addProperty("CustomerID", customerId);
            row.addProperty("StatusID", 2);
            row.addProperty("ClassInstanceID", r.id("id"));
            row.addProperty("Notes", "");
            row.addProperty("DateCreated", now());
            row.addProperty("DateBooked", now());
            row.addProperty("BookingNumber", String.valueOf(id));
            JsonArray ts = new JsonArray();
            JsonObject t = new JsonObject();
            t.addProperty("ID", store.newId());
            t.add("TreatmentID", c.get("TreatmentID"));
            t.add("EmployeeID", c.get("EmployeeID"));
            t.add("RoomID", c.get("RoomID"));
            t.addProperty("StartDateTime", date(start));
            t.addProperty("EndDateTime", date(end));
            t.addProperty("ClassInstanceID", r.id("id"));
            ts.add(t);
            row.add("Treatments", ts);
            store.insert("Appointments", row);
            store.orderForAppointment(row);
            JsonArray out = new JsonArray();
            out.add(store.appointmentV4(row));
            return ok("Results", out);
        });
        m("DELETE", "employee/{id}/lunch", r -> {
            JsonObject e = store.find("Employees", r.id("id"));
            if (e == null) return fail(101, "Employee not found");
            Long day = parseDate(r.arg("Date"));
            JsonArray off = arr(e, "NoLunchDates");
            off.add(date(Store.day(day == null ? System.currentTimeMillis() : day).atStartOfDay(ZONE).toInstant().toEpochMilli()));
            e.add("NoLunchDates", off);
            return ok();
        });
        m("PUT", "employee/{id}/schedule", r -> saveSchedule(r, "Employees", r.id("id"), "EmployeeDaySchedules"));
        m("PUT", "location/{locationId}/schedule", r -> saveSchedule(r, "Locations", r.id("locationId"), "LocationDaySchedules"));
        m("POST", "appointment", this::createAppointment);
        m("PUT", "appointment/{id}", this::updateAppointment);
        m("POST", "appointment/{id}", this::updateAppointment);
        m("PUT", "appointment/{id}/notes", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            if (a == null) return fail(101, "Appointment not found");
            a.addProperty("Notes", r.arg("Notes") == null ? "" : r.arg("Notes"));
            return ok("Appointment", store.appointmentV4(a));
        });
        m("PUT", "appointment/{id}/status", r -> setStatus(r, r.arg("Status")));
        m("POST", "appointment/{id}/status", r -> setStatus(r, r.arg("Status")));
        for (String action : new String[]{"confirm", "unconfirm", "checkin", "check_in", "checkin_in_service", "revert_checkin",
                "noshow", "no_show", "revert_noshow", "incomplete"}) {
            m("PUT", "appointment/{id}/" + action, r -> setStatus(r, action));
            m("POST", "appointment/{id}/" + action, r -> setStatus(r, action));
        }
        m("PUT", "appointment/{id}/cancel", this::cancelAppointment);
        m("POST", "appointment/{id}/cancel", this::cancelAppointment);
        m("PUT", "appointment/cancel", this::cancelAppointment);
        m("PUT", "appointment/{id}/attribution", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            if (a == null) return fail(101, "Appointment not found");
            Long campaign = r.argLong("CampaignID");
            if (campaign == null) campaign = r.argLong("TrackCampaignID");
            a.addProperty("CampaignID", campaign == null ? 0 : campaign);
            return ok();
        });
        m("*", "appointment/availability", this::availability);
        m("*", "availability", this::availability);
        m("*", "appointment/next_availability", this::nextAvailability);
        m("GET", "classes", this::findClasses);
        m("*", "busytimeblocks", this::busyBlocks);
        m("*", "busytimeblock/find", this::busyBlocks);
        m("POST", "busytimeblock", r -> saveBusyBlock(r, null));
        m("PUT", "busytimeblock/{id}", r -> saveBusyBlock(r, r.id("id")));
        m("DELETE", "busytimeblock/{id}", r -> {
            JsonObject b = store.find("BusyTimeBlocks", r.id("id"));
            if (b == null) return fail(101, "Block not found");
            store.delete("BusyTimeBlocks", b);
            return ok();
        });
        m("*", "employee/{id}/schedule", this::employeeSchedule);
        m("*", "location/{locationId}/schedule", this::locationSchedule);
    }

    private Object findClasses(Req r) {
        Long from = parseDate(r.arg("FromStartDate"));
        Long to = parseDate(r.arg("ToStartDate"));
        Long employee = r.argLong("EmployeeID");
        Long room = r.argLong("RoomID");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.atLocation("Classes", r.location())) {
            long s = ms(c, "Start");
            if (from != null && s < from || to != null && s > to) continue;
            if (employee != null && employee > 0 && lng(c, "EmployeeID", -1) != employee) continue;
            if (room != null && room > 0 && lng(c, "RoomID", -1) != room) continue;
            list.add(c);
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> ms(c, "Start")));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) out.add(store.classInstance(c));
        return ok("ClassInstances", out);
    }

    private Object findAppointments(Req r) {
        Long classId = r.argLong("ClassInstanceID");
        if (classId != null) {
            JsonArray roster = new JsonArray();
            for (JsonObject a : store.classRoster(classId)) roster.add(store.appointmentV4(a));
            JsonObject o = ok("Results", roster);
            o.addProperty("RawResultCount", roster.size());
            return o;
        }
        Long from = parseDate(r.arg("FromStartDate"));
        if (from == null) from = parseDate(r.arg("StartDate"));
        Long to = parseDate(r.arg("ToStartDate"));
        if (to == null) to = parseDate(r.arg("EndDate"));
        Long employee = r.argLong("EmployeeID");
        Long room = r.argLong("RoomID");
        if (employee != null && employee <= 0) employee = null;
        if (room != null && room <= 0) room = null;
        JsonArray out = new JsonArray();
        for (JsonObject a : store.appointments(r.location(), from == null ? Long.MIN_VALUE : from, to == null ? Long.MAX_VALUE : to, employee, room, false)) {
            out.add(store.appointmentV4(a));
        }
        JsonObject o = ok("Results", out);
        o.addProperty("RawResultCount", out.size());
        return o;
    }

    private Object customerAppointments(Req r) {
        JsonObject b = r.body();
        long customerId = lng(b, "CustomerID", 0);
        Long from = parseDate(str(b, "FromStartDate"));
        Long to = parseDate(str(b, "ToStartDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.appointments(0, from == null ? Long.MIN_VALUE : from, to == null ? Long.MAX_VALUE : to, null, null, true)) {
            if (lng(a, "CustomerID", -1) == customerId) list.add(a);
        }
        list.sort(Comparator.comparingLong(Store::apptStart).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : page(list, r)) out.add(store.appointmentV4(a));
        JsonObject o = ok("Results", out);
        o.addProperty("TotalResultsCount", list.size());
        return o;
    }

    /** Reads an appointment sent in the domain shape (Volley createAppointment / updateAppointment). */
    private JsonObject appointmentIn(Req r) {
        JsonObject in = obj(r.body(), "Appointment");
        return in != null ? in : r.body();
    }

    private static long idOf(JsonObject o, String idKey, String objKey) {
        Long v = lng(o, idKey);
        if ((v == null || v <= 0) && obj(o, objKey) != null) v = lng(obj(o, objKey), "ID");
        if ((v == null || v <= 0) && obj(o, objKey) != null) v = lng(obj(o, objKey), "CustomerID");
        return v == null ? 0 : v;
    }

    private String applyTreatments(JsonObject in, JsonObject row) {
        JsonArray ts = arr(in, "AppointmentTreatments");
        if (ts.size() == 0) ts = arr(in, "Treatments");
        if (ts.size() == 0) return "An appointment needs at least one service";
        JsonArray stored = new JsonArray();
        Long fallbackStart = parseDate(str(in, "StartDateTime"));
        for (JsonElement te : ts) {
            JsonObject t = te.getAsJsonObject();
            long tid = idOf(t, "TreatmentID", "Treatment");
            JsonObject tr = store.treatment(tid);
            if (tr == null) return "Unknown service " + tid;
            Long start = parseDate(str(t, "StartDateTime"));
            if (start == null) start = fallbackStart;
            if (start == null) return "An appointment needs a start time";
            Long end = parseDate(str(t, "EndDateTime"));
            if (end == null || end <= start) end = start + lng(tr, "TreatmentDuration", 60) * 60_000L;
            long eid = idOf(t, "EmployeeID", "Employee");
            long rid = idOf(t, "RoomID", "Room");
            JsonObject st = new JsonObject();
            long existing = lng(t, "ID", 0);
            st.addProperty("ID", existing > 0 ? existing : store.newId());
            st.addProperty("TreatmentID", tid);
            st.addProperty("EmployeeID", eid);
            st.addProperty("RoomID", rid);
            st.addProperty("StartDateTime", date(start));
            st.addProperty("EndDateTime", date(end));
            st.addProperty("EmployeeWasRequested", bool(t, "EmployeeWasRequested"));
            stored.add(st);
            fallbackStart = end;
        }
        String clash = clash(stored, lng(row, "ID", 0));
        if (clash != null) return clash;
        row.add("Treatments", stored);
        return null;
    }

    /** A resource already busy at that time, unless the location allows over-booking. */
    private String clash(JsonArray treatments, long ignoreAppointment) {
        if (bool(obj(store.settings(), "GeneralSettings"), "AllowResourceOverBooking")) return null;
        for (JsonElement te : treatments) {
            JsonObject t = te.getAsJsonObject();
            long s = ms(t, "StartDateTime");
            long e = ms(t, "EndDateTime");
            for (JsonObject c : store.table("Classes")) {
                JsonObject tr = store.treatment(lng(c, "TreatmentID", 0));
                long cs = ms(c, "Start");
                long ce = cs + (tr == null ? 60 : lng(tr, "TreatmentDuration", 60)) * 60_000L;
                if (cs >= e || ce <= s) continue;
                if (lng(t, "EmployeeID", 0) > 0 && lng(t, "EmployeeID", 0) == lng(c, "EmployeeID", -1)) {
                    return store.employeeName(lng(t, "EmployeeID", 0)) + " teaches a class at that time.";
                }
                if (lng(t, "RoomID", 0) > 0 && lng(t, "RoomID", 0) == lng(c, "RoomID", -1)) return "A class uses the room at that time.";
            }
            for (JsonObject a : store.table("Appointments")) {
                if (lng(a, "ID", 0) == ignoreAppointment || lng(a, "StatusID", 2) == 6 || a.has("ClassInstanceID")) continue;
                for (JsonElement oe : arr(a, "Treatments")) {
                    JsonObject o = oe.getAsJsonObject();
                    boolean overlap = ms(o, "StartDateTime") < e && ms(o, "EndDateTime") > s;
                    if (!overlap) continue;
                    if (lng(t, "EmployeeID", 0) > 0 && lng(t, "EmployeeID", 0) == lng(o, "EmployeeID", -1)) {
                        return store.employeeName(lng(t, "EmployeeID", 0)) + " is already booked at that time.";
                    }
                    if (lng(t, "RoomID", 0) > 0 && lng(t, "RoomID", 0) == lng(o, "RoomID", -1)) {
                        JsonObject room = store.find("Rooms", lng(t, "RoomID", 0));
                        if (room == null || lng(room, "Capacity", 1) <= 1) return "The room is already booked at that time.";
                    }
                }
            }
        }
        return null;
    }

    private Object createAppointment(Req r) {
        JsonObject in = appointmentIn(r);
        long customerId = idOf(in, "CustomerID", "Customer");
        if (store.customer(customerId) == null) return fail(3, "An appointment needs a customer");
        JsonObject row = new JsonObject();
        long id = store.newId();
        row.addProperty("ID", id);
        row.addProperty("LocationID", r.location());
        row.addProperty("CustomerID", customerId);
        boolean hold = "true".equalsIgnoreCase(r.arg("IsHold")) || "true".equalsIgnoreCase(r.arg("Hold"));
        row.addProperty("StatusID", hold ? 1 : 2);
        row.addProperty("Notes", str(in, "Notes") == null ? "" : str(in, "Notes"));
        row.addProperty("DateCreated", now());
        row.addProperty("DateBooked", now());
        row.addProperty("BookingNumber", String.valueOf(id));
        Long ref = lng(in, "ReferredByCustomerID");
        if (ref == null) ref = r.argLong("ReferringCustomerID");
        if (ref != null) row.addProperty("ReferredByCustomerID", ref);
        // the child (or pet) the appointment is for, when one was picked
        if (obj(in, "Child") != null && lng(obj(in, "Child"), "ID", 0) > 0) row.addProperty("ChildID", lng(obj(in, "Child"), "ID", 0));
        String err = applyTreatments(in, row);
        if (err != null) return fail(3, err);
        store.insert("Appointments", row);
        store.orderForAppointment(row);
        JsonObject o = ok("Appointment", store.appointmentV4(row));
        o.addProperty("ID", id);
        return o;
    }

    private Object updateAppointment(Req r) {
        JsonObject row = store.find("Appointments", r.id("id"));
        if (row == null) return fail(101, "Appointment not found");
        JsonObject in = appointmentIn(r);
        JsonObject next = copy(row);
        if (arr(in, "AppointmentTreatments").size() > 0 || arr(in, "Treatments").size() > 0) {
            String err = applyTreatments(in, next);
            if (err != null) return fail(3, err);
        }
        long customerId = idOf(in, "CustomerID", "Customer");
        if (customerId > 0 && store.customer(customerId) != null) next.addProperty("CustomerID", customerId);
        if (str(in, "Notes") != null) next.addProperty("Notes", str(in, "Notes"));
        if (get(in, "AddOnItems") != null) next.add("AddOnItems", addOnsIn(arr(in, "AddOnItems")));
        for (java.util.Map.Entry<String, JsonElement> e : next.entrySet()) row.add(e.getKey(), e.getValue());
        store.syncAppointmentItems(row, store.orderForAppointment(row));
        return ok("Appointment", store.appointmentV4(row));
    }

    private static JsonArray addOnsIn(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ID", lng(i, "ItemID", lng(i, "ID", 0)));
            o.addProperty("Quantity", lng(i, "Quantity", 1));
            out.add(o);
        }
        return out;
    }

    private Object setStatus(Req r, String action) {
        JsonObject a = store.find("Appointments", r.id("id"));
        if (a == null) return fail(101, "Appointment not found");
        long now = lng(a, "StatusID", 2);
        if (action == null) return fail(3, "No status given");
        String act = action.toLowerCase(Locale.ROOT).replace("_", "");
        long next;
        switch (act) {
            case "confirm": next = 3; break;
            case "unconfirm": next = 2; break;
            case "checkin": next = 4; break;
            case "checkininservice": next = 4; break;
            case "revertcheckin": next = 3; break;
            case "noshow": next = 7; break;
            case "revertnoshow": next = 2; break;
            case "incomplete": next = 1; break;
            case "cancelled": case "cancel": next = 6; break;
            default:
                try {
                    next = Long.parseLong(action);
                } catch (NumberFormatException e) {
                    return fail(3, "Unknown status " + action);
                }
        }
        if (now == 6 || now == 5) return fail(21, "The appointment can no longer change status");
        a.addProperty("StatusID", next);
        return ok("Appointment", store.appointmentV4(a));
    }

    private Object cancelAppointment(Req r) {
        long id = r.params.containsKey("id") ? r.id("id") : lng(r.body(), "ID", 0);
        JsonObject a = store.find("Appointments", id);
        if (a == null) return fail(101, "Appointment not found");
        if (lng(a, "StatusID", 2) == 6) return fail(21, "The appointment is already cancelled");
        if (lng(a, "StatusID", 2) == 5) return fail(21, "A paid appointment cannot be cancelled");
        a.addProperty("StatusID", 6);
        JsonObject order = store.find("Orders", lng(a, "OrderID", 0));
        if (order != null && arr(order, "Payments").isEmpty()) order.addProperty("StatusID", 6);
        Long reason = r.argLong("CancellationReasonID");
        if (reason != null) a.addProperty("CancellationReasonID", reason);
        a.addProperty("WaiveCancellationFee", "true".equalsIgnoreCase(r.arg("WaiveCancellationFee")));
        return ok("Appointment", store.appointmentV4(a));
    }

    /**
     * Availability of one appointment treatment at its time: for the location and for every
     * employee and room able to do the service, "Yes" or "No" with the reason.
     */
    private Object availability(Req r) {
        JsonObject in = obj(r.body(), "AppointmentTreatment") != null ? obj(r.body(), "AppointmentTreatment") : r.body();
        long treatmentId = idOf(in, "TreatmentID", "Treatment");
        JsonObject tr = store.treatment(treatmentId);
        if (tr == null) return fail(101, "Service not found");
        Long start = parseDate(str(in, "StartDateTime"));
        if (start == null) start = System.currentTimeMillis();
        long minutes = lng(in, "TreatmentDuration", lng(tr, "TreatmentDuration", 60));
        Long override = r.argLong("OverrideDurationAmount");
        if (override != null && override > 0) minutes = override;
        long end = start + minutes * 60_000L;
        long ignore = lng(in, "AppointmentID", 0);
        JsonObject loc = store.location(r.location());
        java.time.LocalDate d = Store.day(start);
        boolean open = loc == null || start >= d.atTime((int) lng(loc, "OpenHour", 9), 0).atZone(ZONE).toInstant().toEpochMilli()
                && end <= d.atTime((int) lng(loc, "CloseHour", 18), 0).atZone(ZONE).toInstant().toEpochMilli();
        JsonObject res = ok();
        JsonObject location = slot(open, open ? null : "The location is closed at that time");
        location.addProperty("locationId", r.location());
        res.add("location", location);
        JsonArray employees = new JsonArray();
        for (JsonElement eid : arr(tr, "EmployeeIDs")) {
            JsonObject e = store.find("Employees", eid.getAsLong());
            if (e == null || lng(obj(e, "Status"), "ID", 1) != 1) continue;
            String busy = busy(eid.getAsLong(), 0, start, end, ignore);
            JsonObject slot = slot(open && busy == null, busy);
            slot.addProperty("employeeId", eid.getAsLong());
            slot.addProperty("duration", minutes);
            slot.addProperty("price", dbl(tr, "Price", 0));
            employees.add(slot);
        }
        JsonArray rooms = new JsonArray();
        for (JsonElement rid : arr(tr, "RoomIDs")) {
            String busy = busy(0, rid.getAsLong(), start, end, ignore);
            JsonObject slot = slot(open && busy == null, busy);
            slot.addProperty("roomId", rid.getAsLong());
            rooms.add(slot);
        }
        res.add("employees", employees);
        res.add("rooms", rooms);
        return res;
    }

    private static JsonObject slot(boolean yes, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("available", yes ? "Yes" : "No");
        JsonArray codes = new JsonArray();
        JsonArray messages = new JsonArray();
        if (!yes && reason != null) {
            codes.add("Busy");
            messages.add(reason);
        }
        o.add("reasonCodes", codes);
        o.add("reasonMessages", messages);
        return o;
    }

    private String busy(long employeeId, long roomId, long start, long end, long ignoreAppointment) {
        JsonArray probe = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("EmployeeID", employeeId);
        p.addProperty("RoomID", roomId);
        p.addProperty("StartDateTime", date(start));
        p.addProperty("EndDateTime", date(end));
        probe.add(p);
        String clash = clash(probe, ignoreAppointment);
        if (clash != null) return clash;
        for (JsonObject b : store.table("BusyTimeBlocks")) {
            boolean mine = employeeId > 0 && lng(b, "ResourceTypeID", 1) == 1 && lng(b, "ResourceID", 0) == employeeId
                    || roomId > 0 && lng(b, "ResourceTypeID", 1) == 2 && lng(b, "ResourceID", 0) == roomId;
            if (mine && ms(b, "StartDateTime") < end && ms(b, "EndDateTime") > start) return "Blocked: " + str(b, "Notes");
        }
        return null;
    }

    /** The next open times for a service over the coming weeks (ItineraryTimeSlotsResult). */
    private Object nextAvailability(Req r) {
        JsonObject in = obj(r.body(), "AppointmentTreatment") != null ? obj(r.body(), "AppointmentTreatment") : r.body();
        JsonObject tr = store.treatment(idOf(in, "TreatmentID", "Treatment"));
        if (tr == null) return fail(101, "Service not found");
        long weeks = r.argLong("Weeks") == null ? 1 : r.argLong("Weeks");
        long minutes = lng(tr, "TreatmentDuration", 60);
        Long from = parseDate(str(in, "StartDateTime"));
        java.time.LocalDate first = Store.day(from == null ? System.currentTimeMillis() : from);
        JsonObject loc = store.location(r.location());
        int openH = loc == null ? 9 : (int) lng(loc, "OpenHour", 9);
        int closeH = loc == null ? 18 : (int) lng(loc, "CloseHour", 18);
        JsonArray slots = new JsonArray();
        for (java.time.LocalDate d = first; d.isBefore(first.plusWeeks(weeks)) && slots.size() < 20; d = d.plusDays(1)) {
            for (long t = d.atTime(openH, 0).atZone(ZONE).toInstant().toEpochMilli();
                 t + minutes * 60_000L <= d.atTime(closeH, 0).atZone(ZONE).toInstant().toEpochMilli() && slots.size() < 20; t += 30 * 60_000L) {
                if (t < System.currentTimeMillis()) continue;
                boolean free = false;
                for (JsonElement eid : arr(tr, "EmployeeIDs")) {
                    for (JsonElement rid : arr(tr, "RoomIDs")) {
                        if (!free && busy(eid.getAsLong(), rid.getAsLong(), t, t + minutes * 60_000L, 0) == null) free = true;
                    }
                }
                if (!free) continue;
                JsonObject slot = new JsonObject();
                slot.addProperty("StartDateTime", date(t));
                slot.addProperty("IsPackage", false);
                slots.add(slot);
            }
        }
        JsonObject res = ok("ItineraryTimeSlots", slots);
        res.addProperty("IsAvailable", slots.size() > 0);
        return res;
    }

    private Object busyBlocks(Req r) {
        Long from = parseDate(r.arg("StartDateTime"));
        if (from == null) from = parseDate(r.arg("StartDate"));
        Long to = parseDate(r.arg("EndDateTime"));
        if (to == null) to = parseDate(r.arg("EndDate"));
        Long resource = r.argLong("ResourceID");
        Long type = r.argLong("ResourceTypeID");
        JsonArray out = new JsonArray();
        for (JsonObject b : store.atLocation("BusyTimeBlocks", r.location())) {
            if (resource != null && resource > 0 && lng(b, "ResourceID", 0) != resource) continue;
            if (type != null && type > 0 && lng(b, "ResourceTypeID", 1) != type) continue;
            if (from != null && ms(b, "EndDateTime") < from || to != null && ms(b, "StartDateTime") > to) continue;
            out.add(busyBlock(b));
        }
        return ok("BusyTimeBlocks", out);
    }

    private static JsonObject busyBlock(JsonObject b) {
        JsonObject o = copy(b);
        o.remove("LocationID");
        o.addProperty("Duration", (ms(b, "EndDateTime") - ms(b, "StartDateTime")) / 60_000L);
        return o;
    }

    private Object saveBusyBlock(Req r, Long id) {
        JsonObject in = obj(r.body(), "BusyTimeBlock") != null ? obj(r.body(), "BusyTimeBlock") : r.body();
        JsonObject b = id == null ? null : store.find("BusyTimeBlocks", id);
        if (id != null && b == null) return fail(101, "Block not found");
        Long s = parseDate(str(in, "StartDateTime"));
        Long e = parseDate(str(in, "EndDateTime"));
        if (b == null && (s == null || e == null || e <= s)) return fail(3, "A block needs a start and an end");
        if (b == null) {
            b = new JsonObject();
            b.addProperty("ID", store.newId());
            b.addProperty("LocationID", r.location());
            store.insert("BusyTimeBlocks", b);
        }
        if (s != null) b.addProperty("StartDateTime", date(s));
        if (e != null) b.addProperty("EndDateTime", date(e));
        for (String k : new String[]{"ResourceID", "ResourceTypeID", "Notes", "Title"}) if (get(in, k) != null) b.add(k, get(in, k));
        if (!b.has("ResourceTypeID")) b.addProperty("ResourceTypeID", 1);
        JsonObject o = ok("BusyTimeBlock", busyBlock(b));
        o.add("ID", b.get("ID"));
        return o;
    }

    private Object employeeSchedule(Req r) {
        JsonObject e = store.find("Employees", r.id("id"));
        if (e == null) return fail(101, "Employee not found");
        return ok("EmployeeDaySchedules", schedules(List.of(e), r));
    }

    /** The location's opening hours per day, with the days saved by the app taking precedence. */
    private Object locationSchedule(Req r) {
        JsonObject loc = store.location(r.id("locationId"));
        if (loc == null) return fail(101, "Location not found");
        Long from = parseDayBound(r.arg("StartDate"), false);
        Long to = parseDayBound(r.arg("EndDate"), true);
        java.time.LocalDate first = Store.day(from == null ? System.currentTimeMillis() : from);
        java.time.LocalDate last = to == null ? first : Store.day(to);
        boolean regularWeek = from == null && "true".equalsIgnoreCase(r.arg("UseDefault"));
        if (regularWeek) {
            // the regular week, Sunday to Saturday, as this week's days (weekdays, not dates)
            first = first.minusDays(first.getDayOfWeek().getValue() % 7);
            last = first.plusDays(6);
        }
        JsonArray out = new JsonArray();
        for (java.time.LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            JsonObject saved = savedDay(loc, d);
            int weekday = d.getDayOfWeek().getValue() % 7;
            JsonObject s = new JsonObject();
            s.addProperty("WeekdayID", weekday);
            s.addProperty("Weekday", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US));
            if (!regularWeek) s.addProperty("ScheduleDate", date(d.atStartOfDay(ZONE).toInstant().toEpochMilli()));
            boolean closed = saved != null ? bool(saved, "IsClosed") : false;
            long st = d.atTime((int) lng(loc, "OpenHour", 9), 0).atZone(ZONE).toInstant().toEpochMilli();
            long en = d.atTime((int) lng(loc, "CloseHour", 18), 0).atZone(ZONE).toInstant().toEpochMilli();
            if (saved != null && parseDate(str(saved, "StartTime")) != null) st = timeOn(d, parseDate(str(saved, "StartTime")));
            if (saved != null && parseDate(str(saved, "EndTime")) != null) en = timeOn(d, parseDate(str(saved, "EndTime")));
            s.addProperty("IsClosed", closed);
            if (closed) {
                // a closed day has a reason and no hours
                s.add("ClosedReason", saved.get("ClosedReason"));
                out.add(s);
                continue;
            }
            s.addProperty("StartTime", date(st));
            s.addProperty("EndTime", date(en));
            s.addProperty("StartDateTime", date(st));
            s.addProperty("EndDateTime", date(en));
            out.add(s);
        }
        return ok("LocationDaySchedules", out);
    }

    /** The clock time of ms, on day d. */
    private static long timeOn(java.time.LocalDate d, long ms) {
        java.time.LocalTime t = java.time.Instant.ofEpochMilli(ms).atZone(ZONE).toLocalTime();
        return d.atTime(t).atZone(ZONE).toInstant().toEpochMilli();
    }

    /** A day the app saved for an employee or location: that date, else the regular weekday. */
    private static JsonObject savedDay(JsonObject owner, java.time.LocalDate d) {
        JsonObject regular = null;
        for (JsonElement e : arr(owner, "SavedSchedule")) {
            JsonObject s = e.getAsJsonObject();
            if (bool(s, "IsRegular")) {
                if (lng(s, "WeekdayID", -1) == d.getDayOfWeek().getValue() % 7) regular = s;
            } else if (parseDate(str(s, "ScheduleDate")) != null && Store.day(parseDate(str(s, "ScheduleDate"))).equals(d)) {
                return s;
            }
        }
        return regular;
    }

    private Object saveSchedule(Req r, String table, long id, String key) {
        JsonObject owner = store.find(table, id);
        if (owner == null) return fail(101, "Not found");
        boolean regular = "true".equalsIgnoreCase(r.arg("IsRegular"));
        JsonArray saved = arr(owner, "SavedSchedule");
        for (JsonElement e : arr(r.body(), key)) {
            JsonObject s = copy(e.getAsJsonObject());
            s.addProperty("IsRegular", regular);
            if (!s.has("WeekdayID") && parseDate(str(s, "ScheduleDate")) != null) {
                s.addProperty("WeekdayID", Store.day(parseDate(str(s, "ScheduleDate"))).getDayOfWeek().getValue() % 7);
            }
            for (int k = saved.size() - 1; k >= 0; k--) {
                JsonObject old = saved.get(k).getAsJsonObject();
                boolean same = regular ? bool(old, "IsRegular") && lng(old, "WeekdayID", -1) == lng(s, "WeekdayID", -2)
                        : !bool(old, "IsRegular") && java.util.Objects.equals(str(old, "ScheduleDate"), str(s, "ScheduleDate"));
                if (same) saved.remove(k);
            }
            saved.add(s);
        }
        owner.add("SavedSchedule", saved);
        return ok();
    }

    private JsonArray schedules(List<JsonObject> employees, Req r) {
        Long from = parseDayBound(r.arg("StartDate"), false);
        Long to = parseDayBound(r.arg("EndDate"), true);
        java.time.LocalDate first = Store.day(from == null ? System.currentTimeMillis() : from);
        java.time.LocalDate last = to == null ? first : Store.day(to);
        boolean regularWeek = from == null && "true".equalsIgnoreCase(r.arg("UseDefault"));
        if (regularWeek) {
            // the regular week, Sunday to Saturday, as this week's days (weekdays, not dates)
            first = first.minusDays(first.getDayOfWeek().getValue() % 7);
            last = first.plusDays(6);
        }
        JsonArray out = new JsonArray();
        for (JsonObject e : employees) {
            if (e.has("SavedSchedule") && arr(e, "SavedSchedule").isEmpty()) continue;
            JsonObject loc = store.location(lng(e, "LocationID", 0));
            int open = loc == null ? 9 : (int) lng(loc, "OpenHour", 9);
            int close = loc == null ? 18 : (int) lng(loc, "CloseHour", 18);
            for (java.time.LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
                JsonObject saved = savedDay(e, d);
                boolean off = saved != null ? lng(saved, "DayScheduleTypeID", 1) == 2 : d.getDayOfWeek() == java.time.DayOfWeek.SUNDAY;
                JsonObject s = new JsonObject();
                s.add("EmployeeID", e.get("ID"));
                int weekday = d.getDayOfWeek().getValue() % 7;
                s.addProperty("WeekdayID", weekday);
                s.addProperty("StaticWeekDayID", weekday);
                s.addProperty("Weekday", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US));
                s.addProperty("DayScheduleTypeID", off ? 2 : 1);
                // a day off saved with its reason is named after it
                s.addProperty("DayScheduleType", !off ? "Scheduled" : saved != null && str(saved, "DayScheduleType") != null ? str(saved, "DayScheduleType") : "Off");
                if (!regularWeek) s.addProperty("ScheduleDate", date(d.atStartOfDay(ZONE).toInstant().toEpochMilli()));
                long st = d.atTime(open, 0).atZone(ZONE).toInstant().toEpochMilli();
                long en = d.atTime(close, 0).atZone(ZONE).toInstant().toEpochMilli();
                if (saved != null && parseDate(str(saved, "StartTime")) != null) st = timeOn(d, parseDate(str(saved, "StartTime")));
                if (saved != null && parseDate(str(saved, "EndTime")) != null) en = timeOn(d, parseDate(str(saved, "EndTime")));
                boolean noLunch = false;
                for (JsonElement nl : arr(e, "NoLunchDates")) noLunch |= Store.day(parseDate(nl.getAsString())).equals(d);
                if (!off && !noLunch) {
                    s.addProperty("LunchStartTime", date(d.atTime(13, 0).atZone(ZONE).toInstant().toEpochMilli()));
                    s.addProperty("LunchEndTime", date(d.atTime(13, 30).atZone(ZONE).toInstant().toEpochMilli()));
                }
                s.addProperty("StartTime", date(st));
                s.addProperty("EndTime", date(en));
                s.addProperty("StartDateTime", date(st));
                s.addProperty("EndDateTime", date(en));
                out.add(s);
            }
        }
        return out;
    }

    // ================================================================ orders

    private void registerOrders() {
        m("*", "orders", this::findOrders);
        m("*", "order/find", this::findOrders);
        m("POST", "order", r -> {
            JsonObject o = newOrder(r, lng(r.body(), "CustomerID"));
            return orderResult(o);
        });
        m("GET", "order/{orderId}", r -> withOrder(r, o -> orderResult(o)));
        m("PUT", "order/add_service", r -> withOrder(r, o -> {
            JsonObject t = store.treatment(lng(r.body(), "ServiceID", 0));
            if (t == null) return fail(101, "Service not found");
            addItem(o, 1, t, dbl(t, "Price", 0), dbl(r.body(), "Quantity", 1), null, null).add("ParentObjectID", t.get("ID"));
            return orderResult(o);
        }));
        m("PUT", "order/add_product", r -> withOrder(r, o -> addProduct(o, lng(r.body(), "ProductVariantID", 0), dbl(r.body(), "Quantity", 1))));
        i("POST", "order/add_products", r -> withOrder(r, o -> {
            Object last = orderResult(o);
            for (JsonElement pv : arr(r.body(), "ProductVariants")) {
                JsonObject v = pv.getAsJsonObject();
                last = addProduct(o, lng(v, "ProductVariantID", lng(v, "ID", 0)), dbl(v, "Quantity", 1));
            }
            return last;
        }));
        m("PUT", "order/add_series", r -> withOrder(r, o -> {
            JsonObject s = store.find("Series", lng(r.body(), "SeriesID", 0));
            if (s == null) return fail(101, "Series not found");
            sellSeries(o, addItem(o, 6, s, dbl(s, "TagPrice", 0), 1, null, null));
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/add_membership", r -> withOrder(r, o -> {
            Long plan = lng(r.body(), "PaymentPlanID");
            JsonObject mem = plan == null ? null : store.find("Memberships", plan);
            if (mem == null) {
                List<JsonObject> all = store.atLocation("Memberships", r.location());
                mem = all.isEmpty() ? null : all.get(0);
            }
            if (mem == null) return fail(101, "Membership not found");
            // Two lines, as the membership screen looks them up by parent and type: the
            // initiation fee (10) and the first membership payment (11).
            addItem(o, 10, mem, dbl(r.body(), "InitiationFee", dbl(mem, "DefaultInitiationFee", 0)), 1, null, null).add("ParentObjectID", mem.get("ID"));
            addItem(o, 11, mem, dbl(obj(mem, "MembershipBillableItem"), "Price", 0), 1, null, null).add("ParentObjectID", mem.get("ID"));
            return orderResult(o);
        }));
        m("PUT", "order/{orderId}/add_giftcard", r -> withOrder(r, o -> {
            double amount = dbl(r.body(), "RedeemAmount", 0);
            if (amount <= 0) return fail(3, "A gift certificate needs an amount");
            String number = str(r.body(), "Number");
            if (number == null || number.isBlank()) number = "GC-" + r.location() + "-" + store.newId();
            JsonObject item = addItem(o, 3, null, amount, 1, null, null);
            item.addProperty("Name", "Gift Certificate " + number);
            item.addProperty("GiftCardNumber", number);
            item.addProperty("IsGiftCard", !bool(r.body(), "IsGiftCertificate"));
            return orderResult(o);
        }));
        m("PUT", "order/{orderId}/override_price", r -> withOrder(r, o -> {
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            if (item == null) return fail(101, "Order item not found");
            if (!item.has("OriginalPrice")) item.add("OriginalPrice", item.get("Price"));
            item.addProperty("Price", dbl(obj(r.body(), "Price"), "Amount", dbl(item, "Price", 0)));
            item.addProperty("Overridden", true);
            item.add("OverrideReasonID", get(r.body(), "OverrideReasonID"));
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/remove_override", r -> withOrder(r, o -> {
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            if (item == null) return fail(101, "Order item not found");
            if (item.has("OriginalPrice")) item.add("Price", item.remove("OriginalPrice"));
            item.remove("Overridden");
            item.remove("OverrideReasonID");
            return orderResult(o);
        }));
        m("PUT", "order/{orderId}/update_orderitem", r -> withOrder(r, o -> {
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            if (item == null) return fail(101, "Order item not found");
            if (lng(r.body(), "Quantity", 0) > 0) item.addProperty("Quantity", lng(r.body(), "Quantity", 1));
            Long emp = lng(r.body(), "EmployeeID");
            if (emp != null && emp > 0) item.addProperty("EmployeeID", emp);
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        m("PUT", "order/{orderId}/remove_orderitem", r -> withOrder(r, o -> {
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            if (item == null) return fail(101, "Order item not found");
            o.getAsJsonArray("Items").remove(item);
            // (offers) A series line taken off the order takes back the customer's series it sold.
            if (item.has("CustomerSeriesID")) store.delete("CustomerSeries", store.find("CustomerSeries", lng(item, "CustomerSeriesID", 0)));
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/add_customer", r -> withOrder(r, o -> {
            JsonObject c = obj(r.body(), "Customer");
            Long cid = c == null ? null : lng(c, "CustomerID");
            // A customer without an ID is a new one: created at the order's location, as POST customer does.
            if (c != null && (cid == null || cid == 0)) {
                JsonObject made = createCustomer(c, lng(o, "LocationID", 0));
                if (!bool(made, "IsSuccess")) return made;
                cid = lng(made, "CustomerID");
            }
            if (cid == null || store.customer(cid) == null) return fail(101, "Customer not found");
            o.addProperty("CustomerID", cid);
            return orderResult(o);
        }));
        m("DELETE", "order/{orderId}/remove_customer", r -> withOrder(r, o -> {
            o.remove("CustomerID");
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/add_special", r -> withOrder(r, o -> addSpecials(o, arr(r.body(), "SpecialIDs"))));
        m("POST", "order/{orderId}/remove_special", r -> withOrder(r, this::orderResult));
        m("POST", "order/{orderId}/place_order", r -> withOrder(r, o -> {
            // The first point of sale places a paid order: that completes (closes) it.
            if (lng(o, "StatusID", 1) != 6 && lng(o, "StatusID", 1) != 2 && store.orderBalance(o) <= 0.001) return closeOrder(o);
            o.addProperty("SavedInProgress", true);
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/close", r -> withOrder(r, o -> {
            if (lng(o, "StatusID", 1) == 6) return fail(21, "A voided order cannot be closed");
            if (store.orderBalance(o) > 0.001) {
                return fail(3, String.format(Locale.US, "The amount paid is less than the order total (balance %.2f).", store.orderBalance(o)));
            }
            return closeOrder(o);
        }));
        m("POST", "order/{orderId}/void", r -> withOrder(r, o -> {
            if (lng(o, "StatusID", 1) == 6) return fail(21, "The order is already voided");
            for (JsonElement pe : arr(o, "Payments")) restorePayment(o, pe.getAsJsonObject());
            o.addProperty("StatusID", 6);
            o.addProperty("StateID", 4);
            o.addProperty("DateCompleted", now());
            return orderResult(o);
        }));
        m("GET", "order/{orderId}/refund_types", r -> withOrder(r, o -> {
            JsonObject res = ok();
            JsonArray items = new JsonArray();
            // The whole order, while nothing of it was refunded, is the refund item 15.
            double left = store.orderPaid(o) - store.orderRefunded(o);
            if (!o.has("Refunds") && left > 0) {
                JsonObject whole = new JsonObject();
                whole.addProperty("RefundItemID", 15);
                whole.addProperty("RefundItemText", "Entire order");
                whole.addProperty("RefundItemAmount", left);
                items.add(whole);
            }
            for (JsonElement ie : arr(o, "Items")) {
                JsonObject i = ie.getAsJsonObject();
                if (bool(i, "Refunded")) continue;
                JsonObject ri = new JsonObject();
                ri.add("RefundItemID", i.get("ID"));
                ri.add("RefundItemText", i.get("Name"));
                ri.addProperty("RefundItemAmount", itemTotal(i));
                items.add(ri);
            }
            JsonArray methods = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonElement pe : arr(o, "Payments")) {
                long m = lng(pe.getAsJsonObject(), "MethodID", 4);
                if (!seen.contains(m)) {
                    seen.add(m);
                    JsonObject rm = new JsonObject();
                    rm.addProperty("RefundPaymentMethodID", m);
                    rm.addProperty("RefundPaymentMethodName", methodName(m));
                    methods.add(rm);
                }
            }
            res.add("RefundItems", items);
            res.add("RefundMethods", methods);
            return res;
        }));
        m("POST", "order/{orderId}/refund", r -> withOrder(r, o -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement ie : arr(o, "Items")) if (!bool(ie.getAsJsonObject(), "Refunded")) items.add(ie.getAsJsonObject());
            double amount = store.orderPaid(o) - store.orderRefunded(o);
            return refund(o, amount, items, bool(r.body(), "RestockInventory"), lng(r.body(), "RefundType", 4));
        }));
        i("POST", "order/{orderId}/refund-partial", r -> withOrder(r, o -> {
            double amount = 0;
            List<JsonObject> items = new ArrayList<>();
            boolean restock = false;
            for (JsonElement re : arr(r.body(), "Refunds")) {
                JsonObject ri = re.getAsJsonObject();
                JsonObject item = item(o, lng(ri, "OrderItemID", 0));
                if (item == null) return fail(101, "Order item not found");
                if (bool(item, "Refunded")) return fail(3, str(item, "Name") + " is already refunded");
                amount += itemTotal(item);
                items.add(item);
                restock |= bool(ri, "ReturnToInventory");
            }
            return refund(o, amount, items, restock, lng(r.body(), "PartialRefundMethod", 4));
        }));
        m("POST", "order/{orderId}/send_receipt_email", r -> withOrder(r, o -> {
            String email = r.arg("Email");
            if (email == null || !email.contains("@")) return fail(3, "A valid email address is needed");
            JsonArray sent = arr(o, "ReceiptsSent");
            sent.add(email);
            o.add("ReceiptsSent", sent);
            return orderResult(o);
        }));
        m("GET", "order/{orderId}/signature_image", r -> withOrder(r, o -> {
            JsonObject res = ok();
            res.addProperty("SignatureFileBase64Image", java.util.Base64.getEncoder().encodeToString(signaturePng(o)));
            return res;
        }));
        m("GET", "order/{orderId}/receipt", r -> withOrder(r, o -> {
            JsonObject res = ok("Order", store.orderV4(o));
            res.addProperty("ReceiptHtml", receiptText(o));
            return res;
        }));
        i("POST", "order/state", r -> withOrder(r, o -> {
            long state = lng(r.body(), "OrderState", 1);
            o.addProperty("StateID", state);
            return ok();
        }));
        i("POST", "order/{orderId}/validate", r -> withOrder(r, o -> lng(o, "StatusID", 1) == 6 ? fail(21, "The order is voided") : ok()));
        i("POST", "order/{orderId}/order_item_update_membership", r -> withOrder(r, this::orderResult));
        m("*", "giftcertificate/{code}", r -> giftCard(r.params.get("code")));
        m("*", "giftcard/{code}", r -> giftCard(r.params.get("code")));
        m("*", "giftcertificate", r -> giftCard(r.arg("Code") != null ? r.arg("Code") : r.arg("Number")));
    }

    private interface OrderHandler {
        Object handle(JsonObject order) throws Exception;
    }

    private Object withOrder(Req r, OrderHandler h) throws Exception {
        Long id = r.params.containsKey("orderId") ? Long.valueOf(r.id("orderId")) : null;
        if (id == null) id = lng(r.body(), "OrderID");
        if (id == null) id = lng(r.body(), "ID");
        JsonObject o = id == null ? null : store.find("Orders", id);
        if (o == null) return fail(101, "Order not found");
        Object refused = refusedInState(r, o);
        if (refused != null) return refused;
        return h.handle(o);
    }

    // ostate: a request that changes an order in a state that doesn't allow it (closed, or put in
    // payment or taken back into management on another device) gets error 21, invalid order state.
    // A series or membership benefit may pay a line from the cart too (the offers apply one there).
    private static final java.util.Set<String> MANAGING = java.util.Set.of("add_service", "add_product",
            "add_products", "add_series", "add_membership", "add_giftcard", "override_price", "remove_override",
            "update_orderitem", "remove_orderitem", "add_customer", "remove_customer", "add_special", "remove_special");
    private static final java.util.Set<String> PAYING = java.util.Set.of("cash", "check", "add_custom_payment",
            "gift_certifcate", "add-credit-account-balance-payment-to-order",
            "membership_series_payments", "ExternalCreditCardPayment", "apply_payment", "apply-credit-card-track",
            "authorize_payment_cnp", "authorize_native_app_payment");

    private Object refusedInState(Req r, JsonObject o) {
        String action = r.path.substring(r.path.lastIndexOf('/') + 1);
        boolean managing = MANAGING.contains(action), paying = PAYING.contains(action);
        if (!managing && !paying || "GET".equals(r.method)) return null;
        long status = lng(o, "StatusID", 1);
        if (status == 2 || status == 6) return fail(21, "The order is closed");
        // Order states are kept by the second point of sale only: 1 in management, 2 in payment.
        JsonObject own = obj(store.location(lng(o, "LocationID", 0)), "FeatureSettings");
        JsonObject pos = obj(own != null && own.has("PosVersion") ? own : obj(store.settings(), "FeatureSettings"), "PosVersion");
        if (lng(pos, "ID", 1) != 2) return null;
        long state = lng(o, "StateID", 1);
        if (managing && state == 2) return fail(21, "The order is in payment");
        if (paying && state != 2) return fail(21, "The order is not in payment");
        return null;
    }

    /** A second device takes the order's balance in cash and closes it (a test plays that device). */
    void closeElsewhere(long orderId) {
        JsonObject o = store.find("Orders", orderId);
        if (store.orderBalance(o) > 0.001) addPayment(o, 4, store.orderBalance(o), 0, new JsonObject());
        closeOrder(o);
    }

    private JsonObject orderResult(JsonObject o) {
        return ok("Order", store.orderV4(o));
    }

    private JsonObject newOrder(Req r, Long customerId) {
        JsonObject o = store.newOrder(r.location(), customerId, lng(r.body(), "CashRegisterID"));
        o.addProperty("CreatedByUserID", r.session.userId());
        return o;
    }

    private JsonObject addItem(JsonObject o, long type, JsonObject ref, double price, double qty, Long employee, Long appointment) {
        JsonObject item = new JsonObject();
        item.addProperty("ID", store.newId());
        item.addProperty("Type", type);
        if (ref != null) {
            item.add("RefID", ref.get("ID"));
            item.add("Name", ref.get("Name"));
        }
        item.addProperty("Price", price);
        item.addProperty("Quantity", qty);
        if (employee != null) item.addProperty("EmployeeID", employee);
        if (appointment != null) item.addProperty("AppointmentID", appointment);
        o.getAsJsonArray("Items").add(item);
        store.updateOrderStatus(o);
        return item;
    }

    private Object addProduct(JsonObject o, long variantId, double qty) {
        for (JsonObject p : store.table("Products")) {
            for (JsonElement ve : arr(p, "ProductVariants")) {
                JsonObject v = ve.getAsJsonObject();
                if (lng(v, "ID", 0) != variantId) continue;
                long stock = lng(v, "Inventory", 0);
                boolean negativeOk = bool(obj(store.settings(), "GeneralSettings"), "AllowNegativeInventory");
                if (stock < qty && !negativeOk) return fail(3, "Insufficient inventory", "Quantity", "Insufficient inventory");
                v.addProperty("Inventory", stock - (long) qty);
                JsonObject item = addItem(o, 2, v, dbl(v, "PriceInfo", 0), qty, null, null);
                item.add("Name", p.get("Name"));
                return orderResult(o);
            }
        }
        return fail(101, "Product not found");
    }

    /** What a closed order sold becomes the customer's: gift certificates, series, memberships. */
    private void deliver(JsonObject o, JsonObject item) {
        long type = lng(item, "Type", 0);
        Long customer = lng(o, "CustomerID");
        long year = 365L * 86_400_000L;
        if (type == 3 && item.has("GiftCardNumber")) {
            JsonObject g = new JsonObject();
            g.addProperty("GiftCertificateID", store.newId());
            g.add("LocationID", o.get("LocationID"));
            g.add("Number", item.get("GiftCardNumber"));
            g.addProperty("IsGiftCard", bool(item, "IsGiftCard"));
            g.addProperty("OriginalAmount", dbl(item, "Price", 0));
            g.addProperty("RemainingBalance", dbl(item, "Price", 0));
            g.addProperty("ExpirationDate", date(System.currentTimeMillis() + year));
            store.insert("GiftCertificates", g);
        } else if (type == 6 && customer != null && !item.has("CustomerSeriesID")) {
            JsonObject series = store.find("Series", lng(item, "RefID", 0));
            JsonObject cs = new JsonObject();
            cs.addProperty("ID", store.newId());
            cs.addProperty("CustomerID", customer);
            cs.add("SeriesID", item.get("RefID"));
            long qty = series == null ? 1 : lng(series, "Quantity", 1);
            cs.addProperty("QuantityOriginal", qty);
            cs.addProperty("QuantityRemaining", qty);
            cs.addProperty("QuantityUsed", 0);
            store.insert("CustomerSeries", cs);
        } else if (type == 10 && customer != null) {
            JsonObject plan = store.find("Memberships", lng(item, "RefID", 0));
            for (JsonElement be : arr(plan, "Benefits")) {
                JsonObject b = be.getAsJsonObject();
                JsonObject cm = new JsonObject();
                cm.addProperty("ID", store.newId());
                cm.addProperty("CustomerID", customer);
                cm.add("MembershipID", item.get("RefID"));
                cm.add("MembershipBenefitID", b.get("ID"));
                cm.addProperty("MembershipNumber", "MC-" + customer + "-" + lng(cm, "ID", 0));
                long qty = lng(b, "FreeItemQuantity", 1);
                cm.addProperty("QuantityOriginal", qty);
                cm.addProperty("QuantityRemaining", qty);
                cm.addProperty("QuantityUsed", 0);
                store.insert("CustomerMemberships", cm);
            }
        }
    }

    private static JsonObject item(JsonObject o, long itemId) {
        for (JsonElement ie : arr(o, "Items")) if (lng(ie.getAsJsonObject(), "ID", 0) == itemId) return ie.getAsJsonObject();
        return null;
    }

    private Object refund(JsonObject o, double amount, List<JsonObject> items, boolean restock, long method) {
        if (lng(o, "StatusID", 1) != 2) return fail(21, "Only a closed order can be refunded");
        double left = store.orderPaid(o) - store.orderRefunded(o);
        if (amount <= 0 || amount - left > 0.001) return fail(3, "Nothing left to refund");
        for (JsonObject item : items) {
            item.addProperty("Refunded", true);
            if (restock && lng(item, "Type", 0) == 2) {
                for (JsonObject p : store.table("Products")) {
                    for (JsonElement ve : arr(p, "ProductVariants")) {
                        JsonObject v = ve.getAsJsonObject();
                        if (lng(v, "ID", 0) == lng(item, "RefID", -1)) v.addProperty("Inventory", lng(v, "Inventory", 0) + (long) dbl(item, "Quantity", 1));
                    }
                }
            }
        }
        JsonObject ref = new JsonObject();
        ref.addProperty("ID", store.newId());
        ref.addProperty("MethodID", method);
        ref.addProperty("Amount", amount);
        ref.addProperty("DateCreated", now());
        JsonArray refunds = arr(o, "Refunds");
        refunds.add(ref);
        o.add("Refunds", refunds);
        o.addProperty("LastRefundDate", now());
        return orderResult(o);
    }

    private Object findOrders(Req r) {
        String name = r.arg("CustomerName");
        if (name == null) name = r.arg("Name");
        String number = r.arg("OrderNumber");
        boolean saved = "true".equalsIgnoreCase(r.arg("SavedInProgress")) || "true".equalsIgnoreCase(r.arg("Saved"));
        boolean voided = "true".equalsIgnoreCase(r.arg("Voided")) || "true".equalsIgnoreCase(r.arg("ShowVoided"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.atLocation("Orders", r.location())) {
            long status = lng(o, "StatusID", 1);
            if (status == 6 && !voided) continue;
            if (voided && status != 6) continue;
            if (saved && (status == 2 || status == 6)) continue;
            if (!saved && !voided && status != 2) continue;
            if (number != null && !number.isEmpty() && !String.valueOf(str(o, "OrderNumber")).toLowerCase(Locale.ROOT).contains(number.toLowerCase(Locale.ROOT))) continue;
            if (name != null && !name.isEmpty()) {
                JsonObject c = store.customer(lng(o, "CustomerID", -1));
                String full = c == null ? "" : (str(c, "FirstName") + " " + str(c, "LastName")).toLowerCase(Locale.ROOT);
                if (!full.contains(name.toLowerCase(Locale.ROOT))) continue;
            }
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> ms(o, "DateCreated")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, r)) out.add(store.orderV4(o));
        JsonObject res = ok("Results", out);
        res.addProperty("TotalResultsCount", list.size());
        return res;
    }

    private String receiptText(JsonObject o) {
        StringBuilder sb = new StringBuilder();
        sb.append("Order ").append(str(o, "OrderNumber")).append('\n');
        for (JsonElement ie : arr(o, "Items")) {
            JsonObject i = ie.getAsJsonObject();
            sb.append(str(i, "Name")).append("  ").append(String.format(Locale.US, "%.2f", itemTotal(i))).append('\n');
        }
        sb.append("Total ").append(String.format(Locale.US, "%.2f", store.orderTotal(o)));
        return sb.toString();
    }

    private Object giftCard(String code) {
        if (code == null) return fail(3, "No code given");
        for (JsonObject g : store.table("GiftCertificates")) {
            if (code.equalsIgnoreCase(str(g, "Number"))) {
                JsonObject o = ok();
                o.add("GiftCertificateID", g.get("GiftCertificateID"));
                o.add("Number", g.get("Number"));
                o.add("IsGiftCard", g.get("IsGiftCard"));
                o.add("ExpirationDate", g.get("ExpirationDate"));
                o.addProperty("OriginalAmount", dbl(g, "OriginalAmount", 0));
                o.addProperty("RemainingBalance", dbl(g, "RemainingBalance", 0));
                return o;
            }
        }
        return fail(101, "Gift certificate " + code + " not found");
    }

    // ================================================================ payments and tips

    private void registerPayments() {
        m("POST", "order/{orderId}/add_payment", r -> withOrder(r, o -> {
            JsonObject item = obj(r.body(), "PaymentItem");
            if (item == null) return fail(3, "No payment item");
            long method = lng(obj(item, "Method"), "ID", 4);
            double amount = dbl(item, "Amount", 0);
            JsonObject extra = new JsonObject();
            JsonObject check = obj(item, "Check");
            if (check != null) extra.add("CheckNumber", get(check, "CheckNumber"));
            JsonObject gc = obj(item, "GiftCertificate");
            if (gc != null) extra.add("GiftCertificateNumber", get(gc, "Number"));
            JsonObject series = obj(item, "CustomerSeries");
            if (series != null) extra.add("CustomerSeriesID", get(series, "ID"));
            JsonObject credit = obj(item, "CreditAccount");
            if (credit != null) extra.add("CreditAccountID", get(credit, "CreditAccountID"));
            JsonObject benefit = obj(item, "CustomerMembershipBenefit");
            if (benefit != null) extra.add("CustomerMembershipID", get(benefit, "ID"));
            if (get(item, "ForOrderItemID") != null) extra.add("ForOrderItemID", get(item, "ForOrderItemID"));
            if (amount <= 0 && (method == 5 || method == 10)) {
                JsonObject forItem = item(o, lng(item, "ForOrderItemID", 0));
                amount = forItem != null ? dbl(forItem, "Price", 0) : store.orderBalance(o);
            }
            JsonObject card = obj(item, "CreditCard");
            if (card != null) extra.addProperty("CardLast4", last4(str(card, "Number")));
            if (card != null && str(card, "iDynamoSwipeData") != null) extra.addProperty("CardLast4", swipedLast4(str(card, "iDynamoSwipeData")));
            if (str(item, "SignatureFileBase64Image") != null) extra.addProperty("Signed", true);
            if (get(item, "TrackData") != null || get(r.body(), "TrackData") != null) extra.addProperty("CardLast4", "0000");
            // Cash and checks are sent less the order's unpaid tip, which they pay with them, as on the cash and check routes.
            Object res = method == 3 || method == 4 ? addPaymentWithUnpaidTip(o, method, item, dbl(item, "TipAmount", 0), extra) : addPayment(o, method, amount, dbl(item, "TipAmount", 0), extra);
            if (res instanceof JsonObject && bool((JsonObject) res, "IsSuccess")) {
                JsonArray ps = arr(o, "Payments");
                ((JsonObject) res).add("PaymentItemID", ps.get(ps.size() - 1).getAsJsonObject().get("ID"));
            }
            return res;
        }));
        m("POST", "order/{orderId}/apply_payment", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            Long cardOnFile = lng(r.body(), "CustomerCreditCardId");
            JsonObject card = obj(r.body(), "CreditCard");
            if (cardOnFile != null) {
                JsonObject cc = store.find("CustomerCreditCards", cardOnFile);
                if (cc == null) return fail(101, "Card on file not found");
                extra.addProperty("CardLast4", last4(str(obj(cc, "CreditCard"), "Number")));
            } else if (card != null) {
                extra.addProperty("CardLast4", last4(str(card, "Number") != null ? str(card, "Number") : str(card, "CardNumber")));
                if (obj(card, "Type") != null) extra.add("CardBrand", get(obj(card, "Type"), "Name"));
            } else {
                extra.addProperty("CardLast4", "0000");
            }
            // The amount the app sends here includes the tip.
            double tip = dbl(r.body(), "TipAmount", 0);
            return addPayment(o, 1, dbl(r.body(), "Amount", store.orderBalance(o) + tip) - tip, tip, extra);
        }));
        m("POST", "order/{orderId}/apply-credit-card-track", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            extra.addProperty("CardLast4", swipedLast4(str(r.body(), "TrackData")));
            return addPayment(o, 1, dbl(r.body(), "Amount", store.orderBalance(o)), dbl(r.body(), "TipAmount", 0), extra);
        }));
        m("POST", "order/{orderId}/apply_intended_payments", r -> withOrder(r, this::orderResult));
        i("POST", "order/{orderId}/cash", r -> withOrder(r, o -> addPaymentWithUnpaidTip(o, 4, r.body(), 0, new JsonObject())));
        i("POST", "order/{orderId}/check", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            extra.add("CheckNumber", get(r.body(), "CheckNumber"));
            return addPaymentWithUnpaidTip(o, 3, r.body(), dbl(r.body(), "TipAmount", 0), extra);
        }));
        i("POST", "order/{orderId}/add_custom_payment", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            extra.add("CustomPaymentMethodID", get(r.body(), "CustomPaymentMethodID"));
            return addPayment(o, 11, dbl(r.body(), "Amount", 0), dbl(r.body(), "TipAmount", 0), extra);
        }));
        i("POST", "order/{orderId}/gift_certifcate", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            extra.add("GiftCertificateNumber", get(r.body(), "Code"));
            // The amount the app sends here includes the tip, which the certificate pays as well.
            double tip = dbl(r.body(), "TipAmount", 0);
            return addPayment(o, 2, dbl(r.body(), "Amount", 0) - tip, tip, extra);
        }));
        i("POST", "order/{orderId}/customer_series", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            extra.addProperty("CustomerSeriesID", lng(r.body(), "CustomerSeriesID", 0));
            if (get(r.body(), "OrderItemID") != null) extra.add("ForOrderItemID", get(r.body(), "OrderItemID"));
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            double amount = item != null ? dbl(item, "Price", 0) : store.orderBalance(o);
            return addPayment(o, 5, amount, 0, extra);
        }));
        i("POST", "order/{orderId}/customer_membership", r -> withOrder(r, o -> {
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            double amount = item != null ? dbl(item, "Price", 0) : store.orderBalance(o);
            JsonObject extra = new JsonObject();
            extra.add("CustomerMembershipID", get(r.body(), "CustomerMembershipID"));
            return addPayment(o, 10, amount, 0, extra);
        }));
        i("POST", "order/{orderId}/add-credit-account-balance-payment-to-order", r -> withOrder(r, o ->
                addPayment(o, 7, dbl(r.body(), "Amount", 0), 0, new JsonObject())));
        i("POST", "order/{orderId}/ExternalCreditCardPayment", r -> withOrder(r, o -> {
            JsonObject res = ok();
            long pid = store.newId();
            res.addProperty("PaymentIntentId", "pi_" + pid);
            // The card-reader stand-in reads the amount to collect (amount + tip, in cents) from the secret.
            long cents = Math.round((dbl(r.body(), "Amount", 0) + dbl(r.body(), "TipAmount", 0)) * 100.0);
            res.addProperty("PaymentIntentClientToken", "pi_" + pid + "_secret_" + cents);
            res.addProperty("PaymentItemID", pid);
            res.addProperty("CCPG_ID", 1);
            JsonArray pending = arr(o, "PendingIntents");
            JsonObject intent = new JsonObject();
            intent.addProperty("ID", "pi_" + pid);
            intent.addProperty("Amount", dbl(r.body(), "Amount", 0));
            pending.add(intent);
            o.add("PendingIntents", pending);
            return res;
        }));
        i("PUT", "order/{orderId}/ExternalCreditCardPayment", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            extra.add("CardLast4", get(r.body(), "CardLast4"));
            extra.add("CardBrand", get(r.body(), "CardType"));
            JsonObject ext = new JsonObject();
            for (String k : new String[]{"AuthCode", "CardLast4", "CardType", "CvmResult", "EntryType"}) ext.add(k, get(r.body(), k));
            ext.add("MindbodyPaymentsChargeId", get(r.body(), "PaymentIntentId"));
            extra.add("External", ext);
            return addPayment(o, 1, dbl(r.body(), "Amount", 0), dbl(r.body(), "TipAmount", 0), extra);
        }));
        m("POST", "order/{orderId}/remove_payment", r -> withOrder(r, o -> {
            if (lng(o, "StatusID", 1) == 2 || lng(o, "StatusID", 1) == 6) return fail(21, "The order is closed");
            JsonArray ids = arr(r.body(), "PaymentItemIDs");
            JsonArray payments = o.getAsJsonArray("Payments");
            for (JsonElement id : ids) {
                for (int k = payments.size() - 1; k >= 0; k--) {
                    if (lng(payments.get(k).getAsJsonObject(), "ID", 0) == id.getAsLong()) {
                        restorePayment(o, payments.get(k).getAsJsonObject());
                        payments.remove(k);
                    }
                }
            }
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/add_tip", r -> withOrder(r, o -> {
            JsonObject tip = obj(r.body(), "Tip");
            double amount = dbl(tip, "Amount", 0);
            if (amount <= 0) return fail(3, "A tip needs an amount");
            Long emp = tip == null ? null : lng(tip, "EmployeeID");
            JsonObject item = addItem(o, 8, null, amount, 1, emp, null);
            item.addProperty("Name", "Tip" + (emp == null ? "" : " for " + store.employeeName(emp)));
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/add_employee_tip", r -> withOrder(r, o -> {
            for (JsonElement te : arr(r.body(), "EmployeeTips")) {
                JsonObject t = te.getAsJsonObject();
                double amount = dbl(t, "TipAmount", 0);
                if (amount <= 0) continue;
                Long emp = lng(t, "EmployeeID");
                JsonObject item = addItem(o, 8, null, amount, 1, emp, null);
                item.addProperty("Name", "Tip" + (emp == null ? "" : " for " + store.employeeName(emp)));
            }
            return orderResult(o);
        }));
        m("POST", "order/{orderId}/add_lineitem_tip", r -> withOrder(r, o -> {
            for (JsonElement pe : arr(o, "Payments")) {
                JsonObject p = pe.getAsJsonObject();
                if (lng(p, "ID", 0) == lng(r.body(), "PaymentItemID", -1)) {
                    p.addProperty("TipAmount", dbl(r.body(), "PaymentItemTipAmount", 0));
                    return orderResult(o);
                }
            }
            return fail(101, "Payment not found");
        }));
        m("POST", "order/{orderId}/remove_tip", r -> withOrder(r, o -> {
            JsonObject item = item(o, lng(r.body(), "OrderItemID", 0));
            if (item != null && lng(item, "Type", 0) == 8) {
                o.getAsJsonArray("Items").remove(item);
            } else {
                for (JsonElement ie : arr(o, "Items").deepCopy()) {
                    if (lng(ie.getAsJsonObject(), "Type", 0) == 8) o.getAsJsonArray("Items").remove(item(o, lng(ie.getAsJsonObject(), "ID", 0)));
                }
            }
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        i("POST", "order/{orderId}/add_tip_to_closed_order", r -> withOrder(r, o -> {
            if (lng(o, "StatusID", 1) != 2) return fail(21, "The order is not closed");
            // A tip paid with a gift certificate (its code given) comes off the certificate's balance.
            JsonObject gc = null;
            String code = str(r.body(), "GiftCertificateCode");
            if (code != null) {
                double asked = 0;
                for (JsonElement de : arr(r.body(), "TipDistribution")) asked += Math.max(0, dbl(de.getAsJsonObject(), "TipAmount", dbl(de.getAsJsonObject(), "Amount", 0)));
                for (JsonObject g : store.table("GiftCertificates")) if (code.equalsIgnoreCase(str(g, "Number"))) gc = g;
                if (gc == null) return fail(101, "Gift certificate " + code + " not found");
                if (asked - dbl(gc, "RemainingBalance", 0) > 0.001) return fail(3, "The gift certificate has only " + dbl(gc, "RemainingBalance", 0) + " left");
                gc.addProperty("RemainingBalance", Math.round((dbl(gc, "RemainingBalance", 0) - asked) * 100.0) / 100.0);
            }
            double total = 0;
            for (JsonElement de : arr(r.body(), "TipDistribution")) {
                JsonObject d = de.getAsJsonObject();
                double amount = dbl(d, "TipAmount", dbl(d, "Amount", 0));
                if (amount <= 0) continue;
                total += amount;
                JsonObject item = addItem(o, 8, null, amount, 1, lng(d, "EmployeeID"), null);
                item.addProperty("Name", "Tip");
            }
            if (total <= 0) return fail(3, "A tip needs an amount");
            JsonObject p = new JsonObject();
            p.addProperty("ID", store.newId());
            // Tip types follow the app's POS payment types without check: 0-3 cards, 4 cash, 5 custom, 6 gift code.
            long type = lng(r.body(), "TipType", 4);
            p.addProperty("MethodID", gc != null || type == 6 ? 2 : type == 5 ? 11 : type == 4 ? 4 : 1);
            if (r.body().has("CustomPaymentMethodID")) p.add("CustomPaymentMethodID", get(r.body(), "CustomPaymentMethodID"));
            JsonObject card = obj(r.body(), "CreditCard");
            if (card == null && lng(r.body(), "CustomerCreditCardId") != null) {
                JsonObject cc = store.find("CustomerCreditCards", lng(r.body(), "CustomerCreditCardId", 0));
                if (cc == null) return fail(101, "Card on file not found");
                card = obj(cc, "CreditCard");
            }
            if (card != null) {
                p.add("CardBrand", get(obj(card, "Type"), "Name"));
                if (str(card, "Number") != null) p.addProperty("CardLast4", last4(str(card, "Number")));
            }
            if (str(r.body(), "TrackData") != null) p.addProperty("CardLast4", swipedLast4(str(r.body(), "TrackData")));
            if (gc != null) p.addProperty("GiftCertificateNumber", str(gc, "Number"));
            p.addProperty("Amount", total);
            // The tip payment's amount is all tip, kept as what it paid of the order's tip.
            p.addProperty("TipInAmount", total);
            o.getAsJsonArray("Payments").add(p);
            return orderResult(o);
        }));
        i("POST", "order/{orderId}/distribute_tips", r -> withOrder(r, o -> {
            JsonArray items = o.getAsJsonArray("Items");
            double total = 0;
            for (int k = items.size() - 1; k >= 0; k--) {
                if (lng(items.get(k).getAsJsonObject(), "Type", 0) == 8) {
                    total += itemTotal(items.get(k).getAsJsonObject());
                    items.remove(k);
                }
            }
            double given = 0;
            for (JsonElement de : arr(r.body(), "TipDistribution")) {
                JsonObject d = de.getAsJsonObject();
                double amount = dbl(d, "TipAmount", dbl(d, "Amount", 0));
                if (amount <= 0) continue;
                given += amount;
                JsonObject tip = new JsonObject();
                tip.addProperty("ID", store.newId());
                tip.addProperty("Type", 8);
                tip.addProperty("Name", "Tip");
                tip.addProperty("Price", amount);
                tip.addProperty("Quantity", 1);
                tip.add("EmployeeID", get(d, "EmployeeID"));
                items.add(tip);
            }
            if (Math.abs(given - total) > 0.001) return fail(3, "The tips given must add up to " + total);
            return orderResult(o);
        }));
        m("PUT", "customer/{customerId}/tip", r -> updateTip(r));
        i("POST", "order/{orderId}/authorize_payment_cnp", r -> withOrder(r, o -> {
            JsonObject extra = new JsonObject();
            String cardOnFile = str(r.body(), "CustomerCreditCardId");
            JsonObject card = obj(r.body(), "CreditCard");
            if (cardOnFile != null && !cardOnFile.isEmpty()) {
                JsonObject cc = store.find("CustomerCreditCards", Long.parseLong(cardOnFile.replaceAll("\\D", "0")));
                if (cc == null) return authorizeResult("Card on file not found");
                extra.addProperty("CardLast4", last4(str(obj(cc, "CreditCard"), "Number")));
            } else if (card != null) {
                extra.addProperty("CardLast4", last4(str(card, "Number")));
                extra.add("CardBrand", get(obj(card, "Type"), "Name"));
                if (bool(r.body(), "StoreToCustomerProfile") && lng(o, "CustomerID") != null) storeCard(lng(o, "CustomerID", 0), r.body());
            } else {
                return authorizeResult("No card given");
            }
            Object res = addPayment(o, 1, dbl(r.body(), "Amount", 0), dbl(r.body(), "TipAmount", 0), extra);
            return authorizeResult(bool((JsonObject) res, "IsSuccess") ? null : str((JsonObject) res, "ErrorMessage"));
        }));
        i("POST", "order/{orderId}/authorize_native_app_payment", r -> withOrder(r, o -> {
            long paymentItemId = lng(r.body(), "PaymentItemId", 0);
            for (JsonElement pe : arr(o, "Payments")) {
                if (lng(pe.getAsJsonObject(), "ID", 0) == paymentItemId) return authorizeResult(null);
            }
            JsonArray pending = arr(o, "PendingIntents");
            for (JsonElement ie : pending) {
                JsonObject intent = ie.getAsJsonObject();
                if (!("pi_" + paymentItemId).equals(str(intent, "ID"))) continue;
                JsonObject extra = new JsonObject();
                extra.addProperty("CardLast4", "4242");
                extra.addProperty("CreditCardTransactionId", lng(r.body(), "CreditCardTransactionId", 0));
                Object res = addPayment(o, 1, dbl(intent, "Amount", 0), dbl(intent, "TipAmount", 0), extra);
                if (!bool((JsonObject) res, "IsSuccess")) return authorizeResult(str((JsonObject) res, "ErrorMessage"));
                pending.remove(intent);
                return authorizeResult(null);
            }
            return authorizeResult("No card payment " + paymentItemId + " on this order");
        }));
        i("POST", "order/{orderId}/update_total_tip", r -> withOrder(r, o -> {
            JsonArray items = o.getAsJsonArray("Items");
            for (int k = items.size() - 1; k >= 0; k--) if (lng(items.get(k).getAsJsonObject(), "Type", 0) == 8) items.remove(k);
            // The total tip counts the tips already given with payments; the rest is the order's tip item.
            double tip = dbl(r.body(), "TotalTip", 0);
            for (JsonElement pe : arr(o, "Payments")) tip -= dbl(pe.getAsJsonObject(), "TipAmount", 0);
            if (tip > 0.001) addItem(o, 8, null, Math.round(tip * 100.0) / 100.0, 1, null, null).addProperty("Name", "Tip");
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        i("POST", "order/{orderId}/membership_series_payments", r -> withOrder(r, o -> {
            Object last = orderResult(o);
            for (JsonElement se : arr(r.body(), "SeriesPayments")) {
                JsonObject sp = se.getAsJsonObject();
                JsonArray items = arr(sp, "OrderItemIds");
                if (items.size() == 0 && lng(r.body(), "OrderItemID") != null) items.add(lng(r.body(), "OrderItemID"));
                for (JsonElement id : items.size() == 0 ? new JsonArray() : items) {
                    JsonObject extra = new JsonObject();
                    extra.add("CustomerSeriesID", get(sp, "CustomerSeriesID"));
                    extra.add("ForOrderItemID", id);
                    last = addPayment(o, 5, store.orderBalance(o), 0, extra);
                    if (!bool((JsonObject) last, "IsSuccess")) return last;
                }
                if (items.size() == 0) {
                    JsonObject extra = new JsonObject();
                    extra.add("CustomerSeriesID", get(sp, "CustomerSeriesID"));
                    last = addPayment(o, 5, store.orderBalance(o), 0, extra);
                    if (!bool((JsonObject) last, "IsSuccess")) return last;
                }
            }
            for (JsonElement me : arr(r.body(), "CustomerMembershipPayments")) {
                JsonObject mp = me.getAsJsonObject();
                JsonArray items = arr(mp, "OrderItemIDs");
                if (items.size() == 0) items.add(lng(r.body(), "OrderItemID", 0));
                for (JsonElement id : items) {
                    JsonObject item = item(o, id.getAsLong());
                    JsonObject extra = new JsonObject();
                    extra.add("CustomerMembershipID", get(mp, "CustomerMembershipID"));
                    extra.add("ForOrderItemID", id);
                    double amount = item != null ? Math.min(dbl(item, "Price", 0), store.orderBalance(o)) : store.orderBalance(o);
                    last = addPayment(o, 10, amount, 0, extra);
                    if (!bool((JsonObject) last, "IsSuccess")) return last;
                }
            }
            return last;
        }));
        m("POST", "order/{orderId}/override_tax", r -> withOrder(r, o -> {
            if (lng(r.body(), "TaxItemId", 1) != 1) return fail(101, "Tax item not found");
            double amount = dbl(r.body(), "NewTaxesAmount", -1);
            if (amount < 0) return fail(3, "A tax amount is needed");
            JsonObject override = new JsonObject();
            override.addProperty("Amount", amount);
            override.add("OverrideReasonID", get(r.body(), "OverrideReasonID"));
            o.add("TaxOverride", override);
            store.updateOrderStatus(o);
            return orderResult(o);
        }));
        m("POST", "customer/{customerId}/share_membership_agreement", r -> {
            JsonObject c = store.customer(r.id("customerId"));
            if (c == null) return fail(101, "Customer not found");
            JsonArray out = new JsonArray();
            for (JsonElement lid : arr(r.body(), "MembershipLevelIDs")) {
                for (JsonObject mem : store.atLocation("Memberships", r.location())) {
                    if (lng(obj(mem, "MembershipLevel"), "ID", -1) == lid.getAsLong()) out.add(agreement(mem, c, bool(r.body(), "SendNotifications")));
                }
            }
            return ok("Results", out);
        });
        m("POST", "order/{orderId}/share_membership_agreement", r -> withOrder(r, o -> {
            JsonObject c = store.customer(lng(o, "CustomerID", -1));
            if (c == null) return fail(3, "The order has no customer");
            Long only = lng(r.body(), "AgreementID");
            JsonArray out = new JsonArray();
            for (JsonElement ie : arr(o, "Items")) {
                JsonObject i = ie.getAsJsonObject();
                if (lng(i, "Type", 0) != 10) continue;
                JsonObject mem = store.find("Memberships", lng(i, "RefID", 0));
                if (mem != null && (only == null || only == lng(mem, "ID", 0))) {
                    out.add(agreement(mem, c, bool(r.body(), "ShareByEmail") || bool(r.body(), "ShareByMessage")));
                }
            }
            return ok("Results", out);
        }));
    }

    private static JsonObject authorizeResult(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", error == null);
        JsonArray messages = new JsonArray();
        if (error != null) messages.add(error);
        o.add("ErrorMessages", messages);
        return o;
    }

    /** The membership agreement form of a plan for a customer; sharing it records that it was sent. */
    private JsonObject agreement(JsonObject membership, JsonObject customer, boolean send) {
        long id = lng(membership, "ID", 0);
        if (send) {
            JsonObject sent = new JsonObject();
            sent.addProperty("ID", store.newId());
            sent.addProperty("MembershipID", id);
            sent.add("CustomerID", customer.get("CustomerID"));
            sent.add("Email", customer.get("Email"));
            sent.addProperty("DateSent", now());
            store.insert("SharedAgreements", sent);
        }
        JsonObject a = new JsonObject();
        a.addProperty("AgreementId", id);
        a.addProperty("AgreementName", str(membership, "Name") + " agreement");
        a.addProperty("FormUrl", server.fileUrl("agreement/" + id + ".pdf"));
        return a;
    }

    private Object updateTip(Req r) {
        JsonObject c = store.customer(r.id("customerId"));
        if (c == null) return fail(101, "Customer not found");
        JsonObject in = obj(r.body(), "Customer");
        if (in != null && get(in, "PreferredTipAmount") != null) c.add("PreferredTipAmount", get(in, "PreferredTipAmount"));
        return ok();
    }

    private static String last4(String number) {
        if (number == null) return "0000";
        String d = number.replaceAll("\\D", "");
        return d.length() >= 4 ? d.substring(d.length() - 4) : "0000";
    }

    /**
     * The app sends cash and checks less the order's tip not yet paid (its total tip, update_total_tip), which the payment
     * pays with it within its Amount; what it paid of that tip (TipInAmount) is the tip it shows.
     */
    private Object addPaymentWithUnpaidTip(JsonObject o, long method, JsonObject body, double tip, JsonObject extra) {
        double unpaidTip = store.unpaidTip(o);
        extra.addProperty("TipInAmount", unpaidTip);
        return addPayment(o, method, dbl(body, "Amount", 0) + unpaidTip, tip, extra);
    }

    /** Records a payment after checking it against the order and what pays it. */
    private Object addPayment(JsonObject o, long method, double amount, double tip, JsonObject extra) {
        long status = lng(o, "StatusID", 1);
        if (status == 2 || status == 6) return fail(21, "The order is closed");
        if (amount <= 0) return fail(3, "A payment needs an amount");
        if (method == 1 && "0002".equals(str(extra, "CardLast4"))) {
            return fail(3, "Payment issue encountered: the card was declined.");
        }
        double balance = store.orderBalance(o);
        if (method != 4 && amount - balance > 0.001) return fail(3, "The payment is more than the balance of " + balance);
        if (method == 2) {
            String code = str(extra, "GiftCertificateNumber");
            JsonObject gc = null;
            for (JsonObject g : store.table("GiftCertificates")) if (str(g, "Number").equalsIgnoreCase(String.valueOf(code))) gc = g;
            if (gc == null) return fail(101, "Gift certificate " + code + " not found");
            if (ms(gc, "ExpirationDate") > 0 && ms(gc, "ExpirationDate") < System.currentTimeMillis()) return fail(3, "The gift certificate has expired");
            double left = dbl(gc, "RemainingBalance", 0);
            if (amount + tip - left > 0.001) return fail(3, "The gift certificate has only " + left + " left");
            gc.addProperty("RemainingBalance", Math.round((left - amount - tip) * 100.0) / 100.0);
        }
        if (method == 5) {
            JsonObject cs = store.find("CustomerSeries", lng(extra, "CustomerSeriesID", 0));
            if (cs == null) return fail(101, "Series not found");
            if (lng(cs, "QuantityRemaining", 0) <= 0) return fail(3, "No sessions left in the series");
            if (lng(cs, "CustomerID", -1) != lng(o, "CustomerID", -2)) return fail(3, "The series belongs to another customer");
            JsonObject series = store.find("Series", lng(cs, "SeriesID", 0));
            JsonObject covered = null;
            for (JsonElement ie : arr(o, "Items")) {
                JsonObject i = ie.getAsJsonObject();
                if (extra.has("ForOrderItemID") && lng(i, "ID", 0) != lng(extra, "ForOrderItemID", 0)) continue;
                for (JsonElement ri : arr(series, "SeriesRedeemableItems")) {
                    if (covered == null && lng(i, "Type", 0) == 1 && lng(ri.getAsJsonObject(), "TreatmentID", -1) == lng(i, "RefID", 0)) covered = i;
                }
            }
            if (covered == null) return fail(3, "The series does not cover a service in this order");
            amount = Math.min(dbl(covered, "Price", 0), balance);
            extra.add("ForOrderItemID", covered.get("ID"));
            cs.addProperty("QuantityRemaining", lng(cs, "QuantityRemaining", 0) - 1);
            cs.addProperty("QuantityUsed", lng(cs, "QuantityUsed", 0) + 1);
        }
        if (method == 7 || method == 12) {
            JsonObject c = store.customer(lng(o, "CustomerID", -1));
            JsonObject account = c == null ? null : obj(c, "CreditAccount");
            if (account == null || !bool(account, "IsEnabled")) return fail(3, "The customer has no store credit");
            double available = dbl(account, "AvailableAmount", 0);
            if (amount - available > 0.001) return fail(3, "Only " + available + " store credit is available");
            account.add("AvailableAmount", money(available - amount));
            account.add("Balance", money(dbl(account, "Balance", 0) - amount));
            account.addProperty("HasNonZeroBalance", available - amount > 0.001);
        }
        if (method == 10) {
            JsonObject cm = store.find("CustomerMemberships", lng(extra, "CustomerMembershipID", 0));
            if (cm == null) return fail(101, "Membership benefit not found");
            if (lng(cm, "QuantityRemaining", 0) <= 0) return fail(3, "No membership benefit left");
            if (lng(cm, "CustomerID", -1) != lng(o, "CustomerID", -2)) return fail(3, "The membership belongs to another customer");
            cm.addProperty("QuantityRemaining", lng(cm, "QuantityRemaining", 0) - 1);
            cm.addProperty("QuantityUsed", lng(cm, "QuantityUsed", 0) + 1);
        }
        JsonObject p = copy(extra);
        p.addProperty("ID", store.newId());
        p.addProperty("MethodID", method);
        p.addProperty("Amount", method == 4 ? Math.min(amount, balance) : amount);
        if (method == 4 && amount > balance) p.addProperty("Tendered", amount);
        p.addProperty("TipAmount", tip);
        p.addProperty("DateCreated", now());
        o.getAsJsonArray("Payments").add(p);
        store.updateOrderStatus(o);
        JsonObject res = orderResult(o);
        res.add("PaymentItemID", p.get("ID"));
        return res;
    }

    /** Gives back what a removed or voided payment took (gift balance, series session). */
    private void restorePayment(JsonObject o, JsonObject p) {
        long method = lng(p, "MethodID", 4);
        if (method == 7 || method == 12) {
            JsonObject c = store.customer(lng(o, "CustomerID", -1));
            JsonObject account = c == null ? null : obj(c, "CreditAccount");
            if (account != null) {
                account.add("AvailableAmount", money(dbl(account, "AvailableAmount", 0) + dbl(p, "Amount", 0)));
                account.add("Balance", money(dbl(account, "Balance", 0) + dbl(p, "Amount", 0)));
                account.addProperty("HasNonZeroBalance", true);
            }
        }
        if (method == 2) {
            for (JsonObject g : store.table("GiftCertificates")) {
                if (str(g, "Number").equalsIgnoreCase(String.valueOf(str(p, "GiftCertificateNumber")))) {
                    g.addProperty("RemainingBalance", dbl(g, "RemainingBalance", 0) + dbl(p, "Amount", 0) + dbl(p, "TipAmount", 0));
                }
            }
        } else if (method == 5) {
            JsonObject cs = store.find("CustomerSeries", lng(p, "CustomerSeriesID", 0));
            if (cs != null) {
                cs.addProperty("QuantityRemaining", lng(cs, "QuantityRemaining", 0) + 1);
                cs.addProperty("QuantityUsed", lng(cs, "QuantityUsed", 0) - 1);
            }
        } else if (method == 10) {
            JsonObject cm = store.find("CustomerMemberships", lng(p, "CustomerMembershipID", 0));
            if (cm != null) {
                cm.addProperty("QuantityRemaining", lng(cm, "QuantityRemaining", 0) + 1);
                cm.addProperty("QuantityUsed", lng(cm, "QuantityUsed", 0) - 1);
            }
        }
    }

    // ================================================================ helpers

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = copy(r);
            o.remove("LocationID");
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        Long size = r.argLong("PageSize");
        if (size == null) size = r.argLong("size");
        Long page = r.argLong("PageNumber");
        if (page == null) page = r.argLong("page");
        if (size == null || size <= 0) return list;
        int p = page == null || page < 1 ? 1 : page.intValue();
        int from = (int) Math.min(list.size(), (p - 1) * size);
        int to = (int) Math.min(list.size(), from + size);
        return list.subList(from, to);
    }

    // ================================================================ the appointment drawer: hold / deposit, client forms resent

    /**
     * A card on file of the appointment's customer is applied to the appointment: without an
     * amount it is held (nothing is charged), with one the deposit is charged to the appointment's
     * order. The appointment then carries the payment item, which the drawer's payment tab reads.
     */
    private void registerAppointmentPayment() {
        // the appointment's forms still to be filled in are sent to the customer again
        m("PUT", "appointment/resendwaiverform", r -> {
            JsonObject a = store.find("Appointments", lng(r.body(), "ID", 0));
            if (a == null) return fail(101, "Appointment not found");
            for (JsonObject w : store.table("WaiverForms")) {
                if (lng(w, "AppointmentID", -1) == lng(a, "ID", 0) && !bool(w, "WaiverCompleted")) w.addProperty("DateLastSent", now());
            }
            return ok();
        });
        m("POST", "appointment/{id}/apply_payment", r -> {
            JsonObject a = store.find("Appointments", r.id("id"));
            if (a == null) return fail(101, "Appointment not found");
            Long cardId = r.argLong("CustomerCreditCardId");
            JsonObject cc = null;
            for (JsonObject c : store.table("CustomerCreditCards")) {
                if (cardId != null && (lng(c, "CreditCardID", -1) == cardId || lng(c, "ID", -1) == cardId)) cc = c;
            }
            if (cc == null) return fail(101, "Card on file not found");
            if (lng(cc, "CustomerID", -1) != lng(a, "CustomerID", -2)) return fail(3, "The card belongs to another customer");
            if (obj(a, "AppointmentPayment") != null) return fail(3, "The appointment already has a hold or deposit");
            double amount = dbl(r.body(), "Amount", 0);
            JsonObject item = new JsonObject();
            item.addProperty("ID", store.newId());
            item.add("CreditCard", cc.get("CreditCard"));
            item.addProperty("IsHold", amount <= 0);
            item.addProperty("IsDeposit", amount > 0);
            item.addProperty("IsPaid", amount > 0);
            item.add("Method", blob(1, "Credit Card"));
            item.add("Amount", money(amount));
            // the order lists the deposit (charged) or the hold (nothing charged) among its payments
            JsonObject order = store.orderForAppointment(a);
            JsonObject extra = new JsonObject();
            extra.addProperty("CardLast4", last4(str(obj(cc, "CreditCard"), "Number")));
            extra.addProperty("CardBrand", str(obj(obj(cc, "CreditCard"), "Type"), "Name"));
            extra.addProperty(amount > 0 ? "IsDeposit" : "IsHold", true);
            if (amount > 0) {
                Object paid = addPayment(order, 1, amount, 0, extra);
                if (paid instanceof JsonObject && !bool((JsonObject) paid, "IsSuccess")) return paid;
            } else {
                extra.addProperty("ID", store.newId());
                extra.addProperty("MethodID", 1);
                extra.addProperty("Amount", 0);
                extra.addProperty("DateCreated", now());
                order.getAsJsonArray("Payments").add(extra);
            }
            JsonObject payment = new JsonObject();
            payment.add("PaymentItem", item);
            a.add("AppointmentPayment", payment);
            return ok();
        });
    }

    /** The last four digits of the card in a swiper's record (track 1, "%B<masked number>^..."). */
    static String swipedLast4(String record) {
        if (record == null || !record.contains("%B") || record.indexOf('^') < 0) return "0000";
        String number = record.substring(record.indexOf("%B") + 2, record.indexOf('^'));
        return number.length() < 4 ? "0000" : number.substring(number.length() - 4);
    }

    /** Closes a paid order: completed, its appointments checked out and its goods delivered. */
    private Object closeOrder(JsonObject o) {
        o.addProperty("StatusID", 2);
        o.addProperty("StateID", 4);
        o.addProperty("DateCompleted", now());
        if (!o.has("DatePaid")) o.addProperty("DatePaid", now());
        for (JsonElement ie : arr(o, "Items")) {
            Long appt = lng(ie.getAsJsonObject(), "AppointmentID");
            JsonObject a = appt == null ? null : store.find("Appointments", appt);
            if (a != null && lng(a, "StatusID", 2) != 6) a.addProperty("StatusID", 5);
            deliver(o, ie.getAsJsonObject());
        }
        return orderResult(o);
    }

    // kid: a child made on the appointment sends its fields as a map of field id to page field; kept
    // as the stored Key/Value list, and the field labelled Name names the child.
    private void childFieldValues(JsonObject ch) {
        if (!(get(ch, "FieldValues") instanceof JsonObject)) return;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : get(ch, "FieldValues").getAsJsonObject().entrySet()) {
            JsonObject field = e.getValue().getAsJsonObject();
            JsonObject kv = new JsonObject();
            kv.addProperty("Key", Long.parseLong(e.getKey()));
            kv.add("Value", get(field, "MValue"));
            list.add(kv);
            if ("Name".equals(str(field, "MLabel")) && str(field, "MStringValue") != null) ch.addProperty("Name", str(field, "MStringValue"));
        }
        ch.add("FieldValues", list);
    }
}
