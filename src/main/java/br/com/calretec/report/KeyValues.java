package br.com.calretec.report;

import java.util.List;

/**
 * Pairs one name with its list of string values, as read by KeyValuesParser.
 */
public class KeyValues
{
    private String name;
    private List<String> values;

    public List<String> getValues() {
        return values;
    }

    /**
     * The list is stored as given, so later changes by the caller show through here.
     */
    public KeyValues(String name, List<String> values)
    {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }
}
