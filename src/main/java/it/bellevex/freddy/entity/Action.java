/*
 * Value holder for one action: id, name, on and off messages, icon, sensor and state. Its fields
 * have no setters here and are compared as a whole.
 */
package it.bellevex.freddy.entity;

import kotlin.jvm.internal.Intrinsics;

public final class Action {

	private String id_action;

	private String name;

	private String msg_on;

	private String msg_off;

	private String icon;

	private int sensor;

	private int state;

	public final String getIcon() {
		return this.icon;
	}

	public final String getIdAction() {
		return this.id_action;
	}

	public final String getMsgOff() {
		return this.msg_off;
	}

	public final String getMsgOn() {
		return this.msg_on;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Two actions are equal only when all seven fields match, and a string field that is null on
	 * both sides still matches.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Action)) {
			return false;
		}
		Action action = (Action) o;
		if (!Intrinsics.areEqual(this.id_action, action.id_action)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.name, action.name)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.msg_on, action.msg_on)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.msg_off, action.msg_off)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.icon, action.icon)) {
			return false;
		}
		if (this.sensor != action.sensor) {
			return false;
		}
		return this.state == action.state;
	}

	public final int getSensor() {
		return this.sensor;
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * Folds the fields in declaration order as h = h*31 + next. It calls hashCode on each string
	 * directly, so every string field must be non-null here.
	 */
	@Override
	public final int hashCode() {
		int result = this.id_action.hashCode() * 31;
		result = (this.name.hashCode() + result) * 31;
		result = (this.msg_on.hashCode() + result) * 31;
		result = (this.msg_off.hashCode() + result) * 31;
		result = (this.icon.hashCode() + result) * 31;
		result = (Integer.hashCode(this.sensor) + result) * 31;
		return Integer.hashCode(this.state) + result;
	}

	/**
	 * Prints each field under its stored name, in declaration order.
	 */
	@Override
	public final String toString() {
		return "Action(id_action=" + this.id_action + ", name=" + this.name + ", msg_on=" + this.msg_on + ", msg_off=" + this.msg_off
				+ ", icon=" + this.icon + ", sensor=" + this.sensor + ", state=" + this.state + ")";
	}

}
