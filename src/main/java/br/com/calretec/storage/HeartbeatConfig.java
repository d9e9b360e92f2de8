/*
 * Holds the heartbeat settings fse, mse and mc, along with a failed and a passed list of strings,
 * all read from one JSON object by fromJson. HeartbeatStore gets this object from ServiceConfig
 * and reads the two lists only when mse is true. A parse failure never escapes fromJson; it turns
 * off both flags instead.
 */
package br.com.calretec.storage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartbeatConfig {
    private boolean fse;
    private boolean mse;
    private int mc;
    private List<String> passedList, failedList;

    public static HeartbeatConfig fromJson(JSONObject json) {
        HeartbeatConfig c = new HeartbeatConfig();
        try {
            // The keys fse, mc and mse are required and are read in this order; if one is missing
            // or has the wrong type, control jumps to the catch below.
            c.setFse(json.getBoolean("fse"));
            c.setMc(json.getInt("mc"));
            c.setMse(json.getBoolean("mse"));

            List<String> failedList = new ArrayList<>();
            // The fl and pl keys are optional; when one is absent its list is set to empty rather
            // than left null.
            if (json.has("fl")) {
                JSONArray flArray = json.getJSONArray("fl");
                for (int i = 0; i < flArray.length(); i++) {
                    failedList.add(flArray.getString(i));
                }
            }
            c.setFailedList(failedList);

            List<String> passedList = new ArrayList<>();
            if (json.has("pl")) {
                JSONArray plArray = json.getJSONArray("pl");
                for (int i = 0; i < plArray.length(); i++) {
                    passedList.add(plArray.getString(i));
                }
            }
            c.setPassedList(passedList);
        } catch (Exception ex) {
            // Assume que tudo está desativado
            c.setFse(false);
            c.setMse(false);
        }
        return c;
    }

    public int getMc() {
        return mc;
    }

    public List<String> getFailedList() {
        return failedList;
    }

    public void setPassedList(List<String> passedList) {
        this.passedList = passedList;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

    public void setMse(boolean mse) {
        this.mse = mse;
    }

    public void setFailedList(List<String> failedList) {
        this.failedList = failedList;
    }

    public void setFse(boolean fse) {
        this.fse = fse;
    }

    public List<String> getPassedList() {
        return passedList;
    }

    public boolean isFse() {
        return fse;
    }

    public boolean isMse() {
        return mse;
    }
}
