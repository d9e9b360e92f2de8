/*
 * Turns a JSON token into an InputRule. Text exactly equal to the MOD11 label gives MOD11, and
 * anything else, including a different letter case, gives NONE.
 */
package br.com.bb.android.util.parser.deserializer.deserializer;

import java.io.IOException;

import br.com.bb.android.util.parser.InputRule;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

public class RuleDeserializer extends JsonDeserializer<InputRule> {

    @Override
    public InputRule deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        InputRule rule = InputRule.NONE;

        if (InputRule.isMod11Code(jp.getText())) {
            rule = InputRule.MOD11;
        }

        return rule;
    }
}
