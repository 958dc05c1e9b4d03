/*
 * Splits a delimited string into an array of tokens and joins an array back into one delimited
 * string. The LDAP data source uses this pair to keep list-valued settings in a single
 * comma-separated property.
 */
package com.alvator.report.datasource;

import java.util.StringTokenizer;

public class StringUtil2
{
    public static String[] stringArray(String strIn, String delimit)
    {
        String[] sas = null;

        try {
            // Two passes over the same input: the first only counts tokens to size the array, the
            // second fills it. StringTokenizer skips empty tokens, so "a,,b" gives ["a","b"]. A
            // null input makes the tokenizer throw, and the catch returns an empty array.
            StringTokenizer st1 = new StringTokenizer(strIn, delimit);
            int rowCount = 0;

            while (st1.hasMoreTokens()) {
                st1.nextToken();
                rowCount++;
            }

            sas = new String[rowCount];

            StringTokenizer st2 = new StringTokenizer(strIn, delimit);
            int i = 0;
            int iRowRef = 1;

            while (st2.hasMoreTokens()) {
                sas[i] = st2.nextToken();
                i++;
            }
        } catch (Exception e) {
            System.err.println("Exception: " + e);
            sas = new String[0];
        }

        return sas;
    }

    public static String toString(String[] sas, String delimit)
    {
        String str = "";
        int sasLength = sas.length;

        for (int i = 0; i < sasLength; i++) {
            // An empty element is written as a space so it survives a round trip: ["a","","b"]
            // becomes "a, ,b", which stringArray splits back into three items instead of two.
            if (sas[i].length() == 0) {
                str = str + " ";
            } else {
                str = str + sas[i];
            }

            if (i < sasLength - 1) {
                str = str + delimit;
            }
        }
        return str;
    }
}
