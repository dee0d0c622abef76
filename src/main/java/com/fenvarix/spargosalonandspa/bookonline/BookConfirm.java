/*
 * Lets a signed-in client look for open appointment slots by date and time range and then book one
 * group of them. The spinner listeners set dateStr and timeStr. The Check Availability button
 * fills postValues and runs CheckAvailability, whose result fills availableAppts and dividerCount.
 * ApptAdapter lists those openings, and its book button refills postValues from one group of
 * consecutive openings and runs Book. Both tasks share the postValues list, so each builder clears
 * it before adding fields. Rebook mode scans for the first available slot at once, and reschedule
 * mode sends the old appointment's identifiers and returns the server reply to the caller.
 */
package com.fenvarix.spargosalonandspa.bookonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.integration.MillObj;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookConfirm extends Activity {
	Context ctx;
	Spinner showDates;
	Spinner showTimes;
	ListView listView;
	LinearLayout dateLayout, timeLayout;
	String serviceIds;
	String employeeIds;
	String servicesStr;
	String clientId;
	String slcID;
	/**
	 * isRebook hides the pickers and scans right away with the services of millObj; isReSchedule
	 * adds the past_ fields to both requests and hands the booking result back through setResult.
	 */
	boolean isReSchedule, isRebook;
	/**
	 * Lowercase values with spaces removed, taken from dates/times by spinner position; for
	 * example "This Week" becomes "thisweek" and "Any Time" becomes "anytime".
	 */
	String dateStr, timeStr;
	Button fromDate, toDate, fromTime, toTime, checkAvailablity;
	MillObj millObj;
	/**
	 * These hold the button labels at click time; the click handler treats the labels "From" and
	 * "To" as a range end that was not picked.
	 */
	String fromDateStr, toDateStr, fromTimeStr, toTimeStr;
	TextView chooseDate;
	
	List<AvailableApptsObj> availableAppts;
	/**
	 * Request fields shared by the availability scan, the booking call and noteAlert; whatever
	 * built it last is what the next task sends.
	 */
	List<NameValuePair> postValues;
	ApptAdapter adapter;

	/**
	 * Read only when building a normal scan; if it is null, the scan sends empty service and
	 * employee lists.
	 */
	static List<SelectedServices> selectedApptsList;

	/**
	 * Number of services in one booking, read from "num_services"; the openings list is laid out
	 * in consecutive groups of this size.
	 */
	int dividerCount;
	
	// Server values, indexed by the spinner positions below
	String dates[] = { "Today", "First", "Tomorrow", "This Week", "Custom" };
	String times[] = { "Any Time", "Morning", "Afternoon", "Evening", "Custom" };
	/**
	 * Labels must stay in the same order as dates, because the listener maps the selected position
	 * into dates; for example position 1, "First Available", posts "first".
	 */
	String spinnerDateVals[] = { "Today", "First Available", "Tomorrow", "This Week", "Pick a Date Range" };
	/**
	 * Must stay aligned with times in the same way; position 4 yields "custom", which shows the
	 * time range buttons.
	 */
	String spinnerTimeVals[] = { "Any Time", "Morning (Before 12PM)", "Afternoon (12PM to 5PM)", "Evening (After 5PM)", "Pick a Time Range" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_confirm);

		ctx = this;

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Book Online");

		// Both ids come from preferences and go into each request built here.
		clientId = Globals.loadPreferences(ctx, "client_id");
		slcID = Globals.loadPreferences(ctx, "slc_id");
		isReSchedule = getIntent().getBooleanExtra("is_reschedule", false);
		isRebook = getIntent().getBooleanExtra("is_rebook", false);
		// Only rebook and reschedule read millObj, so in those modes the caller must supply it.
		millObj = (MillObj) getIntent().getSerializableExtra("millObj");

		showDates = (Spinner) findViewById(R.id.date);
		showTimes = (Spinner) findViewById(R.id.time);
		dateLayout = (LinearLayout) findViewById(R.id.date_layout);
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		fromDate = (Button) findViewById(R.id.fromDate);
		toDate = (Button) findViewById(R.id.toDate);
		fromTime = (Button) findViewById(R.id.fromTime);
		toTime = (Button) findViewById(R.id.toTime);
		checkAvailablity = (Button) findViewById(R.id.check_availablity);

		availableAppts = new ArrayList<AvailableApptsObj>();
		postValues = new ArrayList<NameValuePair>();

		listView = (ListView) findViewById(R.id.available_appts_list);
		
		// The adapter reads availableAppts directly, so each change to that list is followed by
		// notifyDataSetChanged.
		adapter = new ApptAdapter(ctx);
		listView.setAdapter(adapter);
		
		if (isRebook) {
			chooseDate = header.getRightTextView();
			chooseDate.setText("Choose Date");

			showDates.setVisibility(View.GONE);
			showTimes.setVisibility(View.GONE);
			checkAvailablity.setVisibility(View.GONE);

			// Tapping "Choose Date" brings back the pickers and empties the list, so the user can
			// run a normal scan with the rebooked services.
			chooseDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					showDates.setVisibility(View.VISIBLE);
					showTimes.setVisibility(View.VISIBLE);
					checkAvailablity.setVisibility(View.VISIBLE);
					availableAppts.clear();
					adapter.notifyDataSetChanged();
				}
			});

			postValues.clear();

			employeeIds = millObj.getStaff_id();
			serviceIds = millObj.getService_id();
			servicesStr = millObj.getApptService();

			// "first" and "anytime" are the same values that spinner positions 1 and 0 produce
			// after lowercasing and removing spaces.
			postValues.add(new BasicNameValuePair("Date", "first"));
			postValues.add(new BasicNameValuePair("Time", "anytime"));
			postValues.add(new BasicNameValuePair("ServiceNames", servicesStr));
			postValues.add(new BasicNameValuePair("ServiceIds", serviceIds));
			postValues.add(new BasicNameValuePair("EmployeeIds", employeeIds));
			postValues.add(new BasicNameValuePair("ClientId", clientId));

			new CheckAvailability().execute();
		}

		checkAvailablity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Cleared because a booking may have left its own fields in the shared list.
				postValues.clear();

				if (dateStr.equals("custom")) {
					fromDateStr = fromDate.getText().toString();
					toDateStr = toDate.getText().toString();
				}

				if (timeStr.equals("custom")) {
					// Colons are removed, so "09:30" is sent as "0930", the four-digit HHmm form
					// that getView later reads from cmstarttime.
					fromTimeStr = fromTime.getText().toString().replace(":", "");
					toTimeStr = toTime.getText().toString().replace(":", "");
				}

				// Outside rebook the three lists are rebuilt on every click, so repeated clicks do
				// not add the same services twice; in rebook the millObj values set in onCreate
				// are kept.
				if (!isRebook) {
					serviceIds = "";
					employeeIds = "";
					servicesStr = "";
				}

				// Rescheduling reuses the services and staff of the existing appointment and
				// ignores selectedApptsList.
				if (isReSchedule) {
					employeeIds = millObj.getStaff_id();
					serviceIds = millObj.getService_id();
					servicesStr = millObj.getApptService();
					postValues.add(new BasicNameValuePair("past_ClientId", clientId));
					postValues.add(new BasicNameValuePair("past_ap_id", millObj.getAp_id()));
					postValues.add(new BasicNameValuePair("past_apd_id", millObj.getApd_id()));
					postValues.add(new BasicNameValuePair("past_staff_id", millObj.getStaff_id()));
					postValues.add(new BasicNameValuePair("salon_id", ""+Globals.SALON_ID));
				} else if (selectedApptsList != null && !isRebook) {
					// Joins the three fields in the same order, so they stay index-aligned;
					// entries with service ids 4 and 7 give ServiceIds "4,7" and two matching
					// employee ids.
					for (int i = 0; i < selectedApptsList.size(); i++) {
						if (serviceIds.length() == 0) {
							serviceIds = selectedApptsList.get(i).getServiceId();
						} else {
							serviceIds += "," + selectedApptsList.get(i).getServiceId();
						}

						if (servicesStr.length() == 0) {
							servicesStr = selectedApptsList.get(i).getServiceName();
						} else {
							servicesStr += "," + selectedApptsList.get(i).getServiceName();
						}

						if (employeeIds.length() == 0) {
							employeeIds = selectedApptsList.get(i).getEmployeeId();
						} else {
							employeeIds += "," + selectedApptsList.get(i).getEmployeeId();
						}
					}
				}

				postValues.add(new BasicNameValuePair("Date", dateStr));
				postValues.add(new BasicNameValuePair("Time", timeStr));
				postValues.add(new BasicNameValuePair("ServiceNames", servicesStr));
				postValues.add(new BasicNameValuePair("ServiceIds", serviceIds));
				postValues.add(new BasicNameValuePair("EmployeeIds", employeeIds));
				postValues.add(new BasicNameValuePair("ClientId", clientId));
				postValues.add(new BasicNameValuePair("slc_id", slcID));

				// Range fields are sent only when "Pick a Date Range" or "Pick a Time Range" is
				// selected.
				if (dateStr.equals("custom")) {
					postValues.add(new BasicNameValuePair("FromDate", fromDateStr));
					postValues.add(new BasicNameValuePair("ToDate", toDateStr));
				}

				if (timeStr.equals("custom")) {
					postValues.add(new BasicNameValuePair("FromTime", fromTimeStr));
					postValues.add(new BasicNameValuePair("ToTime", toTimeStr));
				}

				// Checked after postValues is built; if a range end is still unpicked, nothing is
				// sent, and the next click rebuilds the list from scratch.
				if (dateStr.equals("custom") && (fromDateStr.equals("From") || toDateStr.equals("To"))) {
					Toast.makeText(ctx, "Please select From and To for Date", Toast.LENGTH_SHORT).show();
				} else if (timeStr.equals("custom") && (fromTimeStr.equals("From") || toTimeStr.equals("To"))) {
					Toast.makeText(ctx, "Please select From and To for Time", Toast.LENGTH_SHORT).show();
				} else {
					new CheckAvailability().execute();
				}
			}
		});

		fromTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setTime(fromTime);
			}
		});

		toTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setTime(toTime);
			}
		});

		fromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setDate(fromDate);
			}
		});

		toDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setDate(toDate);
			}
		});

		setSpinnerValues(spinnerDateVals, showDates);
		setSpinnerValues(spinnerTimeVals, showTimes);

		showDates.setSelection(0);

		showDates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				dateStr = dates[showDates.getSelectedItemPosition()].replace(" ", "").toLowerCase();

				if (dateStr.equals("custom")) {
					dateLayout.setVisibility(View.VISIBLE);
				} else {
					dateLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		showTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				timeStr = times[showTimes.getSelectedItemPosition()].replace(" ", "").toLowerCase();

				if (timeStr.equals("custom")) {
					timeLayout.setVisibility(View.VISIBLE);
				} else {
					timeLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Opens a 24-hour picker at the current time and writes the choice onto the given button as
	 * zero-padded HH:mm; for example 9 h 5 min gives "09:05".
	 */
	void setTime(final Button timeBtns) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {

				String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
				String minStr = minute < 10 ? ("0" + minute) : (minute + "");

				timeBtns.setText(hourStr + ":" + minStr);
			}
		}, hour, minute, true);
		timePickerDialog.setTitle("Select Time");
		timePickerDialog.show();
	}

	void setDate(final Button dateBtns) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int iyear, int monthOfYear, int dayOfMonth) {

				// The picker reports months from 0, so monthOfYear 2 with day 7 is written as
				// "-03-07".
				int imonth = monthOfYear + 1;

				String monthStr = imonth < 10 ? ("0" + imonth) : (imonth + "");
				String dayStr = dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + "");

				dateBtns.setText(iyear + "-" + monthStr + "-" + dayStr);
			}
		}, year, month, day);
		// Days before the current moment cannot be picked for either end of the range.
		datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
		datePickerDialog.setTitle("Select Date");
		datePickerDialog.show();
	}

	/**
	 * The closed spinner and its dropdown use different row layouts.
	 */
	void setSpinnerValues(String list[], Spinner spinner) {
		ArrayAdapter<String> serviceAdapter = new ArrayAdapter<String>(ctx, R.layout.spinner_item, list);
		serviceAdapter.setDropDownViewResource(R.layout.bookonline_spinner_item);
		spinner.setAdapter(serviceAdapter);
	}

	/**
	 * Draws each opening as a row, with a book button on the last row of each group of
	 * dividerCount openings.
	 */
	class ApptAdapter extends BaseAdapter {
		LayoutInflater li;

		ApptAdapter(Context c) {
			li = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return availableAppts.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// Each row is inflated fresh, so the visibility calls below start from the layout
			// defaults and only need to switch views on.
			View v = li.inflate(R.layout.bookonline_appt_item, null);

			TextView dateTime, service, price;
			Button bookBtn;
			View line;

			dateTime = (TextView) v.findViewById(R.id.date_time);
			service = (TextView) v.findViewById(R.id.service);
			price = (TextView) v.findViewById(R.id.price);
			bookBtn = (Button) v.findViewById(R.id.bookBtn);
			line = v.findViewById(R.id.line);

			// The book button is shown only on the last slot of each group of dividerCount services
			if (dividerCount > 1) {
				// With dividerCount 3, rows 2, 5 and 8 get the button and separator; with 1, every
				// row gets a button but no separator; with 0, no row does.
				if ((position + 1) % dividerCount == 0) {
					bookBtn.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}
			} else if (dividerCount == 1) {
				bookBtn.setVisibility(View.VISIBLE);
			}

			// The date goes from yyyy-MM-dd to MMM dd, yyyy, and cmstarttime must be at least four
			// digits in HHmm form; "1430" becomes "14:30" and then "02:30 PM".
			dateTime.setText(Globals.formatDateStr(availableAppts.get(position).getDdate(), "yyyy-MM-dd", "MMM dd, yyyy") + "\n" + convetTo12format(availableAppts.get(position).getCmstarttime().substring(0, 2) + ":" + availableAppts.get(position).getCmstarttime().substring(2, 4)));
			service.setText(availableAppts.get(position).getService() + " with " + availableAppts.get(position).getEmployee());
			// Removes each ".00" in the price, so "45.00" shows as "45".
			price.setText(availableAppts.get(position).getNprice().replace(".00", ""));

			bookBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					postValues.clear();

					String startLen = null;
					String gapLen = null;
					String finishLen = null;
					String apptType = null;
					String checkInTime = null;
					String checkOutTime = null;
					String resourceId = null;
					String empIds = null;
					String genderId = null;

					// Goes through the group that ends at the tapped row; at position 5 with
					// dividerCount 3 it reads rows 3, 4 and 5 and joins each field with commas in
					// row order.
					for (int i = position - (dividerCount - 1); i < position + 1; i++) {
						System.out.println("book confirm pos: " + i);
						// A null startLen marks the first row of the group, which starts each
						// joined string without a leading comma.
						if (startLen == null) {
							startLen = availableAppts.get(i).getNstartlen();
							gapLen = availableAppts.get(i).getNgaplen();
							finishLen = availableAppts.get(i).getNfinishlen();
							apptType = availableAppts.get(i).getIappttype();
							checkInTime = availableAppts.get(i).getCmstarttime();
							checkOutTime = availableAppts.get(i).getCmfinishtime();
							resourceId = availableAppts.get(i).getIresourceid();
							empIds = availableAppts.get(i).getIempid();
							genderId = availableAppts.get(i).getIgenderid();
						} else {
							startLen += "," + availableAppts.get(i).getNstartlen();
							gapLen += "," + availableAppts.get(i).getNgaplen();
							finishLen += "," + availableAppts.get(i).getNfinishlen();
							apptType += "," + availableAppts.get(i).getIappttype();
							checkInTime += "," + availableAppts.get(i).getCmstarttime();
							checkOutTime += "," + availableAppts.get(i).getCmfinishtime();
							resourceId += "," + availableAppts.get(i).getIresourceid();
							empIds += "," + availableAppts.get(i).getIempid();
							genderId += "," + availableAppts.get(i).getIgenderid();
						}
					}

					if (isReSchedule) {
						postValues.add(new BasicNameValuePair("past_ClientId", clientId));
						postValues.add(new BasicNameValuePair("past_ap_id", millObj.getAp_id()));
						postValues.add(new BasicNameValuePair("past_apd_id", millObj.getApd_id()));
						postValues.add(new BasicNameValuePair("past_staff_id", millObj.getStaff_id()));
						postValues.add(new BasicNameValuePair("salon_id", ""+Globals.SALON_ID));
					}

					// ServiceIds and SelectedEmployees come from the last scan request,
					// EmployeeIds comes from the chosen openings, and AppointmentDate comes from
					// the tapped row only.
					postValues.add(new BasicNameValuePair("ServiceIds", serviceIds));
					postValues.add(new BasicNameValuePair("EmployeeIds", empIds));
					postValues.add(new BasicNameValuePair("StartLength", startLen));
					postValues.add(new BasicNameValuePair("GapLength", gapLen));
					postValues.add(new BasicNameValuePair("FinishLength", finishLen));
					postValues.add(new BasicNameValuePair("AppointmentType", apptType));
					postValues.add(new BasicNameValuePair("CheckInTime", checkInTime));
					postValues.add(new BasicNameValuePair("CheckOutTime", checkOutTime));
					postValues.add(new BasicNameValuePair("ResourceId", resourceId));
					postValues.add(new BasicNameValuePair("Genderid", genderId));
					postValues.add(new BasicNameValuePair("SelectedEmployees", employeeIds));
					postValues.add(new BasicNameValuePair("AppointmentDate", availableAppts.get(position).getDdate()));
					postValues.add(new BasicNameValuePair("ClientId", clientId));
					postValues.add(new BasicNameValuePair("slc_id", slcID));

					System.out.println("book confirm: " + postValues.toString());

					new Book().execute();
				}
			});

			return v;
		}
	}

	/**
	 * Shows a progress dialog, posts the shared postValues to the availability URL on a background
	 * thread, then rebuilds availableAppts from the "openings" array.
	 */
	class CheckAvailability extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			return ServerMethod.scanAvaibaleAppts(Globals.URL_SCAN_AVAIL_APPTS, postValues);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("book online scan " + result);

			pd.dismiss();

			// Cleared before parsing, so a bad reply leaves the list empty, or holding only the
			// openings read before the failing one.
			availableAppts.clear();

			try {
				JSONObject obj = new JSONObject(result);
				// Read before the openings; if the reply has no "num_services", the exception
				// skips parsing and dividerCount keeps its earlier value.
				dividerCount = obj.getInt("num_services");
				JSONArray array = obj.getJSONArray("openings");

				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);

					AvailableApptsObj aao = new AvailableApptsObj();
					aao.setCday(jo.getString("cday"));
					aao.setCmfinishtime(jo.getString("cmfinishtime"));
					aao.setCmstarttime(jo.getString("cmstarttime"));
					aao.setDdate(jo.getString("ddate"));
					aao.setEmployee(jo.getString("employee"));
					aao.setIappttype(jo.getString("iappttype"));
					aao.setIempid(jo.getString("iempid"));
					aao.setIgenderid(jo.getString("igenderid"));
					aao.setIresourceid(jo.getString("iresourceid"));
					aao.setIservid(jo.getString("iservid"));
					aao.setNchoiceno(jo.getString("nchoiceno"));
					aao.setNfinishlen(jo.getString("nfinishlen"));
					aao.setNgaplen(jo.getString("ngaplen"));
					// The shown price comes from "m_display_price", not from an nprice field.
					aao.setNprice(jo.getString("m_display_price"));
					aao.setNstartlen(jo.getString("nstartlen"));

					aao.setService(jo.getString("service"));
					availableAppts.add(aao);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			adapter.notifyDataSetChanged();
			
			// An empty list after parsing, whether no openings came back or the parse failed,
			// brings up the "no available appointments" alert.
			if (availableAppts.size() == 0) {
				Utils.showIosAlert((Activity)ctx, "", "No available appointments found. Please check with another date/time");
			}
		}
	}

	/**
	 * Parses HH:mm and formats it as hh:mm with an AM/PM marker in the default locale; if parsing
	 * fails, it returns the input unchanged.
	 */
	String convetTo12format(String time) {
		try {
			SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
			SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
			Date _24HourDt = _24HourSDF.parse(time);
			return _12HourSDF.format(_24HourDt);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Posts the booking fields in postValues and acts on the "status" field of the JSON reply.
	 */
	class Book extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			return ServerMethod.bookAppt(Globals.URL_BOOK, postValues);
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			pd.dismiss();

			System.out.println("book online: " + result);

			try {

				JSONObject obj = new JSONObject(result);
				if (obj.getInt("status") == 1) {
					
					// A reschedule hands the raw reply back to the calling activity as the
					// "result" extra with RESULT_OK.
					if (isReSchedule) {
						Intent intent = new Intent();
						intent.putExtra("result", result);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// For a new booking, the BookOnline screen reachable through its static
						// ctx is closed before the confirmation alert appears.
						if (BookOnline.ctx != null) {
							((Activity) BookOnline.ctx).finish();
						}

						// Checks the raw reply text for the key, so the appointment id is added to
						// the message only when the server sent one.
						if (result.contains("AppointmentId")) {
							Utils.showIosAlertAndGoBack((Activity) ctx, "",
									obj.getString("message") + " "+obj.getString("AppointmentId"), false);
						} else {
							Utils.showIosAlertAndGoBack((Activity) ctx, "",
									obj.getString("message"), false);
						}
					}
				} else {
					// A status other than 1 shows a generic retry message and leaves the screen
					// open.
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for a note; a non-empty trimmed note is appended to the fields already in postValues
	 * and booked, so the booking fields must be built before this is shown.
	 */
	private void noteAlert() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Book Online");
		alert.setMessage("Please enter your note!");

		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				String value = input.getText().toString().trim();
				// An empty note only shows a toast, and the dialog is already closed, so no
				// booking is sent.
				if (value.length() > 0) {
					postValues.add(new BasicNameValuePair("notes", value));
					new Book().execute();
				} else {
					Toast.makeText(ctx, "Please enter your note", Toast.LENGTH_SHORT).show();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}
}
