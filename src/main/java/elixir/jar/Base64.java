/*
 * Encodes byte arrays as Base64 using the RFC 2045 alphabet with '=' padding, returning the
 * characters as ASCII bytes rather than a String. The lookup table stays null until the first bToA
 * call builds it.
 */
package elixir.jar;

/**
 * A class which implements the Base64 encoding algorithm.
 * See RFC 2045 for more details.
 */
public class Base64
{
   private static byte[] alphabet;
   
   /*
    * The RFC 2045 alphabet.
    */
   private static void initAlphabet()
   {
      int i;
      
      alphabet = new byte[64];
      for (i = 0; i < 26; i++)
      {
         alphabet[i] = (byte)('A' + i);
      }
      for (i = 26; i < 52; i++)
      {
         alphabet[i] = (byte)('a' + i - 26);
      }
      for (i = 52; i < 62; i++)
      {
         alphabet[i] = (byte)('0' + i - 52);
      }
      alphabet[62] = '+';
      alphabet[63] = '/';
   }
   
   /**
    * Encodes bytes in base64.
    * @param data the bytes to encode
    * @return the array of base64 characters.
    */
   public static byte[] bToA(byte[] data)
   {
      if (alphabet == null)
      {
         initAlphabet();
      }
      
      int n = data.length;
      // Every group of 3 input bytes, including a short final group, yields 4 characters: 4 bytes
      // give ((4+2)/3)*4 = 8, and an empty array gives an empty result.
      byte[] chars = new byte[((n + 2) / 3) * 4];
      
      for (int i = 0, j = 0; i < n; i += 3)
      {
         // Right shifts of a signed byte copy its sign bit, so each index is masked down to its
         // own bits before lookup.
         chars[j++] = alphabet[(data[i] >> 2) & 0x3f];
         int index = (data[i] & 3) << 4;
         if (i + 1 < n)
         {
            index |= (data[i + 1] >> 4) & 0xf;
         }
         chars[j++] = alphabet[index];
         
         // The third and fourth characters come from data only when the group has a second or
         // third byte; otherwise '=' is written, so one trailing byte ends in "==" and two end in
         // "=".
         if (i + 1 < n)
         {
            index = (data[i + 1] & 0xf) << 2;
            if (i + 2 < n)
            {
               index |= (data[i + 2] >> 6) & 3;
            }
            chars[j++] = alphabet[index];
         }
         else
         {
            chars[j++] = '=';
         }
         if (i + 2 < n)
         {
            chars[j++] = alphabet[data[i + 2] & 0x3f];
         }
         else
         {
            chars[j++] = '=';
         }
      }
      
      return chars;
   }
}
