/*
 * Holds copies of tickets for JSON output under "listaSenhas".
 */
package zalnefen;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("")
public class PasswordListDto {
    @JsonProperty(value = "listaSenhas")
    private List<TicketDto> passwords;

    /**
     * Each ticket goes through the TicketDto copy constructor, so the caller's objects are not
     * shared; a null element throws.
     */
    public PasswordListDto(List<TicketDto> passwords) {
        this.passwords = new ArrayList<>();
        for (int i = 0; i < passwords.size(); i++) {
            TicketDto password = new TicketDto(passwords.get(i));
            this.passwords.add(password);
        }
    }

}
