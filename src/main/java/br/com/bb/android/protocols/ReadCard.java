package br.com.bb.android.protocols;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocolo que trabalha com leitura de cartao
 * 
 * 
 *
 */
public final class ReadCard implements Parcelable {

	/**
	 * Ação a ser tomada pós leitura protocolo
	 */
	private String mAction;
	/**
	 * Parâmetro da chamada do protocolo
	 */
	private String mParameterName;
	/**
	 * Código lido segundo os valores dos parâmetros
	 */
	private String mReadCode;
	/**
	 * 
	 * Mapa de parâmetros definidos utilizados no protocolo
	 */
	private Map<String, String> mParameters = new HashMap<String, String>();

	/**
	 * Construtor
	 * @param action String
	 * @param parameterName String
	 * @param readCode String
	 * @param parameters Map<String, String>
	 */
	public ReadCard(String action, String parameterName, String readCode, Map<String, String> parameters) {
		mAction = action;
		mParameterName = parameterName;
		mReadCode = readCode;
		// Copies the entries into this object's own map, so the caller's map can change later
		// without affecting it; a null map throws here.
		mParameters.putAll(parameters);
	}

	public ReadCard(Parcel in) {
		// Fields must be read in the same order writeToParcel writes them: action, parameter name,
		// read code, then the map.
		mAction = in.readString();
		mParameterName = in.readString();
		mReadCode = in.readString();
		in.readMap(mParameters, HashMap.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * 
	 * Ação a ser tomada pós leitura protocolo
	 * @return String
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * 
	 * Parâmetro da chamada do protocolo
	 * @return String
	 */
	public String getParameterName() {
		return mParameterName;
	}

	/**
	 * Mapa de parâmetros definidos utilizados no protocolo
	 * @return Map<String, String>
	 */
	public Map<String, String> getParameters() {
		// Returns a copy, so callers cannot change the parameters held by this object.
		return new HashMap<String, String>(mParameters);
	}

	/**
	 * 
	 * Código lido segundo os valores dos parâmetros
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

	public static final Parcelable.Creator<ReadCard> CREATOR = new Parcelable.Creator<ReadCard>() {

		public ReadCard createFromParcel(Parcel in) {
			return new ReadCard(in);
		}

		public ReadCard[] newArray(int size) {
			return new ReadCard[size];
		}
	};
}
