/*
 * Computes the Levenshtein distance between two character arrays, keeping only one row of the
 * table at a time, so memory grows with s2 alone. For example, "kitten" against "sitting" yields
 * 3.
 */
package br.com.calretec.util;

public class EditDistance {
    public int levenshteinDistance(char[] s1, char[] s2) {

        //Setup an array to store our return result
        int[] costs = new int[s2.length + 1];

        //We know that the empty string s2 makes the
        //working string s1 if we just add the characters
        for(int i = 0; i < costs.length; i++) {
            costs[i] = i;
        }

        //Outer loop builds up the working string
        //this is sent to s1 as it's built
        for(int i = 1; i <= s1.length; i++) {
            //Initialize our return array to 0
            int[] newCosts = new int[costs.length];
            // Column 0 is the cost of turning the first i characters of s1 into nothing, which is
            // i deletions.
            newCosts[0] = i;

            //This is the inner loop;  it is essentially
            //the logic for the Wagner-Fischer algorithm
            for(int j = 1; j <= s2.length; j++) {
                //Calculate cost of operations
                //We're interested in the minimum edit distance
                //s1[i-1] represents i-1^th character of s1
                int ins = costs[j] + 1;
                int del = newCosts[j - 1] + 1;
                int sub = costs[j - 1] + (s1[i-1] == s2[j-1] ? 0 : 1);

                // The previous row supplies costs[j] and costs[j-1], and the current row supplies
                // newCosts[j-1]. Because only the minimum is kept, the labels on the three options
                // do not affect the result.
                newCosts[j] = Math.min(Math.min(ins, del), sub);
            }

            costs = newCosts;
        }

        // The last cell holds the distance for the full arrays. If s1 is empty the outer loop
        // never runs and the result is s2.length.
        return costs[costs.length-1];
    }
}
