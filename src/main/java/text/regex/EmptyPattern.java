/*
 * PatternBase subclass with no members of its own, so it behaves exactly as PatternBase.
 */
package text.regex;

class EmptyPattern extends PatternBase {

}
