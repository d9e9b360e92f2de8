package br.com.calretec.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored rule list (read from JSON with Gson); an empty one stands for "no rules".
 */
public class RuleBundle {

    private List<String> rules;

    public RuleBundle(List<String> rules) {
        this.rules = rules == null ? new ArrayList<String>() : rules;
    }
}
