/*
 * Jackson data holder for a list of SegmentedClientAccount entries, exposed through a getter and a
 * setter that store the list as received.
 */
package br.com.bb.android.login;

import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;

public class AccountUserList {

    @JsonProperty("titulares")
    private ArrayList<SegmentedClientAccount> mAccountUserList;

    public ArrayList<SegmentedClientAccount> getAccountUserList() {
        return mAccountUserList;
    }

    /**
     * Jackson fills the list through this setter under the name "ItemTitularConta", while the
     * field itself carries the name "titulares".
     */
    @JsonSetter("ItemTitularConta")
    public void setAccountUserList(ArrayList<SegmentedClientAccount> pAccountUserList) {
        mAccountUserList = pAccountUserList;
    }
}
