package elixir.util;

import java.util.Vector;

/**
 * A utility class for manipulation of java.lang.String objects.
 */
public class StringUtil
{

	/**
	 * Splits a string of the form xyz=abc into xyz and abc stored
	 * in an array of length 2.
	 *
	 * @return String[]
	 * @param s java.lang.String to be split into two pieces
	 * and put into the two element array.
	 */
	public static String[] keyAndValue(String s)
	{
		int i = s.indexOf('=');
		
		if (i < 0)
		{
			// With no '=', the whole string is the key, untrimmed, and the value is "".
			return new String[] {s, ""};
		}
		else
		{
			String key = s.substring(0,i).trim();
			// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
			String value = s.substring(i+1).trim();
			return new String[] {key, value};
		}
	}
	
	/**
	 * splits a java.lang.String into two pieces at offset idx.
	 * If idx <= 0, s1 will be "" and s2 will be s.
	 * If idx >= length of s, s1 will be s and s2 will be "".
	 *
	 * @return new String[2]
	 * @param s the String to be split
	 * @param idx where to split the string
	 */
	public static String[] split(String s, int idx)
	{
		String[] ret = new String[2];
		
		if (idx <= 0)
		{
			ret[0] = new String();
			ret[1] = s;
		}
		else if (idx >= s.length())
		{
			ret[0] = s;
			ret[1] = new String();
		} 
		else
		{
			ret[0] = s.substring(0,idx);
			ret[1] = s.substring(idx);
		}
			
		return ret;
	}
	
	/**
	 * Splits a String at idx1 and at idx2 returning three pieces.
	 *
	 * @param s the String to be split
	 * @param idx1 the beginning index to split
	 * @param idx2 the ending index to split
	 * @return new String[0] holds the string up to idx1.
	 * @return new String[1] holds the string from idx1 to idx2.
	 * @return new String[2] holds the string after idx2.
	 */
	public static String[] split(String s, int idx1, int idx2)
	{
		// Throws Assert if idx1 > idx2; idx2 is taken as an index into s, measured from the start
		// of s.
		Assert.isTrue(idx1 <= idx2);
		
		String[] ret = new String[3];
		
		// First split the string into two pieces at idx1
		String[] a = split(s, idx1);
		ret[0] = a[0];
		
		// Now split that string again idx2 - idx1 
		// from the left building block of a.
		a = split(a[1], idx2-idx1);
		ret[1] = a[0];
		ret[2] = a[1];
		
		return ret;
	}

	/**
	 * Splits a java.lang.String at every occurrence of ch.
	 * For example, a code body is split on '\n' so that
	 * it may be read back in as an array of lines.
	 * 
	 * @param s the java.lang.String to be split into substrings.
	 * @param ch the delimiter character.
	 */
	public static String[] arrayOfSubstrings(String s, char ch)
	{
		return vectorToArray(splitToVector(s, ch));
	}
	
	/**
	 * Split a string into an array of lines no more than maxLineLength
	 * characters long, expanding tabs to 4 spaces.
	 * 
	 * @param s the java.lang.String to split into lines
	 * @param maxLineLength the maximum line length.
	 */
	public static String[] wordWrapped(String s, int maxLineLength)
	{
		return wordWrapped(s, maxLineLength, 4);
	}
	
	/**
	 * Split a string into an array of lines no more than maxLineLength characters
	 * long. lines are split at spaces. This method is useful when expanding tabs
	 * to a specific number so we can control the indenting of the source.
	 *
	 * @param s java.lang.String to split into lines
	 * @param maxLineLength the maximum line length.
	 * @param maxTabLength the number of spaces to expand a tab.
	 */
	public static String[] wordWrapped(String s, int maxLineLength, int maxTabLength)
	{
		Vector stringPieces = expandTabs(splitToVector(s, ' '), maxTabLength);
		Vector lines = new Vector();
		
		String currentLine = new String("");
		int cLL = maxLineLength;
		
		for (int i = 0; i < stringPieces.size(); i++)
		{
			String piece = (String) stringPieces.elementAt(i);

			// Check to see if we have enough room for the next piece
			if (piece.length() > cLL)
			{
				// If there's a heading string, store it until we have
				// some more white spaces 
				if (currentLine.trim().length() != 0)
				{
					lines.addElement(currentLine.trim());
				}
				
				// Keep break the single token until we've finished
				// breaking the token into lines.
				while (piece.length() > maxLineLength)
				{
					if (piece.substring(0, maxLineLength).trim().length() != 0)
					{
						lines.addElement(piece.substring(0, maxLineLength).trim());
					}

					piece = piece.substring(maxLineLength, piece.length());
				}

				currentLine = piece.concat(" ");
				cLL = maxLineLength - currentLine.length();
			}
			else if (piece.lastIndexOf("  ") == -1)
			{
				currentLine = currentLine.concat(piece);
				cLL = maxLineLength - currentLine.length();
			}
			else
			{
				currentLine = currentLine.concat(piece).concat(" ");
				cLL = maxLineLength - currentLine.length();
			}	
		}
		
		if (currentLine.endsWith(" "))
		{
			currentLine = currentLine.substring(0, currentLine.length()-1);
		}
		
		if (currentLine.trim().length() != 0)
		{
			lines.addElement(currentLine.trim());
		}
		
		return vectorToArray(lines);
	}
	
	
	public static String findAndReplace(String s, String oldString, String newString)
	{
		int oldIdx = 0;
		int idx;
		
		String outVal = s;
		String[] as;
		
		do
		{
			idx = outVal.indexOf(oldString, oldIdx);
			
			if (idx != -1)
			{
				as = StringUtil.split(outVal, idx, idx+oldString.length());
			
				outVal = new StringBuffer()
								 .append(as[0])
								 .append(newString)
								 .append(as[2])
								 .toString();
				
				// The search continues after the inserted text, so a newString that contains
				// oldString does not loop forever.
				oldIdx = idx + newString.length();
			}
						
		}
		while (idx != -1);
		
		return outVal;
	}
	
	/** 
	 * Forms a dot, comma or other separated string from an array of substrings,
	 * putting the delimiter between each pair of neighbouring substrings.
	 *
	 * @param substrings the substrings to form the new String
	 * @param delimiter a string such as "." to separate the substrings that we're
	 * forming.
	 */
	public static String formFromSubstring(String[] substrings, String delimiter)
	{
		StringBuffer sBuf = new StringBuffer();
		
		int s_len = substrings.length;
		
		for (int i=0; i < s_len; i++)
		{
			sBuf.append(substrings[i]);
			if (i < s_len-1) sBuf.append(delimiter);
		}
		return sBuf.toString();
	}
	
private static Vector expandTabs(Vector fragments, int tabReplacement)
{
	Vector newFrag = new Vector();
	int tabIdx, tabIdx2;
	for (int i=0; i < fragments.size(); i++)
	{
		String a = (String) fragments.elementAt(i);
		if (a.indexOf('\t') != -1)
		{
			int oldIdx = 0;
			tabIdx2 = -1;
			while ((tabIdx = a.indexOf('\t')) != -1)
			{
				if (tabIdx == 0)
				{
					newFrag.addElement(makeSpaces(tabReplacement));
				}
				else
				{
					newFrag.addElement(a.substring(oldIdx, tabIdx));
					if (a.substring(oldIdx, tabIdx).endsWith("\n"))
					{
						newFrag.addElement(makeSpaces(tabReplacement));
					}
					else if (tabReplacement >= tabIdx)
					{
						// makeSpaces(n) returns n+1 spaces, so these counts are one less than the
						// widths produced.
						newFrag.addElement(makeSpaces(tabReplacement - (tabIdx+1)));
					}
					else
					{
						newFrag.addElement(makeSpaces((tabIdx+1) % tabReplacement));
					}
				}
				a = a.substring(tabIdx + 1);
			}
			// Last String fragment gets added after we're
			// done with all the tabs.
			newFrag.addElement(a);
		}
		else
		{
			newFrag.addElement(a);
		}
	}
	return newFrag;
}

private static String makeSpaces(int number)
{
	String a = new String("");
	
	// The loop runs number+1 times: makeSpaces(0) gives one space, and a negative number gives "".
	for (int i = 0; i <= number; i++)
	{
		a = a.concat(" ");
	}
	return a;
}


private static String[] vectorToArray(Vector strings)
{
	String[] s = new String[strings.size()];
	
	for (int i = 0; i < strings.size(); i++)
	{
		s[i] = (String) strings.elementAt(i);
	}
	return s;
}

private static Vector splitToVector(String s, char ch)
{
	Vector stringPieces = new Vector();

	// An empty string gives no pieces; a trailing delimiter gives a final empty piece, so "a|b|"
	// splits into 3.
	if (s.length() > 0)
	{
		int start = 0;
		int idx = 0;
	
		while ((idx = s.indexOf(ch, idx)) != -1)
		{
			stringPieces.addElement(s.substring(start, idx));
			start = ++idx;
		}
		
		stringPieces.addElement(s.substring(start, s.length()));
	}

	return stringPieces;
}

public static void main(String[] args)
{
	String[] a = StringUtil.arrayOfSubstrings("a|b|c", '|');
	System.out.println(a.length + " = 3");
	
       a = StringUtil.arrayOfSubstrings("a|b|", '|');
	System.out.println(a.length + " = 3");
	
	a = StringUtil.arrayOfSubstrings("a", '|');
	System.out.println(a.length + " = 1");

	a = StringUtil.arrayOfSubstrings("", '|');
	System.out.println(a.length + " = 0");
}

}
