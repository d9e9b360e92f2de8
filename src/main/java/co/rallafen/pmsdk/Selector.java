/*
 * Builds one selector from a server JSON string: a list of attribute and expression pairs, a
 * polling interval in milliseconds, a custom field id and a persist flag. Poller adds the views
 * that match an expression through addWidget, and each Watcher reads that widget list.
 */
package co.rallafen.pmsdk;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Parse selectors from server
 */
class Selector {
    class Expression {
        protected String attribute;
        protected String expression;

        Expression(JSONObject expression) {
            attribute = (String) expression.get("attribute");
            this.expression = (String) expression.get("expression");
        }
    }

    protected List<Expression> expressions;
    protected Long timeInterval;
    protected Long customFieldId;
    protected Boolean persist;
    /**
     * Starts empty and only grows through addWidget.
     */
    protected List<Widget> widgets = new ArrayList<Widget>();

    /**
     * The "expressions" array must be present; missing scalar fields become null. json-simple
     * parses whole numbers as Long, which the casts below expect.
     */
    Selector(String json) {
        JSONObject selector = (JSONObject) JSONValue.parse(json);
        JSONArray jsonExpressions = (JSONArray) selector.get("expressions");

        expressions = new ArrayList<Expression>();

        for(int i = 0; i < jsonExpressions.size(); i++) {
            expressions.add(new Expression((JSONObject) jsonExpressions.get(i)));
        }

        timeInterval = (Long) selector.get("timeInterval");
        customFieldId = (Long) selector.get("customFieldId");
        persist = (Boolean) selector.get("persist");
    }

    /**
     * Add widget to the selector
     */
    protected void addWidget(Widget w) {
        widgets.add(w);
    }

}
