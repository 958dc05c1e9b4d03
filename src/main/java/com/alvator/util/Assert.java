/*
 * Serves both as an unchecked exception type and as a set of static check helpers. Each helper
 * that fails throws a new Assert whose message is "Assertion failure: " followed by either the
 * helper's name or the caller's message. Being a RuntimeException, it needs no throws clause at
 * call sites.
 */
package com.alvator.util;

public class Assert extends RuntimeException
{
    public static void notNull (Object object)
      { if (object == null) throw new Assert ("Assertion failure: notNull"); }

    public static void isNull (Object object)
      { if (object != null) throw new Assert ("Assertion failure: isNull");  }

    public static void isTrue (boolean condition)
      { if (! condition) throw new Assert ("Assertion failure: isTrue");  }

    public static void isFalse (boolean condition)
      { if (condition) throw new Assert ("Assertion failure: isFalse"); }

    /**
     * The message is joined by string concatenation, so a null msg appears as the text "null".
     */
    public static void notNull (Object object, String msg)
      { if (object == null) throw new Assert ("Assertion failure: " + msg); }

    public static void isNull (Object object, String msg)
      { if (object != null) throw new Assert ("Assertion failure: " + msg); }

    public static void isTrue (boolean condition, String msg)
      { if (! condition) throw new Assert ("Assertion failure: " + msg); }

    public static void isFalse (boolean condition, String msg)
      { if (condition) throw new Assert ("Assertion failure: " + msg); }

    /**
     * require and ensure test the same condition as isTrue; they differ only in the message text.
     */
    public static void require (boolean condition)
      { if (! condition) throw new Assert ("Assertion failure: require"); }

    public static void ensure (boolean condition)
      { if (! condition) throw new Assert ("Assertion failure: ensure"); }

    /**
     * obsolete and deadEnd throw on every call, with no condition.
     */
    public static void obsolete()
      { throw new Assert("Assertion failure: obsolete"); }

    public static void deadEnd()
      { throw new Assert("Assertion failure: deadEnd"); }

    public Assert (String message) { super (message); }
}
