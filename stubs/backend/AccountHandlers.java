// Stand-in for the salon backend, which can't be had: client accounts, appointments and online booking, beverages, prescriptions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.Backend.obj;
import static backend.Backend.s;

/** Login, registration, profile, appointment lists, cancel, scan for openings and booking (all generations), beverages, prescriptions. */
final class AccountHandlers {
    private AccountHandlers() {
    }

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");
    static final DateTimeFormatter H_M = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    static void register(Backend b) {
        // ---- login, registration, profile
        b.on("wsuserlogin/login", r -> {
            JsonObject c = login(b, r);
            if (c == null) return obj("status", false, "message", "Invalid login details");
            if (!r.p("token").isEmpty()) c.addProperty("_token", r.p("token"));
            return obj("status", true, "appointments", appts(b, c, true), "clientid", s(c, "clientid"), "slc_id", s(c, "slc_id"),
                    "appt_type", s(b.object("salon"), "appt_type"));
        });
        b.on("wsuserlogin/forgot_password", r -> b.find("clients", "email", r.p("login_email")) == null
                ? obj("status", false, "message", "This email is not registered with us.")
                : obj("status", true, "message", "Your password has been sent to " + r.p("login_email")));
        b.on("wsuserlogin/registration", r -> {
            JsonObject c = b.find("clients", "email", r.p("email"));
            if (c == null) return obj("status", 2);
            if (!s(c, "zipcode").equals(r.p("zipcode"))) return obj("status", 3);
            switch (r.p("type")) {
                case "1": c.addProperty("password", r.p("login_password")); break;
                case "2": c.addProperty("login_fb", r.p("login_fb")); break;
                case "3": c.addProperty("login_google", r.p("login_google")); break;
                case "4": c.addProperty("login_twitter", r.p("login_twitter")); break;
                default: return obj("status", 0);
            }
            return obj("status", 1);
        });
        b.on("wsuserlogin/user_register", r -> {
            if (r.p("email").isEmpty() || r.p("password").isEmpty()) return obj("status", 0, "message", "Email and password are required");
            if (b.find("clients", "email", r.p("email")) != null) return obj("status", 2, "message", "This email is already registered. Please login.");
            int n = b.nextId("clients", "clientid");
            JsonObject c = obj("slc_id", "SLC" + n, "clientid", "CL" + n, "email", r.p("email"), "password", r.p("password"),
                    "firstname", r.p("firstname"), "lastname", r.p("lastname"), "gender", r.p("gender"), "birthday", r.p("birthday"), "zipcode", "", "phone", r.p("mobile"), "stylists", new JsonArray());
            b.list("clients").add(c);
            return obj("status", 1, "slc_id", s(c, "slc_id"), "clientid", s(c, "clientid"), "message", "You're registered successfully");
        });
        b.on("wsuserlogin/change_password", r -> {
            JsonObject c = b.client(r);
            if (c == null) return obj("status", false, "message", "Please login again.");
            if (!s(c, "password").equals(r.p("old_password"))) return obj("status", false, "message", "Old password is incorrect.");
            if (r.p("new_password").isEmpty()) return obj("status", false, "message", "Please enter a new password.");
            c.addProperty("password", r.p("new_password"));
            return obj("status", true, "message", "Your password has been changed successfully.");
        });
        b.on("wsuserlogin/last_receipt", r -> {
            JsonObject c = b.find("clients", "email", r.p("email"));
            if (c == null || !s(c, "zipcode").equals(r.p("zipcode")) || !c.has("last_receipt")) return obj("status", "false", "message", "No receipt found");
            JsonObject o = c.getAsJsonObject("last_receipt").deepCopy();
            o.addProperty("status", "true");
            o.addProperty("message", "Last receipt");
            return o;
        });
        b.on("wsuserlogin/appointments_list", r -> {
            JsonObject c = b.find("clients", "email", r.p("email"));
            if (c == null || !s(c, "zipcode").equals(r.p("zipcode"))) return obj("status", false, "message", "Invalid email or zip code");
            return obj("status", true, "appointments", appts(b, c, true), "clientid", s(c, "clientid"), "slc_id", s(c, "slc_id"));
        });
        b.on("wsuserlogin/get_profile", r -> {
            JsonObject c = b.client(r);
            if (c == null) return obj("status", false, "message", "Client not found");
            return obj("status", true, "firstname", s(c, "firstname"), "lastname", s(c, "lastname"), "email", s(c, "email"), "phone", s(c, "phone"), "image", s(c, "image"));
        });
        b.on("wsuserlogin/update_profile", r -> {
            JsonObject c = b.client(r);
            if (c == null) return obj("status", false, "message", "Client not found");
            for (String k : new String[]{"firstname", "lastname", "email", "phone"}) if (r.p.containsKey(k)) c.addProperty(k, r.p(k));
            if (r.files.containsKey("image")) c.addProperty("image", "profile_" + s(c, "clientid") + ".jpg");
            return obj("status", true, "message", "Profile updated successfully");
        });
        b.on("wsuserlogin/my_stylists", r -> {
            JsonObject c = b.client(r);
            JsonArray l = new JsonArray();
            if (c != null) for (JsonElement id : c.getAsJsonArray("stylists")) l.add(Backend.clean(b.find("staff", "staff_id", id.getAsString())));
            return obj("status", l.size() > 0, "stylists", l, "message", l.size() > 0 ? "" : "No service providers found");
        });

        // ---- appointment lists and cancellation
        b.on("wsuserlogin/get_appointments_by_slc_id", r -> list(b, r, true));
        b.on("wsuserlogin/get_past_appointments_by_slc_id", r -> list(b, r, false));
        b.on("api/onlinebooking/cancel-appointment", r -> {
            JsonObject c = b.client(r);
            JsonObject a = b.find("appointments", "appt_id", r.p("appt_id"));
            if (c == null || a == null || !s(a, "_slc_id").equals(s(c, "slc_id"))) return obj("status", "false", "message", "Appointment not found");
            b.list("appointments").remove(a);
            return obj("status", "true", "message", "Your appointment has been cancelled.");
        });

        // ---- online booking: Millennium scan/book (app BookConfirm and library v2 flow)
        b.on("api/onlinebooking/scan-for-openings", r -> {
            List<List<JsonObject>> runs = scan(b, r);
            JsonArray openings = new JsonArray();
            for (List<JsonObject> run : runs) run.forEach(openings::add);
            int n = r.p("ServiceIds").split(",").length;
            // no "openings" key when nothing is free: the callers take a missing list as "none found"
            return obj("status", 1, "num_services", n, "num_openings", runs.size(), "openings", runs.isEmpty() ? null : openings, "popup_status", 0, "popup_message", "",
                    "message", runs.isEmpty() ? "No available appointments found" : runs.size() + " openings found");
        });
        b.on("api/onlinebooking/book-appointment", r -> {
            JsonObject c = b.client(r);
            if (c == null) return obj("status", 0, "message", "Please login to book an appointment.");
            LocalDate d = LocalDate.parse(r.p("AppointmentDate"), ISO);
            String[] svc = r.p("ServiceIds").split(","), emp = r.p("EmployeeIds").split(","), at = r.p("CheckInTime").split(","), len = r.p("StartLength").split(",");
            List<JsonObject> old = new ArrayList<>();
            if (!r.p("past_ap_id").isEmpty()) for (JsonElement e : b.list("appointments")) if (s(e.getAsJsonObject(), "ap_id").equals(r.p("past_ap_id"))) old.add(e.getAsJsonObject());
            old.forEach(o -> b.list("appointments").remove(o));
            String ap = book(b, c, d, svc, emp, at, len);
            if (ap == null) {
                old.forEach(o -> b.list("appointments").add(o));
                return obj("status", 0, "message", "Sorry, the selected time is no longer available.");
            }
            return obj("status", 1, "message", "Your appointment has been booked.", "AppointmentId", ap);
        });
        b.on("api/onlinebooking/service-types", r -> obj("status", 1, "servicetypes", b.where("service_types", null, null)));
        b.on("api/onlinebooking/services-by-category", r -> {
            JsonArray l = b.where("services", "category_iid", r.p("category_iid"));
            return obj("status", l.size() > 0 ? 1 : 0, "services", l);
        });
        b.on("api/onlinebooking/service-providers", r -> {
            JsonArray l = providers(b, r.p("service_iid"));
            return obj("status", l.size() > 0 ? 1 : 0, "serviceproviders", l.size() > 0 ? List.of(obj("employees", l)) : List.of());
        });

        // ---- newbookonline / NEWOB (Meevo-style) booking
        b.on("api/onlinebooking/categories", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : b.list("service_types")) l.add(obj("category_id", s(e.getAsJsonObject(), "category_iid"), "category_name", s(e.getAsJsonObject(), "category_cclassname")));
            return obj("status", true, "categories", l, "message", "");
        });
        b.on("api/onlinebooking/services", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : b.where("services", "category_iid", r.p("service_category"))) {
                JsonObject s = b.find("services", "service_iid", s(e.getAsJsonObject(), "service_iid"));
                // add-ons (services of their own, "_addons"): "isShow" lists them under the service
                JsonArray addons = new JsonArray();
                if (s.has("_addons")) for (JsonElement a : s.getAsJsonArray("_addons"))
                    addons.add(obj("addonServiceIid", a.getAsString(), "addonServicename", s(b.find("services", "service_iid", a.getAsString()), "service_cdescript")));
                l.add(obj("service_id", s(s, "service_iid"), "service_ccode", s(s, "service_iid"), "service_cdescript", s(s, "service_cdescript"), "service_name", s(s, "service_cdescript"),
                        "service_subclassname", "", "service_price", obj("from", s(s, "nprice"), "to", s(s, "nprice")), "m_from_to_price", s(s, "m_from_to_price"),
                        "catalog", "", "sub_menu_title", s(s, "service_cdescript"), "sub_menu_description", s(s, "description"), "narration", s(s, "description"), "addon_names", "",
                        "addon", addons, "isShow", addons.size() > 0));
            }
            return obj("status", !l.isEmpty(), "services", l);
        });
        b.on("api/onlinebooking/categories-services", r -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : b.list("service_types")) {
                String id = s(e.getAsJsonObject(), "category_iid");
                JsonArray svcs = new JsonArray();
                for (JsonElement x : b.where("services", "category_iid", id)) {
                    JsonObject s = x.getAsJsonObject();
                    svcs.add(obj("serviceId", s(s, "service_iid"), "serviceName", s(s, "service_cdescript"), "description", s(s, "description"), "categoryId", id, "addons", new JsonArray()));
                }
                cats.add(obj("categoryId", id, "categoryName", s(e.getAsJsonObject(), "category_cclassname"), "services", svcs));
            }
            return obj("status", true, "categories", cats);
        });
        b.on("api/onlinebooking/employees_and_addons", r -> {
            JsonArray data = new JsonArray();
            for (String id : r.p("service_id").split(",")) {
                JsonObject s = b.find("services", "service_iid", id);
                if (s == null) continue;
                JsonArray emps = new JsonArray();
                for (JsonElement e : providers(b, id)) {
                    JsonObject m = e.getAsJsonObject();
                    emps.add(obj("employeeId", s(m, "employee_iid"), "firstName", s(m, "firstname"), "lastName", s(m, "lastname"), "photo", s(m, "photo")));
                }
                data.add(obj("serviceId", id, "serviceName", s(s, "service_cdescript"), "employees", emps, "addons", new JsonArray()));
            }
            return obj("status", data.size() > 0, "data", data);
        });
        b.on("api/onlinebooking/slots", r -> {
            Backend.Req q = meevo(r, r.p("start_date"), r.p("end_date"));
            JsonArray slots = new JsonArray();
            for (List<JsonObject> run : scan(b, q)) {
                JsonArray card = new JsonArray();
                for (int i = 0; i < run.size(); i++) {
                    JsonObject o = run.get(i);
                    JsonObject m = b.find("employees", "employee_iid", s(o, "iempid"));
                    card.add(obj("startTime", s(o, "ddate") + "T" + LocalTime.parse(s(o, "cmstarttime"), HHMM).format(H_M) + ":00", "serviceId", s(o, "iservid"), "serviceName", s(o, "service"),
                            "parent_id", i == 0 ? "0" : s(run.get(0), "iservid"), "employeeId", s(o, "iempid"), "emp_img", s(m, "photo"), "employeeName", s(o, "employee")));
                }
                slots.add(card);
            }
            return obj("status", slots.size() > 0, "slots", slots, "message", slots.size() > 0 ? "" : "No slots available");
        });
        b.on("api/onlinebooking/check_availability_this_month", r -> {
            LocalDate today = LocalDate.now();
            JsonArray dates = new JsonArray();
            for (LocalDate d = today; d.getMonth() == today.getMonth(); d = d.plusDays(1))
                if (!scan(b, meevo(r, d.format(ISO), d.format(ISO))).isEmpty()) dates.add(d.format(ISO));
            return obj("status", true, "dates", dates);
        });
        b.on("api/onlinebooking/confirm-appointment", r -> {
            JsonObject c = b.client(r);
            if (c == null) return obj("status", false, "message", "Please login to book an appointment.");
            String[] svc = r.p("service_id").split(","), emp = r.p("employee_id").split(","), at = r.p("start_time").replace(":", "").split(",");
            String ap = book(b, c, LocalDate.parse(r.p("start_date"), ISO), svc, emp, at, new String[0]);
            return ap == null ? obj("status", false, "message", "Sorry, the selected time is no longer available.")
                    : obj("status", true, "message", "Your appointment has been booked.", "AppointmentId", ap);
        });

        // ---- beverages
        b.on("wsbeverages/beverages_list", r -> {
            JsonArray l = b.where("beverages", null, null);
            return obj("status", l.size() > 0, "beverages", l, "message", l.size() > 0 ? "" : "No beverages available");
        });
        b.on("wsbeverages/order_beverage", r -> {
            JsonObject c = b.client(r), v = b.find("beverages", "beverage_id", r.p("beverage_id"));
            if (c == null || v == null) return obj("status", false, "message", "Unable to place the order.");
            b.list("beverage_orders").add(obj("slc_id", s(c, "slc_id"), "beverage_id", s(v, "beverage_id"), "beverage_name", s(v, "beverage_name")));
            return obj("status", true, "message", "Your " + s(v, "beverage_name") + " is on its way.");
        });
        b.on("wsbeverages/last_ordered_beverage", r -> {
            JsonObject c = b.client(r);
            JsonObject last = null;
            if (c != null) for (JsonElement e : b.list("beverage_orders")) if (s(e.getAsJsonObject(), "slc_id").equals(s(c, "slc_id"))) last = e.getAsJsonObject();
            return last == null ? obj("status", "false", "message", "No previous beverage order found.")
                    : obj("status", "true", "message", s(last, "beverage_name"), "beverage_id", s(last, "beverage_id"));
        });

        // ---- prescriptions
        b.on("wsprescriptions/client_prescriptions", r -> {
            JsonArray l = b.where("prescriptions", "_clientid", r.arg(1));
            return obj("status", l.size() > 0, "prescriptions", l, "message", l.size() > 0 ? "" : "No prescriptions found");
        });
        b.on("wsprescriptions/prescription_products", r -> {
            JsonArray l = b.where("prescription_products", "prescription_id", r.arg(1));
            return obj("status", l.size() > 0, "products", l);
        });
        b.on("wsprescriptions/order_all_products", r -> {
            int n = 0;
            for (JsonElement e : b.list("prescription_products")) {
                if (s(e.getAsJsonObject(), "prescription_id").equals(r.arg(1))) {
                    e.getAsJsonObject().addProperty("is_ordered", "1");
                    n++;
                }
            }
            return obj("status", n > 0);
        });
        b.on("wsprescriptions/order_product", r -> {
            JsonObject p = b.find("prescription_products", "prescription_product_id", r.p("product_id"));
            if (p == null || !s(p, "prescription_id").equals(r.arg(1))) return obj("status", false, "message", "Product not found");
            p.addProperty("is_ordered", "1");
            return obj("status", true);
        });
    }

    private static JsonObject login(Backend b, Backend.Req r) {
        String[] keys = {null, "login_email", "login_fb", "login_google", "login_twitter"};
        int type;
        try {
            type = Integer.parseInt(r.p("type"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (type < 1 || type > 4 || r.p(keys[type]).isEmpty()) return null;
        JsonObject c = b.find("clients", type == 1 ? "email" : keys[type], r.p(keys[type]));
        if (c == null || (type == 1 && !s(c, "password").equals(r.p("login_password")))) return null;
        return c;
    }

    /** The client's appointments, upcoming (today on) or past, in date order. */
    static JsonArray appts(Backend b, JsonObject c, boolean future) {
        List<JsonObject> l = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonElement e : b.list("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "_slc_id").equals(s(c, "slc_id"))) continue;
            if (LocalDate.parse(s(a, "date"), US).isBefore(today) != future) l.add(a);
        }
        l.sort((x, y) -> (LocalDate.parse(s(x, "date"), US) + s(x, "time")).compareTo(LocalDate.parse(s(y, "date"), US) + s(y, "time")));
        if (!future) java.util.Collections.reverse(l);
        JsonArray res = new JsonArray();
        l.forEach(a -> res.add(Backend.clean(a)));
        return res;
    }

    private static JsonObject list(Backend b, Backend.Req r, boolean future) {
        JsonObject c = b.client(r);
        if (c == null) return obj("status", false, "appointments", new JsonArray(), "appt_type", s(b.object("salon"), "appt_type"), "message", "Please login again.");
        JsonArray l = appts(b, c, future);
        return obj("status", l.size() > 0, "appointments", l, "appt_type", s(b.object("salon"), "appt_type"),
                "message", l.size() > 0 ? "" : future ? "You have no upcoming appointments." : "You have no past appointments.");
    }

    /** Employees offering a service, in the library's Employee shape. */
    private static JsonArray providers(Backend b, String serviceId) {
        JsonArray l = new JsonArray();
        for (JsonElement e : b.list("employees")) {
            JsonObject m = e.getAsJsonObject();
            if (m.getAsJsonArray("_services").toString().contains("\"" + serviceId + "\"")) l.add(Backend.clean(m));
        }
        return l;
    }

    /** A Meevo slot query as a Millennium scan request. */
    private static Backend.Req meevo(Backend.Req r, String from, String to) {
        Backend.Req q = new Backend.Req();
        String svc = r.p("service_id"), emp = r.p("employee_id").isEmpty() ? "0" : r.p("employee_id");
        String[] e = emp.split(",");
        StringBuilder emps = new StringBuilder();
        for (int i = 0; i < svc.split(",").length; i++) emps.append(i > 0 ? "," : "").append(i < e.length ? e[i] : e[0]);
        q.p.put("ServiceIds", svc);
        q.p.put("EmployeeIds", emps.toString());
        q.p.put("Date", "custom");
        q.p.put("FromDate", from);
        q.p.put("ToDate", to.isEmpty() ? from : to);
        q.p.put("Time", "anytime");
        return q;
    }

    /** Runs of openings (one opening per service, back to back, each with a free employee) for the request's date and time window. */
    static List<List<JsonObject>> scan(Backend b, Backend.Req r) {
        String[] svc = r.p("ServiceIds").split(","), emp = r.p("EmployeeIds").split(",");
        LocalDate today = LocalDate.now(), from = today, to = today;
        switch (r.p("Date")) {
            case "tomorrow": from = to = today.plusDays(1); break;
            case "thisweek": to = today.plusDays(6); break;
            case "first": to = today.plusDays(60); break;
            case "custom": from = LocalDate.parse(r.p("FromDate"), ISO); to = LocalDate.parse(r.p("ToDate").isEmpty() ? r.p("FromDate") : r.p("ToDate"), ISO); break;
            default: break;
        }
        JsonObject salon = b.object("salon");
        LocalTime open = LocalTime.parse(s(salon, "open_time"), HHMM), close = LocalTime.parse(s(salon, "close_time"), HHMM);
        LocalTime lo = open, hi = close;
        switch (r.p("Time")) {
            case "morning": hi = LocalTime.NOON; break;
            case "afternoon": lo = LocalTime.NOON; hi = LocalTime.of(17, 0); break;
            case "evening": lo = LocalTime.of(17, 0); break;
            case "custom": lo = LocalTime.parse(r.p("FromTime"), HHMM); hi = LocalTime.parse(r.p("ToTime"), HHMM); break;
            default: break;
        }
        int step = salon.get("slot_minutes").getAsInt();
        List<List<JsonObject>> runs = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && runs.size() < 40; d = d.plusDays(1)) {
            if (salon.getAsJsonArray("closed_days").toString().contains(d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US))) continue;
            for (LocalTime t = lo; t.isBefore(hi) && runs.size() < 40; t = t.plusMinutes(step)) {
                if (d.equals(today) && t.isBefore(LocalTime.now())) continue;
                List<JsonObject> run = new ArrayList<>();
                LocalTime cur = t;
                for (int i = 0; i < svc.length && run.size() == i; i++) {
                    JsonObject s = b.find("services", "service_iid", svc[i]);
                    if (s == null) break;
                    int len = s.get("length").getAsInt();
                    if (cur.plusMinutes(len).isAfter(close) || cur.plusMinutes(len).isBefore(cur)) break;
                    String want = i < emp.length ? emp[i] : "0";
                    for (JsonElement e : providers(b, svc[i])) {
                        JsonObject m = e.getAsJsonObject();
                        if ((want.equals("0") || want.isEmpty() || want.equals(s(m, "employee_iid"))) && free(b, s(m, "employee_iid"), d, cur, len)) {
                            run.add(opening(runs.size() + 1, s, m, d, cur, len));
                            break;
                        }
                    }
                    cur = cur.plusMinutes(len);
                }
                if (run.size() == svc.length) runs.add(run);
            }
            if (r.p("Date").equals("first") && !runs.isEmpty()) break;
        }
        return runs;
    }

    private static JsonObject opening(int choice, JsonObject s, JsonObject m, LocalDate d, LocalTime t, int len) {
        LocalTime end = t.plusMinutes(len);
        return obj("nchoiceno", String.valueOf(choice), "iservid", s(s, "service_iid"), "iempid", s(m, "employee_iid"), "iappttype", "0", "iresourceid", "0", "igenderid", "0",
                "ddate", d.format(ISO), "cday", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), "service", s(s, "service_cdescript"),
                "employee", s(m, "firstname") + " " + s(m, "lastname"), "nprice", s(s, "nprice"), "nstartlen", String.valueOf(len), "ngaplen", "0", "nfinishlen", "0",
                "cmstarttime", t.format(HHMM), "cmfinishtime", end.format(HHMM), "cstarttime", t.format(AMPM), "cfinishtime", end.format(AMPM),
                "m_display_price", "$" + s(s, "nprice"));
    }

    /** Whether the employee has no appointment overlapping [t, t+len) on d. */
    static boolean free(Backend b, String emp, LocalDate d, LocalTime t, int len) {
        String day = d.format(US);
        for (JsonElement e : b.list("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "staff_id").equals(emp) || !s(a, "date").equals(day)) continue;
            LocalTime at = LocalTime.parse(s(a, "time"), H_M);
            if (at.isBefore(t.plusMinutes(len)) && t.isBefore(at.plusMinutes(a.get("_length").getAsInt()))) return false;
        }
        return true;
    }

    /** Stores one appointment per service when every slot is free; returns the new appointment (ap) id or null. */
    static String book(Backend b, JsonObject c, LocalDate d, String[] svc, String[] emp, String[] at, String[] len) {
        if (svc.length == 0 || emp.length < svc.length || at.length < svc.length) return null;
        List<JsonObject> made = new ArrayList<>();
        String ap = String.valueOf(b.nextId("appointments", "ap_id"));
        int id = b.nextId("appointments", "appt_id");
        for (int i = 0; i < svc.length; i++) {
            JsonObject s = b.find("services", "service_iid", svc[i]), m = b.find("employees", "employee_iid", emp[i]);
            LocalTime t;
            try {
                t = LocalTime.parse(at[i].trim(), HHMM);
            } catch (Exception e) {
                t = null;
            }
            int l = i < len.length && len[i].matches("\\d+") ? Integer.parseInt(len[i]) : s == null ? 0 : s.get("length").getAsInt();
            if (s == null || m == null || t == null || !free(b, emp[i], d, t, l)) {
                made.forEach(a -> b.list("appointments").remove(a));
                return null;
            }
            JsonObject a = obj("appt_id", String.valueOf(id + i), "service", s(s, "service_cdescript"), "emp", s(m, "firstname") + " " + s(m, "lastname"), "ap_id", ap,
                    "apd_id", String.valueOf(id + i), "staff_id", emp[i], "service_id", svc[i], "date", d.format(US), "time", t.format(H_M),
                    "salon_id", s(b.object("salon"), "salon_id"), "service_type", "S", "_slc_id", s(c, "slc_id"), "_length", l);
            b.list("appointments").add(a);
            made.add(a);
        }
        return ap;
    }
}
