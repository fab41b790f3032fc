package net.mypapit.java;

/**
 * Stand-in for the J2ME string tokenizer net.mypapit.java.StringTokenizer, which no registry
 * serves. It has only the members that the MIDlets call and hands the work on to
 * com.Ostermiller.util.StringTokenizer.
 */
public class StringTokenizer {
    private final com.Ostermiller.util.StringTokenizer tokenizer;

    public StringTokenizer(String text, String delimiters) {
        tokenizer = new com.Ostermiller.util.StringTokenizer(text, delimiters);
    }

    public StringTokenizer(String text, String delimiters, String tokenDelimiters) {
        tokenizer = new com.Ostermiller.util.StringTokenizer(text, delimiters, tokenDelimiters);
    }

    public boolean hasMoreTokens() {
        return tokenizer.hasMoreTokens();
    }

    public String nextToken() {
        return tokenizer.nextToken();
    }
}
