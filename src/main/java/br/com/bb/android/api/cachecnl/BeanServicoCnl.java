/*
 * Jackson bean for a JSON object under the root "servicoCnl". Its annotated fields are filled
 * directly, and the "dataExpiracao" value lands in timeStamp.
 */
package br.com.bb.android.api.cachecnl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("servicoCnl")
public class BeanServicoCnl {
    @JsonProperty("ticketCnl")
    private String ticketCnl;
    @JsonProperty("dataExpiracao")
    private String timeStamp;

    public BeanServicoCnl() {

    }

    public String getTicketCnl() {
        return ticketCnl;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
