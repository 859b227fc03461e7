/*
 * Checks two helpers of stringCut: version ordering and the password rule.
 */
package com.ralremex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringCutTest {

	@Test
	public void compareVersionOrdersByNumericParts() {
		// Parts compare as numbers, so 10 beats 9, even though "1.10.0" sorts before "1.9.9" as
		// text.
		assertTrue(stringCut.compareVersion("1.10.0", "1.9.9") > 0);
		assertTrue(stringCut.compareVersion("1.2", "1.2.1") < 0);
		// Missing parts count as zero, so 1.2 equals 1.2.0.
		assertEquals(0, stringCut.compareVersion("1.2.0", "1.2"));
		// a version never saved counts as older than any real one
		assertTrue(stringCut.compareVersion("1.0.1", "") > 0);
	}

	@Test
	public void passwordNeedsEightToEighteenDigitsAndLetters() {
		// Eight characters mixing letters and digits pass. All digits, all letters, seven
		// characters, an underscore or nineteen characters each fail.
		assertTrue(stringCut.ispsd("abc12345"));
		assertFalse(stringCut.ispsd("12345678"));
		assertFalse(stringCut.ispsd("abcdefgh"));
		assertFalse(stringCut.ispsd("abc1234"));
		assertFalse(stringCut.ispsd("abc12345_"));
		assertFalse(stringCut.ispsd("abc123456789012345x"));
	}
}
