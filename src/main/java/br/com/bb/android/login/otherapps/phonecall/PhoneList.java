package br.com.bb.android.login.otherapps.phonecall;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe responsavel por armazenar uma lista de telefones e o seu titulo.
 * 
 */
public class PhoneList implements Serializable {
    
	private static final long serialVersionUID = 123321L;

	/**
	 * Jackson binds "phonesList" and "title" through both the fields and the setters; the no-arg
	 * constructor is needed for that.
	 */
	@JsonProperty("phonesList")
	ArrayList<SegmentedPhone> mPhoneList;

    @JsonProperty("title")
	String mTitle;

	public PhoneList() {
	}
	
	/**
	 * Retorna uma lista de telefones nao separados por tipo
	 * 
	 * @return Retorna uma lista de telefones nao separados por tipo
	 */
	public ArrayList<SegmentedPhone> getPhoneList(){
		// Returns the stored list itself, not a copy, and may be null if the JSON had no
		// "phonesList".
		return mPhoneList;
	}

    /***
     * Retorna o label da lista de telefones.
     * @return String contendo o label de header da lista de telefones.
     */
    public String getTitle() {
        return mTitle;
    }
	
	/**
	 * Set the label list of phones.
     *
	 * @param title Corresponding to the label list of phones.
	 */
	@JsonSetter("title")
	public void setTitle(String title){
        mTitle = title;
    }

    /**
     * Set the list of numbers of telephone.
     * @param mSectionedPhoneList Corresponding to the numbers of telephone.
     */
	@JsonSetter("phonesList")
    public void setPhoneList( ArrayList<SegmentedPhone> mSectionedPhoneList){
        mPhoneList = mSectionedPhoneList;
     }

}
