/*
 * Serializable holder whose items list Gson writes under the JSON key "1".
 */
package br.com.calretec.heartbeat.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoList implements Serializable {

    @SerializedName("1")
    ArrayList items;

    public UserInfoList(ArrayList items) {
        this.items = items;
    }
}
