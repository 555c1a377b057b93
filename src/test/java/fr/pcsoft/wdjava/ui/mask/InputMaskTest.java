/*
 * Checks InputMask and its filters on a WDLibelle field. Typing is simulated one key at a time:
 * the key goes through the mask or one filter, with the field's current text length as its
 * position. The result is appended with modifValeurInterne, so each key sees the text the earlier
 * keys left. Case modes change letters, grouping filters insert dashes, spaces or dots, and
 * check-digit filters append a computed digit and report cursor and selection through the mask.
 * Values set by the program, pasted text, dates and MaskFormatter templates are covered as well.
 */
package fr.pcsoft.wdjava.ui.mask;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/** Input masks on a field: the text typed, pasted or set takes the form that the mask's filters give it. */
@RunWith(RobolectricTestRunner.class)
public class InputMaskTest
{
	/** Types each key at the end of the field's text, as the mask lets it in. */
	private static String taper(InputMask masque, WDLibelle champ, String touches)
	{
		for (char c : touches.toCharArray())
		{
			String texte = champ.getTexteAffiche();
			// A key the mask refuses comes back empty, so the text stays as it was.
			champ.modifValeurInterne(texte + masque.formatText(champ, String.valueOf(c), texte.length(), 0));
		}
		return champ.getTexteAffiche();
	}

	/** Types each key at the end of the field's text through one of the mask's filters. */
	private static String taper(InputFilter filtre, WDLibelle champ, String touches)
	{
		for (char c : touches.toCharArray())
		{
			String texte = champ.getTexteAffiche();
			champ.modifValeurInterne(texte + filtre.applyFilter(String.valueOf(c), texte.length(), champ));
		}
		return champ.getTexteAffiche();
	}

	@Test
	public void typedTextTakesTheFormOfTheMode()
	{
		assertEquals("MiXed 12", taper(new InputMask(0), new WDLibelle(), "MiXed 12"));
		// the first letter only, even when the user had it in capitals already
		assertEquals("Jean-luc", taper(new InputMask(1), new WDLibelle(), "jean-luc"));
		assertEquals("JEAN", taper(new InputMask(1), new WDLibelle(), "JEAN"));
		// Mode 2 capitalises every letter and keeps digits and spaces.
		assertEquals("RUE DU 8 MAI", taper(new InputMask(2), new WDLibelle(), "rue du 8 Mai"));
		// Mode 3 lowers every letter, accented capitals included.
		assertEquals("école été", taper(new InputMask(3), new WDLibelle(), "ÉCOLE Été"));
		// Mode 18 capitalises and drops the accents.
		assertEquals("CREME BRULEE A L'ETE", taper(new InputMask(18), new WDLibelle(), "crème brûlée à l'Été"));
		// an id outside the table is no mask
		InputMask inconnu = new InputMask(99);
		// An unknown id gives mode 0, which lets every key through unchanged.
		assertEquals(0, inconnu.getMode());
		assertEquals("abc", taper(inconnu, new WDLibelle(), "abc"));
	}

	@Test
	public void aHiddenPatternRejectsTypingButAForcedValueShows()
	{
		// the patterns of modes 4 and up are hidden: no typed key matches them
		assertEquals("", taper(new InputMask(4), new WDLibelle(), "abc"));
		assertEquals("", taper(new InputMask(44), new WDLibelle(), "0306"));
		WDLibelle libelle = new WDLibelle();
		// A value set by the program still gets the mask's case change, even under a mask that
		// rejects every typed key: mask "4" leaves the text as set, "2" capitalises it and "1"
		// capitalises only the first letter.
		libelle.setTypeSaisie(0);
		libelle.setMasqueSaisie(new WDChaineU("4"));
		libelle.setValeur("abc 12");
		assertEquals("abc 12", libelle.getString());
		libelle.setMasqueSaisie(new WDChaineU("2"));
		libelle.setValeur("Connexion réussie !");
		assertEquals("CONNEXION RÉUSSIE !", libelle.getString());
		libelle.setMasqueSaisie(new WDChaineU("1"));
		libelle.setValeur("version en cours");
		assertEquals("Version en cours", libelle.getString());
	}

	@Test
	public void isbnMasksAddTheirDashesAndCheckDigit()
	{
		InputMask isbn10 = new InputMask(44);
		WDLibelle champ = new WDLibelle();
		// The check digit comes from weights 10 down to 2 over 0,3,0,6,4,0,6,1,5: the sum is 130,
		// 130 mod 11 is 9, and 11 - 9 = 2.
		assertEquals("0-306-40615-2", taper(new DashMod11Filter(isbn10), champ, "0-306-40615"));
		// After the check digit the cursor sits at 13, the end of the 13-character text.
		assertEquals(13, isbn10.getCursorPosition());
		// a dash after the check digit is refused
		assertEquals("0-306-40615-2", taper(new DashMod11Filter(isbn10), champ, "-"));
		// the dashes of full groups come by themselves; a sum that 11 divides gives the check digit 0
		assertEquals("20703-600-4-0", taper(new DashMod11Filter(isbn10), new WDLibelle(), "207036004"));

		InputMask isbn13 = new InputMask(60);
		// Weights 1 and 3 alternate over 978030640615: the sum is 93, so the check digit is 10 - 3
		// = 7, and the cursor then sits at 17, the end of the text.
		assertEquals("978-0-306-40615-7", taper(new DashChecksumFilter(isbn13), new WDLibelle(), "9780-306-40615"));
		assertEquals(17, isbn13.getCursorPosition());
		// Here the weighted sum is 90, a multiple of 10, so the check digit is 0.
		assertEquals("978-27433-000-5-0", taper(new DashChecksumFilter(isbn13), new WDLibelle(), "978274330005"));
		// a fourth digit in a first group that the program set without its dash is refused
		champ = new WDLibelle();
		// The text is set directly, without going through the filter, so no dash follows the
		// group.
		champ.modifValeurInterne("978");
		assertEquals("978", taper(new DashChecksumFilter(isbn13), champ, "1"));
	}

	@Test
	public void numbersAreGroupedAsTheyAreTyped()
	{
		InputMask iban = new InputMask(30);
		// Letters come out in capitals and a space follows every fourth character: 27 characters
		// get 6 spaces, 33 in all.
		assertEquals("FR76 3000 6000 0112 3456 7890 189", taper(new SpaceEveryFourFilter(iban), new WDLibelle(), "fr7630006000011234567890189"));
		InputMask rib = new InputMask(61);
		// Groups of 5, 5, 11 and 2 digits: 23 digits plus 3 spaces give the maximum length of 26.
		assertEquals("30006 00001 12345678901 89", taper(new GroupSpaceFilter(rib), new WDLibelle(), "30006000011234567890189"));
		assertEquals(26, rib.getMaxLength());
		// Ten digits in pairs with four dots make 14 characters.
		InputMask telephone = new InputMask(21);
		// the last digit gets no dot: the mask is full
		assertEquals("01.23.45.67.89", taper(new DotAfterDigitsFilter(telephone), new WDLibelle(), "0123456789"));
	}

	@Test
	public void keyDigitsCompleteTheNumbers()
	{
		InputMask siren = new InputMask(24);
		// The eighth digit brings the key digit 1: with every second digit from the right doubled,
		// 443061841 sums to 40, a multiple of 10.
		assertEquals("443061841", taper(new DigitRangeFilter(siren), new WDLibelle(), "44306184"));
		// The added digit is left selected, from the cursor at 8 to the selection end at 9.
		assertEquals(8, siren.getCursorPosition());
		assertEquals(9, siren.getSelectionEnd());
		InputMask siret = new InputMask(25);
		WDLibelle champ = new WDLibelle();
		assertEquals("443061841", taper(new DigitAppendFilter(siret), champ, "44306184"));
		// The same field goes on: after the first nine digits, four more are typed and the key 7
		// is appended after them.
		assertEquals("44306184100047", taper(new DigitAppendFilter(siret), champ, "0004"));
		// Again the added digit, at index 13, is selected.
		assertEquals(13, siret.getCursorPosition());
		assertEquals(14, siret.getSelectionEnd());
		// Mode 35 appends its key digit the same way after eight digits.
		assertEquals("732829320", taper(new DigitAppendShortFilter(new InputMask(35)), new WDLibelle(), "73282932"));
	}

	@Test
	public void pastedNumbersAreGrouped()
	{
		WDLibelle champ = new WDLibelle();
		// With the paste flag set, whole numbers are grouped by three, and the 14-digit one ends
		// with a group of five.
		assertEquals("443 061 841", new InputMask(24).formatTextWithFlags(champ, "443061841", 0, 0, true, false));
		assertEquals("443 061 841 00047", new InputMask(25).formatTextWithFlags(champ, "44306184100047", 0, 0, true, false));
		InputMask telephone = new InputMask(21);
		// Separators in the pasted text are dropped and the digits are regrouped in pairs.
		assertEquals("01.23.45.67.89", telephone.formatTextWithFlags(champ, "01 23-45 67 89", 0, 0, true, false));
		// Pairs are counted from the right, so an odd count leaves a single digit first.
		assertEquals("1.23.45", telephone.formatTextWithFlags(champ, "12345", 0, 0, true, false));
	}

	@Test
	public void aDateFieldTakesTheDateGiven()
	{
		WDLibelle champ = new WDLibelle();
		DateTimeMaskField masque = new DateTimeMaskField(champ, true);
		// Eight digits make a full date, and the field keeps them as given.
		masque.setValue("20240315", true, null);
		assertEquals("20240315", champ.getString());
		// too short for a date: the field has no value
		masque.setValue("202403", true, null);
		assertEquals("", champ.getString());
	}

	@Test
	public void aTemplateTakesDigitsAndCapitals()
	{
		MaskFormatter gabarit = new MaskFormatter();
		gabarit.setMask("UU-##-##");
		// Each free place shows '_' until it is filled; U takes a letter in capitals and # takes a
		// digit.
		assertEquals("__-__-__", gabarit.getText());
		// Lower-case letters are capitalised as they fill the U places, and the literal dashes are
		// passed over.
		gabarit.setText("ab1234");
		assertEquals("AB-12-34", gabarit.getText());
		// a key that does not fit its place leaves the text as it was
		gabarit.setText("a1");
		assertEquals("AB-12-34", gabarit.getText());
		// Overwriting two places from index 3 with one key fills the first place and clears the
		// second.
		gabarit.overwrite(3, 2, "9");
		assertEquals("AB-9_-34", gabarit.getText());
		// a quoted character is a literal, and positions are those of the text
		gabarit.setMask("'U##");
		gabarit.overwrite(2, 1, "5");
		assertEquals("U_5", gabarit.getText());
		// The cursor ends just after the last character written.
		assertEquals(3, gabarit.getCursorPos());
	}
}
