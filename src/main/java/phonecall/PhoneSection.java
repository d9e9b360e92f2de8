/*
 * One titled group of phone entries, filled by Jackson from the title and phonesList keys;
 * Serializable along with its PhoneEntry items.
 */
package phonecall;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class PhoneSection implements Serializable {

    @JsonProperty("title")
    String title;

    @JsonProperty("phonesList")
    ArrayList<PhoneEntry> phonesList;

    public ArrayList<PhoneEntry> getPhonesList() {
        return phonesList;
    }

    public String getTitle() {
        return title;
    }
}
