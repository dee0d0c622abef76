// Stand-in for the salon backend, which can't be had: salon information, content modules, reviews, feedback, requests, check-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static backend.Backend.obj;
import static backend.Backend.s;

/** Salon information, menu, specials, staff, gallery, events, reviews, feedback, appointment requests, beacons and check-in. */
final class SalonHandlers {
    private SalonHandlers() {
    }

    static void register(Backend b) {
        // ---- app start and salon information
        b.on("wspushnotification/register_device", r -> {
            JsonObject d = b.find("devices", "token", r.arg(1));
            if (d == null) b.list("devices").add(d = obj("token", r.arg(1)));
            d.addProperty("uniqueAddress", r.p("uniqueAddress"));
            return obj("status", true);
        });
        b.on("wswebsitesettings/website_settings", r -> pick(b.object("salon"), "policies_faq_content", "membership_url", "mobile_popup_signup_url"));
        b.on("wssaloninfo/all_salon_data", r -> {
            JsonObject o = Backend.clean(b.object("salon"));
            o.add("modules", b.data.get("modules").deepCopy());
            return o;
        });
        b.on("wssaloninfo/about_us", r -> pick(b.object("salon"), "config_aboutus"));
        b.on("wssaloninfo/contact_us", r -> pick(b.object("salon"), "config_emailid", "config_contactus", "config_phone"));
        b.on("wssaloninfo/salon_hours", r -> {
            JsonObject o = pick(b.object("salon"), "config_hours");
            o.addProperty("status", true);
            return o;
        });
        b.on("wssaloninfomodules/get_salon_information_modules", r -> {
            JsonObject o = pick(b.object("salon"), "config_phone", "config_emailid", "config_hours");
            o.add("beacons", b.where("beacons", null, null));
            o.add("modules", b.data.get("modules").deepCopy());
            return o;
        });
        b.on("wssaloninfo/all_locations_latlngs", r -> obj("states", b.data.get("locations")));
        b.on("wsappversion/check_version", r -> obj("status", true, "current_version", s(b.object("salon"), "current_version")));
        b.on("API/terms", r -> pick(b.object("salon"), "terms"));
        b.on("API/booking_terms", r -> obj("terms", s(b.object("salon"), "booking_terms")));
        b.on("pages", r -> "<html><body><h1>" + b.object("salon").get("salon_name").getAsString() + "</h1><p>" + r.arg(0).replace('_', ' ') + "</p></body></html>");
        b.on("wsnewsletter/subscribe", r -> {
            String email = r.p("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("msg", 0);
            if (b.find("newsletter", "email", email) == null) b.list("newsletter").add(obj("email", email));
            return obj("msg", 1);
        });
        b.on("wspushnotification/notifications", r -> {
            JsonArray n = b.where("notifications", null, null);
            return obj("status", n.size() > 0, "notifications", n);
        });
        b.on("wspushnotification/save_settings", r -> {
            if (r.p("email").isEmpty()) return obj("status", false, "message", "Email is required");
            JsonObject o = b.find("settings", "email", r.p("email"));
            if (o == null) b.list("settings").add(o = obj("email", r.p("email")));
            o.addProperty("email_option", r.p("email_option"));
            o.addProperty("text_option", r.p("text_option"));
            return obj("status", true);
        });

        // ---- content modules
        b.on("wsmenu/menu_list", r -> b.where("menu", "_module", r.arg(1)));
        b.on("wsmenu/sub_menu_list", r -> b.where("sub_menu", "menu_id", r.arg(2)));
        b.on("wsspecials/specials_list", r -> b.where("specials", "_module", r.arg(1)));
        b.on("wssaloninfo/staff2_list", r -> {
            JsonArray staff = r.arg(1).isEmpty() ? b.where("staff", null, null) : b.where("staff", "_module", r.arg(1));
            if (r.arg(2).equals("sort")) {
                java.util.List<JsonElement> l = new java.util.ArrayList<>();
                staff.forEach(l::add);
                l.sort((x, y) -> Integer.compare(Integer.parseInt(s(x.getAsJsonObject(), "staff_order")), Integer.parseInt(s(y.getAsJsonObject(), "staff_order"))));
                if (r.arg(3).equals("desc")) java.util.Collections.reverse(l);
                staff = new JsonArray();
                for (JsonElement e : l) staff.add(e);
            }
            return staff;
        });
        b.on("wssaloninfo/insert_staff2_products", r -> {
            b.list("staff_product_requests").add(obj("staff_id", r.arg(1), "product_id", r.p("product_id"), "slc_id", r.p("slc_id")));
            return obj("status", true);
        });
        b.on("wsgallery/gallery_list", r -> b.where("gallery", "_module", r.arg(1)));
        b.on("wsgallery/ipad_gallery_category_list", r -> b.where("ipad_gallery_categories", "_module", r.arg(1)));
        b.on("wsgallery/ipad_gallery_list", r -> b.where("ipad_gallery", "_category", r.arg(2)));
        b.on("wsvideos/videos_list", r -> b.where("videos", null, null));
        b.on("wsevents/events_list", r -> b.where("events", "_module", r.arg(1)));

        // ---- reviews and feedback
        Backend.Handler reviews = r -> obj("ratings", b.where("reviews", null, null));
        b.on("wsreviews/reviews_list", reviews);
        b.on("wsreviews/getreviews", reviews);
        b.on("wsreviews/save_review", r -> {
            int rating;
            try {
                rating = Integer.parseInt(r.p("rating").replaceAll("\\..*", ""));
            } catch (NumberFormatException e) {
                return obj("status", false, "message", "Rating is required");
            }
            JsonObject rev = r.p("review_id").isEmpty() ? null : b.find("reviews", "_review_id", r.p("review_id"));
            if (rev == null) {
                rev = obj("_review_id", String.valueOf(b.nextId("reviews", "_review_id")));
                b.list("reviews").add(rev);
            }
            for (String k : new String[]{"title", "name", "description"}) rev.addProperty(k, r.p(k));
            rev.addProperty("_email", r.p("email"));
            rev.addProperty("rating", rating);
            rev.addProperty("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
            return obj("status", true, "review_id", s(rev, "_review_id"));
        });
        b.on("wsfeedback/add_feedback", r -> {
            if (r.p("description").trim().isEmpty()) return obj("status", false, "message", "Description is required");
            b.list("feedback").add(obj("salon_id", r.p("salon_id"), "title", r.p("title"), "name", r.p("name"), "email", r.p("email"), "description", r.p("description")));
            return obj("status", true);
        });
        b.on("wsfeedback/add_glamour_feedback", r -> {
            byte[] img = r.files.get("image");
            if (img == null || img.length == 0) return obj("status", false, "message", "Image is required");
            b.list("feedback").add(obj("type", "glamour", "notes", r.p("notes"), "name", r.p("name"), "email", r.p("email"), "image_bytes", img.length));
            return obj("status", true);
        });

        // ---- appointment requests (non-integrated salons) and last-minute appointments
        b.on("wsappoinments/wsAppoinmentSave", r -> request(b, r));
        b.on("wsappoinments/wsAppoinmentSaveEdit", r -> obj("msg", request(b, r)));
        b.on("wsappoinments/appointments_list", r -> {
            JsonArray l = b.where("appt_requests", "udid", r.p("udid"));
            return obj("status", l.size() > 0, "appointments", l);
        });
        b.on("wsappoinments/recommended_update", r -> {
            JsonObject a = b.find("appt_requests", "appointment_id", r.arg(1));
            if (a == null) return "false";
            a.addProperty("recommendation_response", r.p("response"));
            a.addProperty("status_reservation", "Responded");
            return "true";
        });
        b.on("wslastminappts/avail_appts_list", r -> {
            JsonArray l = b.where("lastmin_appts", null, null);
            return obj("msg", l.size() > 0 ? "true" : "false", "appt_list", l);
        });

        // ---- beacons and check-in
        b.on("wsbeacons/get_beacon_info", r -> {
            for (JsonElement e : b.list("beacons")) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "major").equals(r.p("major")) && s(o, "minor").equals(r.p("minor")))
                    return obj("status", true, "beacon_name", s(o, "beacon_name"), "special_title", s(o, "special_title"), "special_image", s(o, "special_image"));
            }
            return obj("status", false, "message", "Beacon not found");
        });
        b.on("mobile_checkin/checkForUncheckedAppointments", r -> {
            JsonObject a = todays(b, r);
            return a == null ? obj("status", false, "message", "You have no appointment to check in today.")
                    : obj("status", true, "message", "You have an appointment today at " + s(a, "time") + " for " + s(a, "service") + ".");
        });
        Backend.Handler checkIn = r -> {
            JsonObject a = todays(b, r);
            if (a == null) return obj("status", false, "message", "You have no appointment to check in today.");
            a.addProperty("_checked_in", r.path.replaceAll(".*checkIn(\\w+?)(_for_multilocation)?$", "$1"));
            return obj("status", true, "message", "You are checked in for your " + s(a, "time") + " appointment. Please have a seat.");
        };
        b.on("mobile_checkin/checkInGeoFence_for_multilocation", checkIn);
        b.on("mobile_checkin/checkInManual_for_multilocation", checkIn);
        b.on("mobile_checkin/checkInBeacon_for_multilocation", checkIn);
        b.on("mobile_checkin/checkInGeoFence", r -> {
            JsonObject res = (JsonObject) checkIn.handle(r);
            res.addProperty("status", String.valueOf(res.get("status").getAsBoolean()));
            return res;
        });
    }

    /** The client's not yet checked-in appointment of today, or null. */
    private static JsonObject todays(Backend b, Backend.Req r) {
        JsonObject c = b.client(r);
        if (c == null) return null;
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        for (JsonElement e : b.list("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "_slc_id").equals(s(c, "slc_id")) && s(a, "date").equals(today) && !a.has("_checked_in")) return a;
        }
        return null;
    }

    /** Add / Edit / Delete of an appointment request; answers the plain text the app looks for. */
    private static String request(Backend b, Backend.Req r) throws Exception {
        String action = r.p("action");
        JsonObject a = b.find("appt_requests", "appointment_id", r.p("appointment_id"));
        if (action.equals("Delete")) {
            if (a == null) return "Appointment not found";
            b.list("appt_requests").remove(a);
            return "Deleted";
        }
        if (!r.p("appdate").isEmpty()) {
            Date d = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).parse(r.p("appdate"));
            String day = new SimpleDateFormat("EEEE", Locale.US).format(d);
            for (JsonElement c : b.object("salon").getAsJsonArray("closed_days")) if (c.getAsString().equals(day)) return "Salon Closed";
        }
        if (action.equals("Add")) {
            a = obj("appointment_id", String.valueOf(b.nextId("appt_requests", "appointment_id")), "status_reservation", "Pending");
            b.list("appt_requests").add(a);
        } else if (a == null) {
            return "Appointment not found";
        }
        for (String k : new String[]{"name", "email", "phone", "service", "appdate", "info", "service_providers", "udid", "status_reservation"})
            if (r.p.containsKey(k)) a.addProperty(k, r.p(k));
        if (!r.p("image").isEmpty()) a.addProperty("image", "appt_" + s(a, "appointment_id") + ".jpg"); // the upload is saved under IMAGE_UPLOAD
        return action.equals("Add") ? "Inserted" : "Updated";
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }
}
