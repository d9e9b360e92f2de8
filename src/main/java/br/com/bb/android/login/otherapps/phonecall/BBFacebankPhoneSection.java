/*
 * Jackson binds the JSON property "BBFacebankPhoneSection" to a PhoneSectionList, through the
 * annotated field or setAccountUserList, and getPhoneSectionList hands that list to callers.
 */
package br.com.bb.android.login.otherapps.phonecall;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class BBFacebankPhoneSection {
	
	@JsonProperty("BBFacebankPhoneSection")
	private PhoneSectionList mPhoneSectionList;
	
	public PhoneSectionList getPhoneSectionList() {
		return mPhoneSectionList;
	}
	
	@JsonSetter("BBFacebankPhoneSection")
	public void setAccountUserList(PhoneSectionList phoneSectionList) {
		this.mPhoneSectionList = phoneSectionList;
	}
}
