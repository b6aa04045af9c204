/*
 * Holds one call record: name, number, integer type and status codes, a preformatted date string,
 * a long duration and a note, with plain accessors and a one-line toString for logging.
 */
package com.solveren.videos.calls.history;

public class CallRecord {
	private String name;
	private String number;
	private int type;
	private int status;
	private String date;//格式化时间
	private long duration;
	private String note;//备注

	public long getDuration() {
		return duration;
	}

	public String getNote() {
		return note;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Prints fields in the order name, number, type, date, duration, status, each followed by a
	 * comma, and leaves out note; for example name "A", number "10", type 1, date "d", duration 5,
	 * status 0 gives "RecordEntity [toString()=A,10,1,d,5,0,]".
	 */
	@Override
	public String toString() {
		return "RecordEntity [toString()=" + name + "," + number + "," + type + "," + date + "," + duration + "," + status + ",]";
	}

}
