/*
 * Value holder for a user's numeric id, email and password. Email and password can be replaced
 * after creation.
 */
package it.bellevex.freddy.entity;

import kotlin.jvm.internal.Intrinsics;

public final class User {

	private int id_user;

	private String email;

	private String password;

	public final String getEmail() {
		return this.email;
	}

	public final int getIdUser() {
		return this.id_user;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Equal only when id, email and password all match, with null matching null.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof User)) {
			return false;
		}
		User user = (User) o;
		if (this.id_user != user.id_user) {
			return false;
		}
		if (!Intrinsics.areEqual(this.email, user.email)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.password, user.password)) {
			return false;
		}
		return true;
	}

	/**
	 * Computes (id*31 + h(email))*31 + h(password), because Integer.hashCode of an int is the int
	 * itself. Email and password must be non-null here.
	 */
	@Override
	public final int hashCode() {
		int result = Integer.hashCode(this.id_user) * 31;
		result = (this.email.hashCode() + result) * 31;
		return this.password.hashCode() + result;
	}

	@Override
	public final String toString() {
		return new StringBuilder("User(id_user=").append(this.id_user).append(", email=").append(this.email)
				.append(", password=").append(this.password).append(")").toString();
	}
}
