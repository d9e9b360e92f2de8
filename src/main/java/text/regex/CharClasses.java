/*
 * Public entry points that forward to CharTables, and they also inherit equalsChar from
 * CharComparison.
 */
package text.regex;

public final class CharClasses extends CharComparison {

    public static int classify(int cp){
        return CharTables.classifyInt(cp);
    }

    public static boolean isCharClass(char c){
        return CharTables.isClassChar(c);
    }
}
