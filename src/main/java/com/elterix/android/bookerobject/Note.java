/*
 * Text note with an ID, creation time and author name, which converts to and from JSON through the
 * shared Gson from JsonToBooker. The int constants name note kinds. CUSTOMER_NOTE and CHILD_NOTE
 * share the value 2, so the two cannot be told apart by number.
 */
package com.elterix.android.bookerobject;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

import org.joda.time.DateTime;

@Instrumented
public class Note implements Serializable, Cloneable  {
	private Long iD;
	private String text;
	private DateTime dateCreated;
	private String createdByUser;
	public static final int CUSTOMER_NOTE = 2;
	public static final int PROGRESS_NOTE = 1;
	public static final int MEDICATION_NOTE = 3;
    public static final int ALLERGIE_NOTE = 4;
    public static final int CHILD_NOTE = 2;
	/**
	 * Copies all four fields into a new Note, replacing the constructor's fresh date and -1 ID
	 * with the source's values.
	 */
	@Override
	public Note clone() {
		Note note = new Note(this.text);
		note.setID(this.iD);
		note.setDateCreated(this.dateCreated);
		note.setCreatedByUser(this.createdByUser);
		return note;
	}

	/**
	 * A new note has ID -1 and the current time as its creation date.
	 */
	public Note(String text) {
		this.text = text;
		this.iD = -1L;
		this.dateCreated = new DateTime();

	}
	public String getCreatedByUser() {
		return this.createdByUser;
	}

	public DateTime getDateCreated() {
		return this.dateCreated;
	}

	public Long getID() {
		return this.iD;
	}

	/**
	 * A null text is replaced by an empty string and stored, so this never returns null.
	 */
	public String getText() {
		if(this.text == null){
			this.text = "";
		}
		return this.text;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	public void setDateCreated(DateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setID(Long iD) {
		this.iD = iD;
	}

	public void setText(String text) {
		this.text = text;
	}

	public static Note fromJson(String json) {
		Gson gson = JsonToBooker.gson;
		return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json,
				Note.class) : gson.fromJson(json, Note.class);
	}

	public String toJsonString() {
		Gson gson = JsonToBooker.gson;
		return gson instanceof Gson ? GsonInstrumentation.toJson(gson, this)
				: gson.toJson(this);
	}

}
