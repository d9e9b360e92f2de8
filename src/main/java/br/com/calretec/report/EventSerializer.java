package br.com.calretec.report;

import br.com.calretec.util.IdentifierLookup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Turns findings into a JSON array, using property names that come from the lookup.
 */
public class EventSerializer
{
    private String nameKey;

    /**
     * Keys are resolved once here, so every later toJson call uses the same three names.
     */
    public EventSerializer(IdentifierLookup StringRefLookup) {
        this.nameKey = StringRefLookup.lookup(81);
        this.codeKey = StringRefLookup.lookup(82);
        this.itemsKey = StringRefLookup.lookup(83);
    }

    private JsonArray toJsonArray(List<String> items) {
        JsonArray array = new JsonArray();
        for (String item : items) {
            array.add(item);
        }
        return array;
    }

    private String codeKey;

    /**
     * The name is always written. The code and items are left out when absent, so readers must
     * treat both as optional.
     */
    public JsonArray toJson(List<Finding> findings) {
        JsonArray array = new JsonArray();
        for (Finding finding : findings) {
            JsonObject entry = new JsonObject();
            entry.addProperty(this.nameKey, finding.getName());
            if (finding.hasCode()) {
                entry.addProperty(this.codeKey, Integer.valueOf(finding.getCode()));
            }
            if (finding.hasItems()) {
                entry.add(this.itemsKey, toJsonArray(finding.getItems()));
            }
            array.add(entry);
        }
        return array.getAsJsonArray();
    }

    private String itemsKey;
}
