package br.com.calretec.scanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the DLR list, a JSON array of rule patterns. A malformed entry ends the list there.
 */
public class RuleParser {

    public List<ScanRule> parseRules(String contents) {
        List<ScanRule> rules = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(contents);
            for (int i = 0; i < array.length(); i++) {
                rules.add(new ScanRule(array.getString(i)));
            }
        } catch (JSONException ignored) {
        }
        return rules;
    }
}
