/*
 * Collects everything needed to buy a gift card (recipient, sender, message, card value, delivery
 * method and card image), checks it and works out the amount due before payment starts. On
 * creation it starts GetDropDownValues, which fetches the allowed card values, discount rules,
 * shipping cost, promo-code flag and payment gateway, and fills the value spinner. Results go to
 * the next screens mostly through static fields of GiftcardGive2 and GiftcardPreview, so those
 * fields must be set before those screens open. A custom image goes from camera or gallery into
 * one temp file, then through CropImage, then into a Base64 string. The Next handler validates,
 * prices the order, and then either starts the gateway with code 4444 for a result or opens
 * GiftcardGive2.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.loader.content.CursorLoader;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.GCSImageProvider;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.imagecrop.CropImage;
import com.fenvarix.spargosalonandspa.imagegallery.ImageLoader;
import com.fenvarix.spargosalonandspa.pickerwidget.DateTimePicker;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.Constants;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftcardGive1 extends DynamicPermissionsActivity {

    /**
     * The activity itself; it is cast to Activity wherever an alert needs one.
     */
    Context ctx;
    /**
     * Starts at the current time, seeds the date picker, and is replaced by the picker's calendar
     * when the user presses Set, so reopening the dialog shows the last choice.
     */
    Calendar c;
    LinearLayout next;
    LinearLayout deliver_email_layout, deliver_pickup_layout, deliver_mail_layout;
    Spinner pickupValues, mailValues;
    /**
     * Holds the strings "1" to "30". Both quantity spinners share this list, so a spinner position
     * indexes it directly.
     */
    ArrayList<String> quantity_values;
    RadioGroup deliverGroup;
    RadioButton emailButton, pickupButton, mailButton;

    Button giftcardImage, selfie, ourgallery, preview_giftcard;
    DateTimePicker mDateTimePicker;
    Button mEmailSendDate;
    RelativeLayout mDateTimeDialogView;
    LinearLayout promolayout;
    Button apply;
    EditText promo;
    String discount;
    protected ActionBar actionBar;

    EditText f_rName, l_rName, rEmail, message, f_name, l_name, email, sFirstName, sLastName, sAddress, sCity, sState, sZip;
    Spinner values;
    /**
     * Card amounts from the server's comma-separated list. The value spinner's position indexes
     * this list, so it is always replaced together with the spinner's adapter.
     */
    ArrayList<String> valuesStr;
    /**
     * Name of a stock card image. It is cleared in onCreate and after a custom crop; when it is
     * non-empty and no custom image exists, onRestart loads it from URL_GIFTCARD_IMAGES.
     */
    public static String selectedImageName = "";
    static final int DATE_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID = 0;
    /**
     * Number of cards bought. Email delivery forces 1; pickup and mail take it from their quantity
     * spinner; it multiplies both the amount and the discounted total.
     */
    int addQuantity = 1;
    ImageLoader imageLoader;
    ImageView customGiftCardPic, selectGiftCard;
    /**
     * Request codes for the image flow. The contact picker uses 1 and the code-4444 gateway uses
     * 444; onActivityResult tells all of them apart by these numbers.
     */
    public static final int REQUEST_CODE_GALLERY = 0x2;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x3;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x4;
    /**
     * Static reference to the running instance, set in onCreate.
     */
    public static Activity activity;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static final String TAG = "MainActivity";

    /**
     * Base64 PNG of the cropped custom image. When it is non-empty, onRestart keeps the custom
     * image instead of loading a stock one.
     */
    public static String userselectedImageName = "";
    /**
     * Single file shared by the gallery copy, the camera output and the crop step. It is placed on
     * external storage when that is mounted, otherwise in the app's files directory.
     */
    private File mFileTemp;
    /**
     * Set from the server's "promocode" value; only "YES" shows the promo-code row.
     */
    String promocode = "NO";
    /**
     * Static promo percentage. It is reset to 0 in onCreate and whenever the promo field is
     * emptied, and is set by ApplyPromoCode. The 4444 path applies it here; other gateways receive
     * it as an intent extra.
     */
    public static int promocode_percentage = 0;
    /**
     * Stock image names from the server: the top image first, then the event images, with
     * "no_image.png" skipped.
     */
    public static ArrayList<String> imagesList;

    ImageView addrBook;
    Uri mImageCaptureUri;
    String emaild, phoned, provid, named, reqd, infod;

    /**
     * Discount rules built by GetDropDownValues: greater-than rules first, then equal-to rules.
     * Next stays unclickable until that task finishes.
     */
    static List<GiftcardObj> discounts;
    private String paypalType = "Test";
    /**
     * Shipping cost as the server's string. It is parsed to float only for mail delivery.
     */
    String shppingCost;
    private static final int PERMISSION_REQUEST_CODE = 1;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_a_giftcard);
        ctx = this;

        activity = this;
        // These are static, so values left over from an earlier purchase are cleared. The preview
        // goes back to the stock image (0) and no promo discount applies.
        GiftcardPreview.whichImage = 0;
        promocode_percentage = 0;

        c = Calendar.getInstance();
        f_rName = (EditText) findViewById(R.id.f_recipientName);
        l_rName = (EditText) findViewById(R.id.l_recipientName);
        rEmail = (EditText) findViewById(R.id.recipientEmail);
        message = (EditText) findViewById(R.id.message);
        f_name = (EditText) findViewById(R.id.f_name);
        l_name = (EditText) findViewById(R.id.l_name);
        email = (EditText) findViewById(R.id.email);

        sFirstName = (EditText) findViewById(R.id.shipping_firstname);
        sLastName = (EditText) findViewById(R.id.shipping_lastname);
        sAddress = (EditText) findViewById(R.id.shipping_address);
        sCity = (EditText) findViewById(R.id.shipping_city);
        sState = (EditText) findViewById(R.id.shipping_state);
        sZip = (EditText) findViewById(R.id.shipping_zip);

        promolayout = (LinearLayout) findViewById(R.id.promolayout);
        promo = (EditText) findViewById(R.id.promo);
        apply = (Button) findViewById(R.id.apply);

        // Prefills the sender from the saved "reviewName". The first word goes to the first name
        // and the second word to the last name, each in its own try, so a one-word name still
        // fills the first name and the out-of-range index is only logged.
        try {
            f_name.setText(Globals.loadPreferences(ctx, "reviewName").split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            l_name.setText(Globals.loadPreferences(ctx, "reviewName").split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        email.setText(Globals.loadPreferences(ctx, "reviewEmail"));

        Header head = (Header) findViewById(R.id.header);
        head.setActivityAndTitle(this, "Buy and send gift card");

        // Fresh list and cleared stock selection, because both are static and GetDropDownValues
        // appends to the list.
        imagesList = new ArrayList<String>();
        selectedImageName = "";
        addrBook = (ImageView) findViewById(R.id.addrBook);
        customGiftCardPic = (ImageView) findViewById(R.id.custom_pic);
        selectGiftCard = (ImageView) findViewById(R.id.select_pic);
        next = (LinearLayout) findViewById(R.id.nextLayout);
        values = (Spinner) findViewById(R.id.giftcardValue);

        pickupValues = (Spinner) findViewById(R.id.pickup_quantity);
        mailValues = (Spinner) findViewById(R.id.mail_quantity);

        valuesStr = new ArrayList<String>();
        quantity_values = new ArrayList<>();
        // Adds 1 through 30 inclusive, since i stops before 31.
        for (int i = 1; i < 31; i++) {
            quantity_values.add(i + "");
        }
        setQuantityValues();

        giftcardImage = (Button) findViewById(R.id.giftcardImage);

        selfie = (Button) findViewById(R.id.selfie);
        ourgallery = (Button) findViewById(R.id.gallery);
        preview_giftcard = (Button) findViewById(R.id.preview_giftcard);
        deliver_email_layout = (LinearLayout) findViewById(R.id.deliver_email_layout);
        deliver_pickup_layout = (LinearLayout) findViewById(R.id.deliver_pickup_layout);
        deliver_mail_layout = (LinearLayout) findViewById(R.id.deliver_mail_layout);
        deliverGroup = (RadioGroup) findViewById(R.id.deliverradio);

        emailButton = (RadioButton) findViewById(R.id.deliver_email);
        pickupButton = (RadioButton) findViewById(R.id.deliver_pickup);
        mailButton = (RadioButton) findViewById(R.id.deliver_mail);
        mEmailSendDate = (Button) findViewById(R.id.enter_senddate);

        // Opens the date dialog. The chosen date replaces the button text, and Next reads it from
        // there.
        mEmailSendDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.addDayToCal = false;
                showDateTimeDialog();
            }
        });
        // Each delivery radio button records the method in GiftcardGive2.delivery_method and shows
        // only the matching layout. Next branches on that string.
        emailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultDeliveryMethod();
            }
        });
        pickupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftcardGive2.delivery_method = "pickup";
                deliver_email_layout.setVisibility(View.GONE);
                deliver_pickup_layout.setVisibility(View.VISIBLE);
                deliver_mail_layout.setVisibility(View.GONE);
            }
        });
        mailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftcardGive2.delivery_method = "mail";
                deliver_email_layout.setVisibility(View.GONE);
                deliver_pickup_layout.setVisibility(View.GONE);
                deliver_mail_layout.setVisibility(View.VISIBLE);
            }
        });
        apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Calls the server only when the field has text; an empty field gets an alert
                // instead.
                if (promo.getText().toString().length() > 0) {
                    new ApplyPromoCode().execute();
                } else {
                    Utils.showIosAlert(GiftcardGive1.this, "", "Please enter Promo Code");
                }
            }
        });

        // Emptying the promo field drops the percentage, so a code the user removed stops
        // discounting. Both the onTextChanged and afterTextChanged callbacks check for this.
        promo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    promocode_percentage = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    promocode_percentage = 0;
                }
            }
        });

        // The temp file location is chosen once here and reused by the gallery, camera and crop
        // steps.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        else
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

        // The camera needs both camera and storage-write permission; takePicture runs only after
        // both are granted.
        selfie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet permissionsSet) {
                        permissionsSet.add(Manifest.permission.CAMERA);
                        permissionsSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        takePicture();
                    }
                });
            }
        });

        // The gallery pick needs storage-write permission so the picked image can be copied into
        // mFileTemp.
        ourgallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet permissionsSet) {
                        permissionsSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        openGallery();
                    }
                });
            }
        });


        // Opens the stock image list. When the user comes back, onRestart shows whichever stock
        // image is then named in selectedImageName.
        giftcardImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GiftcardGive1.this, GiftcardImageList.class));
            }
        });

        preview_giftcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview reads the static image state (whichImage, bmp) set elsewhere in this
                // activity.
                startActivity(new Intent(GiftcardGive1.this, GiftcardPreview.class));
            }
        });


        // Fetches values and settings. Its onPreExecute makes Next unclickable until the response
        // is handled, because Next needs valuesStr and discounts.
        new GetDropDownValues().execute();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Picks a contact with request code 1 after contact permissions are granted; the result
        // goes to addUserFromContactData.
        addrBook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet permissionsSet) {
                        permissionsSet.add(Manifest.permission.READ_CONTACTS);
                        permissionsSet.add(Manifest.permission.WRITE_CONTACTS);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });

        // Validates the form, stores it in GiftcardGive2's static fields, prices the order and
        // starts payment.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String strRFirstName = f_rName.getText().toString().trim();
                String strRFirstName2 = l_rName.getText().toString().trim();
                String strRFullName = strRFirstName + " " + strRFirstName2;
                String strRMail = rEmail.getText().toString().trim();
                String strRMessage = message.getText().toString().trim();
                String strFName = f_name.getText().toString().trim();
                String strLFName = l_name.getText().toString().trim();
                String strFullName = strFName + " " + strLFName;
                String fEmail = email.getText().toString().trim();
                String strsFirstNameStr = sFirstName.getText().toString().trim();
                String strsLastNameStr = sLastName.getText().toString().trim();
                String strsAddrStr = sAddress.getText().toString().trim();
                String strsCityStr = sCity.getText().toString().trim();
                String strsStateStr = sState.getText().toString().trim();
                String strsZipStr = sZip.getText().toString().trim();
                String strsEmailDate = mEmailSendDate.getText().toString().trim();

                // Checks run in this order and only the first failure is reported. Common fields
                // use alerts; the delivery-specific checks below use toasts.
                if (strRFirstName.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the recipient first name");
                } else if (strRFirstName2.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the recipient last name");

                } else if (!Globals.emailValidate(strRMail)) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the valid recipient email");

                } else if (strRMessage.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the message");

                } else if (strFName.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter your first name");

                } else if (strLFName.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter your last name");

                } else if (!Globals.emailValidate(fEmail)) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter your valid email address");

                } else if (GiftcardGive2.delivery_method.equals("")) {
                    Utils.showIosAlert((Activity) ctx, "", "Please select delivery method");
                }
                else{
                    // Becomes true only when the checks for the chosen delivery method pass;
                    // nothing is stored or started otherwise.
                    boolean isNext = false;
                    if (GiftcardGive2.delivery_method.trim().length() != 0) {
                        if (GiftcardGive2.delivery_method.equals("email")) {
                            addQuantity = 1;
                            // A label that still contains "Enter" counts as no date chosen. After
                            // a choice, the label is the MM/dd/yyyy string from getDateTimeStr.
                            if (!strsEmailDate.contains("Enter")) {
                                GiftcardGive2.sendEmailDate = strsEmailDate;
                                isNext = true;
                            } else {
                                Toast.makeText(ctx, "Please enter the email send date", Toast.LENGTH_SHORT).show();
                            }
                        } else if (GiftcardGive2.delivery_method.equals("pickup")) {
                            isNext = true;
                            // Pickup needs no address. The quantity is the spinner position mapped
                            // through quantity_values, so position 2 gives 3 cards.
                            addQuantity = Integer.parseInt(quantity_values.get(pickupValues.getSelectedItemPosition()));
                        } else if (GiftcardGive2.delivery_method.equals("mail")) {
                            // Mail needs all six shipping fields. Once they pass, the send date is
                            // cleared and the address is copied to GiftcardGive2.
                            addQuantity = Integer.parseInt(quantity_values.get(mailValues.getSelectedItemPosition()));
                            if (strsFirstNameStr.length() == 0) {
                                Toast.makeText(ctx, "Please enter the shipping first name", Toast.LENGTH_SHORT).show();
                            } else if (strsLastNameStr.length() == 0) {
                                Toast.makeText(ctx, "Please enter the shipping last name", Toast.LENGTH_SHORT).show();
                            } else if (strsAddrStr.length() == 0) {
                                Toast.makeText(ctx, "Please enter the shipping address", Toast.LENGTH_SHORT).show();
                            } else if (strsCityStr.length() == 0) {
                                Toast.makeText(ctx, "Please enter the shipping city", Toast.LENGTH_SHORT).show();
                            } else if (strsStateStr.length() == 0) {
                                Toast.makeText(ctx, "Please enter the shipping state", Toast.LENGTH_SHORT).show();
                            } else if (strsZipStr.length() == 0) {
                                Toast.makeText(ctx, "Please enter the shipping zip", Toast.LENGTH_SHORT).show();
                            } else {
                                isNext = true;
                                GiftcardGive2.sendEmailDate = "";
                                GiftcardGive2.sFirstNameStr = strsFirstNameStr;
                                GiftcardGive2.sLastNameStr = strsLastNameStr;
                                GiftcardGive2.sAddrStr = strsAddrStr;
                                GiftcardGive2.sCityStr = strsCityStr;
                                GiftcardGive2.sStateStr = strsStateStr;
                                GiftcardGive2.sZip = strsZipStr;
                            }
                        }
                    }
                    if (isNext) {
                        GiftcardGive2.rName = strRFullName;
                        GiftcardGive2.rEmail = strRMail;
                        GiftcardGive2.message = strRMessage;
                        GiftcardGive2.name = strFullName;
                        GiftcardGive2.email = fEmail;
                        // Undiscounted total as a double string. For example, value "50" with 3
                        // cards gives "150.0".
                        GiftcardGive2.amount = "" + (Double.parseDouble(valuesStr.get(values.getSelectedItemPosition())) * addQuantity);

                        double converted = Double.parseDouble(valuesStr.get(values.getSelectedItemPosition()));
                        float dis = (float) converted;
                        float discountPer = 0;
                        // Every rule is checked in list order and a later match overwrites an
                        // earlier one, so equal-to rules, stored after greater-than rules, win
                        // ties. With rules greater than 100 → 10 and equal to 100 → 5, a value of
                        // 100 gets 5 (100 > 100 is false) and 150 gets 10. A rule that fails to
                        // parse sets discountPer back to 0, dropping any earlier match.
                        for (int i = 0; i < discounts.size(); i++) {
                            try {
                                double rangeamt = Double.parseDouble(discounts.get(i).getAmount());
                                int disPer = Integer.parseInt(discounts.get(i).getPercentage());

                                Globals.log(this, "discounts.get(i).getConditionType() : " + discounts.get(i).getConditionType());

                                if ((discounts.get(i).getConditionType() == GiftcardObj.CondtionTye.EQUAL_TO && rangeamt == converted)
                                        || (discounts.get(i).getConditionType() == GiftcardObj.CondtionTye.GREATER_THAN && converted > rangeamt)) {
                                    discountPer = disPer;
                                }
                            } catch (Exception e) {
                                Log.v("giftcard", "Exception:::" + e.getMessage());
                                discountPer = 0;
                            }
                        }

                        float withDis;
                        // The percentage discounts only the cards, not shipping. For example,
                        // value 50, 2 cards, 10% and shipping "5" give 5 + 100 − 10 = 95.
                        if (GiftcardGive2.delivery_method.equals("mail")) {
                            GiftcardGive2.shipping_cost = shppingCost;
                            Log.d("VRV", "shipping cost        " + GiftcardGive2.shipping_cost);
                            withDis = Float.parseFloat(shppingCost) + addQuantity * dis - (addQuantity * dis * discountPer / 100);
                            Log.d("VRV", "discountedVal        " + withDis);
                        } else {
                            GiftcardGive2.shipping_cost = "0";
                            withDis = addQuantity * dis - (addQuantity * dis * discountPer / 100);
                        }

                        // Rounds to cents: 95.456 × 100 = 9545.6, rounded to 9546, divided by 100
                        // gives 95.46.
                        float finalVal = Math.round(withDis * 100) / 100F;

                        // The discount is stored as a float string, so 10 becomes "10.0".
                        GiftcardGive2.discount = discountPer + "";

                        GiftcardGive2.discountedAmount = finalVal + "";

                        GiftcardGive2.selectedImage = selectedImageName;

                        Globals.log(this, "PAYMENT_METHOD : " + Globals.PAYMENT_METHOD);
                        Globals.log(this, "PAYPAL_CONST : 1008");

                        // 4444: Amex gateway, 1008: PayPal
                        if (Globals.PAYMENT_METHOD == 4444) {
                            // The promo percentage comes off the already discounted total. For
                            // example, 95 with 20% gives 95 − 19 = 76.0, rounded to cents again.
                            // That amount goes into the gateway URL and replaces discountedAmount.
                            float promoVal = Math.round((finalVal - finalVal * promocode_percentage / 100F) * 100) / 100F;
                            String amexUrl = Globals.URL_AMEX + SpaHome.amexcode + "/" + promoVal;
                            GiftcardGive2.discountedAmount = promoVal + "";
                            // The gateway screen returns under code 444; onActivityResult then
                            // submits the order or shows a failure.
                            startActivityForResult(new Intent(GiftcardGive1.this, amexpayment.class)
                                    .putExtra("url", amexUrl), 444);
                        } else if (Globals.PAYMENT_METHOD != Constants.PAYPAL_CONST) {

                            // For any gateway other than 4444 and the PayPal constant, the next
                            // screen opens with the promo percentage as an extra.
                            startActivity(new Intent(GiftcardGive1.this, GiftcardGive2.class).putExtra("promocode", promocode_percentage));
                        }
                    }
                }
            }
        });

        // Starts on email delivery, so delivery_method is never empty when Next is first pressed.
        defaultDeliveryMethod();

    }


    /**
     * One adapter serves both quantity spinners, so both offer 1 to 30 and both positions index
     * quantity_values.
     */
    void setQuantityValues() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(GiftcardGive1.this, android.R.layout.simple_spinner_item, quantity_values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pickupValues.setAdapter(adapter);
        mailValues.setAdapter(adapter);
    }


    /**
     * Sets the method to "email" and shows only the email layout. It is used at startup and by the
     * email radio button.
     */
    void defaultDeliveryMethod() {
        GiftcardGive2.delivery_method = "email";
        deliver_email_layout.setVisibility(View.VISIBLE);
        deliver_pickup_layout.setVisibility(View.GONE);
        deliver_mail_layout.setVisibility(View.GONE);
    }

    /**
     * Runs when the activity becomes visible again after having been stopped. If no custom image
     * exists but a stock name is set, it switches the preview to the stock image (whichImage 0)
     * and loads it with Picasso. A non-empty custom image skips this.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (userselectedImageName.length() == 0 && selectedImageName.length() > 0) {
            GiftcardPreview.whichImage = 0;

            customGiftCardPic.setVisibility(View.GONE);
            selectGiftCard.setVisibility(View.VISIBLE);
            imageLoader = new ImageLoader(ctx);
            Picasso.get().load(Globals.URL_GIFTCARD_IMAGES + selectedImageName)
                    .placeholder(R.drawable.loading_icon)
                    .into(selectGiftCard);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the request code. Results other than RESULT_OK are ignored, except a cancelled
     * 444 gateway result, which shows a failure alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    // Copies the picked content into mFileTemp so that CropImage can work on a
                    // plain file path.
                    InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();

                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                // The camera has already written to mFileTemp or to the provider URI, so cropping
                // starts directly.
                startCropImage();
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                String path;
                try {
                    // The crop screen answers with "image-path". A missing extra or a null path
                    // means no cropped image, so nothing changes.
                    path = imageReturnedIntent.getStringExtra("image-path");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (path == null) {
                    return;
                }
                // Decodes mFileTemp, the same path that startCropImage handed to CropImage.
                Bitmap bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
                GiftcardPreview.bmp = bmp;
                // Preview then shows bmp (whichImage 1). Clearing the stock name and setting the
                // Base64 string makes onRestart keep the custom image.
                GiftcardPreview.whichImage = 1;
                selectedImageName = "";
                userselectedImageName = BitMapToString(bmp);
                customGiftCardPic.setVisibility(View.VISIBLE);
                customGiftCardPic.setImageBitmap(bmp);
                selectGiftCard.setVisibility(View.GONE);
            } else if (requestCode == 444) {
                // The gateway returns the transaction id. GiftcardGive2's SendToServer then runs
                // with this activity, using the static order fields set by Next.
                GiftcardGive2.transactionId = imageReturnedIntent.getStringExtra("transid");
                Log.d(TAG, "onActivityResult: " + GiftcardGive2.transactionId);
                GiftcardGive2.SendToServer pplInst = new GiftcardGive2.SendToServer(this);
                pplInst.execute("");
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != imageReturnedIntent) {

                // Contact pick result, request code 1.
                addUserFromContactData(imageReturnedIntent);
            } else if (resultCode != RESULT_OK && resultCode == RESULT_CANCELED) {
                Log.i("paymentwacclientappforclone", "The user canceled.");
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 444) {
            Utils.showIosAlert(this, "Error !", "Transaction Failed.");
        }
    }


    /**
     * Uses the last path segment of the returned contact URI as the contact id and runs two
     * queries: display name, and email addresses. loadInBackground is called directly, so both
     * queries run on the calling thread. Only the first row of each cursor is read, and a contact
     * with no email gets a toast.
     */
    private void addUserFromContactData(Intent data) {

        Uri returnUri = data.getData();

        /* Query the contact's name and its email addresses */
        CursorLoader cursorLoader = new CursorLoader(this);
        cursorLoader.setProjection(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
        cursorLoader.setUri(ContactsContract.Contacts.CONTENT_URI);
        cursorLoader.setSelection(ContactsContract.Contacts._ID + " = ?");
        cursorLoader.setSelectionArgs(new String[]{returnUri.getLastPathSegment()});
        CursorLoader emailLoader = new CursorLoader(this);
        emailLoader.setProjection(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
        emailLoader.setUri(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        emailLoader.setSelection(ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?");
        emailLoader.setSelectionArgs(new String[]{returnUri.getLastPathSegment()});

        Cursor c = cursorLoader.loadInBackground();
        Cursor e = emailLoader.loadInBackground();
        /* Extract name from cursor */

        int nameIdx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        int emailIdx = e.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
        if (c.moveToFirst()) {
            addrName = c.getString(nameIdx);
        }
        /* Extract email from cursor */
        if (e.moveToFirst()) {
            addrEmail = e.getString(emailIdx);
        } else {
            Toast.makeText(ctx, "There is no email address associated with the selected contact.", Toast.LENGTH_SHORT).show();
        }
        c.close();
        e.close();

        // The recipient fields are filled only when both the name and the email are non-empty. The
        // name is split on spaces the same way as the sender's name.
        if (addrName != null & addrEmail != null) {
            if (addrName.length() > 0 & addrEmail.length() > 0) {
                try {
                    f_rName.setText(addrName.split(" ")[0]);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    l_rName.setText(addrName.split(" ")[1]);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                rEmail.setText(addrEmail);
            }
        }
    }

    /* Fields from contacts list. */
    static String addrName, addrEmail;

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; callers
     * close them.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. The
     * bytes are Base64 with DEFAULT flags, which inserts line breaks.
     */
    public String BitMapToString(Bitmap bitmap) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        final String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Asks the camera to write into mFileTemp when external storage is mounted, otherwise into
     * GCSImageProvider's URI. If no camera app exists, the ActivityNotFoundException is only
     * logged.
     */
    void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                // no external storage: let the camera write through the app's own provider
                mImageCaptureUri = GCSImageProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    /**
     * Any app that can pick an image may answer. The chosen URI is handled under
     * REQUEST_CODE_GALLERY.
     */
    private void openGallery() {
        Intent mIntent = new Intent(Intent.ACTION_PICK);
        mIntent.setType("image/*");
        startActivityForResult(mIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Sends mFileTemp's path to CropImage with a fixed 3:2 aspect and scaling on. The result comes
     * back under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Builds a new dialog each time, seeded with c. Set copies the picker's calendar into c and
     * writes the date onto the send-date button; Cancel closes the dialog without changes; Reset
     * calls the picker's reset.
     */
    private void showDateTimeDialog() {
        final Dialog mDateTimeDialog = new Dialog(GiftcardGive1.this);
        mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.date_time_dialog, null);
        mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
        mDateTimePicker.updateDateTime(c);
        Button setDateTime = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
        setDateTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDateTimePicker.clearFocus();
                c = mDateTimePicker.mCalendar;
                mEmailSendDate.setText(getDateTimeStr(c));
                mDateTimeDialog.dismiss();
            }
        });
        Button cancelDialog = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
        cancelDialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDateTimeDialog.cancel();
            }
        });
        Button rstDateTime = (Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime);
        rstDateTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDateTimePicker.reset();
            }
        });
        mDateTimePicker.setIs24HourView(false);
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        mDateTimeDialog.show();
    }

    /**
     * Formats as MM/dd/yyyy with zero padding; the hour and minute are read but not used. For
     * example, month index 2 (+1 = 3) and day 5 give "03/05/" followed by the four-digit year.
     */
    static String getDateTimeStr(Calendar c) {
        int year, month, date, hour, minute;
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        date = c.get(Calendar.DATE);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        String mon = String.valueOf(month), dat = String.valueOf(date);
        if (mon.length() == 1) mon = "0" + mon;
        if (dat.length() == 1) dat = "0" + dat;
        return mon + "/" + dat + "/" + year;
    }


    /**
     * Posts the promo code and salon id, then updates promocode_percentage from the JSON reply.
     */
    private class ApplyPromoCode extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            Log.d("VRV", "Promo Response      " + result);

            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");

                // On status "1", the percentage has any "%" stripped before parsing, so "15%"
                // becomes 15. In both branches, "%%" in the message is shown as "%".
                if (status.equals("1")) {
                    String percentage = json.getString("promocode_percentage");
                    if (percentage.contains("%")) {
                        percentage = percentage.replace("%", "");
                    }
                    promocode_percentage = Integer.parseInt(percentage);
                    Log.d("VRV", "promocode_percentage response           " + promocode_percentage);
                    String message = json.getString("message");
                    if (message.contains("%%")) {
                        message = message.replace("%%", "%");
                    }
                    Utils.showIosAlert(GiftcardGive1.this, "", "" + message);
                } else {
                    String message = json.getString("message");
                    if (message.contains("%%")) {
                        message = message.replace("%%", "%");
                    }
                    Utils.showIosAlert(GiftcardGive1.this, "", "" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(GiftcardGive1.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        /**
         * Runs off the UI thread and returns the raw response string for onPostExecute.
         */
        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("promocode", promo.getText().toString()));
            param.add(new BasicNameValuePair("salon_id", Globals.SALON_ID_GC + ""));
            String responseString = ServerMethod.postParams(Globals.PROMO_APPLY, param);
            System.out.println("PromoApply" + Globals.PROMO_APPLY);
            return responseString;
        }
    }


    /**
     * Loads the gift-card settings. Next is unclickable from onPreExecute until onPostExecute, and
     * both the discount rules and the gateway choice come from this response.
     */
    private class GetDropDownValues extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;
        String pickupEnabled, mailEnabled;
        String txt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            next.setClickable(false);
            pd = new CustomProgressDialog(GiftcardGive1.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        /**
         * Re-enables Next and applies the promo and delivery flags. The mail and pickup buttons
         * are only ever made visible here, never hidden.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "onPostExecute:GF "+result);
            pd.cancel();
            next.setClickable(true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (promocode.equals("YES")) {
                        promolayout.setVisibility(View.VISIBLE);
                    } else {
                        promolayout.setVisibility(View.GONE);
                    }
                    if (mailEnabled != null && mailEnabled.equals("1")) {
                        mailButton.setVisibility(View.VISIBLE);
                    }
                    if (pickupEnabled != null && pickupEnabled.equals("1")) {
                        pickupButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A null result means the JSON could not be read; an empty result means no amounts
            // were sent. Both show an alert and go back.
            if (result == null) {
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "Gift cards disabled. Please try again later");

            } else if (result.length() == 0) {
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "Error, please try again later");

            } else {
                // Spaces were already removed, so "25,50,100" splits into three spinner entries
                // that valuesStr mirrors by position.
                String[] items = result.split(",");
                List<String> list = Arrays.asList(items);
                valuesStr = new ArrayList<String>(list);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(GiftcardGive1.this, android.R.layout.simple_spinner_item, valuesStr);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                values.setAdapter(adapter);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any missing required key throws JSONException, which returns null, and onPostExecute
            // then reports gift cards as disabled. "paypal_type" is optional and has its own try.
            String responseString = ServerMethod.getSourceCode(Globals.URL_GIFTCARD_DROPDOWN);
            try {
                JSONObject json = new JSONObject(responseString);
                mailEnabled = json.getString("shipping_enabled");
                pickupEnabled = json.getString("pickup_enabled");

                try{
                    paypalType = json.getString("paypal_type");
                }catch (JSONException e){
                    e.printStackTrace();
                }

                txt = json.getString("amount_values");
                txt = txt.replaceAll(" ", "");

                String imageName = json.getString("top_image");
                String imageNames = json.getString("event_images");

                // A new list on each load. Greater-than rules are added before equal-to rules, and
                // the Next handler depends on that order.
                discounts = new ArrayList<>();
                JSONArray greaterthanArray = json.getJSONArray("greater_than");
                JSONArray equalToArray = json.getJSONArray("equal_to");

                for (int i = 0; i < greaterthanArray.length(); i++) {
                    GiftcardObj discObj = new GiftcardObj();

                    JSONObject discObjJson = greaterthanArray.getJSONObject(i);

                    String amount = (discObjJson.getString("amount"));
                    String percentage = (discObjJson.getString("percentage"));

                    discObj.setAmount(amount);
                    discObj.setPercentage(percentage);
                    discObj.setConditionType(GiftcardObj.CondtionTye.GREATER_THAN);

                    discounts.add(discObj);
                }

                for (int i = 0; i < equalToArray.length(); i++) {
                    GiftcardObj discObj = new GiftcardObj();

                    JSONObject discObjJson = equalToArray.getJSONObject(i);

                    String amount = discObjJson.getString("amount");
                    String percentage = discObjJson.getString("percentage");

                    discObj.setAmount(amount);
                    discObj.setPercentage(percentage);
                    discObj.setConditionType(GiftcardObj.CondtionTye.EQUAL_TO);

                    discounts.add(discObj);
                }

                // Appends the top image, then each comma-separated event image, skipping
                // "no_image.png".
                if (imageName != null && imageName.length() > 0 && !imageName.equals("no_image.png")) {
                    imagesList.add(imageName);
                }
                if (imageNames != null && imageNames.length() > 0) {
                    for (String imageName1 : imageNames.split(",")) {
                        if (!imageName1.equals("no_image.png")) {
                            imagesList.add(imageName1);
                        }
                    }
                }

                shppingCost = json.getString("shipping_cost");

                discount = json.getString("discount");
                if (discount == null) {
                    discount = "0.0";
                }
                // The gateway type is lower-cased and matched by substring in a fixed order. The
                // first match wins, and unmatched types fall back to CPAY_CONST.
                String gatewayType=json.getString("gateway_type").toLowerCase();


                promocode = json.getString("promocode");
                Log.d("VRV", "Promo Code   " + promocode);

                // gateway codes: 1009 cpay, 1013 stripe, 1012 britebex, 1007 authorize, 4444 amex
                if (gatewayType.contains("cpay")) {
                    Globals.PAYMENT_METHOD = Constants.CPAY_CONST;
                } else if (gatewayType.contains("stripe")) {
                    Globals.PAYMENT_METHOD = Constants.STRIPE_CONST;
                } else if (gatewayType.contains("blue")) {
                    Globals.PAYMENT_METHOD = Constants.BRITEBEX_CONST;
                } else if (gatewayType.contains("auth")) {
                    Globals.PAYMENT_METHOD = Constants.AUTH_NET_CONST;
                } else if (gatewayType.contains("amex")) {
                    Globals.PAYMENT_METHOD = 4444;
                } else {
                    Globals.PAYMENT_METHOD = Constants.CPAY_CONST;
                }

                // Gateway keys are stored in GiftcardGlobals only for the gateway that was
                // selected.
                if (Globals.PAYMENT_METHOD == Constants.BRITEBEX_CONST) {
                    GiftcardGlobals.BRITEBEX_API_KEY = json.getString("access_key");
                    GiftcardGlobals.BRITEBEX_ACCOUNT_ID = json.getString("account_number");
                }

                if (Globals.PAYMENT_METHOD == Constants.STRIPE_CONST) {
                    GiftcardGlobals.STRIPE_PUBLISH_KEY = json.getString("publishable_key");

                }
                // The comma-separated amounts, without spaces, become the result for
                // onPostExecute.
                return txt;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
