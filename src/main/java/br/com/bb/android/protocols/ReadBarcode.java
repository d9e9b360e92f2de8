package br.com.bb.android.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Protocolo para realizar leitura de código de barras
 * 
 * 
 *
 */
public final class ReadBarcode implements Parcelable {

	/**
	 * Ação a ser tomada pós leitura protocolo
	 */
	private String mAction;
	/**
	 * Parâmetro da chamada do protocolo
	 */
	private String mParameterName;
	/**
	 * Código lido
	 */
	private String mReadCode;
	/**
	 * Map de parâmetros definidos utilizados no protocolo
	 */
	private Map<String, String> mParameters = new HashMap<String, String>();

	/**
	 * Construtor
	 * @param in Parcel
	 */
	public ReadBarcode(Parcel in) {
		// Fields must be read in the same order writeToParcel writes them: action, parameter name,
		// read code, then the map.
		mAction = in.readString();
		mParameterName = in.readString();
		mReadCode = in.readString();
		in.readMap(mParameters, HashMap.class.getClassLoader());
	}

	/**
	 * Construtor
	 * @param action String
	 * @param parameterName String
	 * @param readCode String
	 * @param parameters Map<String, String>
	 */
	public ReadBarcode(String action, String parameterName, String readCode, Map<String, String> parameters) {
		mAction = action;
		mParameterName = parameterName;
		mReadCode = readCode;
		// Copies the entries into this object's own map, so later changes to the caller's map do
		// not reach it; a null map throws here.
		mParameters.putAll(parameters);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Ação a ser tomada pós leitura protocolo
	 * @return String
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * Parâmetro da chamada do protocolo
	 * @return String
	 */
	public String getParameterName() {
		return mParameterName;
	}

	/**
	 * Map de parâmetros definidos utilizados no protocolo
	 * @return Map<String, String>
	 */
	public Map<String, String> getParameters() {
		// Returns a copy, so callers cannot change the parameters held by this object.
		return new HashMap<String, String>(mParameters);
	}

	/**
	 * Código lido
	 * @return String
	 */
	public String getReadCode() {
		return mReadCode;
	}

	public void writeToParcel(Parcel out, int arg1) {
		// The write order must match the Parcel constructor; reordering either side swaps the
		// string fields on the receiving end.
		out.writeString(mAction);
		out.writeString(mParameterName);
		out.writeString(mReadCode);
		out.writeMap(mParameters);
	}

	public static final Parcelable.Creator<ReadBarcode> CREATOR = new Parcelable.Creator<ReadBarcode>() {

		public ReadBarcode createFromParcel(Parcel in) {
			return new ReadBarcode(in);
		}

		public ReadBarcode[] newArray(int size) {
			return new ReadBarcode[size];
		}

	};

}
