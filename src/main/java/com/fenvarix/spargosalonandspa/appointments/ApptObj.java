/*
 * Holds one appointment's data as plain fields with getters and setters; ApptInfo reads it through
 * its static apptObj to build its screen. ApptInfo calls length() or split on service,
 * serviceProviders, addlInfo and recommendationNotes, and trim on status, so these should be
 * non-null before that screen opens.
 */
package com.fenvarix.spargosalonandspa.appointments;

public class ApptObj {
	
	int statusInt; // 4 = Confirmed, 5 = Recommended, 3 = Canceled, 6 = Customer Responded to the Recommended Appt date/time
	String apptId , name, phone, email, service, apptDate, apptText, addlInfo;
	String deviceId, status, serviceProviders;
	String recommendations;
	String response,recommendationNotes;
	/**
	 * Not covered by the full constructor; set only through setImage, and ApptInfo appends it to
	 * an image base URL to load the photo.
	 */
	private String image;
	
	/**
	 * Leaves every string null and statusInt at 0, so the setters must fill the fields ApptInfo
	 * reads.
	 */
	public ApptObj(){}

	/**
	 * Does not take statusInt or image; statusInt stays 0 unless setStatusInt is called, and 0
	 * matches none of ApptInfo's status branches, so the form stays in its default editable state.
	 */
	public ApptObj(String apptId, String name, String phone, String email,
			String service, String apptDate, String apptText, String addlInfo,
			String deviceId, String status, String serviceProviders,
			String recommendations, String recommendationNotes, String response) {
		super();
		this.apptId = apptId;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.service = service;
		this.apptDate = apptDate;
		this.apptText = apptText;
		this.addlInfo = addlInfo;
		this.deviceId = deviceId;
		this.status = status;
		this.serviceProviders = serviceProviders;
		this.recommendations = recommendations;
		this.recommendationNotes = recommendationNotes;
		this.response = response;
	}

	/**
	 * 4 = Confirmed, 5 = Recommended, 3 = Canceled, 6 = Customer 
	 * Responded to the Recommended Appt date/time
	 */
	public int getStatusInt() {
		return statusInt;
	}

	public void setStatusInt(int statusInt) {
		this.statusInt = statusInt;
	}

	public String getApptId() {
		return apptId;
	}

	public void setApptId(String apptId) {
		this.apptId = apptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getApptDate() {
		return apptDate;
	}

	public void setApptDate(String apptDate) {
		this.apptDate = apptDate;
	}

	public String getApptText() {
		return apptText;
	}

	public void setApptText(String apptText) {
		this.apptText = apptText;
	}

	public String getAddlInfo() {
		return addlInfo;
	}

	public void setAddlInfo(String addlInfo) {
		this.addlInfo = addlInfo;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServiceProviders() {
		return serviceProviders;
	}

	public void setServiceProviders(String serviceProviders) {
		this.serviceProviders = serviceProviders;
	}

	public String getRecommendations() {
		return recommendations;
	}

	public void setRecommendations(String recommendations) {
		this.recommendations = recommendations;
	}

	public String getRecommendationNotes() {
		return recommendationNotes;
	}

	public void setRecommendationNotes(String recommendationNotes) {
		this.recommendationNotes = recommendationNotes;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	@Override
	public String toString() {
		// recommendationNotes and image are left out of this text, so log output won't show them.
		return "ApptObj [statusInt=" + statusInt + ", apptId=" + apptId
				+ ", name=" + name + ", phone=" + phone + ", email=" + email
				+ ", service=" + service + ", apptDate=" + apptDate
				+ ", apptText=" + apptText + ", addlInfo=" + addlInfo
				+ ", deviceId=" + deviceId + ", status=" + status
				+ ", serviceProviders=" + serviceProviders
				+ ", recommendations=" + recommendations 
				+ ", response=" + response
				 + "]";
	}

	public void setImage( String image) {
		this.image = image;
	}
	public String getImage( ) {
		return image;
	}

}
