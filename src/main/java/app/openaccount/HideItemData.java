/*
 * Jackson-mapped serializable holder pairing a name with a flag, declared under a named JSON root.
 */
package app.openaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("servicoEsconderItem")
public class HideItemData implements Serializable {

    private String name;
    /**
     * There is no setter, so Jackson binds this private field through its property annotation.
     */
    @JsonProperty("exibeAbrirConta")
    private boolean showOpenAccount;

    public String getName() {
        return name;
    }

    public boolean isShowOpenAccount() {
        return showOpenAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

}
