package sg.com.telmezo.reportwriter.util;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

public final class StringUtil
{
    public static final int ZERO_FLAG = 0;
    /**
     * Tab stops fall every tabSize characters of the current wrapped line.
     */
    public static int tabSize = 4;

    /**
     * Split input string into sub strings
     * and generate a bunch of text metrics for
     * each of the substring.
     */
    public static TextMeasure[]
    wordWrapped(String inString, int lineWidth, FontMetrics fm, int inMargin)
    {
        Vector subStringList = new Vector();
        // Each source line is wrapped on its own, so a line break always starts a new output line.
        String[] lines = splitLines(inString);
        int size = lines.length;
        for (int i=0; i<size; i++) {
            Vector tokens = splitTabs(splitOn(lines[i], ' '));
            layoutWords(tokens, lineWidth, fm, subStringList);
        }
        return toMetricsArray(subStringList);
    }



    /**
     * Lays out the tokens into lines no wider than lineWidth,
     * breaking tokens that are wider than a line by characters.
     */
    private static void
    layoutWords(Vector tokens, int lineWidth, FontMetrics fm, Vector output)
    {
        String token;
        TextMeasure metrics = new TextMeasure(fm);
        int currentLength = 0;
        int nToken = tokens.size();
        // Width of one space, added after every word when measuring the line.
        int sw = fm.stringWidth(" ");

        for (int i=0; i<nToken; i++) {
            token = (String)tokens.elementAt(i);
            // tab token
            if (token.length() > 0 && token.charAt(0) == '\t') {
                // spaces returns count+1 spaces, so with tabSize 4 and 6 characters already on the
                // line this yields 4-2+1 = 3 spaces.
                token = spaces(tabSize - metrics.length() % tabSize);
            }
            // token length
            int tw = fm.stringWidth(token);
            // A token wider than a whole line is cut character by character at the point it would
            // overflow.
            if (tw > lineWidth) {
                int charCount = token.length();
                int si = 0;
                for (int j=1; j<=charCount; j++) {
                    // current substring  length
                    int sl = fm.stringWidth(token.substring(si,j));
                    if (currentLength+sl > lineWidth) {
                        // The character at j-1 is the one that overflowed, so the piece ends
                        // before it and the next line starts with it.
                        metrics.append(token.substring(si,j-1));
                        output.addElement(metrics);
                        metrics = new TextMeasure(fm);
                        currentLength = 0;
                        si = j-1;
                    }
                }
                // remaining part of the token not yet added
                token = token.substring(si,charCount);
                if (token.length() > 0) {
                    metrics.append(token);
                    int tl = fm.stringWidth(token);
                    currentLength += tl;
                    // Breaks the line when the trailing space after the last piece would no longer
                    // fit.
                    if (currentLength+sw > lineWidth) {
                        output.addElement(metrics);
                        metrics = new TextMeasure(fm);
                        currentLength = 0;
                    }
                    metrics.append(" ");
                    currentLength += sw;
                }
                continue;
            }

            if (currentLength+tw > lineWidth) {
                output.addElement(metrics);
                metrics = new TextMeasure(fm);
                currentLength = 0;
            }
            metrics.append(token).append(" ");
            currentLength += ((tw + sw));
        }
        // The last line is always added, even when empty, so the result never has zero entries.
        output.addElement(metrics);
    }


    private static TextMeasure[]
    toMetricsArray(Vector output)
    {
        TextMeasure[] metricsArray = new TextMeasure[output.size()];
        for (int i=0; i<output.size(); i++) {
            metricsArray[i] = (TextMeasure)output.elementAt(i);
        }
        return metricsArray;
    }



    /**
     *	Split the input string into line (\n or \r or \n\r)
     * and generate a bunch of text metrics to represent
     * the splitted lines.
     */
    public static TextMeasure[]
    getStringMetricsByLineFeed(String inString, FontMetrics fm)
    {
        String[] lines = splitLines(inString);
        int size = lines.length;
        Vector vector = new Vector(size);
        for (int i=0; i<size; i++) {
            vector.addElement(new TextMeasure(fm, lines[i]));
        }
        return toMetricsArray(vector);
    }


    /**
     *	Split the input string into substring
     * by the given pattern char.
     * Must preserve the tab string in the string.
     */
    public static String[]
    arrayOfSubstrings(String input, char pattern)
    {
        Vector output = splitOn(input, pattern);

        return toStringArray(output);
    }


    /**
     * Splits at line breaks; a pair of consecutive
     * break characters counts as one break.
     */
    private static String[]
    splitLines(String aString)
    {
        Vector output = new Vector();
        StringBuffer subStr = new StringBuffer();
        int len = aString.length();

        for (int i=0; i<len; i++) {
            char ch = aString.charAt(i);
            // A CR followed by LF, or LF followed by CR, counts as one break; two equal breaks in
            // a row also count as one, so "a\n\nb" gives two lines, not three.
            if (ch == '\n' || ch == '\r') {
                if (i+1 < len &&
                    (aString.charAt(i+1) == '\n' ||
                    aString.charAt(i+1) == '\r')) {
                    i++;
                }
                output.addElement(subStr.toString());
                subStr = new StringBuffer();
            } else {
                subStr.append(ch);
            }
        }

        // A trailing break adds no empty final line; an empty input yields an empty array.
        if (subStr.length() > 0) {
            output.addElement(subStr.toString());
        }


        return toStringArray(output);
    }


    private static Vector
    splitOn(String input, char pattern)
    {
        Vector output = new Vector();
        int fromIndex = 0, lastIndex = 0; 

        // Consecutive pattern chars produce empty strings; a trailing pattern produces none, so
        // "a,,b," gives "a", "", "b".
        while ((fromIndex = input.indexOf(pattern, fromIndex)) != -1){
            String substr = input.substring(lastIndex, fromIndex);
            output.addElement(substr);
            lastIndex = ++fromIndex;
        }
        if (lastIndex < input.length()) {
            output.addElement(input.substring(lastIndex, input.length()));
        }
        return output;
    }




    /**
     * Returns a string of count+1 spaces.
     */
    private static String
    spaces(int count)
    {
        StringBuffer strbuf = new StringBuffer("");
        for (int i=0; i<=count; i++) {
            strbuf.append(" ");
        }
        return strbuf.toString();
    }


    /**
     * Separates tab characters into "\t" tokens of their own.
     */
    private static Vector
    splitTabs(Vector tokens) // of token
    {
        Vector result = new Vector(tokens.size());
        String token, subToken;
        int tabIndex;
        int nToken = tokens.size();

        for (int i=0; i<nToken; i++) {
            token = (String)tokens.elementAt(i);
            tabIndex = token.indexOf('\t');
            if (tabIndex != -1) {
                int lastIndex = -1;

                // Each tab becomes its own "\t" token; text before it is kept as a separate token.
                while ((tabIndex = token.indexOf('\t')) != -1) {
                    if (tabIndex == 0) {
                        result.addElement("\t");
                    } else {
                        subToken = token.substring(0, tabIndex);
                        result.addElement(subToken);
                        result.addElement("\t");
                    }
                    token = token.substring(tabIndex+1);
                }
                // Text after the last tab is added even when empty, so "a\t" gives "a", "\t", "".
                result.addElement(token);
            } else {
                result.addElement(token);
            }

        }
        return result;
    }



    /**
     *
     * XML code &, ', >, <, ". 
     * Char translate to &amp;, &apos;, &gt;, 
     * &lt;, &quot;.
     */
    public static String
    toXML(String aString)
    {
        // '&' comes first in the search list, but each input char is replaced once, so the order
        // does not matter here.
        char[] chars = new char[] {'&','\'', '>', '<', '\"'};
        String[] xmls = new String[] {"&amp;","&apos;", "&gt;", "&lt;", "&quot;"};
        return toXML(aString, chars, xmls);
    }


    public static String
    toXML(String aString, char[] replaceChars, String[] targetStrings)
    {
        StringBuffer sbuffer  = new StringBuffer();

        int len = aString.length();

        for (int i = 0; i < len; i++) {
            char c = aString.charAt(i);
            boolean b = false;
            // Only the first matching entry applies to a given char.
            for (int j=0; j<replaceChars.length; j++) {
                if (c == replaceChars[j]) {
                    sbuffer.append(targetStrings[j]);
                    b=true;
                    break;
                }
            }
            if (!b)  sbuffer.append(c);
        }
        return sbuffer.toString();
    }


    /**
     * Reverses toXML(String); &amp; is decoded last
     * so that its result is not decoded again.
     */
    public static String
    fromXML(String aString)
    {
        // '&' is last so that "&amp;lt;" decodes to "&lt;" and not to "<".
        char[] chars = new char[]{'\'', '>', '<', '\"', '&'};
        String[] xmls = new String[]{"&apos;", "&gt;", "&lt;", "&quot;", "&amp;"};
        return fromXML(aString, chars, xmls);
    }

    /**
     * Replaces each target string with its matching char,
     * one target after another.
     */
    public static String
    fromXML(String aString, char[] replaceChars, String[] targetStrings)
    {
        StringBuffer sbuffer = null;
        String tmp = aString;
        // Each target is replaced over the result of the previous pass, so the order of the arrays
        // decides the outcome.
        for(int i=0; i<targetStrings.length; i++) {
            int fi = 0;
            int e = 0;
            sbuffer = new StringBuffer();

            while (e > -1) {
                e = tmp.indexOf(targetStrings[i], fi);
                if (e > -1) {
                    sbuffer.append(tmp.substring(fi, e)).append(replaceChars[i]);
                    fi = e+targetStrings[i].length();
                } else {
                    sbuffer.append(tmp.substring(fi,tmp.length()));
                }
            }
            tmp = sbuffer.toString();
        }
        // With an empty targetStrings array sbuffer stays null and this throws.
        return sbuffer.toString();
    }


    /**
     *  Find a character and repalce it with
     * target string.
     */
    public static String
    findAndReplace(String aString, char targetChar, String replacement)
    {
        return findAndReplace(aString, String.valueOf(targetChar),
                  replacement);
    }


    /**
     *	Find a string and replace it with
     * target string.
     */
    public static String
    findAndReplace(String aString, String target, String replacement)
    {
        StringBuffer sbuffer = new StringBuffer();
        int fi = 0;
        int e = 0;

        // Matches are found left to right without overlap; "aaa" with target "aa" replaces only
        // the first two chars.
        while (e > -1) {
            // An empty target matches at every index, so fi never moves past the match and the
            // loop does not end.
            e = aString.indexOf(target, fi);
            if(e>-1) {
                sbuffer.append(aString.substring(fi, e)).append(
                    replacement);
                fi = e + target.length();
            } else {
                sbuffer.append(aString.substring(fi,aString.length()));
            }
        }
        return sbuffer.toString();
    }


    /**
     * Applies findAndReplace for each target and its replacement in turn.
     */
    public static String
    findAndReplace(String aString, String[] targets, String[] replacements)
    {
        String tmp = aString;
        // Later replacements see the output of earlier ones.
        for(int i=0; i< targets.length; i++) {
            tmp = findAndReplace(tmp, targets[i], replacements[i]);
        }
        return tmp;
    }


    public static String
    nullTrim(String aString)
    {
        if (aString == null) return "";
        return aString;
    }


    private static String[]
    toStringArray(Vector output)
    {
        String[] result = new String[output.size()];
        for (int i=0; i<output.size(); i++) {
            result[i] = (String)output.elementAt(i);
        }
        return result;
    }

    /**
     * Splits the list into key/value pairs.
     */
    public static String[][]
    convertValuePair (String list, String separators)
    {
        try {
            //Count the number of tokens to get the number of key values
            StringTokenizer stTemp = new StringTokenizer (list, separators);
            int numOfTokens = 0;
            while (stTemp.hasMoreTokens())
            {
                stTemp.nextToken();
                numOfTokens++;
            }

            // An odd token count sizes the array for whole pairs only; filling the last key then
            // overflows it, and the catch returns an empty array.
            String keyValues[][] = new String[numOfTokens/2][2];
            StringTokenizer st = new StringTokenizer (list, separators);
            //if true, even element is key and odd is data value
            boolean evenCount = true;
            int indexCount = 0;
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (evenCount)
                    keyValues[indexCount][0] = token;
                else
                {
                    keyValues[indexCount][1] = token;
                    indexCount++;
                }
                evenCount = !evenCount;
            }
            return keyValues;
        }
        catch (Exception ex)
        {
            // Any failure, including a null list, returns an empty array rather than null.
            return new String[0][0];
        }
    }

    /**
     * Joins the pairs as "key,value" with the given separator between pairs.
     */
    public static String
    convertValuePair (String[][] ver2Values, String separator)
    {
        String result = "";
        try
        {
            int length = ver2Values.length;
            for (int i = 0; i < length; i++)
            {
                // Pairs are always joined with a comma inside, whatever separator is given between
                // pairs.
                result += ver2Values[i][0];
                result += ",";
                result += ver2Values[i][1];
                if (i < length - 1)
                    result += separator;
            }
            return result;
        }
        catch (Exception ex)
        {
            // A null array or a row shorter than two elements gives an empty string.
            return "";
        }
    }

    public static void
    main(String[] args)
    {
    }


}
