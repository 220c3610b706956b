package com.main.Lib;

public class MTBF {
	/**
	 * Read once when script is built; changing it later leaves script[0] as it was.
	 */
	static int loopTime = 25;
	// loop count followed by the test steps
	public static int[] script = {

		loopTime,
		17,
		6000,
		16,
		1500

		};
}
