/*
 * Collects the details for buying a gift card delivered by email, pickup or mail, chosen by the
 * "type_of_giftcard" intent extra, and hands them to BillingActivity through the static fields of
 * GiftcardV2Model. On creation a GetDropDownValues task loads the card values, discount tiers,
 * shipping cost, card images, promo-code switch and payment gateway from the server, and Next
 * stays unclickable until it finishes because onNext reads the discount list that task fills. The
 * user picks a value from a dialog and a delivery date from a date-time picker. The card image is
 * either a server image chosen in GiftcardImageList or a camera photo that passes through
 * CropImage and is kept as Base64 text. An optional promo code is checked by ApplyPromoCode, and
 * onNext validates the visible fields, fills the model, computes the discounted total and opens
 * billing.
 */
package com.fenvarix.spargosalonandspa.giftcard2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.GCSImageProvider;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.wacclientlib.constants.Constants;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGive2;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGlobals;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardImageList;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardObj;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardPreview;
import static com.fenvarix.spargosalonandspa.giftcards.GiftcardGive1.imagesList;
import static com.fenvarix.spargosalonandspa.giftcards.GiftcardGive1.selectedImageName;
import static com.fenvarix.spargosalonandspa.giftcards.GiftcardGive1.userselectedImageName;
import com.fenvarix.spargosalonandspa.header.HeaderTransparent;
import com.fenvarix.spargosalonandspa.imagecrop.CropImage;
import com.fenvarix.spargosalonandspa.pickerwidget.DateTimePicker;
import com.fenvarix.utilslib.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailGiftCardV2 extends Activity implements View.OnClickListener {

    /**
     * Form inputs. Which ones matter depends on typeOfGiftcard and forwhom, and onNext reads every
     * one of them as text even when its layout is hidden.
     */
    EditText rname,  remail, e_giftcard_quantity,
            e_giftcard_value, message, shp_fname, shp_lname,shp_address,shp_city, shp_state, shp_zipcode,
            delivery_date, email, name, promo_code;
    /**
     * Promo percentage from the last accepted ApplyPromoCode response. It is static, so it
     * outlives the activity; that is why onCreate and the promo TextWatcher reset it to zero. It
     * reaches billing as the "promocode" extra.
     */
    public static int promocode_percentage = 0;
    TextView rect_text;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    LinearLayout shipping_layout,
            your_information, name_layout, promo_code_lyt, delivery_date_lyt,
            message_lyt, next,giftcard_image_lyt;
    HeaderTransparent headerTransparent;
    Calendar c;
    Context context;
    /**
     * typeOfGiftcard is 1 for email, 2 for pickup and 3 for mail, and 0 when the extra is absent,
     * in which case onNext accepts nothing. forwhom is 1 when buying for someone else, which is
     * the onCreate default, and 0 when buying for yourself.
     */
    int typeOfGiftcard, forwhom;

    /**
     * Items of the value-picker dialog, rebuilt from valuesStr on each tap.
     */
    CharSequence[] charSequenceItems;

    /**
     * Card values for the picker, filled from the comma-separated "amount_values" string when
     * GetDropDownValues succeeds; empty until then.
     */
    ArrayList<String> valuesStr;
    private static final String TAG = "SEKHAR";

    /**
     * Receives the Base64 text of the cropped photo.
     */
    String giftcard_image_url = "";

    /**
     * Raw server strings. shppingCost is parsed as a float in onNext for mail delivery, so it must
     * be numeric text.
     */
    String shppingCost;
    String discount;
    /**
     * Discount tiers: every "greater_than" entry followed by every "equal_to" entry, in that
     * order. onNext depends on this order, because the last entry can only match an exact amount.
     * Null until the dropdown task has parsed the response.
     */
    ArrayList<GiftcardObj> discounts;
    ArrayList<String> quantity_values;
    TextView promo_image;
    /**
     * Request codes for startActivityForResult, kept distinct so onActivityResult can tell the
     * gallery, camera and crop flows apart.
     */
    public static final int REQUEST_CODE_GALLERY      = 0x2;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x3;
    public static final int REQUEST_CODE_CROP_IMAGE   = 0x4;
    /**
     * Scratch image file shared by camera capture, gallery copy and cropping; onActivityResult
     * decodes the final picture from it.
     */
    private File mFileTemp;
    ImageView giftcard_image;
    /**
     * "YES" when the server enables promo codes, which shows the promo row; any other text hides
     * it.
     */
    String promocode ="";
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_gift_card_v2);
        // Seeds the date picker, and is replaced each time the user confirms a date.
        c = Calendar.getInstance();
        context = this;
        activity = this;
        // The static percentage may still hold a value from an earlier visit to this screen, so it
        // starts at zero here.
        promocode_percentage = 0;
        valuesStr = new ArrayList<String>();
        quantity_values = new ArrayList<String>();
        // Gives GiftcardGive1's shared image list a fresh instance, so the coming server response
        // does not append to an older list.
        imagesList = new ArrayList<String>();
        headerTransparent = (HeaderTransparent) findViewById(R.id.header);
        headerTransparent.connectThisActivityAndTitle(EmailGiftCardV2.this,"E-GIFTCARD");
        rect_text = (TextView) findViewById(R.id.rect_text);
        giftcard_image_lyt= (LinearLayout) findViewById(R.id.gift_image_lyt);

        // Initial state matches forwhom 1: "someone else" is highlighted and "for me" is drawn
        // unselected.
        LinearLayout fleft = (LinearLayout) findViewById(R.id.some_one_else);
        setbuttonColor(true, fleft);
        forwhom = 1;
        LinearLayout fleft1 = (LinearLayout) findViewById(R.id.for_me);
        setbuttonColor(false, fleft1);

        name_layout = (LinearLayout) findViewById(R.id.name_shp_lyt);

        typeOfGiftcard = getIntent().getIntExtra("type_of_giftcard", 0);
        rname = (EditText) findViewById(R.id.recipientName);
        promo_code_lyt = (LinearLayout) findViewById(R.id.promo_code_lyt);
        promo_code = (EditText) findViewById(R.id.promo_code);
        promo_image = (TextView) findViewById(R.id.post_the_promo_code);
        remail = (EditText) findViewById(R.id.recipientEmail);
        e_giftcard_quantity = (EditText) findViewById(R.id.giftcardquantity);
        e_giftcard_value = (EditText) findViewById(R.id.giftcardValue);
        message = (EditText) findViewById(R.id.message);
        shp_fname = (EditText) findViewById(R.id.shp_f_name);
        shp_lname = (EditText) findViewById(R.id.shp_l_name);
        shp_address = (EditText) findViewById(R.id.shp_address);
        shp_city = (EditText) findViewById(R.id.shp_city);
        shp_state = (EditText) findViewById(R.id.shp_state);
        shp_zipcode = (EditText) findViewById(R.id.shp_zipcode);
        delivery_date = (EditText) findViewById(R.id.delivery_date);
        shipping_layout = (LinearLayout) findViewById(R.id.shipping_information);
        your_information = (LinearLayout) findViewById(R.id.your_information);
        next = (LinearLayout) findViewById(R.id.next_lyt);
        delivery_date_lyt = (LinearLayout) findViewById(R.id.delivery_date_lyt);
        message_lyt = (LinearLayout) findViewById(R.id.message_lyt);
        name = (EditText) findViewById(R.id.your_name);
        email = (EditText) findViewById(R.id.your_email);
        giftcard_image = (ImageView) findViewById(R.id.gift_image);



       // A request is sent only when some code is typed; an empty field shows an alert instead.
       promo_image.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              String code = promo_code.getText().toString();
                if (code.length() > 0) {
                    new ApplyPromoCode().execute();
                }
                else
                    Utils.showIosAlert(EmailGiftCardV2.this, "", "Please enter Promo Code");
            }
        });



        // Clearing the code drops any discount it granted, so an erased code is not carried into
        // billing. Both callbacks make the same check.
        promo_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    promocode_percentage = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    promocode_percentage = 0;
                }
            }
        });



        // Runs asynchronously; its results arrive in onPostExecute after the layout adjustments
        // below have already run.
        new GetDropDownValues().execute();

        // Each type also sets the shared delivery_method string, which onNext checks so that only
        // "mail" adds shipping cost. Type 1 hides shipping; type 2 hides date, image and message;
        // type 3 hides date and image but keeps the message.
        if(typeOfGiftcard==1){
            GiftcardGive2.delivery_method="email";
            shipping_layout.setVisibility(View.GONE);

        }else if(typeOfGiftcard==2){
            GiftcardGive2.delivery_method="pickup";
            delivery_date_lyt.setVisibility(View.GONE);
            giftcard_image_lyt.setVisibility(View.GONE);
            message_lyt.setVisibility(View.GONE);
        }else if(typeOfGiftcard==3){
            GiftcardGive2.delivery_method="mail";
            delivery_date_lyt.setVisibility(View.GONE);
            giftcard_image_lyt.setVisibility(View.GONE);

        }



        // The temp file goes in the external storage root when it is mounted, and in the app's
        // private files directory otherwise. takePicture makes the same check when it chooses its
        // output URI.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }


    @Override
    public void onDestroy() {
        if(Globals.PAYMENT_METHOD == Constants.PAYPAL_CONST){

        }else {
            super.onDestroy();
        }
    }

    /**
     * Asks a camera app to write the photo into mFileTemp. The file is exposed through
     * FileProvider when external storage is mounted, and GCSImageProvider's content URI is used
     * otherwise. The result arrives as REQUEST_CODE_TAKE_PICTURE; if no camera app exists, the
     * exception is only logged.
     */
    void takePicture(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try{
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // FileProvider resolves the file under the authority built from the package name
                // plus ".fileprovider", which has to match a provider declared in the manifest.
                mImageCaptureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFileTemp);
            }
            else {
                mImageCaptureUri = GCSImageProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }catch(ActivityNotFoundException e){
            Log.d(TAG, "cannot take picture", e);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Hands the temp file path to CropImage with scaling on and a 3:2 aspect ratio; its result
     * returns as REQUEST_CODE_CROP_IMAGE.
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
     * Copies until read returns -1, writing only the bytes actually read on each pass. Neither
     * stream is closed here, so the caller must close both.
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
     * The picker opens at c. OK copies the picker's calendar back into c and writes the formatted
     * date into delivery_date, so reopening starts at the last choice. Cancel is hidden.
     */
    private void showDateTimeDialog() {

        // Create the dialog
        final Dialog mDateTimeDialog = new Dialog(this);

        // Inflate the root layout
        mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        // Grab widget instance
        mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
        mDateTimePicker.updateDateTime(c);

        // Set the delivery date when the "OK" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDateTimePicker.clearFocus();
                // Keeping the picker's calendar in c is what makes the next opening of the dialog
                // start at this choice.
                c = mDateTimePicker.mCalendar;
                delivery_date.setText(getDateTimeStr(c));
                mDateTimeDialog.dismiss();
            }
        });

        // Hide the "Cancel" button
        ((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog)).setVisibility(View.INVISIBLE);

        // Reset Date and Time pickers when the "Reset" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the picker is reset; delivery_date keeps its text until OK is pressed.
                mDateTimePicker.reset();
            }
        });

        // Setup TimePicker
        // No title on the dialog window
        mDateTimePicker.setIs24HourView(false);
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the dialog content view
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        // Display the dialog
        mDateTimeDialog.show();
    }

    /**
     * Formats the date as MM/DD/YYYY with zero-padded month and day. Calendar.MONTH counts from 0,
     * hence the +1: month 2 and day 5 give "03/05/" followed by the year. Hour and minute do not
     * appear in the result.
     */
    static String getDateTimeStr(Calendar  c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        month += 1;
        int day_of_month = c.get(Calendar.DAY_OF_MONTH);
        int hour_of_day = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String month_str = String.valueOf(month);
        String day_of_month_str = String.valueOf(day_of_month);
        if (month_str.length() == 1) {
            month_str = "0" + month_str;
        }
        if (day_of_month_str.length() == 1) {
            day_of_month_str = "0" + day_of_month_str;
        }

        String result = month_str + "/" + day_of_month_str + "/" + year;
        return result;
    }

    RelativeLayout mDateTimeDialogView;
    DateTimePicker mDateTimePicker;

    /**
     * Each recipient button sets forwhom, the panel title and the highlight pair, then shows or
     * hides sections for the current typeOfGiftcard. The other cases start the camera, the image
     * list, the date dialog, the value picker or onNext.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selfie:
                takePicture();
                break;

            case R.id.select_from_gallery:
                // Opens the server image list, not the device gallery. The chosen name comes back
                // through the shared selectedImageName and is displayed in onRestart.
                startActivity(new Intent(this,  GiftcardImageList.class));
                break;



            // "For me" hides the your-information block; onNext then copies the recipient name and
            // email into the buyer fields.
            case R.id.for_me:
                forwhom = 0;
                rect_text.setText("YOUR INFORMATION");
                setbuttonColor(true, (LinearLayout) v);
                LinearLayout gradient2 = (LinearLayout) findViewById(R.id.some_one_else);
                setbuttonColor(false, gradient2);
                if (typeOfGiftcard == 1) {
                    shipping_layout.setVisibility(View.GONE);
                    your_information.setVisibility(View.GONE);


                } else if (typeOfGiftcard == 2) {
                    delivery_date_lyt.setVisibility(View.GONE);
                    giftcard_image_lyt.setVisibility(View.GONE);
                    your_information.setVisibility(View.GONE);
                    name_layout.setVisibility(View.GONE);
                    message_lyt.setVisibility(View.GONE);
                } else if (typeOfGiftcard == 3) {
                    delivery_date_lyt.setVisibility(View.GONE);
                    giftcard_image_lyt.setVisibility(View.GONE);
                    your_information.setVisibility(View.GONE);
                    name_layout.setVisibility(View.GONE);
                    shipping_layout.setVisibility(View.GONE);
                    your_information.setVisibility(View.GONE);
                }
                break;
            // "Someone else" shows your-information again, and for pickup and mail the name row
            // too, because onNext then checks the buyer name and email separately.
            case R.id.some_one_else:
                forwhom = 1;
                rect_text.setText("RECIPIENT INFORMATION");
                setbuttonColor(true, (LinearLayout) v);
                LinearLayout gradient1 = (LinearLayout) findViewById(R.id.for_me);
                setbuttonColor(false, gradient1);
                if (typeOfGiftcard == 1) {
                    shipping_layout.setVisibility(View.GONE);
                    your_information.setVisibility(View.VISIBLE);

                } else if (typeOfGiftcard == 2) {
                    delivery_date_lyt.setVisibility(View.GONE);
                    giftcard_image_lyt.setVisibility(View.GONE);
                    your_information.setVisibility(View.VISIBLE);
                    name_layout.setVisibility(View.VISIBLE);
                    message_lyt.setVisibility(View.GONE);
                } else if (typeOfGiftcard == 3) {
                    delivery_date_lyt.setVisibility(View.GONE);
                    giftcard_image_lyt.setVisibility(View.GONE);
                    your_information.setVisibility(View.VISIBLE);
                    name_layout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.delivery_date:
                showDateTimeDialog();
                break;
            // Tapping the value field does nothing while valuesStr is still empty, for example
            // before the dropdown values have loaded.
            case R.id.giftcardValue:
                try {
                    charSequenceItems = valuesStr.toArray(new CharSequence[valuesStr.size()]);
                    Log.d("size", charSequenceItems.length + "");
                    if (charSequenceItems.length > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Choose an option to continue");
                        builder.setItems(charSequenceItems,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // which is the tapped row's index, and the rows were built
                                        // from this same list.
                                        e_giftcard_value.setText(valuesStr.get(which));

                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.next_lyt:
                onNext();
                break;

            default:
                break;
        }
    }

    /**
     * Runs on returning from another screen such as GiftcardImageList. A server image is shown
     * only when no user photo exists. whichImage is set to 0 here and to 1 after a photo is
     * cropped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(userselectedImageName.length() == 0 && selectedImageName.length() >0){
            GiftcardPreview.whichImage=0;
            giftcard_image.setVisibility(View.VISIBLE);
            // Loads the image-base URL plus the chosen file name, showing loading_icon until the
            // image arrives.
            Picasso.get()
                    .load(Globals.URL_GIFTCARD_IMAGES +selectedImageName)
                    .placeholder(R.drawable.loading_icon)
                    .into(giftcard_image);
        }
    }

    /**
     * The layout's background has to be a GradientDrawable, or the cast throws ClassCastException.
     * The fill is recolored to the selected or unselected color.
     */
    public void setbuttonColor(boolean yes, LinearLayout bnt) {

        GradientDrawable drawable = (GradientDrawable) bnt.getBackground();
        if (yes)
            drawable.setColor(Color.parseColor("#d60a7d"));
        else
            drawable.setColor(Color.parseColor("#13fafafa")); // #fafafa background color

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, gallery or crop leaves the
        // current image as it was.
        if(resultCode == Activity.RESULT_OK){

            if (requestCode == REQUEST_CODE_GALLERY){

                try {

                    // The picked image is copied into mFileTemp so cropping always works on a
                    // local file. Any failure is only logged, and cropping is then not started.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();

                } catch (Exception e) {

                    Log.e(TAG, "Error while creating temp file", e);
                }

            }else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                // The camera already wrote into mFileTemp through EXTRA_OUTPUT, so cropping can
                // start at once.
                startCropImage();
            }else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                Bitmap bmp = null;
                String path;
                try{
                    // The returned path only signals that cropping produced a result; the bitmap
                    // itself is decoded from mFileTemp.
                    path = data.getStringExtra("image-path");
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }
                if (path == null) {
                    return;
                }

                // The photo becomes the card image. Clearing selectedImageName stops the server
                // image from counting, and the Base64 text is kept for the model, for this screen
                // and for onNext's image check.
                bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
                GiftcardPreview.bmp =bmp;
                GiftcardPreview.whichImage=1;
                selectedImageName ="";
                userselectedImageName =BitMapToString(bmp);
                GiftcardV2Model.g_image =BitMapToString(bmp);
                giftcard_image_url =BitMapToString(bmp);
                giftcard_image.setVisibility(View.VISIBLE);
                giftcard_image.setImageBitmap(bmp);

            } else if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        addUserFromContactData(data);
                    }
                }
            }


        }

    }

    /**
     * Takes the contact id from the last segment of the returned URI and runs two queries with it:
     * display name from the contacts table and email address from the email data table.
     * loadInBackground runs each query on the calling thread. Only the first row of each cursor is
     * read, so a contact with several emails yields whichever row comes first.
     */
    private void addUserFromContactData(Intent data) {
        final int nameInx;
        final int emailInx;

        Uri returnUri = data.getData();
        CursorLoader nameLoader = new CursorLoader(EmailGiftCardV2.this);
        nameLoader.setProjection(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
        nameLoader.setUri(ContactsContract.Contacts.CONTENT_URI);
        nameLoader.setSelection(ContactsContract.Contacts._ID + " = ?");
        nameLoader.setSelectionArgs(new String[]{returnUri.getLastPathSegment()});

        CursorLoader emailLoader = new CursorLoader(EmailGiftCardV2.this);
        emailLoader.setProjection(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
        emailLoader.setUri(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        emailLoader.setSelection(ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?");
        emailLoader.setSelectionArgs(new String[]{returnUri.getLastPathSegment()});

        Cursor nameCursor = nameLoader.loadInBackground();
        Cursor emailCursor = emailLoader.loadInBackground();
        nameInx = nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        emailInx = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
        if (nameCursor.moveToFirst()) {
            addrName = nameCursor.getString(nameInx);
        }

        if(emailCursor.moveToFirst()) {
            addrEmail = emailCursor.getString(emailInx);
        }else {
            // With no email row, a toast explains why the recipient fields are not filled.
            Toast.makeText(context, "There is no email address associated with the selected contact.", Toast.LENGTH_SHORT).show();
        }

        if(nameCursor!=null)nameCursor.close();
        if(emailCursor!=null)emailCursor.close();

        // The recipient fields are filled only when a name and an email are both present and
        // non-empty.
        if (addrName != null && (addrEmail != null) & (addrName.length() > 0) && (addrEmail.length() > 0)) {
            rname.setText(addrName);
            remail.setText(addrEmail);
        }


    }

    /**
     * Static, so these values persist across instances of the activity.
     */
    static String addrName;
    static String addrEmail;

    /**
     * PNG is lossless, so the quality argument 100 has no effect, and Base64.DEFAULT wraps the
     * output with line breaks. onNext treats an encoded string longer than 4 characters as a
     * chosen photo.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }


    /**
     * Checks the fields relevant to typeOfGiftcard and forwhom and shows "Please fill all fields"
     * on any gap. Otherwise it writes the values into GiftcardV2Model, prices the order and opens
     * billing. The limits are minimum lengths: names, emails and address 3 characters, city and
     * state 2, zip code 5, and value, quantity, message and date 1.
     */
    public void onNext() {
        // These server values are provisional. On success, the special discount is replaced by the
        // matched tier percentage and the shipping charge by the amount for the delivery method.
        GiftcardV2Model.giftcard_special_discount = discount;
        GiftcardV2Model.giftcard_shipping_charges = shppingCost;
        boolean success = false;
        String recipientName = rname.getText().toString();
        String recipientEmail = remail.getText().toString();
        String value = e_giftcard_value.getText().toString();
        String message1 = message.getText().toString();
        String deliveryDate = delivery_date.getText().toString();
        String nam = name.getText().toString();
        String emai = email.getText().toString();

        String quantity = e_giftcard_quantity.getText().toString();
        String shipping_fname = shp_fname.getText().toString();
        String shipping_lname = shp_lname.getText().toString();
        String shipping_address = shp_address.getText().toString();
        String shipping_city = shp_city.getText().toString();
        String shipping_state = shp_state.getText().toString();
        String shipping_zipcode = shp_zipcode.getText().toString();

        if (typeOfGiftcard == 1) {
            if (forwhom == 1) {

                // Email for someone else also requires the buyer's name and email. The image test
                // fails only when the photo text is at most 4 characters and the server image name
                // at most 3, so either kind of image passes. Shipping fields are set to a single
                // space.
                if (recipientName.length() <= 2 || recipientEmail.length() <= 2 || nam.length() <= 2 || emai.length() <= 2 || value.length() <= 0
                        || message1.length() <= 0 || deliveryDate.length() <= 0  || quantity.length() <= 0
                        || (userselectedImageName.length() <= 4 &&selectedImageName.length() <= 3)) {
                    Toast.makeText(context, "Please fill all fields",
                            Toast.LENGTH_LONG).show();
                    success = false;
                } else {
                    GiftcardV2Model.r_name = recipientName;
                    GiftcardV2Model.r_email = recipientEmail;
                    GiftcardV2Model.giftcard_value = value;
                    GiftcardV2Model.giftcard_quantity = quantity;
                    GiftcardV2Model.g_message = message1;
                    GiftcardV2Model.g_delivery_date = deliveryDate;
                   GiftcardV2Model.shp_f_name = " ";
                    GiftcardV2Model.shp_l_name = " ";
                    GiftcardV2Model.shp_address = " ";
                    GiftcardV2Model.shp_city = " ";
                    GiftcardV2Model.shp_state =" ";
                    GiftcardV2Model.shp_zipcode =" ";
                    GiftcardV2Model.shp_phone =" ";
                    GiftcardV2Model.y_name = nam;
                    GiftcardV2Model.y_email = emai;
                    success = true;

                }

            } else {
                // Email for yourself: the same checks minus the buyer fields, which are then
                // copied from the recipient.
                if (recipientName.length() <= 2 || recipientEmail.length() <= 2 || value.length() <= 0 || message1.length() <= 0 || deliveryDate.length() <= 0 ||  quantity.length() <= 0
                        || (userselectedImageName.length() <= 4 &&selectedImageName.length() <= 3)) {
                    Toast.makeText(context, "Please fill all fields",
                            Toast.LENGTH_LONG).show();
                    success = false;
                } else {
                    GiftcardV2Model.r_name = recipientName;
                    GiftcardV2Model.r_email = recipientEmail;
                    GiftcardV2Model.giftcard_value = value;
                    GiftcardV2Model.giftcard_quantity = quantity;
                    GiftcardV2Model.g_message = message1;
                    GiftcardV2Model.g_delivery_date = deliveryDate;
                    GiftcardV2Model.shp_f_name = " ";
                    GiftcardV2Model.shp_l_name = " ";
                    GiftcardV2Model.shp_address = " ";
                    GiftcardV2Model.shp_city = " ";
                    GiftcardV2Model.shp_state =" ";
                    GiftcardV2Model.shp_zipcode =" ";
                    GiftcardV2Model.shp_phone =" ";
                    GiftcardV2Model.y_name = recipientName;
                    GiftcardV2Model.y_email = recipientEmail;
                    success = true;
                }
            }

        } else if (typeOfGiftcard == 2) {

            // Pickup for someone else requires the full shipping name and address as well as the
            // buyer fields; message and date are blanked.
            if (forwhom == 1) {
                if (recipientName.length() <= 2 || recipientEmail.length() <= 2 || value.length() <= 0 || quantity.length() <= 0
                        || shipping_fname.length() <= 2 || shipping_lname.length() <= 2 || shipping_address.length() <= 2 || shipping_city.length() <= 1
                        || shipping_state.length() <= 1 || shipping_zipcode.length() <= 4 || nam.length() <= 2 || emai.length() <= 2) {
                    Toast.makeText(context, "Please fill all fields",
                            Toast.LENGTH_LONG).show();
                    success = false;
                } else {
                    GiftcardV2Model.r_name = recipientName;
                    GiftcardV2Model.r_email = recipientEmail;
                    GiftcardV2Model.giftcard_value = value;
                    GiftcardV2Model.giftcard_quantity = quantity;
                    GiftcardV2Model.g_message = " ";
                    GiftcardV2Model.g_delivery_date = " ";
                    GiftcardV2Model.shp_f_name = shipping_fname;
                    GiftcardV2Model.shp_l_name = shipping_lname;
                    GiftcardV2Model.shp_address = shipping_address;
                    GiftcardV2Model.shp_city = shipping_city;
                    GiftcardV2Model.shp_state =shipping_state;
                    GiftcardV2Model.shp_zipcode =shipping_zipcode;
                    GiftcardV2Model.y_name = nam;
                    GiftcardV2Model.y_email = emai;
                    success = true;
                }
            } else {
                // Pickup for yourself checks address, city, state and zip but not the shipping
                // names, and copies the buyer fields from the recipient.
                if (recipientName.length() <= 2 || recipientEmail.length() <= 2 || value.length() <= 0
                        || quantity.length() <= 0 || shipping_address.length() <= 2 || shipping_city.length() <= 1 || shipping_state.length() <= 1
                        || shipping_zipcode.length() <= 4) {
                    Toast.makeText(context, "Please fill all fields",
                            Toast.LENGTH_LONG).show();
                    success = false;
                } else {
                    GiftcardV2Model.r_name = recipientName;
                    GiftcardV2Model.r_email = recipientEmail;
                    GiftcardV2Model.y_email = recipientEmail;
                    GiftcardV2Model.y_name = recipientName;
                    GiftcardV2Model.g_message = " ";
                    GiftcardV2Model.g_delivery_date = " ";
                    GiftcardV2Model.giftcard_value = value;
                    GiftcardV2Model.giftcard_quantity = quantity;
                    GiftcardV2Model.shp_address = shipping_address;
                    GiftcardV2Model.shp_city = shipping_city;
                    GiftcardV2Model.shp_state =shipping_state;
                    GiftcardV2Model.shp_zipcode =shipping_zipcode;
                    success = true;
                }
            }
        } else if (typeOfGiftcard == 3) {
            // Mail for someone else checks the message together with the full shipping and buyer
            // fields, and sets the delivery date to empty.
            if (forwhom == 1) {
                if (recipientName.length() <= 2 || recipientEmail.length() <= 2 || value.length() <= 0 || message1.length() <= 0
                        ||   quantity.length() <= 0 || shipping_fname.length() <= 2 || shipping_lname.length() <= 2
                        || shipping_address.length() <= 2 || shipping_city.length() <= 1 || shipping_state.length() <= 1 || shipping_zipcode.length() <= 4
                        || nam.length() <= 2 || emai.length() <= 2) {
                    Toast.makeText(context, "Please fill all fields",
                            Toast.LENGTH_LONG).show();
                    success = false;
                } else {
                    GiftcardV2Model.r_name = recipientName;
                    GiftcardV2Model.r_email = recipientEmail;
                    GiftcardV2Model.g_message = message1;
                    GiftcardV2Model.giftcard_value = value;
                    GiftcardV2Model.giftcard_quantity = quantity;
                    GiftcardV2Model.shp_f_name = shipping_fname;
                    GiftcardV2Model.shp_l_name = shipping_lname;
                    GiftcardV2Model.shp_address = shipping_address;
                    GiftcardV2Model.shp_city = shipping_city;
                    GiftcardV2Model.shp_state =shipping_state;
                    GiftcardV2Model.shp_zipcode =shipping_zipcode;
                    GiftcardV2Model.y_name = nam;
                    GiftcardV2Model.y_email = emai;
                    GiftcardV2Model.g_delivery_date="";
                    success = true;
                }
            } else {
                // Mail for yourself checks only recipient, value, quantity and message, and sets
                // the shipping fields to a single space.
                if (recipientName.length() <= 2 || recipientEmail.length() <= 2 || value.length() <= 0
                        || quantity.length() <= 0  || message1.length() <= 0) {
                    Toast.makeText(context, "Please fill all fields",
                            Toast.LENGTH_LONG).show();
                    success = false;
                } else {
                    GiftcardV2Model.shp_f_name = " ";
                    GiftcardV2Model.shp_l_name = " ";
                    GiftcardV2Model.shp_address = " ";
                    GiftcardV2Model.shp_city = " ";
                    GiftcardV2Model.shp_state =" ";
                    GiftcardV2Model.shp_zipcode =" ";
                    GiftcardV2Model.shp_phone =" ";
                    GiftcardV2Model.y_name = recipientName;
                    GiftcardV2Model.y_email = recipientEmail;
                    GiftcardV2Model.g_delivery_date = " ";
                    GiftcardV2Model.r_name = recipientName;
                    GiftcardV2Model.r_email = recipientEmail;
                    GiftcardV2Model.giftcard_value = value;
                    GiftcardV2Model.giftcard_quantity = quantity;
                    GiftcardV2Model.g_message = message1;
                    success = true;
                }
            }

        }
        if (success) {
            // Value and quantity must be whole-number text here, since Integer.parseInt throws
            // NumberFormatException on anything else. The undiscounted total is value times
            // quantity, so 50 and 2 give "100".
            Log.d("VRV", "GiftcardGive2.amount     " + Integer.parseInt(value) * Integer.parseInt(quantity));
            GiftcardV2Model.giftcard_total_price = "" + Integer.parseInt(value) * Integer.parseInt(quantity);
            float amount = (float) Double.parseDouble(value);
            float percentage = 0;
            // Pick the discount percentage of the tier matching the card value
            for (int i = 0; i < discounts.size(); i++) {
                double min_amount;
                int min_discount;
                try {
                    min_amount = Double.parseDouble(discounts
                            .get(i).getAmount());
                    min_discount = Integer
                            .parseInt(discounts.get(i).getPercentage());


                    // Later tiers override earlier ones. A tier matches when the amount equals it,
                    // or when the amount exceeds it and it is not the last entry. With
                    // greater_than tiers 50→5 and 100→10 and an equal_to tier 200→15, an amount of
                    // 150 gets 10 and 200 gets 15.
                    if ((double) amount == min_amount || (amount > min_amount && i != discounts.size() - 1)) {
                        percentage = min_discount;
                    }

                } catch (Exception e) {
                    // A tier whose amount or percentage fails to parse resets the percentage to 0,
                    // dropping any earlier match; a later tier can still set it again.
                    percentage = 0;
                    Log.v("srinu", "Exception:::" + e.getMessage());

                }

            }
            float discountedVal;

            // Only mail delivery adds the shipping cost, on top of quantity × amount less the tier
            // discount. For example, shipping "5", value 50, quantity 2 and 10% give 5 + 100 − 10
            // = 95. Other methods record the shipping charge as "0".
            if(GiftcardGive2.delivery_method.equals("mail")){
                GiftcardV2Model.giftcard_shipping_charges=shppingCost;
                Log.d("VRV", "shipping cost        " + GiftcardV2Model.giftcard_shipping_charges);
                discountedVal = Float.parseFloat(shppingCost)+(((float) Integer.parseInt(quantity) * amount) - (((float) Integer.parseInt(quantity) * amount * percentage) / 100));
                Log.d("VRV", "discountedVal        " + discountedVal);

            }else{
                GiftcardV2Model.giftcard_shipping_charges="0";
                discountedVal = (((float) Integer.parseInt(quantity) * amount)
                        - (((float) Integer.parseInt(quantity) * amount * percentage) / 100));
            }

            // Rounds to cents: 95.456 becomes 9545.6, which rounds to 9546 and gives 95.46.
            discountedVal = Math.round(discountedVal * 100);
            discountedVal /= 100;

            // The promo percentage is not applied here; it travels to billing as an intent extra.
            GiftcardV2Model.giftcard_special_discount = String.valueOf(percentage);
            GiftcardV2Model.giftcard_special_discount_amount = String.valueOf(discountedVal);

            // Billing opens only when the payment method is not the PayPal constant; otherwise the
            // click ends here.
            if (Globals.PAYMENT_METHOD != Constants.PAYPAL_CONST) {

                Log.d(TAG, "onNext: images bitmap"+userselectedImageName+"    url: "+selectedImageName);

                startActivity(new Intent(this, BillingActivity.class).putExtra("promocode", promocode_percentage));
            }
        }

    }

    /**
     * Fetches the screen's configuration, stores the discount tiers, images, shipping cost, promo
     * switch and gateway settings in fields and shared globals, and returns the value list text
     * for onPostExecute.
     */
    class GetDropDownValues extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String txt, mailEnabled, pickupEnabled;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Next is disabled while loading, so onNext cannot run before discounts has been
            // filled.
            next.setClickable(false);
            pd = new CustomProgressDialog(EmailGiftCardV2.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            next.setClickable(true);
           runOnUiThread(new Runnable() {
               @Override
               public void run() {

                    // promocode was set by doInBackground, and the promo row is shown or hidden to
                    // match it.
                    if(promocode.equals("YES"))
                        promo_code_lyt.setVisibility(View.VISIBLE);
                    else
                        promo_code_lyt.setVisibility(View.GONE);

               }
           });

            // null means the response did not parse. An empty value list is also treated as an
            // error. Both cases show an alert and leave the screen.
            if (result == null) {
                Utils.showIosAlertAndGoBack((Activity) context, "", "Error occured. Please try again later");
            } else if (result.length() == 0) {
                Utils.showIosAlertAndGoBack((Activity) context, "", "Error, please try again later");
            } else {
                // Splits on commas after doInBackground has removed the spaces, so "25, 50,100"
                // becomes 25, 50 and 100.
                List<String> items1 = Arrays.asList(result.split(","));
                valuesStr = new ArrayList<String>(items1);
            }
        }

        protected String doInBackground(Void... arg0) {

            String xmlStr = ServerMethod.getSourceCode(Globals.URL_GIFTCARD_DROPDOWN);
            try {
                JSONObject jobj = new JSONObject(xmlStr);
                mailEnabled = jobj.getString("shipping_enabled");
                pickupEnabled = jobj.getString("pickup_enabled");
                txt = jobj.getString("amount_values");
                txt = txt.replaceAll(" ", "");
                String top_image = jobj.getString("top_image");
                String event_images = jobj.getString("event_images");
                // Replaced on the background thread, before onPostExecute makes Next clickable
                // again.
                discounts = new ArrayList<GiftcardObj>();

                JSONArray jArray = jobj.getJSONArray("greater_than");
                JSONArray jArray1 = jobj.getJSONArray("equal_to");

                for (int i = 0; i < jArray.length(); i++) {

                    GiftcardObj giftcard = new GiftcardObj();
                    JSONObject jobj1 = jArray.getJSONObject(i);
                    String amount = jobj1.getString("amount");
                    String percentage = jobj1.getString("percentage");
                    giftcard.setAmount(amount);
                    giftcard.setPercentage(percentage);

                    discounts.add(giftcard);
                }

                for (int i = 0; i < jArray1.length(); i++) {

                    GiftcardObj giftcard = new GiftcardObj();
                    JSONObject jobj1 = jArray1.getJSONObject(i);
                    String amount = jobj1.getString("amount");
                    String percentage = jobj1.getString("percentage");
                    giftcard.setAmount(amount);
                    giftcard.setPercentage(percentage);

                    discounts.add(giftcard);
                }

                // The top image is added first, then each event image, skipping the "no_image.png"
                // name in both places.
                if (top_image!=null && top_image.length() > 0){
                    if(!top_image.equals("no_image.png"))
                        imagesList.add(top_image);

                }

                if (event_images!=null && event_images.length() > 0){
                    String[] items = event_images.split(",");
                    for (String item:items ) {
                        if (item.equals("no_image.png"))
                            continue;
                        else
                            imagesList.add(item);
                    }
                }

                // getString throws JSONException when a key is missing, which sends the whole load
                // to the error path.
                shppingCost = jobj.getString("shipping_cost");
                discount = jobj.getString("discount");
                if (discount == null) {
                    discount = "0.0";
                }



                // The gateway is chosen by substring of the lowercased gateway_type, tested in
                // this order, and anything unmatched falls back to the CPAY constant. Only the
                // chosen gateway's keys are read.
                String payment_gateway = jobj.getString("gateway_type").toLowerCase();

                promocode = jobj.getString("promocode");
                Log.d("VRV", "Promo Code   "+promocode);

                if (payment_gateway.contains("cpay")) {
                    Globals.PAYMENT_METHOD = Constants.CPAY_CONST;

                } else if (payment_gateway.contains("stripe")) {
                    Globals.PAYMENT_METHOD = Constants.STRIPE_CONST;

                } else if (payment_gateway.contains("blue")) {
                    Globals.PAYMENT_METHOD = Constants.BRITEBEX_CONST;

                } else if (payment_gateway.contains("auth")) {
                    Globals.PAYMENT_METHOD = Constants.AUTH_NET_CONST;

                } else {
                    Globals.PAYMENT_METHOD = Constants.CPAY_CONST;
                }

                if (Globals.PAYMENT_METHOD == Constants.BRITEBEX_CONST) {
                    GiftcardGlobals.BRITEBEX_API_KEY = jobj.getString("access_key");
                    GiftcardGlobals.BRITEBEX_ACCOUNT_ID = jobj.getString("account_number");
                }

                if (Globals.PAYMENT_METHOD == Constants.STRIPE_CONST) {
                    GiftcardGlobals.STRIPE_PUBLISH_KEY = jobj.getString("publishable_key");
                }
                return txt;

            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON problem returns null, which onPostExecute reports as an error.
                return null;
            }

        }

    }

    /**
     * Sends the typed code with the salon id to the promo endpoint and shows the server's message.
     */
    private class ApplyPromoCode extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            Log.d("VRV", "Promo Response      " + result);
            try {
                JSONObject jobj = new JSONObject(result);
                // Status "1" accepts the code. Any "%" is removed before parsing, so "15%" becomes
                // 15; the rest must be whole-number text.
                if(jobj.getString("status").equals("1")){
                    String percent = jobj.getString("promocode_percentage");
                    if(percent.contains("%"))
                        percent = percent.replace("%","");
                    promocode_percentage = Integer.parseInt(percent);
                    Log.d("VRV", "promocode_percentage response           " + promocode_percentage);
                    String message = jobj.getString("message");
                    // A doubled "%%" in the message is shown as a single "%".
                    if(message.contains("%%"))
                        message = message.replace("%%","%");
                    Utils.showIosAlert(EmailGiftCardV2.this, "","" + message);
                }else{
                    String message = jobj.getString("message");
                    if(message.contains("%%"))
                        message = message.replace("%%","%");
                    Utils.showIosAlert(EmailGiftCardV2.this, "","" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(EmailGiftCardV2.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The code is read from the field at send time, on the background thread.
            nameValuePairs.add(new BasicNameValuePair("promocode", promo_code.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("salon_id", "" +Globals.SALON_ID));
            return ServerMethod.postParams(Globals.PROMO_APPLY, nameValuePairs);

        }

    }

}
