/*
 * Holds a contact's avatar, email, nickname, phone, website, note, company and address as strings.
 */
package com.solveren.videos.calls.history;

public class ContactCard {
	/**
	 * Every field starts null, and no setter checks or trims its argument, so any getter can
	 * return null or an empty string until its setter runs with a real value.
	 */
	private String avatar;
	private String email;
	private String nickname;
	private String phone;
	private String website;
	private String note;
	private String company;
	private String address;
	public String getAvatar() {
		return avatar;
	}
	public String getEmail() {
		return email;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhone() {
		return phone;
	}
	public String getWebsite() {
		return website;
	}
	public String getNote() {
		return note;
	}
	public String getCompany() {
		return company;
	}
	public String getAddress() {
		return address;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
