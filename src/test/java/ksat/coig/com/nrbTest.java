/*
 * Checks that addCC prefixes a 24-digit number with check digits zero-padded to two places, and
 * that getFormatedIban drops dashes and spaces before grouping.
 */
package ksat.coig.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class nrbTest {

	@Test
	public void addCCGivesValidNumberWithLeadingZero() {
		nrb l_nrb = new nrb("102040271167604131222222");
		l_nrb.addCC();
		assertEquals("08102040271167604131222222", l_nrb.getIban());
		assertTrue(l_nrb.isValidNRB());
	}

	@Test
	public void formatedIbanGroups2Then4() {
		assertEquals("61 1090 1014 0000 0712 1981 2874", new nrb("61-1090 10140000071219812874").getFormatedIban());
	}
}
