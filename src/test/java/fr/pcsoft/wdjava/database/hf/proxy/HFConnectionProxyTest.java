/*
 * Exercises a connection proxy to the HF engine end to end: each test opens table CLIENT with
 * fields NOM and AGE, works through handle-based calls, and closes the proxy afterwards. A handle
 * comes from openTable and must be passed to openFile before records can be added, read, modified,
 * deleted or counted with it. Reads move a current position, which modifyCurrent then writes to.
 * The tests also check what a closed or unknown handle gives, how one field is reset, how data
 * outlives releaseRecords, and that a copied connection shares files but not field lists.
 */
package fr.pcsoft.wdjava.database.hf.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/** A connection to the HF engine (its stand-in in stubs/) through the proxy's own calls. */
public class HFConnectionProxyTest
{
	/**
	 * Type codes given to HFField for the two fields; the third HFField argument is the field's
	 * index in a record's values.
	 */
	private static final int TEXTE = 28, ENTIER = 5;

	private HFConnectionProxy hf;
	private final HFField[] champs = { new HFField("NOM", TEXTE, 0), new HFField("AGE", ENTIER, 1) };
	private long client;

	@Before
	public void ouvrir() throws Exception
	{
		// A fresh proxy for each test; openFile must succeed or the test stops here.
		hf = new HFConnectionProxy(new HFConfig());
		client = hf.openTable("CLIENT", champs);
		assertTrue(hf.openFile(client, "CLIENT", 0));
	}

	@After
	public void fermer() throws Exception
	{
		hf.close();
	}

	/**
	 * Builds a record whose values follow the order of champs: NOM as a WDChaine, AGE as a boxed
	 * int.
	 */
	private static HFRecord enregistrement(String nom, int age)
	{
		HFRecord r = new HFRecord();
		r.setValues(new Object[] { new WDChaine(nom), age });
		return r;
	}

	/**
	 * Checks that a read found a record and that its NOM and AGE values match.
	 */
	private static void assertValeurs(String nom, int age, HFRecord r)
	{
		assertTrue(r.isFound());
		assertEquals(nom, ((WDObjet) r.getValues()[0]).getString());
		assertEquals(age, r.getValues()[1]);
	}

	@Test
	public void recordsAreAddedReadModifiedDeletedAndCounted() throws Exception
	{
		assertTrue(hf.addRecord(enregistrement("Anaïs", 31), client, 0));
		assertTrue(hf.addRecord(enregistrement("Bruno", 45), client, 0));

		assertValeurs("Anaïs", 31, hf.readFirstOrLast(true, client, 0, 0));
		// After the first read, the next one moves to the second record added, which becomes
		// current for modifyCurrent.
		assertValeurs("Bruno", 45, hf.readNextOrPrevious(true, client, 0, 0));

		assertTrue(hf.modifyCurrent(enregistrement("Bruno", 46), client, 0));
		// Record number 1 is the first one added (Anaïs), so only the modified Bruno is left: the
		// count is 1 and no record follows him.
		assertTrue(hf.deleteRecord(client, 1, 0));
		assertEquals(1, hf.countRecords(client, 0));

		assertValeurs("Bruno", 46, hf.readFirstOrLast(true, client, 0, 0));
		assertFalse(hf.readNextOrPrevious(true, client, 0, 0).isFound());
	}

	@Test
	public void aClosedOrUnknownHandleFindsNothing() throws Exception
	{
		assertTrue(hf.addRecord(enregistrement("Anaïs", 31), client, 0));
		// Once closed, the handle acts like one never opened: reads find nothing, writes return
		// false, the count is 0, and a second close fails too.
		assertTrue(hf.closeFile(client));

		assertFalse(hf.readFirstOrLast(true, client, 0, 0).isFound());
		assertFalse(hf.addRecord(enregistrement("Bruno", 45), client, 0));
		assertFalse(hf.deleteRecord(client, 1, 0));
		assertEquals(0, hf.countRecords(client, 0));
		assertFalse(hf.closeFile(client));
		assertFalse(hf.openFile(client + 1000, "CLIENT", 0));
	}

	@Test
	public void resettingAFieldGivesTheWholeRecord() throws Exception
	{
		assertTrue(hf.addRecord(enregistrement("Anaïs", 31), client, 0));
		hf.readFirstOrLast(true, client, 0, 0);

		// Resets field index 1 (AGE) of the current record; the returned record still carries NOM,
		// with AGE at 0.
		HFRecord r = hf.resetRecord(client, 1);
		assertEquals("Anaïs", ((WDObjet) r.getValues()[0]).getString());
		assertEquals(0, r.getValues()[1]);
	}

	/**
	 * The timeout stops the test if reopening after a release hangs.
	 */
	@Test(timeout = 10000)
	public void fieldsKeptAcrossAReleaseFindTheirNewPlace() throws Exception
	{
		assertTrue(hf.addRecord(enregistrement("Anaïs", 31), client, 0));
		hf.releaseRecords(client);

		// The table is opened again under a new handle; the record added before the release is
		// still first and the new one follows it.
		client = hf.openTable("CLIENT", champs);
		assertTrue(hf.openFile(client, "CLIENT", 0));
		assertTrue(hf.addRecord(enregistrement("Bruno", 45), client, 0));
		assertValeurs("Anaïs", 31, hf.readFirstOrLast(true, client, 0, 0));
		assertValeurs("Bruno", 45, hf.readNextOrPrevious(true, client, 0, 0));
	}

	@Test
	public void aCopySeesTheSameFilesWithFieldsOfItsOwn() throws Exception
	{
		assertTrue(hf.addRecord(enregistrement("Anaïs", 31), client, 0));
		assertTrue(hf.addRecord(enregistrement("Bruno", 45), client, 0));

		HFConnection copie = hf.copy();
		assertNotSame(hf, copie);
		// The copy opens CLIENT with NOM only, yet counts both records the original added; reading
		// through the original afterwards still gives both fields, so the copy's field list does
		// not replace the original's.
		long clientCopie = copie.openTable("CLIENT", new HFField[] { new HFField("NOM", TEXTE, 0) });
		assertTrue(copie.openFile(clientCopie, "CLIENT", 0));
		assertEquals(2, copie.countRecords(clientCopie, 0));
		assertEquals("Anaïs", ((WDObjet) copie.readFirstOrLast(true, clientCopie, 0, 0).getValues()[0]).getString());

		assertValeurs("Anaïs", 31, hf.readFirstOrLast(true, client, 0, 0));
		assertValeurs("Bruno", 45, hf.readNextOrPrevious(true, client, 0, 0));
	}
}
