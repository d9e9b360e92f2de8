/*
 * Static helpers over java.util.regex. findNext searches the input from a start index and wraps a
 * hit in a MatcherResult, and groupRange turns one group's start and end offsets into an
 * IndexRange.
 */
package text.regex;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import ranges.IndexRange;
import ranges.RangesKt;

public final class RegexKt {
    public static final MatchGroups findNext(Matcher matcher
            , int from
            , CharSequence input
    ) {
        return findGroup(matcher, from, input);
    }

    public static final IndexRange groupRange(MatchResult result
            , int groupIndex
    ) {
        return rangeOf(result, groupIndex);
    }

    private static final MatchGroups findGroup(Matcher matcher
            , int from
            , CharSequence input
    ) {
        // Matcher.find(from) resets the matcher before searching from that index. A miss yields
        // null, so callers must check for it.
        return !matcher.find(from) ? null : new MatcherResult(matcher, input);
    }

    private  static final IndexRange rangeOf(MatchResult result , int groupIndex) {
        // For a group that did not take part in the match, start and end are both -1 and are
        // passed on unchanged.
        return RangesKt.pairListener(result.start(groupIndex), result.end(groupIndex));
    }

}
