/*
 * Holds a saved client account (identification, name, last access time) and moves it between the
 * content provider, Android parcels and Java serialization. The nested builder is filled either by
 * hand or from a cursor row, using the column names from the contract; the DAO uses it when
 * listing accounts. Equality and hashing use the identification alone, so two records for the same
 * client with different names or dates compare equal.
 */
package br.com.bb.android.international.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.international.provider.InternationalAccountManagerContract.AccountManagerInternationalColumns;

import java.io.Serializable;

public class InternationalClientAccount implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	public String clientIdentification;
	public String clientName;
	/**
	 * Boxed, so an account made with the no-argument constructor or read from a parcel has null
	 * here.
	 */
	public Long lastAccessDate;

	public InternationalClientAccount() {
	}

	public InternationalClientAccount(String clientIdentification,
			String clientName, Long lastAccessDate) {
		this.clientIdentification = clientIdentification;
		this.clientName = clientName;
		this.lastAccessDate = lastAccessDate;
	}

	@Override
	public int hashCode() {
		// Follows the same rule as equals: only the identification counts; a null identification
		// hashes to 0 + 31 = 31.
		return ((clientIdentification == null) ? 0 : clientIdentification
				.hashCode()) + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InternationalClientAccount other = (InternationalClientAccount) obj;
		if (clientIdentification == null) {
			if (other.clientIdentification != null)
				return false;
		} else if (!clientIdentification.equals(other.clientIdentification))
			return false;
		return true;
	}

	/**
	 * Reads the two strings in the order writeToParcel wrote them; lastAccessDate is not parceled,
	 * so it comes back null.
	 */
	public InternationalClientAccount(Parcel in) {
		clientIdentification = in.readString();
		clientName = in.readString();
	}

	public static final Parcelable.Creator<InternationalClientAccount> CREATOR = new Parcelable.Creator<InternationalClientAccount>() {
		public InternationalClientAccount createFromParcel(Parcel in) {
			return new InternationalClientAccount(in);
		}

		public InternationalClientAccount[] newArray(int size) {
			return new InternationalClientAccount[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match the Parcel constructor, which reads identification first and then name.
		out.writeString(clientIdentification);
		out.writeString(clientName);
	}

	public static class ClientAccountBuilder {

		public String clientIdentification;
		public String clientName;
		public Long lastAccessDate;
		/**
		 * Set only by the cursor constructor; createFromCursor needs it non-null.
		 */
		private Cursor cursor;

		public ClientAccountBuilder() {
		}

		public ClientAccountBuilder(Cursor cursor) {
			this.cursor = cursor;
		}

		public ClientAccountBuilder withClientIdentification(
				String clientIdentification) {
			this.clientIdentification = clientIdentification;
			return this;
		}

		public ClientAccountBuilder withClientName(String clientName) {
			this.clientName = clientName;
			return this;
		}

		public ClientAccountBuilder withLastAccessDate(Long lastAccessDate) {
			this.lastAccessDate = lastAccessDate;
			return this;
		}

		/**
		 * Reads the cursor's current row, so the caller must already have moved it onto a row;
		 * each call overwrites the builder's fields before building.
		 */
		public InternationalClientAccount createFromCursor() {

			InternationalClientAccount internationalClientAccount = withClientIdentification(
					cursor.getString(cursor
							.getColumnIndex(AccountManagerInternationalColumns.CLIENT_IDENTIFICATION)))
					.withClientName(
							cursor.getString(cursor
									.getColumnIndex(AccountManagerInternationalColumns.CLIENT_NAME)))
					.withLastAccessDate(
							cursor.getLong(cursor
									.getColumnIndex(AccountManagerInternationalColumns.LAST_ACCESS_DATE)))
					.create();

			return internationalClientAccount;
		}

		/**
		 * Copies whatever fields are set, leaving null for any not given.
		 */
		public InternationalClientAccount create() {
			InternationalClientAccount clientAccount = new InternationalClientAccount(
					clientIdentification, clientName, lastAccessDate);
			return clientAccount;
		}
	}

}
