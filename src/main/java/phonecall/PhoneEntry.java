/*
 * Jackson fills title and number from same-named JSON keys; the class is Serializable and exposes
 * only getters.
 */
package phonecall;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PhoneEntry implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("number")
    private String number;

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }
}
