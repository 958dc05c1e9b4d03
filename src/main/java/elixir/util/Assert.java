/*
 * Static checks that throw this unchecked exception when a condition fails, with a message naming
 * the check or, in the overloads taking s, the caller's text.
 */
package elixir.util;

/**
 * Assertions for Debugging.
 */
public class Assert
	extends RuntimeException
{	
	public static void notNull(Object x)
	{
		if (x == null) throw new Assert("Assertion failure: notNull");
	}
	public static void isNull(Object x)
	{
		if (x != null) throw new Assert("Assertion failure: isNull");
	}
	/**
	 * notTrue and isFalse fail on the same condition, as do isTrue and notFalse; only the message
	 * differs.
	 */
	public static void notTrue(boolean x)
	{
		if (x) throw new Assert("Assertion failure: notTrue");
	}
	public static void isTrue(boolean x)
	{
		if (!x) throw new Assert("Assertion failure: isTrue");
	}
	public static void notFalse(boolean x)
	{
		if (!x) throw new Assert("Assertion failure: notFalse");
	}
	public static void isFalse(boolean x)
	{
		if (x) throw new Assert("Assertion failure: isFalse");
	}
	/**
	 * These overloads put the caller's text after the Assertion failure: prefix, replacing the
	 * check's name.
	 */
	public static void notNull(Object x, String s)
	{
		if (x == null) throw new Assert("Assertion failure: " + s);
	}
	public static void isNull(Object x, String s)
	{
		if (x != null) throw new Assert("Assertion failure: " + s);
	}
	public static void isTrue(boolean x, String s)
	{
		if (!x) throw new Assert("Assertion failure: " + s);
	}
	public static void isFalse(boolean x, String s)
	{
		if (x) throw new Assert("Assertion failure: " + s);
	}
	public static void require(boolean x)
	{
		if (!x) throw new Assert("Assertion failure: require");
	}
	public static void ensure(boolean x)
	{
		if (!x) throw new Assert("Assertion failure: ensure");
	}
	/**
	 * obsolete and deadEnd fail on every call, marking a path that must not be reached.
	 */
	public static void obsolete()
	{
		throw new Assert("Assertion failure: obsolete");
	}
	public static void deadEnd()
	{
		throw new Assert("Assertion failure: deadEnd");
	}
	public Assert(String s)
	{
		super(s);
	}
}
