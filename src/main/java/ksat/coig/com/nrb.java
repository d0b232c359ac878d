/*
 * Holds one account number as a digit string and checks or computes its two IBAN check digits with
 * a weighted sum taken mod 97. Every set runs translateChars, so letters are stored as their
 * numeric values. isValidNRB expects check digits plus 24 digits, while addCC takes only the 24
 * and prepends fresh check digits. getFormatedIban then groups the 26 digits for display.
 */
package ksat.coig.com;

import java.util.logging.Logger;

public class nrb {

	/**
	 * Added for the checksum only; translateChars turns it into "2521".
	 */
	private static String NRBcountrycodechar = "PL"; 
    private String iban;
	private static final transient Logger log = Logger.getLogger(nrb.class.getName());
	

	// Methody

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		this.iban = translateChars(iban);
	}

	public nrb(String iban) {

		this.iban = translateChars(iban);

	}

	public boolean isValidNRB() {
		int mod;

		if (iban == null) {

			throw new IllegalStateException("Nrb jest pusty");

		}

		// "PL" followed by the digits; a valid 26-digit number gives 28 characters.
		String code = NRBcountrycodechar + removeNonAlpha(iban);

		int len = code.length();

		if (len != 28) {

			log.warning("Zbyt krotki nr iban (spodziewano się 26 znakow, jest " + len + ")");
			return false;
		}

		// Przerzucenie 4 pierwszych znakow na koniec

		String bban = code.substring(4);

		// Moves "PL" and the check digits to the end; after translation that is 24 digits + "2521"
		// + 2 check digits = 30 digits.
		bban = bban + code.substring(0, 4);

		
		String  workString = translateChars(bban);
		
		int n_suma = 0;

		int i;

		// Walks from the rightmost digit; t_waga[29 - i] gives weight index 0 to the last digit
		// and 29 to the first, so the string may be at most 30 long.
		for (i = (workString.length() - 1); i >= 0; i--) {

			n_suma = n_suma + this.t_waga[29 - i] * Integer.parseInt(workString.substring(i, i + 1));
		}

		// Passes only when the weighted sum leaves remainder 1 modulo 97, as in the IBAN check.
		mod = n_suma % 97;

		if (mod != 1) {

			return false;
		}

		return true;
	}
		
		
		
	
	

	public static String translateChars(String bban) {

		StringBuffer result = new StringBuffer();

		for (int i = 0; i < bban.length(); i++) {
			char c = bban.charAt(i);

			if (Character.isLetter(c)) {
				// getNumericValue maps 'A' to 'Z' onto 10 to 35, e.g. 'P' becomes "25".
				result.append(Character.getNumericValue(c));

			} else {
				result.append(c);

			}
		}
		return result.toString();
	}

	/**
	 * Keeps letters and digits and drops everything else, such as spaces or dashes.
	 */
	public String removeNonAlpha(String iban) {

		StringBuffer result = new StringBuffer();

		for (int i = 0; i < iban.length(); i++) {
			char c = iban.charAt(i);

			if (Character.isLetter(c) || Character.isDigit(c)) {
				result.append(c);

			}
		}
		return result.toString();

	}

	public void addCC() {

		int n_suma;

		int n_cc;

		int n_reszta;

		String bban = iban;

		if (bban == null) {

			throw new IllegalStateException("iban jest pusty");

		}

		// usuniecie nie alpha-num

		bban = removeNonAlpha(bban);

		// 24 digits is the number without its two check digits.
		if (bban.length() != 24) {

			throw new IllegalStateException(
					"Zbyt krotki nr iban (spodziewano przynajmniej 26 znakow, jest " + bban.length() + ")");
		}

		// przekopiowanie nrb do tmp

		String bbanOrgin = bban;

		// Dopelnienie

		bban = bban + NRBcountrycodechar + "00";

		// przepisanie na wartosci numeryczne
		
		String  workString = translateChars(bban);
		

		// The body plus "PL00" translates to 30 digits, the same layout isValidNRB checks but with
		// zero check digits.
		n_suma = 0;

		// suma

		for (int i = (workString.length() - 1); i >= 0; i--) {

			n_suma = n_suma + this.t_waga[29 - i] * Integer.parseInt(workString.substring(i, i + 1));
		}

		n_reszta = n_suma % 97;

		// Remainder 0 to 96 gives check digits 98 down to 2, as the IBAN standard derives them;
		// e.g. remainder 90 gives 08.
		n_cc = 98 - n_reszta;

		// przepisanie iban na zgodny z formatem

		if (n_cc < 10) {

			// Pads single-digit values so the result is always 26 digits.
			iban = "0" + n_cc + bbanOrgin;

		} else {

			iban = n_cc + bbanOrgin;
		}

	}

	public String getFormatedIban() {

		String r = removeNonAlpha(iban);

		// Groups as 2 then six blocks of 4, 26 digits in all; shorter values throw
		// StringIndexOutOfBoundsException.
		return r.substring(0, 2) + " " + r.substring(2, 6) + " " + r.substring(6, 10) + " " + r.substring(10, 14) + " "
				+ r.substring(14, 18) + " " + r.substring(18, 22) + " " + r.substring(22, 26);

	}

	public static void main(String[] args) {

		// Demo: computes check digits for a 24-digit body, prints it, then validates the result.
		nrb iban = new nrb("102040271167604131222222");

		iban.addCC();

		System.out.println(iban.getIban());

		System.out.println(iban.getFormatedIban());

		if (iban.isValidNRB()) {

			System.out.println("Nr rachunku jest OK");
		} else {

			System.out.println("Iban jest nie poprawny!");
		}

	}

	/**
	 * Weights indexed from the rightmost digit; both loops use only the first 30.
	 */
	int[] t_waga = { 1, 10, 3, 30, 9, 90, 27, 76, 81, 34, 49, 5, 50, 15, 53, 45, 62, 38, 89, 17, 73, 51, 25, 56, 75,
			71, 31, 19, 93, 57, 85, 74, 61, 28 };
}
