/*
 * Stand-in for the app's backend: the in-memory data of the stand-in server (StandInServer),
 * seeded from stubs/backend/seed.json, and the code that writes records in the JSON shapes the
 * app's Gson reads (V4 results, domain objects, BPS objects, orders with their totals).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** The app shows every date in this zone (JsonToBooker), so "today" is today here. */
    static final ZoneId ZONE = ZoneId.of("America/New_York");

    private static final Pattern SEED_DATE = Pattern.compile("@(today|day([+-]\\d+))(?:\\s+(\\d{1,2}):(\\d{2}))?");
    private static final Pattern MS_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    final JsonObject data;
    private long nextId = 100000;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() {
        try (InputStream in = openSeed()) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Store store = new Store((JsonObject) expandDates(seed));
            store.normalizeAppointments();
            store.normalizeTreatments();
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json of the stand-in server could not be read", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in != null) return in;
        return Files.newInputStream(Path.of("stubs/backend/seed.json"));
    }

    private static JsonElement expandDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) en.setValue(expandDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expandDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = SEED_DATE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate day = LocalDate.now(ZONE).plusDays(m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
                LocalTime time = m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
                return new JsonPrimitive(date(day.atTime(time).atZone(ZONE).toInstant().toEpochMilli()));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- tables

    List<JsonObject> table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    void insert(String name, JsonObject row) {
        if (!data.has(name)) data.add(name, new JsonArray());
        data.getAsJsonArray(name).add(row);
    }

    void delete(String name, JsonObject row) {
        data.getAsJsonArray(name).remove(row);
    }

    JsonObject find(String table, String idField, long id) {
        for (JsonObject o : table(table)) {
            if (o.has(idField) && !o.get(idField).isJsonNull() && o.get(idField).getAsLong() == id) return o;
        }
        return null;
    }

    JsonObject find(String table, long id) {
        return find(table, "ID", id);
    }

    List<JsonObject> atLocation(String table, long locationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (!o.has("LocationID") || o.get("LocationID").getAsLong() == locationId) out.add(o);
        }
        return out;
    }

    synchronized long newId() {
        return ++nextId;
    }

    JsonObject settings() {
        return data.getAsJsonObject("Settings");
    }

    JsonObject location(long id) {
        return find("Locations", id);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", true);
        o.addProperty("ErrorCode", -1);
        o.add("ArgumentErrors", new JsonArray());
        return o;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        if (value != null && value.isJsonArray()) o.addProperty("TotalResultsCount", value.getAsJsonArray().size());
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", false);
        o.addProperty("ErrorCode", code);
        o.addProperty("ErrorMessage", message);
        o.add("ArgumentErrors", new JsonArray());
        return o;
    }

    /** A refusal that names the argument at fault, as the app reads it from ArgumentErrors. */
    static JsonObject fail(int code, String message, String argument, String argumentMessage) {
        JsonObject o = fail(code, message);
        JsonObject e = new JsonObject();
        e.addProperty("ArgumentName", argument);
        e.addProperty("ErrorMessage", argumentMessage);
        o.getAsJsonArray("ArgumentErrors").add(e);
        return o;
    }

    /** A member by name, case-insensitive. */
    static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e != null) return e.isJsonNull() ? null : e;
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (en.getKey().equalsIgnoreCase(key)) return en.getValue().isJsonNull() ? null : en.getValue();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long lng(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonPrimitive()) return null;
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static long lng(JsonObject o, String key, long dflt) {
        Long v = lng(o, key);
        return v == null ? dflt : v;
    }

    static double dbl(JsonObject o, String key, double dflt) {
        JsonElement e = get(o, key);
        if (e == null) return dflt;
        if (e.isJsonObject()) return dbl(e.getAsJsonObject(), "Amount", dflt);
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static JsonObject blob(long id, String name) {
        JsonObject b = new JsonObject();
        b.addProperty("ID", id);
        b.addProperty("Name", name);
        return b;
    }

    static JsonObject bpsType(long id, String name) {
        JsonObject b = new JsonObject();
        b.addProperty("Id", id);
        b.addProperty("Name", name);
        return b;
    }

    static JsonObject money(double amount) {
        JsonObject m = new JsonObject();
        m.addProperty("Amount", Math.round(amount * 100.0) / 100.0);
        m.addProperty("CurrencyCode", "USD");
        return m;
    }

    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    /** Reads /Date(ms)/, ISO date-times (with or without zone) and plain dates; null if none. */
    static Long parseDate(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) return null;
        Matcher m = MS_DATE.matcher(s);
        if (m.find()) return Long.parseLong(m.group(1));
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        try {
            return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s).atZone(ZONE).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        try {
            return LocalDate.parse(s.substring(0, Math.min(10, s.length()))).atStartOfDay(ZONE).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        try {
            return Long.parseLong(s);
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /**
     * Reads the range bound of a day query. The BPS and CRM calls send the local calendar day as
     * "yyyy-MM-ddT00:00:00Z" / "…T23:59:59Z"; those are taken as that day here.
     */
    static Long parseDayBound(String s, boolean end) {
        if (s == null) return null;
        if (s.matches("\\d{4}-\\d{2}-\\d{2}(T00:00:00Z?|T23:59:59Z?)?")) {
            LocalDate d = LocalDate.parse(s.substring(0, 10));
            ZonedDateTime z = end && !s.contains("T00:00:00") ? d.plusDays(1).atStartOfDay(ZONE) : d.atStartOfDay(ZONE);
            return z.toInstant().toEpochMilli() - (end && !s.contains("T00:00:00") ? 1 : 0);
        }
        return parseDate(s);
    }

    static long ms(JsonObject o, String key) {
        Long v = parseDate(str(o, key));
        return v == null ? 0L : v;
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    // ---------------------------------------------------------------- people

    String employeeName(long id) {
        JsonObject e = find("Employees", id);
        return e == null ? "" : str(e, "FirstName") + " " + str(e, "LastName");
    }

    JsonObject employee(JsonObject e) {
        JsonObject o = copy(e);
        o.addProperty("FullName", str(e, "FirstName") + " " + str(e, "LastName"));
        return o;
    }

    JsonObject customer(long id) {
        return find("Customers", "CustomerID", id);
    }

    List<JsonObject> notes(long customerId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : table("CustomerNotes")) {
            if (lng(n, "CustomerID", -1) == customerId && (type == null || type.equalsIgnoreCase(str(n, "Type")))) out.add(n);
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> ms(n, "DateCreated")).reversed());
        return out;
    }

    static JsonObject note(JsonObject n) {
        JsonObject o = new JsonObject();
        o.add("ID", n.get("ID"));
        o.add("Text", n.get("Text"));
        o.add("DateCreated", n.get("DateCreated"));
        o.add("CreatedByUser", n.get("CreatedByUser"));
        return o;
    }

    /** A customer in the domain (V4) shape. */
    JsonObject customerV4(JsonObject c) {
        JsonObject o = copy(c);
        long id = lng(c, "CustomerID", 0);
        JsonArray notes = new JsonArray();
        for (JsonObject n : notes(id, "customer")) notes.add(note(n));
        o.add("Notes", notes);
        o.addProperty("MobilePhone", str(c, "CellPhone"));
        JsonArray cards = new JsonArray();
        for (JsonObject card : table("CustomerCreditCards")) {
            if (lng(card, "CustomerID", -1) == id) cards.add(copy(card));
        }
        o.add("CustomerCreditCards", cards);
        boolean member = false;
        JsonArray benefits = new JsonArray();
        JsonArray levels = new JsonArray();
        for (JsonObject m : table("CustomerMemberships")) {
            if (lng(m, "CustomerID", -1) != id) continue;
            member = true;
            JsonObject b = new JsonObject();
            b.add("ID", m.get("ID"));
            b.add("CustomerID", m.get("CustomerID"));
            b.add("CustomerMembershipID", m.get("ID"));
            b.add("MembershipBenefitID", m.get("MembershipBenefitID"));
            b.add("MembershipNumber", m.get("MembershipNumber"));
            b.addProperty("TotalEarnedQuantity", lng(m, "QuantityOriginal", 0));
            b.addProperty("UsedQuantity", lng(m, "QuantityUsed", 0));
            b.addProperty("AvailableQuantity", lng(m, "QuantityRemaining", 0));
            b.addProperty("ExpiredQuantity", 0);
            b.addProperty("IsUnlimited", false);
            b.addProperty("IsExpired", bool(m, "IsExpired"));
            JsonObject plan = find("Memberships", lng(m, "MembershipID", 0));
            if (plan != null) {
                b.add("LevelName", obj(plan, "MembershipLevel").get("LevelName"));
                // The member's level, enrolled (status 1), once for all its benefits.
                JsonObject level = obj(plan, "MembershipLevel").deepCopy();
                level.add("Status", blob(1, "Enrolled"));
                if (!levels.contains(level)) levels.add(level);
            }
            benefits.add(b);
        }
        o.add("AvailableMembershipBenefits", benefits);
        o.add("MembershipLevels", levels);
        o.addProperty("HasMembership", member);
        o.addProperty("HasActiveMembership", member);
        o.addProperty("HasPastMembership", false);
        if (!o.has("Photos")) o.add("Photos", new JsonArray());
        if (!o.has("CustomerFieldValues")) {
            // The CRM values seeded for the customer (text fields), under its own type, and every
            // other field of the type's page layout with no value. Values the app saves are kept
            // on the row and win over these.
            JsonObject fv = new JsonObject();
            fv.addProperty("ID", id);
            fv.addProperty("CustomerTypeID", lng(c, "CustomerTypeID", 1));
            JsonArray values = new JsonArray();
            JsonArray keys = new JsonArray();
            for (JsonObject v : table("CustomerCRMValues")) {
                if (lng(v, "CustomerID", -1) != id) continue;
                keys.add(v.get("Key"));
                JsonObject text = new JsonObject();
                text.add("Value", v.has("Int") ? v.get("Int") : v.get("Text"));
                JsonObject value = new JsonObject();
                // A look-up field (a customer or an employee) holds the id as an integer value.
                value.add(v.has("Int") ? "IntValue" : "TextValue", text);
                JsonObject fieldValue = new JsonObject();
                fieldValue.add("Key", v.get("Key"));
                fieldValue.add("Value", value);
                values.add(fieldValue);
            }
            for (JsonObject layout : table("CRMPageLayouts")) {
                if (lng(layout, "CustomerTypeID", -1) != lng(c, "CustomerTypeID", 1)) continue;
                for (JsonElement ie : arr(layout, "Items")) {
                    JsonElement key = ie.getAsJsonObject().get("FieldID");
                    if (key == null || keys.contains(key)) continue;
                    JsonObject empty = new JsonObject();
                    empty.add("Key", key);
                    values.add(empty);
                }
            }
            fv.add("FieldValues", values);
            o.add("CustomerFieldValues", fv);
        }
        if (!o.has("CustomerStats")) {
            // The first and last visits: the customer's completed appointments.
            long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
            for (JsonObject a : table("Appointments")) {
                if (lng(a, "CustomerID", -1) != id || lng(a, "StatusID", 0) != 5) continue;
                first = Math.min(first, apptStart(a));
                last = Math.max(last, apptStart(a));
            }
            JsonObject stats = new JsonObject();
            if (first != Long.MAX_VALUE) {
                stats.addProperty("DateOfFirstVisit", date(first));
                stats.addProperty("DateOfLastVisit", date(last));
            }
            o.add("CustomerStats", stats);
        }
        if (!o.has("IsNewCustomer")) o.addProperty("IsNewCustomer", countVisits(id) == 0);
        JsonObject loc = location(lng(c, "LocationID", 0));
        if (loc != null) o.addProperty("LocationName", str(loc, "BusinessName"));
        return o;
    }

    private int countVisits(long customerId) {
        int n = 0;
        for (JsonObject a : table("Appointments")) if (lng(a, "CustomerID", -1) == customerId && lng(a, "StatusID", 0) == 5) n++;
        return n;
    }

    private static JsonObject phone(String number) {
        JsonObject p = new JsonObject();
        p.addProperty("Format", "(###) ###-####");
        p.addProperty("Number", number == null ? "" : number);
        return p;
    }

    /** A customer in the BPS shape. */
    JsonObject customerBps(JsonObject c) {
        JsonObject o = new JsonObject();
        long id = lng(c, "CustomerID", 0);
        o.addProperty("Id", id);
        o.add("LocationId", c.get("LocationID"));
        o.add("FirstName", c.get("FirstName"));
        o.add("LastName", c.get("LastName"));
        o.addProperty("FullName", str(c, "FirstName") + " " + str(c, "LastName"));
        o.add("Email", c.get("Email"));
        o.add("MobilePhone", phone(str(c, "CellPhone")));
        o.add("HomePhone", phone(str(c, "HomePhone")));
        o.add("WorkPhone", phone(str(c, "WorkPhone")));
        JsonObject g = obj(c, "Gender");
        if (g != null) o.addProperty("Gender", str(g, "Name"));
        o.add("Address", c.get("Address"));
        o.add("DateOfBirth", c.get("DateOfBirth"));
        o.add("DateCreated", c.get("DateCreated"));
        o.add("BookingAlert", c.get("BookingAlert"));
        o.add("CheckInAlert", c.get("CheckInAlert"));
        o.add("CheckOutAlert", c.get("CheckOutAlert"));
        o.addProperty("AllowReceiveEmails", bool(c, "AllowReceiveEmails"));
        o.addProperty("AllowReceiveSMS", bool(c, "AllowReceiveSMS"));
        o.add("PreferredStaffMemberID", c.get("PreferredStaffMemberID"));
        o.add("Photos", new JsonArray());
        JsonObject pof = new JsonObject();
        pof.addProperty("CustomerId", id);
        o.add("CustomerPaymentOnFile", pof);
        JsonArray notes = new JsonArray();
        for (JsonObject n : notes(id, "customer")) {
            JsonObject bn = new JsonObject();
            bn.add("Id", n.get("ID"));
            bn.add("Text", n.get("Text"));
            bn.add("DateCreated", n.get("DateCreated"));
            bn.add("CreatedByUser", n.get("CreatedByUser"));
            notes.add(bn);
        }
        o.add("Notes", notes);
        return o;
    }

    // ---------------------------------------------------------------- appointments

    static String statusName(long id) {
        switch ((int) id) {
            case 1: return "Incomplete";
            case 2: return "Booked";
            case 3: return "Confirmed";
            case 4: return "Guest Checked In";
            case 5: return "Paid/Complete";
            case 6: return "Cancelled";
            case 7: return "No Show";
            case 8: return "Service Completed";
            case 9: return "Guest Checked Out";
            default: return "Unknown";
        }
    }

    /** What the order's customer holds to pay with: their series with credits left. */
    JsonObject paymentOnFile(long customerId) {
        JsonObject pof = new JsonObject();
        pof.addProperty("CustomerId", customerId);
        JsonArray series = new JsonArray();
        for (JsonObject cs : table("CustomerSeries")) {
            if (lng(cs, "CustomerID", -1) != customerId || lng(cs, "QuantityRemaining", 0) <= 0) continue;
            JsonObject o = copy(cs);
            o.add("Series", find("Series", lng(cs, "SeriesID", 0)));
            series.add(o);
        }
        pof.add("Series", series);
        pof.add("GiftCertificates", new JsonArray());
        return pof;
    }

    /**
     * The backend sends every service's processing-time flags and customer type; a seeded service
     * without them has none and is for the default customer type.
     */
    private void normalizeTreatments() {
        long defaultType = 0;
        for (JsonElement ct : arr(settings(), "CustomerTypes")) {
            if (bool(ct.getAsJsonObject(), "IsDefault")) defaultType = lng(ct.getAsJsonObject(), "ID", 0);
        }
        for (String table : new String[]{"Treatments", "AddOns"}) {
            for (JsonObject t : table(table)) {
                if (!t.has("CustomerTypeID")) t.addProperty("CustomerTypeID", defaultType);
                for (String flag : new String[]{"RequiresProcessingTime", "RequiresTwoTechnicians",
                        "ProcessingTimeAppliedToEmployee", "ProcessingTimeAppliedToRoom"}) {
                    if (!t.has(flag)) t.addProperty(flag, false);
                }
            }
        }
    }

    /** Gives every seeded appointment treatment its start and end, one after another. */
    private void normalizeAppointments() {
        for (JsonObject a : table("Appointments")) {
            long start = ms(a, "Start");
            a.remove("Start");
            for (JsonElement te : arr(a, "Treatments")) {
                JsonObject t = te.getAsJsonObject();
                if (!t.has("StartDateTime")) {
                    JsonObject tr = treatment(lng(t, "TreatmentID", 0));
                    long minutes = tr == null ? 60 : lng(tr, "TreatmentDuration", 60);
                    t.addProperty("StartDateTime", date(start));
                    start += minutes * 60_000L;
                    t.addProperty("EndDateTime", date(start));
                }
            }
            if (!a.has("DateCreated")) a.addProperty("DateCreated", date(ms(firstTreatment(a), "StartDateTime") - 7L * 86_400_000L));
            if (!a.has("DateBooked")) a.add("DateBooked", a.get("DateCreated"));
            if (!a.has("BookingNumber")) a.addProperty("BookingNumber", String.valueOf(lng(a, "ID", 0)));
            if (!a.has("OrderID")) orderForAppointment(a);
        }
    }

    /** A new open order. */
    JsonObject newOrder(long locationId, Long customerId, Long cashRegisterId) {
        JsonObject o = new JsonObject();
        long id = newId();
        o.addProperty("ID", id);
        o.addProperty("LocationID", locationId);
        o.addProperty("OrderNumber", "R-" + id);
        o.addProperty("StatusID", 1);
        o.addProperty("StateID", 1);
        if (cashRegisterId != null) o.addProperty("CashRegisterID", cashRegisterId);
        if (customerId != null && customerId > 0) o.addProperty("CustomerID", customerId);
        o.addProperty("DateCreated", now());
        o.add("Items", new JsonArray());
        o.add("Payments", new JsonArray());
        insert("Orders", o);
        return o;
    }

    /** Every appointment has an order holding its services (made on first use). */
    JsonObject orderForAppointment(JsonObject a) {
        JsonObject o = find("Orders", lng(a, "OrderID", 0));
        if (o != null) return o;
        o = newOrder(lng(a, "LocationID", 0), lng(a, "CustomerID"), null);
        o.add("DateCreated", a.get("DateCreated"));
        syncAppointmentItems(a, o);
        a.addProperty("OrderID", lng(o, "ID", 0));
        return o;
    }

    /** Puts the appointment's services into its order again (while the order takes no payment yet). */
    void syncAppointmentItems(JsonObject a, JsonObject o) {
        if (!arr(o, "Payments").isEmpty()) return;
        long apptId = lng(a, "ID", 0);
        JsonArray items = o.getAsJsonArray("Items");
        for (int k = items.size() - 1; k >= 0; k--) {
            if (lng(items.get(k).getAsJsonObject(), "AppointmentID", -1) == apptId) items.remove(k);
        }
        for (JsonElement te : arr(a, "Treatments")) {
            JsonObject t = te.getAsJsonObject();
            JsonObject tr = treatment(lng(t, "TreatmentID", 0));
            if (tr == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("ID", newId());
            item.addProperty("Type", 1);
            item.add("RefID", tr.get("ID"));
            item.add("Name", tr.get("Name"));
            item.addProperty("Price", dbl(tr, "Price", 0));
            item.addProperty("Quantity", 1);
            item.add("EmployeeID", t.get("EmployeeID"));
            item.addProperty("AppointmentID", apptId);
            items.add(item);
        }
        for (JsonElement ae : arr(a, "AddOnItems")) {
            JsonObject ad = ae.getAsJsonObject();
            JsonObject tr = treatment(lng(ad, "ID", 0));
            if (tr == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("ID", newId());
            item.addProperty("Type", 5);
            item.add("RefID", tr.get("ID"));
            item.add("Name", tr.get("Name"));
            item.addProperty("Price", dbl(tr, "Price", 0));
            item.addProperty("Quantity", lng(ad, "Quantity", 1));
            item.addProperty("AppointmentID", apptId);
            items.add(item);
        }
        updateOrderStatus(o);
    }

    /** A class instance as the calendar reads it (ClassInstance), with its roster counted. */
    JsonObject classInstance(JsonObject c) {
        JsonObject o = new JsonObject();
        long id = lng(c, "ID", 0);
        o.addProperty("ID", id);
        JsonObject tr = treatment(lng(c, "TreatmentID", 0));
        long minutes = tr == null ? 60 : lng(tr, "TreatmentDuration", 60);
        long start = ms(c, "Start");
        o.addProperty("StartDateTime", date(start));
        o.addProperty("EndDateTime", date(start + minutes * 60_000L));
        o.add("Treatment", tr);
        o.addProperty("TreatmentDuration", minutes);
        o.add("Price", tr == null ? money(0) : tr.get("Price"));
        o.add("EmployeeID", c.get("EmployeeID"));
        JsonObject e = find("Employees", lng(c, "EmployeeID", 0));
        if (e != null) {
            JsonObject t = new JsonObject();
            t.add("FirstName", e.get("FirstName"));
            t.add("LastName", e.get("LastName"));
            t.addProperty("Gender", str(obj(e, "Gender"), "Name"));
            o.add("Teacher", t);
        }
        o.add("RoomID", c.get("RoomID"));
        JsonObject room = find("Rooms", lng(c, "RoomID", 0));
        if (room != null) o.add("RoomName", room.get("Name"));
        int reserved = 0;
        int checkedIn = 0;
        for (JsonObject a : classRoster(id)) {
            reserved++;
            if (lng(a, "StatusID", 2) == 4) checkedIn++;
        }
        o.addProperty("NumReserved", reserved);
        o.addProperty("CheckinsCount", checkedIn);
        o.add("TotalCapacity", c.get("TotalCapacity"));
        o.add("WaitListCapacity", c.get("WaitListCapacity"));
        o.addProperty("HasClassFilled", reserved >= lng(c, "TotalCapacity", 0));
        o.add("ColorCode", c.get("ColorCode"));
        o.addProperty("IsForMembersOnly", false);
        o.addProperty("IsSpecialEvent", false);
        o.addProperty("IsWorkshop", false);
        return o;
    }

    /** The (not cancelled) bookings of a class instance. */
    List<JsonObject> classRoster(long classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : table("Appointments")) {
            if (lng(a, "ClassInstanceID", -1) == classId && lng(a, "StatusID", 2) != 6) out.add(a);
        }
        return out;
    }

    static JsonObject firstTreatment(JsonObject a) {
        JsonArray ts = arr(a, "Treatments");
        return ts.size() == 0 ? new JsonObject() : ts.get(0).getAsJsonObject();
    }

    static long apptStart(JsonObject a) {
        long s = Long.MAX_VALUE;
        for (JsonElement t : arr(a, "Treatments")) s = Math.min(s, ms(t.getAsJsonObject(), "StartDateTime"));
        return s == Long.MAX_VALUE ? 0 : s;
    }

    static long apptEnd(JsonObject a) {
        long e = 0;
        for (JsonElement t : arr(a, "Treatments")) e = Math.max(e, ms(t.getAsJsonObject(), "EndDateTime"));
        return e;
    }

    JsonObject treatment(long id) {
        JsonObject t = find("Treatments", id);
        return t != null ? t : find("AddOns", id);
    }

    double appointmentTotal(JsonObject a) {
        double total = 0;
        for (JsonElement te : arr(a, "Treatments")) {
            JsonObject t = te.getAsJsonObject();
            JsonObject tr = treatment(lng(t, "TreatmentID", 0));
            total += t.has("Price") ? dbl(t, "Price", 0) : tr == null ? 0 : dbl(tr, "Price", 0);
        }
        for (JsonElement ae : arr(a, "AddOnItems")) {
            JsonObject ad = ae.getAsJsonObject();
            JsonObject tr = treatment(lng(ad, "ID", 0));
            total += (tr == null ? 0 : dbl(tr, "Price", 0)) * lng(ad, "Quantity", 1);
        }
        return total;
    }

    private JsonObject orderOf(JsonObject a) {
        Long orderId = lng(a, "OrderID");
        return orderId == null ? null : find("Orders", orderId);
    }

    private void flags(JsonObject a, JsonObject o) {
        long status = lng(a, "StatusID", 2);
        JsonObject order = orderOf(a);
        boolean paid = order != null && lng(order, "StatusID", 1) == 2 || order != null && orderBalance(order) <= 0.001 && !arr(order, "Payments").isEmpty();
        boolean closed = order != null && lng(order, "StatusID", 1) == 2;
        o.addProperty("IsOrderPaid", paid);
        o.addProperty("IsOrderClosed", closed);
        o.addProperty("IsOrderPaidOrClosed", paid || closed);
        o.addProperty("IsCancelled", status == 6);
        o.addProperty("IsNoShow", status == 7);
        o.addProperty("IsGuestCheckedIn", status == 4 || status == 8);
        o.addProperty("IsCheckedInInService", status == 4);
        o.addProperty("IsServiceComplete", status == 8 || status == 5);
        o.addProperty("WasSameDayConfirmed", status == 3);
        o.addProperty("IsNewCustomer", countVisits(lng(a, "CustomerID", 0)) == 0);
        o.addProperty("HasPayment", order != null && !arr(order, "Payments").isEmpty());
        o.addProperty("HasCart", false);
        o.addProperty("IsDepositTaken", false);
        long end = apptEnd(a);
        o.addProperty("IsPastDue", end < System.currentTimeMillis() && status < 5);
        o.addProperty("IsPastDueAndOrderNotPaid", end < System.currentTimeMillis() && !paid && status != 6);
        o.addProperty("HasAddons", arr(a, "AddOnItems").size() > 0);
    }

    /** An appointment in the domain (V4 / Volley) shape. */
    JsonObject appointmentV4(JsonObject a) {
        JsonObject o = new JsonObject();
        long id = lng(a, "ID", 0);
        o.addProperty("ID", id);
        o.addProperty("LocationId", String.valueOf(lng(a, "LocationID", 0)));
        o.addProperty("StartDateTime", date(apptStart(a)));
        o.addProperty("EndDateTime", date(apptEnd(a)));
        o.addProperty("AppointmentDate", date(apptStart(a)));
        o.add("DateCreated", a.get("DateCreated"));
        o.add("DateBooked", a.get("DateBooked"));
        o.add("BookingNumber", a.get("BookingNumber"));
        o.add("ApptNumber", a.get("BookingNumber"));
        o.addProperty("Notes", str(a, "Notes") == null ? "" : str(a, "Notes"));
        long cid = lng(a, "CustomerID", 0);
        JsonObject c = customer(cid);
        o.addProperty("CustomerID", cid);
        if (c != null) {
            o.add("Customer", customerV4(c));
            o.add("CustomerFirstName", c.get("FirstName"));
            o.add("CustomerLastName", c.get("LastName"));
        }
        o.addProperty("OrderID", lng(a, "OrderID", 0));
        long status = lng(a, "StatusID", 2);
        o.add("Status", blob(status, statusName(status)));
        JsonArray ts = arr(a, "Treatments");
        o.add("Type", blob(ts.size() > 1 ? 2 : 1, ts.size() > 1 ? "Linked" : "Standalone"));
        o.add("Source", blob(lng(a, "SourceID", 1), "Front Desk"));
        o.add("FinalTotal", money(appointmentTotal(a)));
        flags(a, o);
        JsonArray list = new JsonArray();
        for (JsonElement te : ts) list.add(appointmentTreatmentV4(a, te.getAsJsonObject()));
        o.add("AppointmentTreatments", list);
        if (list.size() > 0) {
            JsonObject first = list.get(0).getAsJsonObject();
            o.add("PrimaryAppointmentTreatmentID", first.get("ID"));
            o.add("TreatmentName", first.get("TreatmentName"));
            o.add("EmployeeFirstName", first.get("EmployeeFirstName"));
            o.add("EmployeeLastName", first.get("EmployeeLastName"));
            o.add("RoomName", first.get("RoomName"));
            o.add("Employee", first.get("Employee"));
            o.add("Room", first.get("Room"));
            o.add("Treatment", first.get("Treatment"));
        }
        JsonArray addons = new JsonArray();
        for (JsonElement ae : arr(a, "AddOnItems")) {
            JsonObject ad = ae.getAsJsonObject();
            JsonObject tr = treatment(lng(ad, "ID", 0));
            JsonObject item = new JsonObject();
            item.addProperty("ItemID", lng(ad, "ID", 0));
            item.addProperty("ItemTypeID", 1);
            item.addProperty("Quantity", lng(ad, "Quantity", 1));
            if (tr != null) {
                item.add("Name", tr.get("Name"));
                item.add("TagPrice", money(dbl(tr, "Price", 0)));
            }
            item.addProperty("IsService", true);
            addons.add(item);
        }
        o.add("AddOnItems", addons);
        o.addProperty("BelongsToGroup", false);
        o.addProperty("IsPackage", false);
        o.addProperty("CanHaveCustomer2", false);
        if (a.has("AppointmentPayment")) o.add("AppointmentPayment", a.get("AppointmentPayment"));
        if (a.has("CampaignID")) o.add("CampaignID", a.get("CampaignID"));
        return o;
    }

    private JsonObject appointmentTreatmentV4(JsonObject a, JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("ID", t.get("ID"));
        o.add("AppointmentID", a.get("ID"));
        long tid = lng(t, "TreatmentID", 0);
        JsonObject tr = treatment(tid);
        if (tr != null) {
            o.add("Treatment", copy(tr));
            o.add("TreatmentName", tr.get("Name"));
            o.add("TreatmentDuration", tr.get("TreatmentDuration"));
        }
        o.addProperty("TreatmentID", tid);
        long eid = lng(t, "EmployeeID", 0);
        JsonObject e = find("Employees", eid);
        o.addProperty("EmployeeID", eid);
        if (e != null) {
            o.add("Employee", employee(e));
            o.add("EmployeeFirstName", e.get("FirstName"));
            o.add("EmployeeLastName", e.get("LastName"));
            o.addProperty("EmployeeFullName", employeeName(eid));
        }
        long rid = lng(t, "RoomID", 0);
        JsonObject room = find("Rooms", rid);
        o.addProperty("RoomID", rid);
        if (room != null) {
            o.add("Room", copy(room));
            o.add("RoomName", room.get("Name"));
        }
        o.add("StartDateTime", t.get("StartDateTime"));
        o.add("EndDateTime", t.get("EndDateTime"));
        double price = t.has("Price") ? dbl(t, "Price", 0) : tr == null ? 0 : dbl(tr, "Price", 0);
        o.add("TagPrice", money(price));
        o.add("DynamicPrice", dynamicPrice(tr == null ? price : dbl(tr, "Price", 0), price, false));
        o.addProperty("EmployeeWasRequested", bool(t, "EmployeeWasRequested"));
        o.addProperty("genderpreference", "np");
        if (t.has("ClassInstanceID")) o.add("ClassIntanceID", t.get("ClassInstanceID"));
        return o;
    }

    /** An appointment in the BPS shape (BPSAppointment). */
    JsonObject appointmentBps(JsonObject a) {
        JsonObject o = new JsonObject();
        long id = lng(a, "ID", 0);
        o.addProperty("Id", id);
        o.add("LocationId", a.get("LocationID"));
        o.add("BookingNumber", a.get("BookingNumber"));
        o.addProperty("StartDateTime", date(apptStart(a)));
        o.addProperty("EndDateTime", date(apptEnd(a)));
        o.add("DateCreated", a.get("DateCreated"));
        o.add("DateBooked", a.get("DateBooked"));
        long status = lng(a, "StatusID", 2);
        o.add("Status", bpsType(status, statusName(status)));
        JsonArray ts = arr(a, "Treatments");
        o.add("Type", bpsType(ts.size() > 1 ? 2 : 1, ts.size() > 1 ? "Linked" : "Standalone"));
        o.add("Source", bpsType(lng(a, "SourceID", 1), "Front Desk"));
        long cid = lng(a, "CustomerID", 0);
        JsonObject c = customer(cid);
        if (c != null) o.add("Customer", customerBps(c));
        o.addProperty("CustomerId", cid);
        Long orderId = lng(a, "OrderID");
        if (orderId != null) o.addProperty("OrderId", orderId);
        o.add("FinalTotal", money(appointmentTotal(a)));
        o.addProperty("Notes", str(a, "Notes") == null ? "" : str(a, "Notes"));
        flags(a, o);
        o.addProperty("CanCancel", status < 5);
        o.addProperty("CanCheckin", status == 2 || status == 3);
        o.addProperty("CanUndoCheckin", status == 4);
        o.addProperty("CanRevertNoShow", status == 7);
        o.addProperty("IsCancelledOrNoShow", status == 6 || status == 7);
        o.addProperty("HasFinalStatus", status == 5 || status == 6 || status == 7);
        o.addProperty("BelongsToOrder", orderId != null);
        o.addProperty("BelongsToGroup", false);
        o.add("AddOnItems", new JsonArray());
        JsonArray list = new JsonArray();
        for (JsonElement te : ts) {
            JsonObject t = te.getAsJsonObject();
            JsonObject bt = new JsonObject();
            bt.add("Id", t.get("ID"));
            bt.addProperty("AppointmentId", id);
            bt.add("StartDateTime", t.get("StartDateTime"));
            bt.add("EndDateTime", t.get("EndDateTime"));
            long eid = lng(t, "EmployeeID", 0);
            JsonObject e = find("Employees", eid);
            bt.addProperty("EmployeeId", eid);
            if (e != null) bt.add("Employee", employeeBps(e));
            long rid = lng(t, "RoomID", 0);
            JsonObject room = find("Rooms", rid);
            if (room != null) {
                JsonObject br = new JsonObject();
                br.addProperty("Id", rid);
                br.add("Name", room.get("Name"));
                br.add("Capacity", room.get("Capacity"));
                br.add("Description", room.get("Description"));
                bt.add("Room", br);
            }
            long tid = lng(t, "TreatmentID", 0);
            JsonObject tr = treatment(tid);
            bt.addProperty("TreatmentId", tid);
            if (tr != null) {
                bt.add("Treatment", treatmentBps(tr));
                bt.add("TreatmentName", tr.get("Name"));
                bt.add("TreatmentDuration", tr.get("TreatmentDuration"));
                bt.add("TagPrice", money(dbl(tr, "Price", 0)));
            }
            bt.addProperty("GenderPreference", "np");
            bt.addProperty("EmployeeWasRequested", bool(t, "EmployeeWasRequested"));
            bt.addProperty("RequiresProcessingTime", tr != null && bool(tr, "RequiresProcessingTime"));
            for (String k : new String[]{"ProcessingTimeAppliedToEmployee", "ProcessingTimeAppliedToRoom", "FinishTimeAppliedToEmployee", "FinishTimeAppliedToRoom"}) {
                bt.addProperty(k, bool(t, k));
            }
            list.add(bt);
        }
        o.add("ApptTreatments", list);
        if (list.size() > 0) o.add("PrimaryAppointmentTreatmentId", list.get(0).getAsJsonObject().get("Id"));
        return o;
    }

    JsonObject employeeBps(JsonObject e) {
        JsonObject o = new JsonObject();
        o.add("Id", e.get("ID"));
        o.add("LocationId", e.get("LocationID"));
        o.add("FirstName", e.get("FirstName"));
        o.add("LastName", e.get("LastName"));
        o.add("Email", e.get("Email"));
        JsonObject g = obj(e, "Gender");
        if (g != null) o.addProperty("Gender", str(g, "Name"));
        o.add("MobilePhone", e.get("MobilePhone"));
        o.addProperty("Type", lng(e, "Type", 1) == 2 ? "Freelance" : "Schedule");
        JsonObject s = obj(e, "Status");
        o.addProperty("Status", s == null ? "Active" : str(s, "Name"));
        o.add("DateCreated", e.get("DateCreated"));
        return o;
    }

    static JsonObject treatmentBps(JsonObject tr) {
        JsonObject o = new JsonObject();
        o.add("Id", tr.get("ID"));
        o.add("Name", tr.get("Name"));
        JsonObject cat = obj(tr, "Category");
        if (cat != null) {
            o.add("CategoryId", cat.get("ID"));
            o.add("CategoryName", cat.get("Name"));
        }
        JsonObject sub = obj(tr, "SubCategory");
        if (sub != null) {
            o.add("SubCategoryId", sub.get("ID"));
            o.add("SubCategoryName", sub.get("Name"));
        }
        o.addProperty("Price", dbl(tr, "Price", 0));
        o.add("TreatmentDuration", tr.get("TreatmentDuration"));
        o.add("TotalDuration", tr.get("TotalDuration"));
        o.add("IsActive", tr.get("IsActive"));
        o.add("EmployeeIds", tr.get("EmployeeIDs"));
        o.add("RoomIds", tr.get("RoomIDs"));
        o.add("AllowCustomersToBookOnline", tr.get("AllowCustomersToBookOnline"));
        return o;
    }

    /** Appointments of a location whose time overlaps [from, to], optionally for one employee or room. */
    List<JsonObject> appointments(long locationId, long from, long to, Long employeeId, Long roomId, boolean withCancelled) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : table("Appointments")) {
            if (locationId > 0 && lng(a, "LocationID", 0) != locationId) continue;
            if (a.has("ClassInstanceID")) continue;
            if (!withCancelled && lng(a, "StatusID", 2) == 6) continue;
            if (apptEnd(a) < from || apptStart(a) > to) continue;
            boolean match = employeeId == null && roomId == null;
            for (JsonElement te : arr(a, "Treatments")) {
                JsonObject t = te.getAsJsonObject();
                if (employeeId != null && lng(t, "EmployeeID", 0) == employeeId) match = true;
                if (roomId != null && lng(t, "RoomID", 0) == roomId) match = true;
            }
            if (match) out.add(a);
        }
        out.sort(Comparator.comparingLong(Store::apptStart));
        return out;
    }

    // ---------------------------------------------------------------- orders

    static JsonObject dynamicPrice(double original, double finalPrice, boolean overridden) {
        JsonObject d = new JsonObject();
        d.add("OriginalPrice", money(original));
        d.add("FinalPrice", money(finalPrice));
        d.add("Discount", money(Math.max(0, original - finalPrice)));
        d.addProperty("IsFinalPriceOverriden", overridden);
        d.add("Specials", new JsonArray());
        return d;
    }

    static String itemTypeName(long type) {
        switch ((int) type) {
            case 1: return "Treatment";
            case 2: return "ProductVariant";
            case 3: return "GiftCertificate";
            case 4: return "Package";
            case 5: return "AddOn";
            case 6: return "Series";
            case 8: return "Tip";
            case 10: return "Membership";
            case 11: return "MembershipFee";
            default: return "Item";
        }
    }

    static String methodName(long method) {
        switch ((int) method) {
            case 1: return "Credit Card";
            case 2: return "Gift Certificate";
            case 3: return "Check";
            case 4: return "Cash";
            case 5: return "Series";
            case 6: return "Custom";
            case 7: return "Credit Account";
            case 10: return "Membership";
            case 11: return "Marketing";
            case 12: return "Store Credit";
            default: return "Other";
        }
    }

    static String orderStatusName(long id) {
        switch ((int) id) {
            case 1: return "Open";
            case 2: return "Closed";
            case 5: return "Partially Paid";
            case 6: return "Voided";
            case 7: return "Paid";
            default: return "Open";
        }
    }

    static String orderStateName(long id) {
        switch ((int) id) {
            case 2: return "In Payment";
            case 3: return "Processing";
            case 4: return "Read Only";
            default: return "In Management";
        }
    }

    /** The location's specials that an open order has a line for (a line not yet on a special). */
    private JsonArray applicableSpecials(JsonObject order) {
        JsonArray out = new JsonArray();
        if (lng(order, "StatusID", 1) != 1) return out;
        for (JsonObject special : atLocation("Specials", lng(order, "LocationID", 0))) {
            for (JsonElement ie : arr(order, "Items")) {
                JsonObject item = ie.getAsJsonObject();
                if (!item.has("SpecialID") && arr(special, "TreatmentIDs").contains(item.get("RefID"))) {
                    out.add(special);
                    break;
                }
            }
        }
        return out;
    }

    static double itemTotal(JsonObject i) {
        return dbl(i, "Price", 0) * dbl(i, "Quantity", 1);
    }

    /** Items plus tax. */
    double orderTotal(JsonObject order) {
        return itemsTotal(order) + orderTax(order);
    }

    double itemsTotal(JsonObject order) {
        double t = 0;
        for (JsonElement ie : arr(order, "Items")) t += itemTotal(ie.getAsJsonObject());
        return t;
    }

    /** Sales tax on the products of an order (ProductTaxRate percent), unless overridden. */
    double orderTax(JsonObject order) {
        JsonObject override = obj(order, "TaxOverride");
        if (override != null) return dbl(override, "Amount", 0);
        double base = 0;
        for (JsonElement ie : arr(order, "Items")) {
            JsonObject i = ie.getAsJsonObject();
            if (lng(i, "Type", 0) == 2) base += itemTotal(i);
        }
        return Math.round(base * dbl(settings(), "ProductTaxRate", 0)) / 100.0;
    }

    double orderPaid(JsonObject order) {
        double p = 0;
        for (JsonElement pe : arr(order, "Payments")) p += dbl(pe.getAsJsonObject(), "Amount", 0);
        return p;
    }

    double orderRefunded(JsonObject order) {
        double r = 0;
        for (JsonElement re : arr(order, "Refunds")) r += dbl(re.getAsJsonObject(), "Amount", 0);
        return r;
    }

    double orderBalance(JsonObject order) {
        return Math.round((orderTotal(order) - orderPaid(order)) * 100.0) / 100.0;
    }

    /** The part of the order's tip lines its payments haven't paid: what they were charged of it (TipInAmount) pays it, the rest pays the rest of the order first. */
    double unpaidTip(JsonObject order) {
        double tips = 0, tipIn = 0;
        for (JsonElement ie : arr(order, "Items")) if (lng(ie.getAsJsonObject(), "Type", 1) == 8) tips += itemTotal(ie.getAsJsonObject());
        for (JsonElement pe : arr(order, "Payments")) tipIn += dbl(pe.getAsJsonObject(), "TipInAmount", 0);
        return Math.round((tips - Math.min(tips, tipIn + Math.max(0, orderPaid(order) - tipIn - (orderTotal(order) - tips)))) * 100.0) / 100.0;
    }

    /** Keeps the status in step with the payments: open, partially paid or paid (closed and voided stay). */
    void updateOrderStatus(JsonObject order) {
        long status = lng(order, "StatusID", 1);
        if (status == 2 || status == 6) return;
        double paid = orderPaid(order);
        double balance = orderBalance(order);
        long next = paid <= 0.001 ? 1 : balance > 0.001 ? 5 : 7;
        order.addProperty("StatusID", next);
        if (next == 7 && !order.has("DatePaid")) order.addProperty("DatePaid", now());
        order.addProperty("DateLastModified", now());
    }

    /** An order in the domain shape (Order), its totals computed from its items and payments. */
    JsonObject orderV4(JsonObject order) {
        JsonObject o = new JsonObject();
        long id = lng(order, "ID", 0);
        o.addProperty("ID", id);
        o.add("OrderNumber", order.get("OrderNumber"));
        long status = lng(order, "StatusID", 1);
        o.add("Status", blob(status, orderStatusName(status)));
        long state = lng(order, "StateID", status == 2 || status == 6 ? 4 : 1);
        o.add("OrderState", blob(state, orderStateName(state)));
        Long cid = lng(order, "CustomerID");
        if (cid != null && cid > 0) {
            JsonObject c = customer(cid);
            o.addProperty("CustomerID", cid);
            if (c != null) {
                o.addProperty("CustomerFullName", str(c, "FirstName") + " " + str(c, "LastName"));
                o.add("CustomerLastName", c.get("LastName"));
                o.add("Customer", customerV4(c));
            }
            o.add("CustomerPaymentOnFile", paymentOnFile(cid));
        }
        double total = orderTotal(order);
        double paid = orderPaid(order);
        double refunded = orderRefunded(order);
        double tips = 0;
        JsonArray items = new JsonArray();
        for (JsonElement ie : arr(order, "Items")) {
            JsonObject i = ie.getAsJsonObject();
            if (lng(i, "Type", 1) == 8) tips += itemTotal(i);
            JsonObject line = orderItem(i);
            // (offers) A line paid by a payment of its own (a series or membership benefit) names it.
            for (JsonElement pe : arr(order, "Payments")) {
                if (lng(pe.getAsJsonObject(), "ForOrderItemID", -1) == lng(i, "ID", 0)) line.add("PaymentItemID", pe.getAsJsonObject().get("ID"));
            }
            items.add(line);
        }
        o.add("Items", items);
        double tax = orderTax(order);
        o.add("SubTotal", money(total - tax - tips));
        o.add("Discount", money(0));
        o.add("TotalTaxesRounded", money(tax));
        o.add("ServiceCharge", money(0));
        o.add("ServiceChargeTax", money(0));
        o.add("FinalTotal", money(total));
        o.add("RefundsAmount", money(refunded));
        double change = 0;
        for (JsonElement pe : arr(order, "Payments")) {
            JsonObject p = pe.getAsJsonObject();
            if (p.has("Tendered")) change += dbl(p, "Tendered", 0) - dbl(p, "Amount", 0);
        }
        o.add("ChangeAmount", money(change));
        // What is still due: the total after refunds less what was paid after refunds.
        o.add("BalanceAfterRefunds", money(Math.max(0, total - paid)));
        o.add("CalculatedTipAmountBase", money(total - tax - tips));
        JsonObject amounts = new JsonObject();
        amounts.add("AmountPaidAfterRefunds", money(paid - refunded));
        amounts.add("Balance", money(Math.max(0, total - paid)));
        amounts.add("RemainingBalanceAfterReservedPayment", money(Math.max(0, total - paid)));
        amounts.add("ReservedPaymentTotal", money(0));
        o.add("AmountsInfo", amounts);
        JsonArray payments = new JsonArray();
        double paymentTips = 0;
        for (JsonElement pe : arr(order, "Payments")) {
            JsonObject p = pe.getAsJsonObject();
            paymentTips += dbl(p, "TipAmount", 0);
            JsonObject item = paymentItem(p);
            // (pv2b) A payment on an order still open is taken but not yet settled, so it can be removed.
            if (lng(order, "StatusID", 1) != 2) item.addProperty("IsPaid", false);
            payments.add(item);
        }
        JsonObject payment = new JsonObject();
        payment.add("PaymentItems", payments);
        // The tip paid: the payments' own tips, and the tip items but what is still unpaid of them.
        payment.add("TipAmount", money(paymentTips + tips - unpaidTip(order)));
        payment.add("TotalAmount", money(paid));
        o.add("Payment", payment);
        JsonArray techTips = new JsonArray();
        for (JsonElement ie : arr(order, "Items")) {
            JsonObject i = ie.getAsJsonObject();
            if (lng(i, "Type", 1) != 8) continue;
            JsonObject tt = new JsonObject();
            tt.add("ID", i.get("ID"));
            tt.add("EmployeeID", i.get("EmployeeID"));
            tt.addProperty("EmployeeName", employeeName(lng(i, "EmployeeID", 0)));
            tt.add("TipAmount", money(itemTotal(i)));
            techTips.add(tt);
        }
        o.add("TechnicianTips", techTips);
        JsonArray refunds = new JsonArray();
        for (JsonElement re : arr(order, "Refunds")) {
            JsonObject r = re.getAsJsonObject();
            JsonObject rr = new JsonObject();
            rr.add("ID", r.get("ID"));
            rr.add("Amount", money(dbl(r, "Amount", 0)));
            rr.add("DateCreated", r.get("DateCreated"));
            refunds.add(rr);
        }
        o.add("Refunds", refunds);
        o.add("IntendedPayments", new JsonArray());
        o.add("ApplicablePaymentOnFile", applicablePaymentOnFile(order, cid));
        o.add("PreCalculatedTipOptions", tipOptions(total - tax - tips));
        JsonArray taxes = new JsonArray();
        if (tax > 0 || obj(order, "TaxOverride") != null) {
            JsonObject t = new JsonObject();
            t.addProperty("ID", 1);
            t.addProperty("Name", "Sales Tax");
            double rate = dbl(settings(), "ProductTaxRate", 0);
            t.addProperty("Rate", rate + "%");
            t.addProperty("TaxItemRate", rate);
            t.add("Amount", money(tax));
            taxes.add(t);
        }
        o.add("OrderTaxItems", taxes);
        o.add("ApplicableSpecials", applicableSpecials(order));
        boolean closed = status == 2 || status == 6;
        o.addProperty("IsCompleted", closed);
        o.addProperty("HasFinalStatus", closed);
        o.addProperty("CanAddTip", !closed || status == 2);
        o.addProperty("HasTip", tips + paymentTips > 0);
        o.add("TotalTip", money(tips + paymentTips));
        o.addProperty("HasIntendedPayments", false);
        o.addProperty("HasTooMuchPayment", paid - total > 0.001);
        o.addProperty("HasProducts", hasType(order, 2));
        o.addProperty("HasSeries", hasType(order, 6));
        o.addProperty("HasGiftCertificates", hasType(order, 3));
        o.addProperty("HasPackage", hasType(order, 4));
        o.addProperty("HasNonPackageAppointment", hasType(order, 1));
        o.addProperty("HasTreatmentAddOns", hasType(order, 5));
        o.addProperty("HasVATTax", false);
        o.addProperty("HasTaxOverride", obj(order, "TaxOverride") != null);
        o.addProperty("SavedInProgress", bool(order, "SavedInProgress"));
        o.add("DatePaid", order.get("DatePaid"));
        o.add("DateCompleted", order.get("DateCompleted"));
        o.add("DateLastModified", order.has("DateLastModified") ? order.get("DateLastModified") : order.get("DateCreated"));
        o.add("LastRefundDate", order.get("LastRefundDate"));
        JsonObject allowed = new JsonObject();
        allowed.addProperty("AllowVoid", status != 6 && refunded == 0);
        allowed.addProperty("AllowWholeOrderRefund", status == 2 && refunded == 0 && paid > 0);
        o.add("AllowedActionsInfo", allowed);
        o.add("CustomerPaymentOnFile", paymentOnFile(cid));
        return o;
    }

    /**
     * (pay) What the order's customer has on file to pay with, as the payment screens read it: the
     * gift certificates held for the customer (none are held per customer here; others are found by
     * code) and the customer's store-credit account.
     */
    private JsonObject paymentOnFile(Long customerId) {
        JsonObject pof = new JsonObject();
        pof.add("GiftCertificates", new JsonArray());
        JsonObject c = customerId == null ? null : customer(customerId);
        if (c != null) pof.add("CreditAccount", c.get("CreditAccount"));
        return pof;
    }

    /**
     * (pv2) The customer's series and membership benefits that can pay services of this order not
     * yet paid by a benefit: a series covers the services its redeemable items name, a membership
     * benefit the services of its name; each with the order items it applies to (as many as it has
     * credits left) and whether it pays the whole balance.
     */
    private JsonArray applicablePaymentOnFile(JsonObject order, Long customerId) {
        JsonArray out = new JsonArray();
        if (customerId == null) return out;
        java.util.Set<Long> paidItems = new java.util.HashSet<>();
        for (JsonElement pe : arr(order, "Payments")) {
            JsonObject p = pe.getAsJsonObject();
            if (p.has("ForOrderItemID")) paidItems.add(lng(p, "ForOrderItemID", 0));
        }
        double balance = orderBalance(order);
        for (JsonObject cs : table("CustomerSeries")) {
            if (lng(cs, "CustomerID", -1) != customerId || lng(cs, "QuantityRemaining", 0) <= 0) continue;
            JsonObject series = find("Series", lng(cs, "SeriesID", 0));
            if (series == null) continue;
            JsonArray items = new JsonArray();
            double covered = 0;
            for (JsonElement ie : arr(order, "Items")) {
                JsonObject i = ie.getAsJsonObject();
                if (lng(i, "Type", 0) != 1 || paidItems.contains(lng(i, "ID", 0)) || items.size() >= lng(cs, "QuantityRemaining", 0)) continue;
                for (JsonElement ri : arr(series, "SeriesRedeemableItems")) {
                    if (lng(ri.getAsJsonObject(), "TreatmentID", -1) == lng(i, "RefID", 0)) {
                        JsonObject ref = new JsonObject();
                        ref.add("OrderItemID", i.get("ID"));
                        items.add(ref);
                        covered += itemTotal(i);
                        break;
                    }
                }
            }
            if (items.size() == 0) continue;
            JsonObject block = new JsonObject();
            block.add("ID", cs.get("ID"));
            block.addProperty("SeriesNo", "S-" + lng(cs, "ID", 0));
            block.add("QuantityRemaining", cs.get("QuantityRemaining"));
            block.add("QuantityOriginal", cs.get("QuantityOriginal"));
            block.add("SeriesID", cs.get("SeriesID"));
            block.add("Series", series);
            JsonObject a = new JsonObject();
            a.add("ID", cs.get("ID"));
            a.add("Method", blob(5, "Series"));
            a.add("Series", block);
            a.add("SeriesApplicableOrderItems", items);
            a.addProperty("PrePaidPaymentCanCompleteOrder", covered - balance > -0.001);
            out.add(a);
        }
        for (JsonObject cm : table("CustomerMemberships")) {
            if (lng(cm, "CustomerID", -1) != customerId || lng(cm, "QuantityRemaining", 0) <= 0 || bool(cm, "IsExpired")) continue;
            JsonObject membership = find("Memberships", lng(cm, "MembershipID", 0));
            if (membership == null) continue;
            JsonObject benefit = null;
            for (JsonElement be : arr(membership, "Benefits")) {
                if (lng(be.getAsJsonObject(), "ID", -1) == lng(cm, "MembershipBenefitID", 0)) benefit = be.getAsJsonObject();
            }
            if (benefit == null) continue;
            JsonArray items = new JsonArray();
            double covered = 0;
            for (JsonElement ie : arr(order, "Items")) {
                JsonObject i = ie.getAsJsonObject();
                if (lng(i, "Type", 0) != 1 || paidItems.contains(lng(i, "ID", 0)) || items.size() >= lng(cm, "QuantityRemaining", 0)) continue;
                if (!str(benefit, "Name").equalsIgnoreCase(str(i, "Name"))) continue;
                JsonObject ref = new JsonObject();
                ref.add("OrderItemID", i.get("ID"));
                items.add(ref);
                covered += itemTotal(i);
            }
            if (items.size() == 0) continue;
            JsonObject b = new JsonObject();
            b.add("ID", cm.get("MembershipBenefitID"));
            b.add("CustomerMembershipID", cm.get("ID"));
            b.add("CustomerID", cm.get("CustomerID"));
            b.add("MembershipName", membership.get("Name"));
            b.add("LevelName", obj(membership, "MembershipLevel") == null ? null : obj(membership, "MembershipLevel").get("LevelName"));
            b.add("MembershipBenefit", benefit);
            b.add("AvailableQuantity", cm.get("QuantityRemaining"));
            b.add("UsedQuantity", cm.get("QuantityUsed"));
            b.add("MembershipCardNumber", cm.get("MembershipNumber"));
            b.addProperty("IsExpired", false);
            JsonObject a = new JsonObject();
            a.add("ID", cm.get("ID"));
            a.add("Method", blob(10, "Membership"));
            a.add("Benefit", b);
            a.add("BenefitApplicableOrderItems", items);
            a.addProperty("PrePaidPaymentCanCompleteOrder", covered - balance > -0.001);
            out.add(a);
        }
        return out;
    }

    private static boolean hasType(JsonObject order, long type) {
        for (JsonElement ie : arr(order, "Items")) if (lng(ie.getAsJsonObject(), "Type", 1) == type) return true;
        return false;
    }

    private static JsonArray tipOptions(double base) {
        JsonArray a = new JsonArray();
        for (int pct : new int[]{15, 18, 20}) {
            JsonObject t = new JsonObject();
            t.addProperty("PercentAmount", pct);
            t.add("TipAmount", money(base * pct / 100.0));
            t.addProperty("TipType", "Percent");
            a.add(t);
        }
        return a;
    }

    private JsonObject orderItem(JsonObject i) {
        JsonObject o = new JsonObject();
        long type = lng(i, "Type", 1);
        o.add("ID", i.get("ID"));
        o.add("DisplayName", i.get("Name"));
        o.addProperty("Quantity", dbl(i, "Quantity", 1));
        o.add("Type", blob(type, itemTypeName(type)));
        double original = dbl(i, "OriginalPrice", dbl(i, "Price", 0));
        double price = dbl(i, "Price", 0);
        JsonObject bill = new JsonObject();
        bill.add("ID", i.get("RefID"));
        bill.add("Name", i.get("Name"));
        bill.add("Price", money(price));
        bill.addProperty("Quantity", dbl(i, "Quantity", 1));
        bill.add("Type", blob(type, itemTypeName(type)));
        JsonObject dynamic = dynamicPrice(original, price, bool(i, "Overridden"));
        if (i.has("OverrideReasonID")) dynamic.add("OverrideReasonID", i.get("OverrideReasonID"));
        bill.add("DynamicPrice", dynamic);
        bill.add("SpecialsApplied", new JsonArray());
        if (i.has("ParentObjectID")) bill.add("ParentObjectID", i.get("ParentObjectID"));
        // a service line's parent is the service it names, as for a line added in the cart
        else if (type == 1) bill.add("ParentObjectID", i.get("RefID"));
        JsonObject special = i.has("SpecialID") ? find("Specials", lng(i, "SpecialID", 0)) : null;
        if (special != null) {
            JsonObject applied = new JsonObject();
            applied.add("ID", i.get("ID"));
            applied.add("SpecialID", special.get("ID"));
            applied.add("DisplayName", special.get("Name"));
            applied.add("DiscountAmount", money(dbl(i, "OriginalPrice", 0) - dbl(i, "Price", 0)));
            applied.add("Special", special);
            bill.getAsJsonArray("SpecialsApplied").add(applied);
        }
        if (i.has("EmployeeID")) {
            bill.add("EmployeeID", i.get("EmployeeID"));
            bill.addProperty("EmployeeName", employeeName(lng(i, "EmployeeID", 0)));
            o.add("EmployeeID", i.get("EmployeeID"));
            o.addProperty("EmployeeName", employeeName(lng(i, "EmployeeID", 0)));
        }
        if (i.has("AppointmentID")) {
            bill.add("AppointmentID", i.get("AppointmentID"));
            o.add("AppointmentID", i.get("AppointmentID"));
        }
        boolean retail = type == 2;
        bill.addProperty("IsRetail", retail);
        bill.addProperty("IsService", type == 1 || type == 5);
        if (i.has("GiftCardNumber")) {
            bill.add("GiftCardNumber", i.get("GiftCardNumber"));
            o.add("GiftCardNumber", i.get("GiftCardNumber"));
        }
        o.add("BillableItem", bill);
        o.add("BillableItemID", i.get("RefID"));
        o.add("DynamicPrice", dynamic.deepCopy());
        o.add("RefundablePrice", money(itemTotal(i)));
        o.add("RefundableTax", money(0));
        o.addProperty("IsRetail", retail);
        o.addProperty("IsService", type == 1 || type == 5);
        if (i.has("CustomerSeriesID")) o.add("CustomerSeriesID", i.get("CustomerSeriesID"));
        if (i.has("CustomerMembershipID")) o.add("CustomerMembershipID", i.get("CustomerMembershipID"));
        o.addProperty("IsPartiallyRefunded", false);
        o.addProperty("IsRefundedCompletely", bool(i, "Refunded"));
        if (bool(i, "Refunded")) o.add("RefundablePrice", money(0));
        return o;
    }

    private JsonObject paymentItem(JsonObject p) {
        JsonObject o = new JsonObject();
        long method = lng(p, "MethodID", 4);
        o.add("ID", p.get("ID"));
        o.add("Amount", money(dbl(p, "Amount", 0)));
        // A payment's tip includes what its Amount paid of the order's tip (TipInAmount).
        o.add("TipAmount", money(dbl(p, "TipAmount", 0) + dbl(p, "TipInAmount", 0)));
        o.addProperty("IsPaid", !bool(p, "IsHold"));
        o.addProperty("IsDeposit", bool(p, "IsDeposit"));
        o.addProperty("IsHold", bool(p, "IsHold"));
        o.add("Status", blob(2, "Paid"));
        o.add("Method", blob(method, methodName(method)));
        if (p.has("CheckNumber")) {
            JsonObject check = new JsonObject();
            check.add("CheckNumber", p.get("CheckNumber"));
            o.add("Check", check);
        }
        if (p.has("CustomPaymentMethodID")) o.add("CustomPaymentMethodID", p.get("CustomPaymentMethodID"));
        if (p.has("GiftCertificateNumber")) {
            JsonObject gc = new JsonObject();
            gc.add("Number", p.get("GiftCertificateNumber"));
            JsonObject g = null;
            for (JsonObject cert : table("GiftCertificates")) {
                if (str(cert, "Number").equalsIgnoreCase(str(p, "GiftCertificateNumber"))) g = cert;
            }
            if (g != null) gc.add("RemainingBalance", money(dbl(g, "RemainingBalance", 0)));
            o.add("GiftCertificate", gc);
        }
        if (p.has("CustomerSeriesID")) {
            JsonObject cs = find("CustomerSeries", lng(p, "CustomerSeriesID", 0));
            if (cs != null) {
                JsonObject s = copy(cs);
                s.add("Series", find("Series", lng(cs, "SeriesID", 0)));
                o.add("CustomerSeries", s);
            }
        }
        if (p.has("CustomerMembershipID")) {
            // (pv2) A membership-benefit payment carries the customer's membership it used.
            JsonObject cm = find("CustomerMemberships", lng(p, "CustomerMembershipID", 0));
            if (cm != null) {
                JsonObject membership = find("Memberships", lng(cm, "MembershipID", 0));
                JsonObject b = new JsonObject();
                b.add("ID", cm.get("ID"));
                b.add("CustomerID", cm.get("CustomerID"));
                b.add("CustomerMembershipID", cm.get("ID"));
                b.add("MembershipBenefitID", cm.get("MembershipBenefitID"));
                b.add("MembershipNumber", cm.get("MembershipNumber"));
                b.add("UsedQuantity", cm.get("QuantityUsed"));
                b.add("AvailableQuantity", cm.get("QuantityRemaining"));
                b.addProperty("IsExpired", bool(cm, "IsExpired"));
                JsonObject level = membership == null ? null : obj(membership, "MembershipLevel");
                b.add("LevelName", level == null ? null : level.get("LevelName"));
                o.add("CustomerMembershipBenefit", b);
            }
        }
        if (p.has("CardLast4") || p.has("CardBrand")) {
            JsonObject card = new JsonObject();
            if (p.has("CardLast4")) card.addProperty("Number", "XXXXXXXXXXXX" + str(p, "CardLast4"));
            card.addProperty("IsObfuscated", true);
            card.add("Type", blob(1, p.has("CardBrand") ? str(p, "CardBrand") : "Visa"));
            o.add("CreditCard", card);
        }
        if (p.has("External")) o.add("ExternalCreditCardPayment", p.get("External"));
        return o;
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }
}
