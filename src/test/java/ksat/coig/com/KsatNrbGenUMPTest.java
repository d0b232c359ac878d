/*
 * Tests KsatNrbGenUMP end to end. Pairs saved through saveProperties are looked up by genNewNrb on
 * a separate instance. Unmatched or malformed numbers yield fixed marker strings. main prints
 * either one formatted result or a missing-argument message. Each test relies on the properties
 * file being emptied first.
 */
package ksat.coig.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs in target/test-run (Surefire's workingDirectory), where each test starts from an empty
 * KsatNrbGenUMP.properties.
 */
public class KsatNrbGenUMPTest {

	@Before
	public void emptyProperties() throws IOException {
		// Creating or truncating the file here keeps pairs saved by one test from being found by
		// another.
		new FileOutputStream("KsatNrbGenUMP.properties").close();
	}

	@Test
	public void savedPairsMapByFullNumberAndBy17Digits() {
		KsatNrbGenUMP l_writer = new KsatNrbGenUMP();
		l_writer.saveProperties("27114020040000300201355387", "61109010140000071219812874");
		// This 17-digit key lets a 26-digit number match on the 17 digits that follow its two
		// check digits, as the second lookup below shows.
		l_writer.saveProperties("10204027116760413", "123456789012");

		KsatNrbGenUMP l_reader = new KsatNrbGenUMP();
		assertEquals("61 1090 1014 0000 0712 1981 2874", l_reader.genNewNrb("27114020040000300201355387"));
		String v_newNrb = l_reader.genNewNrb("08102040271167604131222222");
		assertEquals("36 1234 5678 9012 0001 0022 2222", v_newNrb);
		assertTrue(new nrb(v_newNrb).isValidNRB());
		// Spaces in the input are ignored, so the grouped form gives the same result as the plain
		// digits.
		assertEquals(v_newNrb, l_reader.genNewNrb("08 1020 4027 1167 6041 3122 2222"));
	}

	@Test
	public void unmappedAndInvalidNumbers() {
		KsatNrbGenUMP l_gen = new KsatNrbGenUMP();
		assertEquals("<NIE ZNALEZIONO>", l_gen.genNewNrb("27114020040000300201355387"));
		assertEquals("<BLEDNY IBAN>", l_gen.genNewNrb("28114020040000300201355387"));
		assertEquals("<BLEDNY IBAN>", l_gen.genNewNrb("2711402004000030020135538"));
	}

	@Test
	public void mainPrintsMappingOrMissingArgument() {
		new KsatNrbGenUMP().saveProperties("27114020040000300201355387", "61109010140000071219812874");
		assertEquals("ksatNrbGenUMP - Brak parametru", runMain());
		assertEquals("61 1090 1014 0000 0712 1981 2874" + System.lineSeparator(), runMain("27114020040000300201355387"));
	}

	private static String runMain(String... args) {
		PrintStream l_out = System.out;
		ByteArrayOutputStream l_buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(l_buffer));
		try {
			KsatNrbGenUMP.main(args);
		} finally {
			// Restoring in finally keeps a failing main from leaving System.out redirected for
			// later tests.
			System.setOut(l_out);
		}
		return l_buffer.toString();
	}
}
