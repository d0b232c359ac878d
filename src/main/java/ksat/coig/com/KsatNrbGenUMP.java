/*
 * Converts a Polish account number into a replacement number using a key-to-number table loaded
 * from a properties file in the working directory. The constructor attaches the log file first and
 * then loads the table, so genNewNrb sees whatever was read; if the file is missing, the table
 * stays empty. genNewNrb validates the input through nrb, then tries the whole number as a key,
 * then a 17-digit prefix key, and returns nrb's grouped format or a marker string.
 */
package ksat.coig.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class KsatNrbGenUMP {

	/**
	 * Relative path, resolved against the working directory; both loading and saving use it.
	 */
	private File f = new File("KsatNrbGenUMP.properties");
	private Properties properties = new Properties();
	private static final Logger logger = Logger.getLogger(KsatNrbGenUMP.class.getName());


	public void loadProperties() {
		System.setProperty("file.encoding", "UTF-8");
		try (InputStream is = new FileInputStream(f)) {
			// Reads through a UTF-8 reader so non-ASCII values in the file load intact.
			properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));

		} catch (FileNotFoundException e) {
			// Failure is only logged, so the table stays empty and every lookup then ends in the
			// not-found marker.
			logger.log(Level.WARNING, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			logger.log(Level.WARNING, e.getMessage());
			e.printStackTrace();
		}

	}

	public String genNewNrb(String oldNrb) {

		String v_newNrb;
		String v_nrb;
		String v_nrbVirt;

		logger.info("Wejsciowy nr bankowy: " + oldNrb);
		nrb l_oldnrb = new nrb(oldNrb);
		if (l_oldnrb.isValidNRB()) {

			// Only the digits, e.g. spaces dropped; isValidNRB has passed, so this is exactly 26
			// digits.
			v_nrb = l_oldnrb.removeNonAlpha(l_oldnrb.getIban());

			// Digits at positions 2 to 18, the 17 digits after the check digits, serve as the key
			// for virtual accounts.
			v_nrbVirt = v_nrb.substring(2, 19);

			// An exact match on the whole 26-digit number takes priority over the prefix key.
			v_newNrb = properties.getProperty(v_nrb);

			if (v_newNrb == null) {

				v_newNrb = properties.getProperty(v_nrbVirt);

				if (v_newNrb == null) {

					logger.info("Nie znaleziono rachunku witualnego !!");

					return "<NIE ZNALEZIONO>";

				} else {

					// Builds a 24-digit body without check digits: a 12-digit mapped value + "000"
					// + digit 19 + "00" + digits 20 to 25 gives 12+3+1+2+6 = 24, the length addCC
					// requires; any other mapped length makes addCC throw.
					String temp_nrb = v_newNrb + "000"	+ v_nrb.substring(19, 20) + "00" + v_nrb.substring(20, 26);

					l_oldnrb.setIban(temp_nrb);
					// Computes fresh check digits for the rebuilt body.
					l_oldnrb.addCC();
					logger.info("Znaleziono - rachunek wirualny (generacja CC): " + v_newNrb);

					return l_oldnrb.getFormatedIban();
				}
			} else {

				// The mapped value is used as stored, with no new check digits; it needs at least
				// 26 digits or getFormatedIban throws.
				l_oldnrb.setIban(v_newNrb);
				logger.info("Znaleziono - rachunek zwykly: " + v_newNrb);
				return l_oldnrb.getFormatedIban();
			}
		}
		logger.info("Bledny numer !!: " + oldNrb);
		return "<BLEDNY IBAN>";
	}

	public void saveProperties(String key, String value) {

		// Opening the stream truncates the file; store then writes the whole table, so earlier
		// entries are kept alongside the new key.
		try (OutputStream os = new FileOutputStream(f)) {

			properties.setProperty(key, value);
			properties.store(os, null);

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

	void ustawLog() {
		try {

			// The handler goes onto the class-wide logger, so every later message from this class
			// reaches the file.
			Handler fh1 = new FileHandler("KsatNrbGenUmp.log");
			fh1.setLevel(Level.ALL);
			fh1.setFormatter(new SimpleFormatter());
			logger.addHandler(fh1);
			logger.setLevel(Level.ALL);

		} catch (SecurityException e) {
			logger.log(Level.WARNING, "Wystapil blad:", e);
		} catch (IOException e) {
			logger.log(Level.WARNING, "Wystapil blad", e);
		}
	}

	public KsatNrbGenUMP() {

		// Logging is set up before loading so warnings from loadProperties reach the log file.
		ustawLog();
		loadProperties();

	}

	public static void main(String[] args) {

		KsatNrbGenUMP ksatNrbGenUMP = new KsatNrbGenUMP();

		// Expects exactly one argument, the account number, and prints either the new number or a
		// marker string.
		if (args.length == 1) {

			System.out.println(ksatNrbGenUMP.genNewNrb(args[0]));

		} else {

			System.out.print("ksatNrbGenUMP - Brak parametru");
		}

	}

}
