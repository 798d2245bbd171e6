/*
 * A plain holder for one action_status row, pairing an article id with an action type string; it
 * has no logic and does no checks.
 */
package com.melmevex.android.dao.entity;

/**
 * A row of the action_status table: an article id and the action done on it.
 */
public class ActionStatusBean {

	private String id;
	private String actionType;

	/**
	 * Lets a row be built empty and then filled through the setters.
	 */
	public ActionStatusBean() {
	}

	public ActionStatusBean(String id, String actionType) {
		this.id = id;
		this.actionType = actionType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

}
