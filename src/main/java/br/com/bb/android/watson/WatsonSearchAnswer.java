/*
 * Jackson-mapped reply of the search call, read under the root name "SaidaConversaMenu": it holds
 * the echoed "input" text and the "listAnswer" list of WatsonSearchResult items, both of which are
 * Serializable.
 */
package br.com.bb.android.watson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName("SaidaConversaMenu")
public class WatsonSearchAnswer implements Serializable{

    @JsonProperty("listAnswer")
    private List<WatsonSearchResult> mResults;
    @JsonProperty("input")
    private String mInput;

    public String getInput() {
        return mInput;
    }

    public List<WatsonSearchResult> getResults() {
        return mResults;
    }
}
