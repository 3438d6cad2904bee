/*
 * Stand-in for the app's backend: the identity calls (/auth/) and the V5, BPS, CRM, employee
 * schedule, file and MindBody waiver calls of the stand-in server (StandInServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.StandInServer.Auth;
import backend.StandInServer.Reply;
import backend.StandInServer.Req;
import backend.StandInServer.Session;

import static backend.Store.*;

final class OtherApis {

    private final StandInServer server;
    private final Store store;

    OtherApis(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // ---- identity
        server.route("auth", "POST", "connect/token", Auth.NONE, this::token);
        server.route("auth", "POST", "connect/revocation", Auth.NONE, this::revoke);
        server.route("auth", "POST", "context/update", Auth.BEARER, this::updateContext);

        // ---- V5
        server.route("v5", "GET", "merchant/locations/{locationId}/settings", Auth.BEARER, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("Id", String.valueOf(r.id("locationId")));
            o.add("PayrollSettings", store.settings().get("PayrollSettings"));
            return o;
        });
        server.route("v5", "GET", "internal/locations/{locationId}", Auth.BEARER, r -> {
            JsonObject loc = store.location(r.id("locationId"));
            if (loc == null) return notFound("location");
            JsonObject o = new JsonObject();
            o.add("LocationId", loc.get("ID"));
            o.add("Longitude", loc.get("Longitude"));
            o.add("Latitude", loc.get("Latitude"));
            return o;
        });
        server.route("v5", "GET", "merchant/customer/{id}/waivers", Auth.BEARER, r -> waivers("CustomerID", r.id("id")));
        server.route("v5", "GET", "merchant/appointment/{id}/waivers", Auth.BEARER, r -> waivers("AppointmentID", r.id("id")));
        server.route("v5", "GET", "merchant/employees/{id}/time-clock-entries", Auth.BEARER, r -> {
            JsonArray data = new JsonArray();
            List<JsonObject> entries = clockEntries(r.id("id"));
            // oldest first: the app takes the last entry as the current one
            entries.sort(Comparator.comparingLong((JsonObject e) -> ms(e, "ClockIn")));
            for (JsonObject e : entries) data.add(clockEntry(e));
            JsonObject o = new JsonObject();
            o.addProperty("TotalPages", 1);
            o.addProperty("TotalResultsCount", data.size());
            o.add("Data", data);
            return o;
        });
        server.route("v5", "POST", "merchant/employees/{id}/time-clock-entries/clock-in", Auth.BEARER, r -> {
            long employee = r.id("id");
            for (JsonObject e : clockEntries(employee)) {
                if (get(e, "ClockOut") == null) return conflict("The employee is already clocked in.");
            }
            JsonObject e = new JsonObject();
            e.addProperty("Id", store.newId());
            e.addProperty("EmployeeID", employee);
            e.addProperty("ClockIn", now());
            store.insert("TimeClockEntries", e);
            return clockEntry(e);
        });
        server.route("v5", "POST", "merchant/employees/{id}/time-clock-entries/clock-out", Auth.BEARER, r -> {
            for (JsonObject e : clockEntries(r.id("id"))) {
                if (get(e, "ClockOut") == null) {
                    e.addProperty("ClockOut", now());
                    return clockEntry(e);
                }
            }
            return conflict("The employee is not clocked in.");
        });

        // ---- BPS
        server.route("bps", "GET", "appointment/by-employee/{id}", Auth.BEARER, r ->
                bpsAppointments(r, r.session.locationId, r.id("id"), null));
        server.route("bps", "GET", "appointment/by-location/{id}", Auth.BEARER, r ->
                bpsAppointments(r, r.id("id"), null, r.argLong("roomId")));

        // ---- CRM
        server.route("crm", "GET", "Appointments", Auth.BEARER, r -> {
            Long customerId = r.argLong("customerId");
            Long from = parseDayBound(r.q("startDateTime"), false);
            Long to = parseDayBound(r.q("endDateTime"), true);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.appointments(0, from == null ? Long.MIN_VALUE : from, to == null ? Long.MAX_VALUE : to, null, null, true)) {
                if (customerId == null || lng(a, "CustomerID", -1) == customerId) list.add(a);
            }
            if ("1".equals(r.q("sortDirection"))) list.sort(Comparator.comparingLong(Store::apptStart).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject a : page(list, r)) out.add(store.appointmentBps(a));
            JsonObject o = new JsonObject();
            o.add("Appointments", out);
            o.addProperty("TotalCount", list.size());
            return o;
        });

        // ---- employee schedule
        server.route("es", "GET", "busytimeblock", Auth.BEARER, r -> {
            Long from = parseDate(r.q("busyTimeBlockGetRequest.startDateTime"));
            Long to = parseDate(r.q("busyTimeBlockGetRequest.endDateTime"));
            String ids = r.q("busyTimeBlockGetRequest.resourceIds");
            String type = r.q("busyTimeBlockGetRequest.resourceTypeId");
            JsonArray out = new JsonArray();
            for (JsonObject b : store.table("BusyTimeBlocks")) {
                if (type != null && !type.equals(String.valueOf(lng(b, "ResourceTypeID", 1)))) continue;
                if (ids != null && !ids.isEmpty() && !List.of(ids.split(",")).contains(String.valueOf(lng(b, "ResourceID", 0)))) continue;
                if (from != null && ms(b, "EndDateTime") < from || to != null && ms(b, "StartDateTime") > to) continue;
                JsonObject o = new JsonObject();
                o.add("Id", b.get("ID"));
                o.add("StartDateTime", b.get("StartDateTime"));
                o.add("EndDateTime", b.get("EndDateTime"));
                o.addProperty("MinuteLength", (ms(b, "EndDateTime") - ms(b, "StartDateTime")) / 60_000L);
                o.add("ResourceId", b.get("ResourceID"));
                o.add("ResourceTypeId", b.get("ResourceTypeID"));
                o.add("Notes", b.get("Notes"));
                out.add(o);
            }
            return out;
        });
        server.route("es", "GET", "employee/schedules", Auth.BEARER, r -> {
            Long from = parseDate(r.q("employeeSchedulesGetRequest.fromDate"));
            Long to = parseDate(r.q("employeeSchedulesGetRequest.toDate"));
            String ids = r.q("employeeSchedulesGetRequest.employeeIds");
            long location = r.headers.containsKey("locationid") ? Long.parseLong(r.headers.get("locationid")) : r.session.locationId;
            LocalDate first = day(from == null ? System.currentTimeMillis() : from);
            LocalDate last = to == null ? first : day(to);
            JsonArray out = new JsonArray();
            for (JsonObject e : store.atLocation("Employees", location)) {
                if (ids != null && !ids.isEmpty() && !List.of(ids.split(",")).contains(String.valueOf(lng(e, "ID", 0)))) continue;
                for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) out.add(scheduleV2(location, e, d));
            }
            return out;
        });

        // ---- MindBody waiver forms (seeded camelCase; answered as the app's shared Gson reads
        // them: UpperCamelCase names, dates as /Date(ms)/)
        server.route("mindbody", "GET", "waivers/form/v2/forms/{formId}", Auth.NONE, r -> {
            for (JsonObject f : store.table("MindbodyForms")) {
                if (r.params.get("formId").equals(str(f, "id"))) return upperCamel(f);
            }
            return Reply.json(404, fail(404, "No such form"));
        });

        // ---- files: the printable gift certificate (BookerApi.getGiftCerificatePdfUrl)
        server.route("files", "GET", "giftcertificate/{file}", Auth.V4, r -> {
            String number = r.params.get("file").replaceAll("\\.pdf$", "");
            for (JsonObject g : store.table("GiftCertificates")) {
                if (number.equalsIgnoreCase(str(g, "Number"))) {
                    JsonObject loc = store.location(lng(g, "LocationID", 0));
                    return new Reply(200, pdf(List.of(
                            loc == null ? "Gift Certificate" : str(loc, "BusinessName"),
                            "Gift Certificate " + str(g, "Number"),
                            String.format(Locale.US, "Value: $%.2f", dbl(g, "OriginalAmount", 0)),
                            String.format(Locale.US, "Balance: $%.2f", dbl(g, "RemainingBalance", 0)),
                            "Valid until " + day(ms(g, "ExpirationDate")))), "application/pdf");
                }
            }
            return Reply.json(404, fail(101, "Gift certificate " + number + " not found"));
        });

        // ---- files: membership agreement forms (FormUrl of share_membership_agreement)
        server.route("files", "GET", "agreement/{file}", Auth.NONE, r -> {
            JsonObject mem = store.find("Memberships", Long.parseLong(r.params.get("file").replaceAll("\\.pdf$", "").replaceAll("\\D", "0")));
            if (mem == null) return Reply.json(404, fail(101, "No such agreement"));
            return new Reply(200, pdf(List.of(str(mem, "Name") + " agreement", str(mem, "Description"),
                    String.valueOf(str(mem, "Terms")), "Signature: ____________________")), "application/pdf");
        });

        // ---- files: images uploaded through the merchant API are served from here
        server.route("files", "GET", "customer/photo/{id}", Auth.NONE, r -> {
            JsonObject photo = store.find("CustomerPhotos", r.id("id"));
            if (photo == null) return Reply.json(404, fail(404, "No such photo"));
            return new Reply(200, java.util.Base64.getDecoder().decode(str(photo, "Data")), str(photo, "ContentType"));
        });
    }

    // ---------------------------------------------------------------- identity

    private static Reply identityError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        if (description != null) {
            JsonObject d = new JsonObject();
            d.addProperty("InvalidCredentials", description);
            o.addProperty("error_description", d.toString());
        }
        return Reply.json(400, o);
    }

    private Object token(Req r) {
        String grant = r.form.get("grant_type");
        if ("refresh_token".equals(grant)) {
            Session old = server.refreshTokens.get(String.valueOf(r.form.get("refresh_token")));
            if (old == null) return identityError("invalid_grant", null);
            String access = server.issueAccessToken(old.user, old.locationId, old.brandId, old.accountName);
            server.session(access).refreshToken = old.refreshToken;
            return tokenReply(access, old.refreshToken);
        }
        // A request with no grant_type also gets unsupported_grant_type here, whereas OAuth 2.0
        // answers a missing required parameter with invalid_request.
        if (!"password".equals(grant)) return identityError("unsupported_grant_type", null);
        String acr = String.valueOf(r.form.get("acr_values"));
        String account = acr.startsWith("tenant:") ? acr.substring("tenant:".length()).trim() : acr.trim();
        String username = String.valueOf(r.form.get("username"));
        String password = String.valueOf(r.form.get("password"));
        JsonObject user = null;
        for (JsonObject u : store.table("Users")) {
            if (!str(u, "Username").equalsIgnoreCase(username)) continue;
            for (JsonElement a : arr(u, "Accounts")) {
                if (a.getAsString().equalsIgnoreCase(account)) user = u;
            }
        }
        if (user == null || !str(user, "Password").equals(password)) {
            return identityError("invalid_grant", "The account name, user name or password is incorrect.");
        }
        JsonObject brand = store.data.getAsJsonObject("Brand");
        Long brandId = null;
        long locationId = lng(user, "LocationID", 0);
        if (str(brand, "AccountName").equalsIgnoreCase(account)) {
            brandId = lng(brand, "ID", 0);
        } else {
            for (JsonObject loc : store.table("Locations")) {
                if (str(loc, "AccountName").equalsIgnoreCase(account)) locationId = lng(loc, "ID", 0);
            }
        }
        String access = server.issueAccessToken(user, locationId, brandId, account);
        String refresh = "rt-" + java.util.UUID.randomUUID();
        Session s = server.session(access);
        s.refreshToken = refresh;
        server.refreshTokens.put(refresh, s);
        return tokenReply(access, refresh);
    }

    private static JsonObject tokenReply(String access, String refresh) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", StandInServer.ACCESS_TOKEN_MS / 1000L);
        return o;
    }

    private Object revoke(Req r) {
        String token = r.form.get("token");
        if (token != null) {
            Session s = server.refreshTokens.remove(token);
            if (s != null) server.accessTokens.values().removeIf(a -> token.equals(a.refreshToken));
            server.accessTokens.remove(token);
        }
        return null;
    }

    private Object updateContext(Req r) {
        Session s = r.session;
        Long locationId = r.argLong("locationid");
        JsonObject loc = locationId == null ? null : store.location(locationId);
        if (loc == null) return Reply.json(400, fail(400, "Unknown location"));
        String access = server.issueAccessToken(s.user, locationId, s.brandId, s.accountName);
        Session next = server.session(access);
        next.refreshToken = s.refreshToken;
        if (s.refreshToken != null) server.refreshTokens.put(s.refreshToken, next);
        return new JsonPrimitive(access);
    }

    // ---------------------------------------------------------------- helpers

    /** A one-page PDF with the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 720 Td 24 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format(Locale.US, "%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static Reply notFound(String what) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "No such " + what);
        return Reply.json(404, o);
    }

    private static Reply conflict(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return Reply.json(409, o);
    }

    /** A copy with UpperCamelCase names, the ...DateTime values as /Date(ms)/. */
    private static JsonElement upperCamel(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(upperCamel(x));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = Character.toUpperCase(en.getKey().charAt(0)) + en.getKey().substring(1);
            JsonElement v = en.getValue();
            if (k.endsWith("DateTime") && v.isJsonPrimitive()) v = new JsonPrimitive(Store.date(Store.parseDate(v.getAsString())));
            out.add(k, upperCamel(v));
        }
        return out;
    }

    private JsonObject waivers(String key, long id) {
        JsonArray data = new JsonArray();
        for (JsonObject w : store.table("WaiverForms")) {
            if (lng(w, key, -1) != id) continue;
            JsonObject o = copy(w);
            o.remove("CustomerID");
            o.remove("AppointmentID");
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalPages", 1);
        o.addProperty("TotalResultsCount", data.size());
        o.add("Data", data);
        return o;
    }

    private List<JsonObject> clockEntries(long employeeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : store.table("TimeClockEntries")) if (lng(e, "EmployeeID", -1) == employeeId) out.add(e);
        return out;
    }

    private static JsonObject clockEntry(JsonObject e) {
        JsonObject o = new JsonObject();
        o.add("Id", e.get("Id"));
        o.add("ClockIn", e.get("ClockIn"));
        o.add("ClockOut", e.get("ClockOut"));
        return o;
    }

    private JsonObject bpsAppointments(Req r, long locationId, Long employeeId, Long roomId) {
        Long from = parseDayBound(r.q("from") != null ? r.q("from") : r.q("fromdate"), false);
        Long to = parseDayBound(r.q("to") != null ? r.q("to") : r.q("todate"), true);
        String status = r.q("status");
        String query = r.q("query");
        JsonArray out = new JsonArray();
        for (JsonObject a : store.appointments(locationId, from == null ? Long.MIN_VALUE : from, to == null ? Long.MAX_VALUE : to, employeeId, roomId, true)) {
            JsonObject bps = store.appointmentBps(a);
            if (status != null && !status.isEmpty() && !statusQueryMatches(status, lng(a, "StatusID", 2))) continue;
            if (query != null && !query.isEmpty()) {
                JsonObject c = store.customer(lng(a, "CustomerID", 0));
                String name = c == null ? "" : (str(c, "FirstName") + " " + str(c, "LastName")).toLowerCase(Locale.ROOT);
                if (!name.contains(query.toLowerCase(Locale.ROOT))) continue;
            }
            out.add(bps);
        }
        JsonObject o = new JsonObject();
        o.add("Results", out);
        o.addProperty("TotalCount", out.size());
        return o;
    }

    private static boolean statusQueryMatches(String query, long status) {
        String[] names = {"", "incomplete", "booked", "confirmed", "guestcheckedin", "paidcomplete", "cancelled", "noshow", "servicecompleted", "guestcheckedout"};
        for (String s : query.split(",")) {
            if (status < names.length && names[(int) status].equalsIgnoreCase(s.trim())) return true;
        }
        return false;
    }

    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        Long size = r.argLong("pageSize");
        Long page = r.argLong("page");
        if (size == null || size <= 0) return list;
        int p = page == null || page < 1 ? 1 : page.intValue();
        int from = (int) Math.min(list.size(), (p - 1) * size);
        int to = (int) Math.min(list.size(), from + size);
        return list.subList(from, to);
    }

    /** An employee's day: the location's opening hours, with Sundays off. */
    private JsonObject scheduleV2(long locationId, JsonObject e, LocalDate d) {
        JsonObject loc = store.location(locationId);
        int open = loc == null ? 9 : (int) lng(loc, "OpenHour", 9);
        int close = loc == null ? 18 : (int) lng(loc, "CloseHour", 18);
        boolean off = d.getDayOfWeek() == DayOfWeek.SUNDAY;
        JsonObject o = new JsonObject();
        o.add("EmployeeId", e.get("ID"));
        o.addProperty("ScheduleDate", date(d.atStartOfDay(ZONE).toInstant().toEpochMilli()));
        o.addProperty("DayScheduleTypeId", off ? 2 : 1);
        o.addProperty("DayScheduleType", off ? "Off" : "Scheduled");
        int weekday = d.getDayOfWeek().getValue() % 7;
        o.addProperty("WeekDayId", weekday);
        o.addProperty("StaticWeekDayId", weekday);
        o.addProperty("WeekDay", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
        o.addProperty("StartDate", date(d.atStartOfDay(ZONE).toInstant().toEpochMilli()));
        o.addProperty("EndDate", date(d.atStartOfDay(ZONE).toInstant().toEpochMilli()));
        if (!off) {
            o.addProperty("StartTime", date(d.atTime(LocalTime.of(open, 0)).atZone(ZONE).toInstant().toEpochMilli()));
            o.addProperty("EndTime", date(d.atTime(LocalTime.of(close, 0)).atZone(ZONE).toInstant().toEpochMilli()));
        } else {
            o.addProperty("DayOffDescription", "Day off");
        }
        return o;
    }
}
