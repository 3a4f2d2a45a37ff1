/*
 * Value holder for a notification's body, date and icon, with equality, hashing and a text form
 * over all three fields.
 */
package it.bellevex.freddy.entity;

import kotlin.jvm.internal.Intrinsics;

public final class Notification {

	private String body;

	private String date;

	private String icon;

	public final String getBody() {
		return this.body;
	}

	public final String getDate() {
		return this.date;
	}

	public final String getIcon() {
		return this.icon;
	}

	/**
	 * Equal only when body, date and icon all match, with null matching null.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Notification)) {
			return false;
		}
		Notification notification = (Notification) o;
		if (!Intrinsics.areEqual(this.body, notification.body)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.date, notification.date)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.icon, notification.icon)) {
			return false;
		}
		return true;
	}

	/**
	 * Computes (h(body)*31 + h(date))*31 + h(icon). Each field must be non-null, as hashCode is
	 * called on it directly.
	 */
	@Override
	public final int hashCode() {
		int result = this.body.hashCode() * 31;
		result = (this.date.hashCode() + result) * 31;
		return this.icon.hashCode() + result;
	}

	@Override
	public final String toString() {
		return new StringBuilder("Notification(body=").append(this.body).append(", date=").append(this.date)
				.append(", icon=").append(this.icon).append(")").toString();
	}

}
