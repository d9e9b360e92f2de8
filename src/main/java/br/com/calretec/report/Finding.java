package br.com.calretec.report;

import java.util.ArrayList;
import java.util.List;

/**
 * One reported result: a name, an optional numeric code and zero or more string items.
 */
public class Finding
{
    private String name;
    private List<String> items;
    /**
     * -1 means no code has been set; hasCode relies on this value.
     */
    private int code = -1;

    public int getCode() {
        return code;
    }

    public List<String> getItems() {
        return items;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addItem(String item) {
        this.items.add(item);
    }

    public String getName() {
        return name;
    }

    /**
     * A code set explicitly to -1 also counts as absent.
     */
    public boolean hasCode() {
        return code != -1;
    }

    public Finding()
    {
        this.items = new ArrayList();
    }

    public boolean hasItems() {
        return !this.items.isEmpty();
    }
}
