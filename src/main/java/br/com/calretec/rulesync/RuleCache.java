package br.com.calretec.rulesync;

import java.util.HashMap;

/**
 * The "pi" check cache as it is stored: statistics by key.
 */
public class RuleCache {

    private HashMap<String, RuleStats> stats = new HashMap<>();

    public HashMap<String, RuleStats> getStats() {
        return stats;
    }

    public void setStats(HashMap<String, RuleStats> stats) {
        this.stats = stats;
    }
}
