/*
 * Holds one client's identification, name, last access time and status, and moves it through an
 * Android Parcel, Java serialization or a database Cursor row. Identity rests on identification
 * alone: equals and hashCode ignore the other fields. The nested builder either collects fields
 * through its with-methods and build, or reads a Cursor row through fromCursor; both paths end in
 * the four-argument constructor.
 */
package clientinfo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClientInfo implements Serializable, Parcelable {

    public String identification;

    public String name;

    public Long lastAccessDate;

    /**
     * Only the no-argument and Parcel constructors keep this default; the four-argument
     * constructor overwrites it, even with null.
     */
    public String status = "NAO";

    public ClientInfo() {}

    public ClientInfo(String identification, String name, Long lastAccessDate, String status) {
        this.identification = identification;
        this.name = name;
        this.lastAccessDate = lastAccessDate;
        this.status = status;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; lastAccessDate stays null and
     * status keeps its default, since neither is parcelled.
     */
    public ClientInfo(Parcel in) {
        this.identification = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances with null identification count as equal, as do two that share an
     * identification but differ in name or status.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ClientInfo other = (ClientInfo) o;
        if (identification == null) {
            if (other.identification != null) {
                return false;
            }
        } else if (!identification.equals(other.identification)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from identification only, so it agrees with equals; a null identification gives 31
        // * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((identification == null) ? 0 : identification.hashCode());
        return result;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(identification);
		dest.writeString(name);
	}

	public static final Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
		@Override
		public ClientInfo createFromParcel(Parcel inParcel) {
			return new ClientInfo(inParcel);
		}


		@Override
		public ClientInfo[] newArray(int size) {
			return new ClientInfo[size];
		}
	};

    public static class ClientInfoBuilder {

        private Cursor cursor;
        public String identification;
        public String name;
        public Long lastAccessDate;
        public String status;

        public ClientInfoBuilder(Cursor cursor) {
            this.cursor = cursor;
        }

        public ClientInfoBuilder() {
            super();
        }

        public ClientInfo build() {
            return new ClientInfo(this.identification, this.name, this.lastAccessDate, this.status);
        }

        /**
         * Needs the Cursor constructor, with the cursor on a row; status is never read here, so
         * build passes null unless withStatus ran first.
         */
        public ClientInfo fromCursor() {
            this.withIdentification(cursor.getString(cursor.getColumnIndex("client_identification")))
            .withName(cursor.getString(cursor.getColumnIndex("client_name")))
            .withLastAccessDate(cursor.getLong(cursor.getColumnIndex("last_access_date")));
            return this.build();
        }

        public ClientInfoBuilder withIdentification(String identification) {
            this.identification = identification;
            return this;
        }

        public ClientInfoBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ClientInfoBuilder withLastAccessDate(Long lastAccessDate) {
            this.lastAccessDate = lastAccessDate;
            return this;
        }

        public ClientInfoBuilder withStatus(String status) {
            this.status = status;
            return this;
        }
    }
}
