/*
 * Holds shared constant values grouped by topic in nested interfaces, whose fields are implicitly
 * public static final, so callers read them as Constants.Keys.NAME and similar without creating
 * anything. ServicesFooter, for example, reads ResponseKeys.CONFIG_PHONE from a JSON response and
 * broadcasts Actions.NAVIGATE_TO_SPA_HOME.
 */
package com.fenvarix.wacclientlib.constants;

public class Constants {

    /**
     * The two codes are distinct, so they can be told apart when both are in use.
     */
    public interface LoginRequestCodes {
        int LOYALTY = 2001;
        int ACCOUNT = 2002;
    }

    /**
     * Lowercase tokens for time-of-day choices; ANY_TIME is spelled as one word, anytime.
     */
    public interface BookOnlineTimeTypes {
        String MORNING = "morning";
        String AFTERNOON = "afternoon";
        String EVENING = "evening";
        String ANY_TIME = "anytime";
    }

    /**
     * Mostly snake_case key names, but REQUEST_APPT_REFRESH is an int and REQUEST_A_NEW_APPT and
     * BOOK_ONLINE hold text with spaces and capitals.
     */
    public interface Keys {
        String CUSTOMER_ID = "customer_id";
        String LOGIN_NAME = "login_name";
        String LOGIN_REQUEST_CODE = "loginRequestCode";
        String LAST = "last";
        String PHONE = "phone";
        String EMAIL = "email";
        String CATID = "catid";
        String SERVICE_IID = "service_iid";
        String MSG = "msg";
        String CONTENT = "content";
        String NAME = "name";
        String IMAGE = "image";
        String URL = "url";
        String UNIQUE_CODE = "unique_code";
        /**
         * The only int in Keys, with value 1, separate from the 2001 and 2002 login request codes.
         */
        int REQUEST_APPT_REFRESH = 1;
        String REQUEST_A_NEW_APPT = "Request a new Appt";
        String BOOK_ONLINE = "Book Online";
        String TITLE = "title";
        String STATUS = "status";
        String SPECIALS_IMAGE = "specials_image";
    }

    public interface OptionMenuTitles {
        String LIST_VIEW = "List View";
        String CALENDAR_VIEW = "Calendar View";
    }

    public interface CharSets {
        String UTF_8 = "UTF-8";
    }

    /**
     * Seven consecutive ints from 1007 to 1013, each distinct, so any one can be matched on its
     * own.
     */
    public static final int AUTH_NET_CONST = 1007;
    public static final int PAYPAL_CONST = 1008;
    public static final int CPAY_CONST = 1009;
    public static final int TEST_CONST = 1010;
    public static final int PRODUCTION_CONST = 1011;
    public static final int BRITEBEX_CONST = 1012;
    public static final int STRIPE_CONST = 1013;

    public static final String _22740 = "22740";
    public static final String _22741 = "22741";
    public static final String _11720 = "11720";
    /**
     * A single semicolon, the separator between service names held in one string.
     */
    public static final String SERVICE_NAMES_DELIMITER = ";";
    public static final String SHARE = "Share";
    public static final String VIEW_ATTACHMENT = "View Attachment";
    public static final String SHARE_VIA = "Share Via";
    public static final String MOBILE_APP = "Mobile App";

    public interface PaypalTypes {
        String TEST = "Test";
        String LIVE = "Live";
    }

    public static final long ITEM_SELECTION_ANIMATION_DURATION = 1000;

    public interface SpKeys {
        String BOOKING_TYPES = "booking_types";
        String SALON_INFORMATION_MODULES = "salon_information_modules";
    }

    public static final String UNIQUE_ADDRESS = "uniqueAddress";
    
    /**
     * Key names read from server JSON; CONFIG_PHONE is the key ServicesFooter reads for the call
     * number.
     */
    public interface ResponseKeys {
        String APP_MYACCOUNT_SETTINGS = "app_myaccount_settings";
        String SHOW_PORTFOLIO_FOR_STAFF = "show_portfolio_for_staff";
        String SHOW_PORTFOLIO_FOR_SALON = "show_portfolio_for_salon";
        String STAFF_BACK_IMAGE = "staff_back_image";
        String SALON_LATITUDE = "salon_latitude";
        String SALON_LONGITUDE = "salon_longitude";
        String CONFIG_PHONE = "config_phone";
    }

    /**
     * Mixes snake_case tokens with capitalised phrases such as My Wallet, so exact spelling and
     * case matter to any equals check.
     */
    public interface ResponseValues {
        String CONFIRMED_APPOINTMENTS = "confirmed_appointments";
        String PAST_APPOINTMENTS = "past_appointments";
        String UPDATE_PROFILE = "update_profile";
        String FORGOT_PASSWORD = "forgot_password";
        String CHANGE_PASSWORD = "change_password";
        String SERVICE_PROVIDERS = "Service Providers";
        String MY_WALLET = "My Wallet";
        String PRESCRIPTIONS = "Prescriptions";
        String YES = "Yes";
    }

    public interface ModuleNames {
        String SERVICES = "Services";
    }

    /**
     * NAVIGATE_TO_SPA_HOME is the action ServicesFooter broadcasts locally when home is tapped.
     */
    public interface Actions {
        String REMOVED_FROM_CART = "REMOVED_FROM_CART";
        String NAVIGATE_TO_SPA_HOME = "navigateToSpaHome";
        String NAVIGATE_TO_CONFIRM_APPTS = "navigateToConfirmAppts";
    }
}
