/*
 * Value holder for a room: id, name, icon, numeric state, and current and default temperature.
 * Every field except state is kept as text. Only the default temperature can be changed after
 * creation here.
 */
package it.bellevex.freddy.entity;

import kotlin.jvm.internal.Intrinsics;

public final class Room {

	private String id_room;

	private String name;

	private String icon;

	private int state;

	private String temperature;

	private String default_temperature;

	public final String getDefaultTemperature() {
		return this.default_temperature;
	}

	public final String getIcon() {
		return this.icon;
	}

	public final String getIdRoom() {
		return this.id_room;
	}

	public final String getName() {
		return this.name;
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * Equal only when all six fields match, with null matching null.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Room)) {
			return false;
		}
		Room room = (Room) o;
		if (!Intrinsics.areEqual(this.id_room, room.id_room)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.name, room.name)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.icon, room.icon)) {
			return false;
		}
		if (this.state != room.state) {
			return false;
		}
		if (!Intrinsics.areEqual(this.temperature, room.temperature)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.default_temperature, room.default_temperature)) {
			return false;
		}
		return true;
	}

	public final String getTemperature() {
		return this.temperature;
	}

	/**
	 * Changing the default temperature changes both equals and hashCode, so a Room should not be
	 * altered while it is a key in a hash-based collection.
	 */
	public final void setDefaultTemperature(String defaultTemperature) {
		this.default_temperature = defaultTemperature;
	}

	/**
	 * Folds the six fields in declaration order as h = h*31 + next. Every string field must be
	 * non-null, since hashCode is called on it directly.
	 */
	@Override
	public final int hashCode() {
		int result = this.id_room.hashCode() * 31;
		result = (this.name.hashCode() + result) * 31;
		result = (this.icon.hashCode() + result) * 31;
		result = (Integer.hashCode(this.state) + result) * 31;
		result = (this.temperature.hashCode() + result) * 31;
		return this.default_temperature.hashCode() + result;
	}

	@Override
	public final String toString() {
		return "Room(id_room=" + this.id_room + ", name=" + this.name + ", icon=" + this.icon + ", state=" + this.state + ", temperature="
				+ this.temperature + ", default_temperature=" + this.default_temperature + ")";
	}
}
