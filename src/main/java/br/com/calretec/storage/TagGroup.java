package br.com.calretec.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the stored domain list: a title and its tags.
 */
public class TagGroup {

    private String title;
    private List<String> tags = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
