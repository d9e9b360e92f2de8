/*
 * Exposes the group values of one match as a list of strings.
 */
package text.regex;

import java.util.List;

public interface MatchGroups {

    List<String> getGroupValues();

}
