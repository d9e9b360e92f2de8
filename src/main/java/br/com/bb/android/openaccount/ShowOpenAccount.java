/*
 * Jackson-mapped, serializable result read under the root name servicoEsconderItem. The show flag
 * is bound to exibeAbrirConta, and error maps through its getter and setter.
 */
package br.com.bb.android.openaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("servicoEsconderItem")
public class ShowOpenAccount implements Serializable{

    @JsonProperty("exibeAbrirConta")
    private boolean isToShow;
    
    private String error;

    public boolean isToShow() {
        return isToShow;
    }

    public void setToShow(boolean toShow) {
        isToShow = toShow;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
