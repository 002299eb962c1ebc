/*
 * Checks that sorting VersionNumber objects built from file names orders them by the number before
 * the first dot, ignoring extension and leading zeros.
 */
package com.valtavo.mobprinter.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class VersionNumberTest {

	@Test
	public void pagesSortByTheNumberBeforeTheFirstDot() {
		ArrayList<VersionNumber> pages = new ArrayList<VersionNumber>(Arrays.asList(
			new VersionNumber("10.png"), new VersionNumber("2.jpg"), new VersionNumber("1.png"), new VersionNumber("02.png")));
		// Collections.sort is stable, so 2.jpg stays ahead of 02.png if both compare as 2.
		Collections.sort(pages);
		assertEquals("1.png", pages.get(0).getVersion());
		assertEquals("2.jpg", pages.get(1).getVersion());
		// Equal numbers keep their order.
		assertEquals("02.png", pages.get(2).getVersion());
		// 10.png coming last shows the numbers are compared as numbers, since as text "10" would
		// sort before "2".
		assertEquals("10.png", pages.get(3).getVersion());
	}
}
