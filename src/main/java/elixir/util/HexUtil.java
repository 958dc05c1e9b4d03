package elixir.util;

/**
 * A collection of utilities to work with hexadecimal formatted strings.
 */
public class HexUtil
{
    static String toSpacePaddedHex(int nonNegativeValue, int width)
    {
        String intHex = Integer.toHexString(nonNegativeValue);

        // Pads on the left with spaces but never truncates a value wider than width.
        while (intHex.length() < width)
        {
            intHex = " " + intHex;
        }

        return intHex;
    }
}
