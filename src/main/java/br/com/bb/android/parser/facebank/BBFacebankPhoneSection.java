/*
 * Root bean for the BBFacebankPhoneSection JSON object; Jackson fills phoneSectionList with the
 * sections, each a BBFacebankPhoneSectionList holding a title and its phones.
 */
package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("BBFacebankPhoneSection")
public class BBFacebankPhoneSection extends GenericBean{
	
	@JsonProperty("phoneSectionList")
	private List<BBFacebankPhoneSectionList> phoneSectionList;

	public List<BBFacebankPhoneSectionList> getPhoneSectionList() {
		return phoneSectionList;
	}

	public void setPhoneSectionList(List<BBFacebankPhoneSectionList> phoneSectionList) {
		this.phoneSectionList = phoneSectionList;
	}
}
