package com.alvator.report.jgf;

import com.alvator.report.util.IPrintAgent;

/**
  JGF Print Agent Registry
*/
public final class PrintAgentRegistry implements JgfConstants {
	public static boolean loaded = false;
	private static IPrintAgent agent;

	public static IPrintAgent current() {
		return agent;
	}

	/**
	 * Returns true at once once an agent is loaded, so later class names are ignored.
	 */
	public static boolean loadPrintAgent(String refClassName, String iClassName, String iClassName2) {
		if (agent != null)
			return true;
		// attempts to load the extended agent, falling back to the second agent class
		try {
			// Only checks that the reference class exists; if it is absent or the first agent
			// fails, the second is tried.
			Class.forName(refClassName);
			agent = (IPrintAgent)Class.forName(iClassName).newInstance();
		} catch (Exception ex) {
			try {
				agent = (IPrintAgent)Class.forName(iClassName2).newInstance();
			} catch (Exception ex2) {
				return false;
			}
		}
		return true;
	}
    /**
     * Prints a test page using the current print agent.
	 */
	public static void printTestPage() {
		// Throws NullPointerException if no agent has been loaded.
		current().printTestPage();
	}
}
