package com.alvator.report.datasource.xml;

import java.util.StringTokenizer;

/**
 * Utilities to work with delimited (tab, comma, space) text.
 */
final class DelimitedText {
    /**
     * Returns any text tokenized into an array of strings
     */
    static String[] tokenize(String in, String delimiters) {
        // Counts the tokens first so the array can be sized, then tokenizes a second time to fill
        // it.
        try {
            // Empty tokens are never returned, since runs of delimiters are merged; a null input
            // is caught and gives an empty array.
            StringTokenizer tokens = new StringTokenizer(in, delimiters);
            int n = 0;
            while (tokens.hasMoreTokens()) {
                tokens.nextToken();
                n++;
            }
            String[] out = new String[n];
            int i = 0;
            tokens = new StringTokenizer(in, delimiters);
            while (tokens.hasMoreTokens()) {
                out[i] = tokens.nextToken();
                i++;
            }
            return out;
        } catch (Exception x) {
            System.err.println("Exception: " + x);
        }
        return new String[0];
    }

    /**
     * Returns the text tokens joined with the given delimiter
     */
    static String join(String[] v, String delimiter) {
        String out = "";
        int n = v.length;
        for (int i = 0; i < n; i++) {
            // Empty values are written as a single space, since tokenize would otherwise drop them
            // and shift later fields.
            if (v[i].length() == 0) {
                out += " ";
            } else {
                out += v[i];
            }
            if (i < n - 1) {
                out += delimiter;
            }
        }
        return out;
    }

    /**
     * Returns the text tokens joined with the XMLDataSet field delimiter.
     */
    static String joinDefault(String[] v) {
        return join(v, XMLDataSource.FIELD_DELIMITER);
    }

    /**
     * Returns any text tokenized into an array of strings using
     * the default XMLDataSet field delimiter.
     */
    static String[] tokenizeDefault(String in) {
        return tokenize(in, XMLDataSource.FIELD_DELIMITER);
    }

    /**
     * Joins name/value pairs, separating each pair with the field delimiter.
     */
    static String joinPairs(String[][] v) {
        String out = "";
        try {
            int m = v.length;
            for (int i = 0; i < m; i++) {
                out += v[i][0];
                // Name and value are split by a comma, while pairs are split by FIELD_DELIMITER.
                out += "," + v[i][1];
                if (i < m - 1) {
                    out += XMLDataSource.FIELD_DELIMITER;
                }
            }
            return out;
        } catch (Exception x) {
            System.err.println("Exception: " + x);
        }
        return "";
    }

    /**
     * Splits text into pairs of consecutive tokens.
     */
    static String[][] splitPairs(String in) {
        try {
            // Splits on FIELD_DELIMITER only, so each name,value pair that joinPairs writes comes
            // back as a single token.
            StringTokenizer tokens = new StringTokenizer(in, XMLDataSource.FIELD_DELIMITER);
            int n = 0;
            while (tokens.hasMoreTokens()) {
                tokens.nextToken();
                n++;
            }
            // With an odd token count the last token has no slot, so the array index goes out of
            // bounds and an empty array is returned.
            String[][] out = new String[n / 2][2];
            int i = 0;
            boolean toggle = true;
            tokens = new StringTokenizer(in, XMLDataSource.FIELD_DELIMITER);
            while (tokens.hasMoreTokens()) {
                String t = tokens.nextToken();
                if (toggle) {
                    out[i][0] = t;
                } else {
                    out[i][1] = t;
                    i++;
                }
                toggle = !toggle;
            }
            return out;
        } catch (Exception x) {
            System.err.println("Exception: " + x);
        }
        return new String[0][0];
    }
}
