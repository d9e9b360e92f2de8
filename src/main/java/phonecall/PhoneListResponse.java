/*
 * Jackson target for the phone list reply, holding only the section list under its JSON key.
 */
package phonecall;

import br.com.bb.android.login.otherapps.phonecall.PhoneSectionList;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PhoneListResponse {

    @JsonProperty("BBFacebankPhoneSection")
    private PhoneSectionList sectionList;

    public PhoneSectionList getSectionList() {
        return sectionList;
    }

}
