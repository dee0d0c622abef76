// Stand-in for the salon backend, which can't be had: wallet, gift cards, referrals, lottery, loyalty, shop and the payment gateways (declining unless a test approves).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static backend.Backend.obj;
import static backend.Backend.s;

/** Wallet, gift cards and promo codes, referrals, scratch-off lottery, loyalty punches, OpenCart shop, Britebex / Stripe / Amex payments. */
final class WalletHandlers {
    private WalletHandlers() {
    }

    static final String DECLINED = "Your card was declined.";

    static void register(Backend b) {
        // ---- wallet
        b.on("wswallet/add_to_wallet", r -> {
            JsonObject c = b.client(r), sp = b.find("specials", "unique_code", r.p("unique_code"));
            if (c == null) return obj("status", false, "msg", "Please login to add specials to your wallet.");
            if (sp == null) return obj("status", false, "msg", "This special is no longer available.");
            for (JsonElement e : b.list("wallet"))
                if (s(e.getAsJsonObject(), "_slc_id").equals(s(c, "slc_id")) && s(e.getAsJsonObject(), "unique_code").equals(r.p("unique_code")))
                    return obj("status", false, "msg", "This special is already in your wallet.");
            b.list("wallet").add(obj("wallet_id", String.valueOf(b.nextId("wallet", "wallet_id")), "_slc_id", s(c, "slc_id"), "wallet_type", "special",
                    "unique_code", s(sp, "unique_code"), "wallet_title", s(sp, "specials_title"), "wallet_description", s(sp, "specials_description"),
                    "wallet_message", "", "wallet_value", "0", "wallet_quantity", "1", "wallet_paid_amount", "0", "wallet_exp_date", s(sp, "_exp_date"), "color_code", "8E44AD"));
            return obj("status", true, "msg", "Added to your wallet.");
        });
        b.on("wswallet/my_wallet", r -> {
            JsonArray l = b.where("wallet", "_slc_id", r.p("slc_id"));
            return obj("status", l.size() > 0 ? 1 : 0, "wallet", l, "message", l.size() > 0 ? "" : "Your wallet is empty");
        });
        b.on("wswallet/delete_wallet", r -> {
            JsonObject w = b.find("wallet", "wallet_id", r.p("wallet_id"));
            if (w == null || !s(w, "_slc_id").equals(r.p("slc_id"))) return obj("status", false, "msg", "Wallet item not found.");
            b.list("wallet").remove(w);
            return obj("status", true, "msg", "Deleted from your wallet.");
        });

        // ---- gift cards
        b.on("wsgiftcards/dropdown_values", r -> b.object("giftcard_settings").deepCopy());
        b.on("wsgiftcards/check_giftcard", r -> b.find("gift_cards", "voucherCode", r.p("voucher_code").trim()) == null
                ? obj("status", true, "valid", 0, "msg", "Invalid voucher code")
                : obj("status", true, "valid", 1, "msg", "Gift card added"));
        b.on("wsgiftcards/giftcard_details", r -> obj("status", true, "vouchers", found(b, "gift_cards", "voucherCode", r.p("voucher_codes"))));
        b.on("wsgiftcards/promo_apply", r -> {
            JsonObject p = b.find("promocodes", "promocode", r.p("promocode").trim());
            return p == null ? obj("status", "0", "promocode_percentage", "0%", "message", "Invalid promo code")
                    : obj("status", "1", "promocode_percentage", s(p, "percentage") + "%", "message", "Promo code applied: " + s(p, "percentage") + "%% off");
        });
        b.on("wsgiftcards/giftcard_purchase", r -> {
            if (r.p("transaction_id").isEmpty()) return obj("status", false, "msg", "Payment required");
            String code = "GC-" + b.nextId("gift_cards", "voucherCode");
            b.list("gift_cards").add(obj("voucherCode", code, "voucher_value", r.p("amount"), "customer_name", r.p("receiver_name"),
                    "customer_email", r.p("receiver_email"), "message", r.p("message"), "_purchase", r.p));
            return obj("status", true, "voucher_code", code, "msg", "Thank you for your purchase. Gift card " + code + " is on its way.");
        });

        // ---- referrals
        b.on("wsreferral2/referrer_add", r -> {
            JsonObject c = b.client(r);
            if (c == null) return obj("status", false, "message", "Please login to refer your friends.");
            JsonObject ref = b.find("referrers", "_slc_id", s(c, "slc_id"));
            if (ref == null) b.list("referrers").add(ref = obj("id", b.nextId("referrers", "id"), "_slc_id", s(c, "slc_id")));
            String id = s(ref, "id");
            double total = 0;
            for (JsonElement e : b.where("rewards", "_referrer_id", id)) total += Double.parseDouble(s(e.getAsJsonObject(), "RewardAmount"));
            return obj("status", true, "id", ref.get("id").getAsInt(), "total_referrals_count", String.valueOf(b.where("referrals", "_referrer_id", id).size()),
                    "rewards_total_amount", String.format(java.util.Locale.US, "%.2f", total),
                    "referrer_details", obj("email", s(c, "email"), "name", (s(c, "firstname") + " " + s(c, "lastname")).trim()),
                    "referral_settings", b.object("referral_settings"), "message", "");
        });
        b.on("wsreferral2/referrals_slc_users", r -> {
            JsonArray l = b.where("referrals", "_referrer_id", referrer(b, r));
            return obj("status", l.size() > 0, "referral_details", l, "message", l.size() > 0 ? "" : "You have not referred anyone yet.");
        });
        b.on("wsreferral2/referral_rewards_slc_users", r -> {
            JsonArray l = b.where("rewards", "_referrer_id", referrer(b, r));
            return obj("status", l.size() > 0, "reward_details", l, "message", l.size() > 0 ? "" : "You have no rewards yet.");
        });
        b.on("wsloyalty/loyaltyShareEmail", r -> {
            if (!r.p("receiver_email").contains("@")) return obj("msg", "Please enter a valid email address.");
            JsonObject c = b.find("clients", "email", r.p("sender_email"));
            JsonObject ref = c == null ? null : b.find("referrers", "_slc_id", s(c, "slc_id"));
            if (ref != null) b.list("referrals").add(obj("_referrer_id", s(ref, "id"), "isRemindButton", true, "recepient_name", r.p("receiver_name"),
                    "recepient_email", r.p("receiver_email"), "dateAdded", LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), "isRedeemed", "No"));
            b.list("sent_emails").add(obj("to", r.p("receiver_email"), "url", r.p("referral_url")));
            return obj("msg", "Your referral has been sent to " + r.p("receiver_email"));
        });
        b.on("wsreferral/refered_friend_list", r -> {
            JsonArray l = b.where("referred_persons", "_referrer_email", r.p("email"));
            return obj("status", l.size() > 0, "msg", l.size() > 0 ? "" : "You have not referred any friends yet.", "referred_persons", l);
        });
        b.on("wsreferral/get_ref_id", r -> {
            if (!r.p("email").contains("@")) return obj("status", false, "msg", "Please enter a valid email address.", "id", 0);
            JsonObject l = b.find("ref_links", "email", r.p("email"));
            if (l == null) b.list("ref_links").add(l = obj("id", b.nextId("ref_links", "id"), "name", r.p("name"), "email", r.p("email")));
            return obj("status", true, "msg", "", "id", l.get("id").getAsInt());
        });
        b.on("wsreferral/check_voucher", r -> b.find("referral_vouchers", "voucher", r.p("voucher_code").trim()) == null
                ? obj("status", true, "msg", "Invalid voucher code", "success", 0)
                : obj("status", true, "msg", "Voucher added", "success", 1));
        b.on("wsreferral/check_multiple_vouchers", r -> obj("status", true, "vouchers", found(b, "referral_vouchers", "voucher", r.p("voucher_codes"))));

        // ---- scratch-off lottery (one play per device)
        b.on("wslottery/lottery_trial", r -> {
            JsonObject play = b.find("lottery_plays", "device", r.p("unique_device_id"));
            if (play == null) return obj("status", true, "message", "Scratch the card to play");
            if (play.has("random_number") && !play.has("claimed"))
                return obj("status", true, "message", "You have won", "random_number", s(play, "random_number"), "gift", s(play, "gift"));
            return obj("status", false, "message", "You have already played. Thank you!");
        });
        b.on("wslottery/lottery_check", r -> {
            if (r.p("unique_device_id").isEmpty() || b.find("lottery_plays", "device", r.p("unique_device_id")) != null)
                return obj("status", false, "message", "You have already played. Thank you!");
            JsonObject play = obj("device", r.p("unique_device_id"));
            b.list("lottery_plays").add(play);
            JsonArray prizes = b.list("lottery_prizes");
            if (prizes.size() == 0) return obj("status", false, "message", "Better luck next time!");
            JsonObject prize = prizes.remove(0).getAsJsonObject();
            play.addProperty("random_number", s(prize, "random_number"));
            play.addProperty("gift", s(prize, "gift"));
            return obj("status", true, "message", "You have won", "random_number", s(prize, "random_number"), "gift", s(prize, "gift"));
        });
        b.on("wslottery/submit_winner", r -> {
            JsonObject play = b.find("lottery_plays", "random_number", r.p("random_number"));
            if (play == null || play.has("claimed") || !r.p("email").contains("@")) return "0";
            play.addProperty("claimed", r.p("email"));
            play.addProperty("name", r.p("name"));
            return "1";
        });

        // ---- loyalty punch card
        b.on("wsloyalty/set_user_punch", r -> {
            JsonObject loyalty = b.object("loyalty");
            if (!loyalty.getAsJsonArray("auth_codes").toString().contains("\"" + r.arg(2) + "\""))
                return obj("status", "false", "punch_equal", "0", "msg", "Invalid authorization code");
            JsonObject u = b.find("loyalty_users", "userid", r.arg(1));
            if (u == null) b.list("loyalty_users").add(u = obj("userid", r.arg(1), "punches", 0));
            int p = u.get("punches").getAsInt() + 1, need = loyalty.get("punches_needed").getAsInt();
            u.addProperty("punches", p % need);
            return obj("status", "true", "punch_equal", p >= need ? "1" : "0", "msg", p >= need ? "Your card is complete!" : "The punch has been approved!");
        });

        // ---- shop (OpenCart-style index.php?route=ws/...)
        Backend.Handler shop = r -> {
            String path = r.p("path").replace("path=", ""), cat = path.substring(path.lastIndexOf('_') + 1);
            switch (r.p("route")) {
                case "ws/fetchcategories":
                    return obj("category", b.where("store_categories", "_parent", ""));
                case "ws/fetchsubcategory": {
                    JsonArray l = new JsonArray();
                    for (JsonElement e : b.where("store_categories", "_parent", cat))
                        l.add(obj("name", s(e.getAsJsonObject(), "name"), "subcategory_id", s(e.getAsJsonObject(), "category_id"),
                                "href", "http://dev.shop.example/demo/shop/index.php?route=ws/fetchproducts&amp;path=" + path + "_" + s(e.getAsJsonObject(), "category_id")));
                    return l;
                }
                case "ws/fetchproducts": {
                    JsonArray l = new JsonArray();
                    for (JsonElement e : b.where("products", "_category_id", cat)) {
                        JsonObject p = e.getAsJsonObject();
                        p.addProperty("href", "http://dev.shop.example/demo/shop/index.php?route=product/product&amp;path=" + path + "&amp;product_id=" + s(p, "product_id"));
                        l.add(p);
                    }
                    return l;
                }
                case "ws/productdetail": {
                    JsonObject p = b.find("products", "product_id", r.p("product_id"));
                    if (p == null) return obj("error", "Product not found");
                    return obj("price", s(p, "price"), "model", s(p, "model"), "description", s(p, "_html"), "thumb", "http://shop-api.example/store/shop/image/" + s(p, "thumb"));
                }
                default:
                    return Backend.NOT_FOUND;
            }
        };
        b.on("index.php", shop);
        b.on("demo/shop/index.php", shop);
        b.on("store/shop/index.php", shop);
        b.on("wsshop/payment_info", r -> b.object("store_payment").deepCopy());
        b.on("wsshop/stripe_payment", r -> b.approving ? obj("status", true, "transaction_id", "ch_" + r.p("stripeToken"), "msg", "")
                : obj("status", false, "transaction_id", "", "msg", DECLINED));
        b.on("wsshop/apply_coupon", r -> {
            JsonObject c = b.find("store_coupons", "code", r.p("coupon"));
            return c == null ? obj("status", 0, "error", "Warning: Coupon is either invalid, expired or reached its usage limit!")
                    : obj("status", 1, "coupon_info", c.deepCopy());
        });
        b.on("wsshop/place_order", r -> {
            if (!b.approving) {
                b.list("declined_orders").add(obj("email", r.p("email"), "grand_total", r.p("grand_total"), "product", r.p("product")));
                return obj("status", false, "msg", DECLINED);
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.p("product")).getAsJsonObject().getAsJsonArray("products")) {
                JsonObject p = b.find("products", "product_id", s(e.getAsJsonObject(), "product_id"));
                int n = e.getAsJsonObject().get("quantity").getAsInt();
                items.add(obj("name", s(p, "name"), "quantity", String.valueOf(n),
                        "total", String.format(java.util.Locale.US, "%.4f", n * Double.parseDouble(s(p, "price").replace("$", "")))));
            }
            String id = String.valueOf(7001 + b.list("orders").size());
            b.list("orders").add(obj("order", obj("order_id", id, "order_status", "Pending"), "order_product", items,
                    "_slc_id", r.p("slc_id"), "_email", r.p("email"), "_grand_total", r.p("grand_total"), "_token", r.p("token")));
            return obj("status", true, "order_id", id);
        });
        b.on("wsshop/orders_list", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : b.where("orders", "_slc_id", r.p("slc_id"))) l.add(e);
            return obj("result", l);
        });

        // ---- payment gateways: every payment is declined unless a test called Backend.approvePayments()
        b.on("api/qsapi/3.8", r -> {
            String num = r.p("card_number");
            JsonObject t = obj("error", !b.approving, "error_code", b.approving ? "00" : "05", "error_message", b.approving ? "Approved" : "Transaction declined",
                    "status", b.approving ? "APPROVED" : "DECLINED",
                    "transaction_id", String.valueOf(900000 + b.list("gateway_transactions").size() + 1), "transaction_type", r.p("transaction_type"),
                    "transaction_amount", r.p("transaction_amount"), "card_brand", r.p("card_type"), "last4", num.length() >= 4 ? num.substring(num.length() - 4) : "",
                    "card_expiration", r.p("card_expiration"), "avs_response", "N");
            b.list("gateway_transactions").add(t);
            return t;
        });
        b.on("api/rsapi/3.8", r -> b.where("gateway_transactions", null, null));
        b.on("api/slapi/3.8", r -> r.p("action").startsWith("GET") || r.p("action").equals("CANCEL")
                ? obj("error", true, "error_code", "404", "error_message", "Recurring transaction not found")
                : b.approving ? obj("error", false, "status", "APPROVED")
                : obj("error", true, "error_code", "05", "error_message", "Transaction declined", "status", "DECLINED"));
        b.on("api/tsapi/3.8", r -> {
            JsonObject t = b.find("gateway_transactions", "transaction_id", r.p("transaction_id"));
            if (t == null && r.p("action").equals("GET_TRANSACTION_ID") && b.list("gateway_transactions").size() > 0)
                t = b.list("gateway_transactions").get(b.list("gateway_transactions").size() - 1).getAsJsonObject();
            return t == null ? obj("error", true, "error_code", "404", "error_message", "Transaction not found")
                    : obj("error", false, "transaction_id", s(t, "transaction_id"), "status", s(t, "status"));
        });
        // Amex hosted page (amex/{salon_code}/{amount}): an approved payment goes on to the same page with ?transid=
        b.on("amex", r -> {
            if (!r.p("transid").isEmpty()) return "<html><body><h1>Payment approved</h1></body></html>";
            if (!b.approving) return "<html><body><h1>Payment declined</h1><p>" + DECLINED + "</p></body></html>";
            String id = String.valueOf(900000 + b.list("gateway_transactions").size() + 1);
            b.list("gateway_transactions").add(obj("transaction_id", id, "transaction_type", "AMEX", "transaction_amount", r.arg(1), "status", "APPROVED"));
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=?transid=" + id + "\"></head><body>Processing...</body></html>";
        });
        // Stripe's token API (api.stripe.com/v1/tokens, stripe-android's createToken): a card token, or HTTP 402 card_declined
        b.on("v1/tokens", r -> {
            // Whether the card is declined rests on b.approving alone, and no API key is checked
            // here, whereas Stripe answers 401 to a request without a valid key and bases a
            // decline on the card itself.
            if (!b.approving) return new Backend.Status(402, obj("error", obj("type", "card_error", "code", "card_declined", "message", DECLINED)));
            String num = r.p("card[number]");
            // The brand is always Visa and livemode always false here, while Stripe reports the
            // brand the card number belongs to and livemode true for live keys; the last four
            // characters of card[number] are taken as given, with none of the number checks Stripe
            // makes before issuing a token.
            return obj("id", "tok_" + Long.toHexString(System.nanoTime()), "object", "token", "created", System.currentTimeMillis() / 1000, "livemode", false, "type", "card",
                    "used", false, "card", obj("object", "card", "brand", "Visa", "last4", num.substring(Math.max(0, num.length() - 4)),
                            "exp_month", Integer.parseInt(r.p("card[exp_month]")), "exp_year", Integer.parseInt(r.p("card[exp_year]"))));
        });
    }

    /** Items of list whose key is one of the codes in a JSON-array text. */
    private static JsonArray found(Backend b, String list, String key, String codes) {
        JsonArray res = new JsonArray();
        if (!codes.trim().startsWith("[")) return res;
        for (JsonElement c : JsonParser.parseString(codes).getAsJsonArray()) {
            JsonObject o = b.find(list, key, c.getAsString());
            if (o != null) res.add(Backend.clean(o));
        }
        return res;
    }

    private static String referrer(Backend b, Backend.Req r) {
        JsonObject c = b.client(r);
        JsonObject ref = c == null ? null : b.find("referrers", "_slc_id", s(c, "slc_id"));
        return ref == null ? "-" : s(ref, "id");
    }
}
