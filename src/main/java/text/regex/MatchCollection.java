package text.regex;

import java.util.Collection;

import collections.CollectionExtras;

/**
 * Provides properties for a collection of matches.
 */
public interface MatchCollection extends Collection<Match>, CollectionExtras {

}
