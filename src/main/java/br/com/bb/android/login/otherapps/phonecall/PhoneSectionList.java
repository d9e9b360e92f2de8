/*
 * Serializable Jackson data holder for a list of PhoneSection entries, filled through a setter
 * bound to the JSON name "phoneSectionList".
 */
package br.com.bb.android.login.otherapps.phonecall;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;

import phonecall.PhoneSection;

public class PhoneSectionList implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms of this class readable as long as its
     * serialized fields stay compatible.
     */
    private static final long serialVersionUID = 1231456456L;
    @JsonProperty("phoneSectionList")
    public static String TAG = "PhoneSectionList";

    private ArrayList<PhoneSection> mPhoneList;


    public ArrayList<PhoneSection> getPhoneList() {
        return mPhoneList;
    }

    /**
     * Jackson binds "phoneSectionList" through this annotation; the method's name plays no part in
     * the mapping.
     */
    @JsonSetter("phoneSectionList")
    public void setAccountUserList(ArrayList<PhoneSection> pPhoneList) {
        mPhoneList = pPhoneList;
    }

}
