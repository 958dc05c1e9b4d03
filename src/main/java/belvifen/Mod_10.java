package belvifen;

/**
 * Checks a nine-digit number using the mod 10 (Luhn) check digit. All methods are static, and the
 * private constructor prevents creating an instance.
 */
public class Mod_10
{
	private Mod_10() {}
		
	/**
	 * Returns true only if the whole string parses as an int. This rejects null, empty strings,
	 * letters and spaces.
	 */
	private static boolean isNumber(String n)
	{
		try
		{
			Integer.valueOf(n).intValue();
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;	
		}
	}
	
	/**
	 * All four checks must pass. The && stops at the first failure, so mod10Validation only runs
	 * on a parsable, nonzero, nine-character string.
	 */
	public static boolean isValid(String str)
	{
		return (isNumber(str) && notZeros(str) && nineDigits(str) && mod10Validation(str));
	}
	
	/**
	 * Worked example with 046454286. The digits at indexes 0, 2, 4 and 6 sum to 0+6+5+2=13. The
	 * digits at indexes 1, 3, 5 and 7, each doubled, give 8, 8, 8 and 16, and 16 becomes 7, so
	 * they sum to 31. The total is 44, whose units digit is 4. Adding the last digit gives 6+4=10,
	 * so the number is valid.
	 */
	private static boolean mod10Validation(String sin) {
		try {
			int checksum = 0;
			int j = sin.length();
	
			// Put digits into an Array so we can manipulate them.
			int [] digit = new int[j];
			for (int i=0;	i<sin.length(); i++)
				digit [i] = Integer.valueOf(""+sin.charAt(i));
	
			// Add the digits in the odd positions, excluding the last digit - in steps of 2, starting from the first.
			int total_odd = 0;
			// This stops before the last index because the last digit is the check digit. It is
			// added separately at the end.
			for (int i=0; i<digit.length - 1; i += 2)
				checksum += digit [i];		    
	
			// Now add together the digits in the even positions, each times two;
			// a two-digit result is replaced by the sum of its digits.
			int k = 0;
			for (int i=0; i<digit.length; i += 2)
			{
				// This guard keeps digit[i + 1] inside the array when the length is odd.
				if (i < digit.length - 1) {
					k = digit [i + 1] * 2;
					if (k > 9) {
						// Twice one digit is at most 18, so subtracting 9 gives the sum of its
						// digits. For example, 16 becomes 7.
						k = ( (k - 10) + 1);
					}
					checksum += k;
				}
			}
	
			// Find the units digit of the checksum.
			int mod = checksum % 10;
			// Add it to the last digit.
			checksum = digit [digit.length - 1] + mod;
			// Find the units digit.
			checksum = checksum % 10;
			if (checksum == 0) {
				return true;
			}
		}		
		catch (Exception e) {
			// Any parse or index error counts as invalid instead of being passed to the caller.
			e.printStackTrace();
			return false;
		}
		return false;
	
	}
	
	private static boolean nineDigits(String input) {
		if (input.length() == 9)
			return true;
		else
			return false;
	}
	
	private static boolean notZeros(String input) {
		try
		{
			int number = Integer.valueOf(input).intValue();
			if (number != 0)
				return true;
			else
				return false;
		}
		catch (NumberFormatException e)
		{
			return false;	
		}
	}
			
	/**
	 * Returns a code for the first check that fails: 1 not a number, 2 all zeros, 3 not nine
	 * characters, 4 bad check digit, 0 valid. The order of the checks decides which code is
	 * returned when several fail.
	 */
	public static int validate(String str)
	{
		if (isNumber(str))
		{
			if (notZeros(str))
			{
				if (nineDigits(str))
				{
					if (mod10Validation(str))
						return 0;
					else
						return 4;
				}
				else
					return 3;
			}
			else
				return 2;
		}
		else
			return 1;
	}
}
