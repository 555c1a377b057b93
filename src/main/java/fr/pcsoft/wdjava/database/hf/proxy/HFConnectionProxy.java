/*
 * Implements HFConnection by forwarding most operations to a WDHF native bridge created in the
 * constructor, with hf.getNativeContext() as the first argument of every jni call. Record
 * operations look up the HFField array that openTable or loadFields stored for a file handle in
 * fieldsByHandle. Before an add or modify, writeRecord copies Java values into the native
 * descriptors; after a read, buildRecord or readFieldValue turns the native buffer back into an
 * HFRecord, refreshing a field and retrying when the descriptor throws IllegalArgumentException.
 * Most wrappers turn UnsatisfiedLinkError into WDExceptionJNI whose text comes from
 * describeLinkError. close releases the registered positions and handles, terminates the bridge
 * and disposes the config, so no call may follow it.
 */
package fr.pcsoft.wdjava.database.hf.proxy;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.HFErrorHandler;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.WDHF_Jauge;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Each instance owns one config and one WDHF bridge. copy gives a clone an empty field map and a
 * duplicated bridge, so two proxies do not share per-handle field registrations.
 */
public class HFConnectionProxy implements Externalizable, HFConnection
{
	/**
	 * Marqueur de sérialisation
	 */
	private static final long	serialVersionUID			= 1L;
	// Chaînes encodées, décodées au chargement de la classe
	private static final String[] encodedStrings = {
			decodeChars(decodeSource("")), //[0]
			decodeChars(decodeSource("")), //[1]
			decodeChars(decodeSource("")), //[2]
			decodeChars(decodeSource("")), //[3]
			decodeChars(decodeSource("")), //[4]
			decodeChars(decodeSource("")), //[5]
			decodeChars(decodeSource("")), //[6]
			decodeChars(decodeSource("")), //[7]
			decodeChars(decodeSource("")), //[8]
			decodeChars(decodeSource("")), //[9]
			decodeChars(decodeSource("")), //[10]
			decodeChars(decodeSource("")), //[11]
			decodeChars(decodeSource("")), //[12]
			decodeChars(decodeSource("")), //[13]
			decodeChars(decodeSource("")), //[14]
			decodeChars(decodeSource("")), //[15]
			decodeChars(decodeSource("")), //[16]
			decodeChars(decodeSource("")), //[17]
			decodeChars(decodeSource("")), //[18]
			decodeChars(decodeSource("")), //[19]
			decodeChars(decodeSource("")), //[20]
			decodeChars(decodeSource("")), //[21]
			decodeChars(decodeSource("")), //[22]
			decodeChars(decodeSource("")), //[23]
			decodeChars(decodeSource("")), //[24]
			decodeChars(decodeSource("")), //[25]
			decodeChars(decodeSource("")), //[26]
			decodeChars(decodeSource("")), //[27]
			decodeChars(decodeSource("")), //[28]
			decodeChars(decodeSource("")), //[29]
			decodeChars(decodeSource("")), //[30]
			decodeChars(decodeSource("")), //[31]
			decodeChars(decodeSource("")), //[32]
			decodeChars(decodeSource("")), //[33]
			decodeChars(decodeSource("")), //[34]
			decodeChars(decodeSource("")), //[35]
			decodeChars(decodeSource("")), //[36]
			decodeChars(decodeSource("")), //[37]
			decodeChars(decodeSource("")), //[38]
			decodeChars(decodeSource("")), //[39]
			decodeChars(decodeSource("")), //[40]
			decodeChars(decodeSource("")), //[41]
			decodeChars(decodeSource("")), //[42]
			decodeChars(decodeSource("")), //[43]
			decodeChars(decodeSource("")), //[44]
			decodeChars(decodeSource("")), //[45]
			decodeChars(decodeSource("")), //[46]
			decodeChars(decodeSource("")), //[47]
			decodeChars(decodeSource("")), //[48]
			decodeChars(decodeSource("")), //[49]
			decodeChars(decodeSource("")), //[50]
			decodeChars(decodeSource("")), //[51]
			decodeChars(decodeSource("")), //[52]
			decodeChars(decodeSource("")), //[53]
			decodeChars(decodeSource("")), //[54]
			decodeChars(decodeSource("")), //[55]
			decodeChars(decodeSource("")), //[56]
			decodeChars(decodeSource("")), //[57]
			decodeChars(decodeSource("")), //[58]
			decodeChars(decodeSource("")), //[59]
			decodeChars(decodeSource("")), //[60]
			decodeChars(decodeSource("")), //[61]
			decodeChars(decodeSource("")), //[62]
			decodeChars(decodeSource("")), //[63]
			decodeChars(decodeSource("")), //[64]
			decodeChars(decodeSource("")), //[65]
			decodeChars(decodeSource("")), //[66]
			decodeChars(decodeSource("")), //[67]
			decodeChars(decodeSource("")), //[68]
			decodeChars(decodeSource("")), //[69]
			decodeChars(decodeSource("")), //[70]
			decodeChars(decodeSource("")), //[71]
			decodeChars(decodeSource("")), //[72]
			decodeChars(decodeSource("")), //[73]
			decodeChars(decodeSource("")), //[74]
			decodeChars(decodeSource("")), //[75]
			decodeChars(decodeSource("")), //[76]
			decodeChars(decodeSource("")), //[77]
			decodeChars(decodeSource("")), //[78]
			decodeChars(decodeSource("")), //[79]
			decodeChars(decodeSource("")), //[80]
			decodeChars(decodeSource("")), //[81]
			decodeChars(decodeSource("")), //[82]
			decodeChars(decodeSource("")), //[83]
			decodeChars(decodeSource("")), //[84]
			decodeChars(decodeSource("")), //[85]
			decodeChars(decodeSource("")), //[86]
			decodeChars(decodeSource("")), //[87]
			decodeChars(decodeSource("")), //[88]
			decodeChars(decodeSource("")), //[89]
			decodeChars(decodeSource("")), //[90]
			decodeChars(decodeSource("")), //[91]
			decodeChars(decodeSource("")), //[92]
			decodeChars(decodeSource("")), //[93]
			decodeChars(decodeSource("")), //[94]
			decodeChars(decodeSource("")), //[95]
			decodeChars(decodeSource("")), //[96]
			decodeChars(decodeSource("")), //[97]
			decodeChars(decodeSource("")), //[98]
			decodeChars(decodeSource("")), //[99]
			decodeChars(decodeSource("")), //[100]
			decodeChars(decodeSource("")), //[101]
			decodeChars(decodeSource("")), //[102]
			decodeChars(decodeSource("")), //[103]
			decodeChars(decodeSource("")), //[104]
			decodeChars(decodeSource("")), //[105]
			decodeChars(decodeSource("")), //[106]
			decodeChars(decodeSource("")), //[107]
			decodeChars(decodeSource("")), //[108]
			decodeChars(decodeSource("")), //[109]
			decodeChars(decodeSource("")), //[110]
			decodeChars(decodeSource("")), //[111]
			decodeChars(decodeSource("")), //[112]
			decodeChars(decodeSource("")), //[113]
			decodeChars(decodeSource("")), //[114]
			decodeChars(decodeSource("")), //[115]
			decodeChars(decodeSource("")), //[116]
			decodeChars(decodeSource("")), //[117]
			decodeChars(decodeSource("")), //[118]
			decodeChars(decodeSource("")), //[119]
			decodeChars(decodeSource("")), //[120]
			decodeChars(decodeSource("")), //[121]
			decodeChars(decodeSource("")), //[122]
			decodeChars(decodeSource("")), //[123]
			decodeChars(decodeSource("")), //[124]
			decodeChars(decodeSource("")), //[125]
			decodeChars(decodeSource("")), //[126]
			decodeChars(decodeSource("")), //[127]
			decodeChars(decodeSource("")), //[128]
			decodeChars(decodeSource("")), //[129]
			decodeChars(decodeSource("")), //[130]
			decodeChars(decodeSource("")), //[131]
			decodeChars(decodeSource("")), //[132]
			decodeChars(decodeSource("")), //[133]
			decodeChars(decodeSource(""))  //[134]
	};
	// handle de fichier -> rubriques du fichier
	private transient HashMap fieldsByHandle = new HashMap();
	/**
	 * Prepared in the constructor, then closed, disposed and set to null by close; a clone made by
	 * copy shares this same instance.
	 */
	private HFConfig config;
	/**
	 * Must be non-null for every native call below, which holds from construction until close
	 * nulls it; transient, like fieldsByHandle, so neither is part of the serialized form.
	 */
	private transient WDHF hf;

	/**
	 * Order matters: config.prepare() runs before the bridge is created and init() is called on
	 * it, and any HFException or WDExceptionJNI from either step leaves the constructor, so no
	 * half-built proxy is returned.
	 */
	public HFConnectionProxy(HFConfig config) throws HFException, WDExceptionJNI
	{
		super();
		this.config = config;
		this.config.prepare();
		hf = new WDHF();
		hf.init();
	}

	/**
	 * Builds an HFRecord from the native buffer of pvIdFichier. The found and out-of-range flags
	 * are always copied, values are read only when pvRAZAuto is true, and pvModified is stored as
	 * given; callers pass the boolean from the native call they just made. With pvRAZAuto false
	 * the record's values are null, so it carries only the flags.
	 */
	private HFRecord buildRecord(long pvIdFichier, HFField[] pvFields, boolean pvRAZAuto, boolean pvModified) throws HFException, WDExceptionJNI
	{
		HFRecord retour = new HFRecord();
		// Both flags are queried after the caller's native call has run, so they describe the
		// state left by that call.
		retour.setFound(hf.jniGetHTrouve(hf.getNativeContext(), pvIdFichier));
		retour.setOutOfRange(hf.jniGetHEnDehors(hf.getNativeContext(), pvIdFichier));
		if (pvRAZAuto)
		{
			// One slot per field, but each value is stored at curField.getIndex() rather than at
			// i, so getIndex must lie in 0..length-1 and the array order of pvFields may differ
			// from the slot order.
			Object[] values = new Object[pvFields.length];
			HFField curField;
			for (int i = 0; i < values.length; i++)
			{
				curField = pvFields[i];
				// Descriptor address of this field for the file; the typed readers below all read
				// from it.
				long descAddr = curField.getDescriptorAddress(hf, pvIdFichier);

				try
				{
					// The type code picks the reader and the boxed type: 3 and 9 give Short, 4 and
					// 36 Byte, 5, 26 and 38 Integer, 6 Float, 7 and 41 Double, 17 BigDecimal
					// parsed from text, 24, 25 and 27 Long, 28, 29, 30 and 40 WDChaine, 37
					// Boolean; 99 and 100 stay null and any other code becomes a String.
					// writeRecord and readFieldValue use the same mapping, so a new code must be
					// added to all three.
					switch (curField.getType())
					{
						case 3:
						case 9:
							values[curField.getIndex()] = new Short(hf.readShort(descAddr));
							break;
						case 4:
						case 36:
							values[curField.getIndex()] = new Byte(hf.readByte(descAddr));
							break;
						case 5:
						case 26:
						case 38:
							values[curField.getIndex()] = new Integer(hf.readInt(descAddr));
							break;
						case 6:
							values[curField.getIndex()] = new Float(hf.readFloat(descAddr));
							break;
						case 7:
						case 41:
							values[curField.getIndex()] = new Double(hf.readDouble(descAddr));
							break;
						case 17:
							// NumberFormatException extends IllegalArgumentException, so text that
							// BigDecimal cannot parse also lands in the refresh-and-retry handler
							// below.
							values[curField.getIndex()] = new BigDecimal(hf.readString(descAddr));
							break;
						case 24:
						case 25:
						case 27:
							values[curField.getIndex()] = new Long(hf.readLong(descAddr));
							break;
						case 28:
						case 29:
						case 30:
						case 40:
							values[curField.getIndex()] = new WDChaine(hf.readChaine(descAddr));
							break;
						case 37:
							values[curField.getIndex()] = new Boolean(hf.readBoolean(descAddr));
							break;
						// Types 99 and 100 are not read, so their slot keeps its null.
						case 99:
						case 100:
							break;
						default:
							values[curField.getIndex()] = hf.readString(descAddr);
							break;
					}
				}
				catch (IllegalArgumentException e)
				{
					// rafraîchit la rubrique puis relit la même
					curField.refresh(hf, pvIdFichier);
					// Stepping i back makes the loop's i++ return to the same field after the
					// refresh: if reading field 2 fails, i becomes 1 and the next pass reads field
					// 2 again. The loop only moves past a field once its read succeeds.
					i--;
				}
			}
			// With pvRAZAuto set, the record always gets an array sized to pvFields, even if some
			// slots are null.
			retour.setValues(values);
		}
		else
			retour.setValues(null);

		// The modified flag is stored whether or not values were read.
		retour.setModified(pvModified);
		return retour;
	}

	/**
	 * Builds the text of a WDExceptionJNI: Messages.formatMessage fills the template at entry [18]
	 * with the caller's method name and entry [17]. The error's message and then its cause are
	 * each appended on a new line when non-null. For example, an error with a message and no cause
	 * yields the formatted text, a newline and that message.
	 */
	private String describeLinkError(String methodName, UnsatisfiedLinkError e)
	{
		String message = Messages.formatMessage(encodedStrings[18], methodName, encodedStrings[17]);
		if (e.getMessage() != null)
			message += "\n" + e.getMessage();
		if (e.getCause() != null)
			message += "\n" + e.getCause();
		return message;
	}

	/**
	 * Inverse of buildRecord: copies each value of pvRecord into its field's native descriptor, so
	 * the caller's add or modify sees the new data. Nothing is written when pvRecord or its values
	 * are null. The loop runs over values.length and takes the field from pvAttributes[i], so
	 * pvAttributes needs at least that many entries. Each value is cast to the Java type its code
	 * expects, so an object of another type raises ClassCastException.
	 */
	private void writeRecord(long pvIdFichier, HFRecord pvRecord, HFField[] pvAttributes) throws HFException, WDExceptionJNI
	{
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					// The field comes from position i but its value from slot getIndex(), which
					// mirrors how buildRecord filled the array.
					HFField curField = pvAttributes[i];
					// Looked up again on each retry, so a refresh in the handler below changes the
					// address used for the next write.
					long descAddr = curField.getDescriptorAddress(hf, pvIdFichier);

					try
					{
						// Same type-code mapping as buildRecord, but each case casts the slot to
						// its boxed type and unboxes it; a null in a slot of a numeric or boolean
						// type throws NullPointerException.
						switch (curField.getType())
						{
							case 3:
							case 9:
								hf.writeShort(descAddr, ((Short) values[curField.getIndex()]).shortValue());
								break;
							case 4:
							case 36:
								hf.writeByte(descAddr, ((Byte) values[curField.getIndex()]).byteValue());
								break;
							case 5:
							case 26:
							case 38:
								hf.writeInt(descAddr, ((Integer) values[curField.getIndex()]).intValue());
								break;
							case 7:
							case 41:
								hf.writeDouble(descAddr, ((Double) values[curField.getIndex()]).doubleValue());
								break;
							case 6:
								hf.writeFloat(descAddr, ((Float) values[curField.getIndex()]).floatValue());
								break;
							case 17:
								// For type 17 any non-null object is accepted and written through
								// toString(), matching the BigDecimal that buildRecord reads back.
								hf.writeString(descAddr, values[curField.getIndex()].toString());
								break;
							case 24:
							case 25:
							case 27:
								hf.writeLong(descAddr, ((Long) values[curField.getIndex()]).longValue());
								break;
							case 28:
							case 29:
							case 30:
							case 40:
								// Written from the WDObjet's binary data, so any WDObjet fits
								// here, not only the WDChaine that buildRecord produces.
								hf.writeChaine(descAddr, ((WDObjet) values[curField.getIndex()]).getDonneeBinaire());
								break;
							case 37:
								hf.writeBoolean(descAddr, ((Boolean) values[curField.getIndex()]).booleanValue());
								break;
							case 99:
							case 100:
								// types non écrits
								break;
							default:
								// Other codes expect a String in the slot, as the default branch
								// of buildRecord stores.
								hf.writeString(descAddr, (String) values[curField.getIndex()]);
								break;
						}
					}
					catch (IllegalArgumentException e)
					{
						// As in buildRecord, the field is refreshed and i is stepped back so the
						// same value is written again with the new descriptor.
						curField.refresh(hf, pvIdFichier);
						i--;
					}
				}
			}
		}
	}

	/**
	 * XORs each char in place with a key that repeats every five positions (i % 5), so positions
	 * 0, 5, 10 use the first key char, positions 1, 6, 11 the second, and so on. It returns the
	 * interned String, so equal results share one instance. The input array is changed, which only
	 * touches the fresh copy decodeSource makes.
	 */
	private static String decodeChars(char[] pvInput)
	{
		int cryptKey = 0;
		int len = pvInput.length;

		for (int i = 0; len > i; ++i)
		{
			switch (i % 5)
			{
				case 0:
					cryptKey = '`';
					break;
				case 1:
					cryptKey = 'A';
					break;
				case 2:
					cryptKey = 'a';
					break;
				case 3:
					cryptKey = '@';
					break;
				default:
					cryptKey = 'm';
			}
			// XOR is its own inverse, so running the same position-based key over the result gives
			// back the input chars.
			pvInput[i] = (char) (cryptKey ^ pvInput[i]);
		}

		// intern() runs once per entry because the array is built once, when the class
		// initialises.
		return new String(pvInput).intern();
	}

	/**
	 * Turns the source string into a fresh char array for decodeChars. A one-char input gets an
	 * extra XOR with the fifth key char first, while an input of any other length passes through
	 * unchanged.
	 */
	private static char[] decodeSource(String pvInput)
	{
		char[] chars;
		chars = pvInput.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 'm';
		}

		return chars;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#getErrorCode(int)
	 */
	@Override
	public int getErrorCode(int pvIdx) throws HFException, WDExceptionJNI
	{
		// Returns the native error code for pvIdx as is. As in every wrapper of this form, an
		// UnsatisfiedLinkError (the native method is not bound) is rethrown as WDExceptionJNI,
		// with entry [64] as the method name shown in the message.
		try
		{
			return hf.jniHErreur(hf.getNativeContext(), pvIdx);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[64], e));
		}
	}

	/**
	 * Appelle HModeTous
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#setModeAll(int, int)
	 */
	@Override
	public int setModeAll(int pvMode, int pvRappel) throws HFException, WDExceptionJNI
	{
		// -1 is only a starting value: the catch always throws, so the method returns the native
		// result or does not return at all.
		int result = -1;
		try
		{
			result = hf.jniHModeTous(hf.getNativeContext(), pvMode, pvRappel);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[116], e));
		}

		return result;
	}

	/**
	 * Appelle HMode
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#setMode(long, int, int)
	 */
	@Override
	public int setMode(long pvIdFichier, int pvMode, int pvRappel) throws HFException, WDExceptionJNI
	{
		// Same shape as setModeAll but for a single file handle; both mode and callback values
		// pass through unchanged.
		int result = -1;
		try
		{
			result = hf.jniHMode(hf.getNativeContext(), pvIdFichier, pvMode, pvRappel);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[78], e));
		}

		return result;
	}

	/**
	 * Appelle HPositionCourante
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#getCurrentPosition(long, long, int)
	 */
	@Override
	public int getCurrentPosition(long pvAbsoluteId, long pvIdPosition, int pvOptionnelle) throws HFException, WDExceptionJNI
	{
		// All three arguments go to the native call unchanged, and its int result is returned as
		// is.
		int result = -1;
		try
		{
			result = hf.jniHPositionCourante(hf.getNativeContext(), pvAbsoluteId, pvIdPosition, pvOptionnelle);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[63], e));
		}

		return result;
	}

	/**
	 * Appelle HVerifieIndex
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#checkIndex(long, long, WDHF_Jauge)
	 */
	@Override
	public int checkIndex(long pvIdFichier, long pvIdCle, WDHF_Jauge pvJauge) throws HFException, WDExceptionJNI
	{
		// The gauge object goes straight to the native call together with the file and key ids;
		// the proxy neither inspects nor keeps it.
		int result = -1;
		try
		{
			result = hf.jniHVerifieIndex(hf.getNativeContext(), pvIdFichier, pvIdCle, pvJauge);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[42], e));
		}

		return result;
	}

	/**
	 * Appelle HReindexationEnCours
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#reindexInProgress(long, WDHF_Jauge)
	 */
	@Override
	public int reindexInProgress(long pvIdFichier, WDHF_Jauge pvJauge) throws HFException, WDExceptionJNI
	{
		// Same gauge pass-through as checkIndex, for a single file.
		int result = -1;
		try
		{
			result = hf.jniHReindexationEnCours(hf.getNativeContext(), pvIdFichier, pvJauge);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[99], e));
		}

		return result;
	}

	/**
	 * Appelle SQLConnecte
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#connectSQL(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public int connectSQL(String pvBase, String pvNom, String pvNomUser, String pvMotDePasse, String pvConnectionString, String pvOwner, String pvOEM) throws HFException, WDExceptionJNI
	{
		// All seven strings, the password included, are passed as received; the proxy keeps none
		// of them.
		int result = -1;
		try
		{
			result = hf.jniSQLConnecte(hf.getNativeContext(), pvBase, pvNom, pvNomUser, pvMotDePasse, pvConnectionString, pvOwner, pvOEM);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[9], e));
		}

		return result;
	}

	/**
	 * Retourne la position
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#getPositionOf(long, int, boolean)
	 */
	@Override
	public long getPositionOf(long pvIdFichier, int numColumn, boolean pvRefresh) throws HFException, WDExceptionJNI
	{
		// Returns the cached native position of column numColumn for a file registered by
		// openTable or loadFields, or -1 for an unregistered handle. With pvRefresh the field is
		// refreshed first. In either case a -1 position triggers one more refresh, so with
		// pvRefresh true and a field still at -1 the field is refreshed twice before -1 is
		// returned.
		long pos;
		// Long equality is by value, so a fresh Long built from the same handle finds the entry
		// that openTable or loadFields stored.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvIdFichier));
		if (attributes != null)
		{
			// numColumn must lie inside the registered field array; there is no bounds check.
			HFField currAttr = attributes[numColumn];
			if (pvRefresh)
			{
				currAttr.refresh(hf, pvIdFichier);
				pos = currAttr.getPosition();
			}
			else
				pos = currAttr.getPosition();

			// Réessaie une fois si la position n'est pas encore connue
			if (pos == -1)
			{
				// Second and last try: if the position is still -1 after this refresh, -1 is
				// returned.
				currAttr.refresh(hf, pvIdFichier);
				pos = currAttr.getPosition();
			}
		}
		else
			pos = -1;
		return pos;
	}

	/**
	 * Déplacement virtuel dans la table
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#moveVirtual(long, long, long, int)
	 */
	@Override
	public long moveVirtual(long pvIdFichier, long pvHandleTable, long pvRecordPosition, int position) throws HFException, WDExceptionJNI
	{
		// The native call returns a file index; -1 never escapes because the only other path
		// throws.
		long idxFichier = -1;
		try
		{
			idxFichier = hf.tableVirtualMove(hf.getNativeContext(), pvIdFichier, pvHandleTable, pvRecordPosition, position);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[76], e));
		}

		return idxFichier;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.proxy.HFConnection#openTable(java.lang.String, HFField[])
	 */
	@Override
	public long openTable(String pvTableName, HFField[] pvFields) throws HFException, WDExceptionJNI
	{
		// Resolves the table name to a native handle and registers pvFields under it. Registering
		// the same handle again replaces the earlier array, and the record methods below read only
		// this map, so a handle must be registered before they are used on it.
		long idFichier = hf.getFileHandle(pvTableName);
		fieldsByHandle.put(new Long(idFichier), pvFields);
		return idFichier;
	}

	@Override
	public HFRecord readCurrent(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Calls jniHRazTous and builds a full record from the buffer, storing that call's boolean
		// as the modified flag. Unlike the wrappers, this method does not convert link errors, so
		// an UnsatisfiedLinkError propagates as is.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvIdFichier));
		boolean rRaz = hf.jniHRazTous(hf.getNativeContext(), pvIdFichier);
		return buildRecord(pvIdFichier, attributes, true, rRaz);
	}

	/**
	 * Writes the record's values, calls jniHModifie with fMode, then reads back only field
	 * pvNumAttr. The same HFRecord instance is changed in place: its values become a one-element
	 * array holding that field's value, and its modified flag becomes the call's result. Null
	 * comes back when pvRecord, its values, or the field slot is null.
	 */
	@Override
	public HFRecord updateField(HFRecord pvRecord, int pvNumAttr, long pvHandleTable, int fMode) throws HFException, WDExceptionJNI
	{
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
				// Must precede jniHModifie so that the native call sees the new values in the
				// descriptors.
				writeRecord(pvHandleTable, pvRecord, attributes);

				try
				{
					boolean rModifie = hf.jniHModifie(hf.getNativeContext(), pvHandleTable, fMode);
					// pvNumAttr indexes the field array registered for pvHandleTable, not the
					// record's value array.
					HFField attr = attributes[pvNumAttr];
					if (attr != null)
					{
						// Reads through the field's stored position rather than its descriptor
						// address.
						Object value = readFieldValue(pvHandleTable, attr);
						pvRecord.setModified(rModifie);
						// From here the record holds a single value, not one per field.
						pvRecord.setValues(new Object[]{value});
					}
					else
						pvRecord = null;
				}
				catch (UnsatisfiedLinkError e)
				{
					throw new WDExceptionJNI(describeLinkError(encodedStrings[12], e));
				}
			}
			else
				pvRecord = null;
		}
		else
			pvRecord = null;
		return pvRecord;
	}

	/**
	 * Same sequence and return rules as updateField, except that idPos is passed to the
	 * four-argument jniHModifie overload.
	 */
	@Override
	public HFRecord updateFieldAt(HFRecord pvRecord, int pvNumAttr, long pvHandleTable, long idPos, int fMode) throws HFException, WDExceptionJNI
	{
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
				writeRecord(pvHandleTable, pvRecord, attributes);

				try
				{
					// Link errors here are reported under the same entry [12] as updateField,
					// modifyRecord and modifyCurrent.
					boolean rModifie = hf.jniHModifie(hf.getNativeContext(), pvHandleTable, idPos, fMode);
					HFField attr = attributes[pvNumAttr];
					if (attr != null)
					{
						Object value = readFieldValue(pvHandleTable, attr);
						pvRecord.setModified(rModifie);
						pvRecord.setValues(new Object[]{value});
					}
					else
						pvRecord = null;
				}
				catch (UnsatisfiedLinkError e)
				{
					throw new WDExceptionJNI(describeLinkError(encodedStrings[12], e));
				}
			}
			else
				pvRecord = null;
		}
		else
			pvRecord = null;
		return pvRecord;
	}

	/**
	 * Calls jniHLitSuivant or jniHLitPrecedent, depending on isNext, with the descriptor address
	 * of field pvNumAttr, then builds a full record whose modified flag is the read's boolean. The
	 * handle must be registered: otherwise attributes is null and the lookup throws
	 * NullPointerException.
	 */
	@Override
	public HFRecord readNextOrPrevious(boolean isNext, long pvHandleTable, int pvNumAttr, int pvLock) throws HFException, WDExceptionJNI
	{
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isNext)
			rLit = hf.jniHLitSuivant(hf.getNativeContext(), pvHandleTable, descAddr, pvLock);
		else
			rLit = hf.jniHLitPrecedent(hf.getNativeContext(), pvHandleTable, descAddr, pvLock);

		// Link errors from the two native reads are not converted here, unlike in the wrappers.
		return buildRecord(pvHandleTable, attributes, true, rLit);
	}

	/**
	 * Like readNextOrPrevious, but uses jniHAvance or jniHRecule and also passes idPos; values are
	 * read in full.
	 */
	@Override
	public HFRecord seekRelative(boolean isNext, long pvHandleTable, int pvNumAttr, long idPos, int pvLock) throws HFException, WDExceptionJNI
	{
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isNext)
			rLit = hf.jniHAvance(hf.getNativeContext(), pvHandleTable, descAddr, idPos, pvLock);
		else
			rLit = hf.jniHRecule(hf.getNativeContext(), pvHandleTable, descAddr, idPos, pvLock);

		return buildRecord(pvHandleTable, attributes, true, rLit);
	}

	/**
	 * Searches with jniHLitRecherchePremier or jniHLitRechercheDernier on the field's descriptor
	 * and the seek string, then reads all values.
	 */
	@Override
	public HFRecord searchString(boolean isStart, long pvHandleTable, int pvNumAttr, String pvStringSeek, int pvLock) throws HFException, WDExceptionJNI
	{
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isStart)
			rLit = hf.jniHLitRecherchePremier(hf.getNativeContext(), pvHandleTable, descAddr, pvStringSeek, pvLock);
		else
			rLit = hf.jniHLitRechercheDernier(hf.getNativeContext(), pvHandleTable, descAddr, pvStringSeek, pvLock);

		return buildRecord(pvHandleTable, attributes, true, rLit);
	}

	/**
	 * Uses jniHRecherchePremierBin or jniHRechercheDernierBin and builds the record with pvRAZAuto
	 * false, so only the found and out-of-range flags and the modified flag are set, and values
	 * stay null.
	 */
	@Override
	public HFRecord searchBinary(boolean isStart, long pvHandleTable, int pvNumAttr, byte[] pvBinary, int pvLock) throws HFException, WDExceptionJNI
	{
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isStart)
			rLit = hf.jniHRecherchePremierBin(hf.getNativeContext(), pvHandleTable, descAddr, pvBinary, pvLock);
		else
			rLit = hf.jniHRechercheDernierBin(hf.getNativeContext(), pvHandleTable, descAddr, pvBinary, pvLock);

		return buildRecord(pvHandleTable, attributes, false, rLit);
	}

	/**
	 * Reads one field through its stored position (getPosition) rather than its descriptor
	 * address, using the same type mapping as buildRecord. Public but not an HFConnection
	 * override; updateField, updateFieldAt and addAndRead call it after their native write.
	 */
	public Object readFieldValue(long pvIdFichier, HFField pvField) throws HFException, WDExceptionJNI
	{
		Object value = null;
		try
		{

			// Cases are ordered differently from buildRecord, but each code maps to the same boxed
			// type.
			switch (pvField.getType())
			{
				case 4:
				case 36:
					value = new Byte(hf.readByte(pvField.getPosition()));
					break;
				case 3:
				case 9:
					value = new Short(hf.readShort(pvField.getPosition()));
					break;
				case 5:
				case 26:
				case 38:
					value = new Integer(hf.readInt(pvField.getPosition()));
					break;
				case 6:
					value = new Float(hf.readFloat(pvField.getPosition()));
					break;
				case 7:
				case 41:
					value = new Double(hf.readDouble(pvField.getPosition()));
					break;
				case 24:
				case 25:
				case 27:
					value = new Long(hf.readLong(pvField.getPosition()));
					break;
				case 28:
				case 29:
				case 30:
				case 40:
					value = new WDChaine(hf.readChaine(pvField.getPosition()));
					break;
				case 17:
					value = new BigDecimal(hf.readString(pvField.getPosition()));
					break;
				case 37:
					value = new Boolean(hf.readBoolean(pvField.getPosition()));
					break;
				case 99:
				case 100:
					// Types 99 and 100 yield null, just as buildRecord leaves their slot empty.
					value = null;
					break;
				default:
					value = hf.readString(pvField.getPosition());
					break;
			}
		}
		catch (IllegalArgumentException e)
		{
			pvField.refresh(hf, pvIdFichier);
			// Retries by recursion after the refresh, so each failed read adds one stack frame
			// until a read succeeds.
			value = readFieldValue(pvIdFichier, pvField);
		}
		return value;
	}

	@Override
	public String getTableColumn(int pvIdColonne, String pvNomTable, boolean pvTypeBase) throws HFException, WDExceptionJNI
	{
		// The native string is returned without a null check, unlike getSQLErrorMessage and
		// getSQLError, which turn null into an empty string.
		String nomColonne = null;
		try
		{
			nomColonne = hf.jniSQLColonneTable(hf.getNativeContext(), pvIdColonne, pvNomTable, pvTypeBase);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[11], e));
		}

		return nomColonne;
	}

	@Override
	public String filterByString(long pvHandleTable, long pvRecordId, String pvFastFilter, String pvNomRubrique, String pvExpression) throws HFException, WDExceptionJNI
	{
		// Arguments go through in signature order. filterString calls this same native function
		// with record id 0L and two nulls, but reports link errors under a different entry.
		String filter = null;
		try
		{
			filter = hf.jniHFiltreStringString(hf.getNativeContext(), pvHandleTable, pvRecordId, pvFastFilter, pvNomRubrique, pvExpression);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[21], e));
		}

		return filter;
	}

	@Override
	public String filterByStringBinary(long pvHandleTable, long pvRecordId, String pvNomRubrique, byte[] pvBuffer, String pvFastFilter) throws HFException, WDExceptionJNI
	{
		// The buffer sits between the field name and the fast filter, both here and in the native
		// call, so the argument order must stay as it is.
		String filter = null;
		try
		{
			filter = hf.jniHFiltreStringBin(hf.getNativeContext(), pvHandleTable, pvRecordId, pvNomRubrique, pvBuffer, pvFastFilter);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[47], e));
		}

		return filter;
	}

	@Override
	public String filterStartsWithBinary(long pvHandleTable, long pvRecordId, byte[] pvBuffer) throws HFException, WDExceptionJNI
	{
		// Returns the native filter string as is, with no null check.
		String filter = null;
		try
		{
			filter = hf.jniHFiltreCommenceParBin(hf.getNativeContext(), pvHandleTable, pvRecordId, pvBuffer);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[112], e));
		}

		return filter;
	}

	@Override
	public String filterBinaryString(long pvHandleTable, long pvRecordId, byte[] pvBuffer, String pvNomRubrique, String pvExpression) throws HFException, WDExceptionJNI
	{
		// Mirror of filterByStringBinary: the binary buffer comes first and the expression string
		// last.
		String filter = null;
		try
		{
			filter = hf.jniHFiltreBinString(hf.getNativeContext(), pvHandleTable, pvRecordId, pvBuffer, pvNomRubrique, pvExpression);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[67], e));
		}

		return filter;
	}

	@Override
	public String filterBinaryBinary(long pvHandleTable, long pvRecordId, byte[] pvBuffer1, byte[] pvBuffer2, String pvNomRubrique) throws HFException, WDExceptionJNI
	{
		// Both buffers go through unchanged in their given order, followed by the field name.
		String filter = null;
		try
		{
			filter = hf.jniHFiltreBinBin(hf.getNativeContext(), pvHandleTable, pvRecordId, pvBuffer1, pvBuffer2, pvNomRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[108], e));
		}

		return filter;
	}

	@Override
	public String filterStartsWith(long pvHandleTable, long pvRecordId, String[] pvParams) throws HFException, WDExceptionJNI
	{
		// The parameter array is passed whole; its length and content are left to the native call.
		String filter = null;
		try
		{
			filter = hf.jniHFiltreCommencePar(hf.getNativeContext(), pvHandleTable, pvRecordId, pvParams);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[71], e));
		}

		return filter;
	}

	@Override
	public String getRubriqueList(long pvHandleTable, String pvNomFichier, String pvPrefixe, int pvType) throws HFException, WDExceptionJNI
	{
		// The field list comes back as one string from the native call, prefix and type applied
		// there.
		String rubriques = null;
		try
		{
			rubriques = hf.jniHListeRubrique(hf.getNativeContext(), pvHandleTable, pvNomFichier, pvPrefixe, pvType);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[118], e));
		}

		return rubriques;
	}

	@Override
	public String getSQLColumn(String pvNomFichier, boolean pvCheckPrivate) throws HFException, WDExceptionJNI
	{
		// pvCheckPrivate is forwarded as is; the returned column string is not checked for null.
		String rubriques = null;
		try
		{
			rubriques = hf.jniSQLColonne(hf.getNativeContext(), pvNomFichier, pvCheckPrivate);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[46], e));
		}

		return rubriques;
	}

	@Override
	public String listSQLTables(boolean pvVirtual, boolean pvSimpleList) throws HFException, WDExceptionJNI
	{
		// Both flags are forwarded; the table list is returned as a single string.
		String tables = null;
		try
		{
			tables = hf.jniSQLListeTables(hf.getNativeContext(), pvVirtual, pvSimpleList);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[14], e));
		}

		return tables;
	}

	@Override
	public void setVariable(int pvNum, WDObjet wdObject) throws HFException, WDExceptionJNI
	{
		// Hands the WDObjet itself to the native side under the number pvNum; nothing is returned.
		try
		{
			hf.jniSetVariableHF(hf.getNativeContext(), pvNum, wdObject);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[133], e));
		}
	}

	@Override
	public void sqlLast(String pvNomCol) throws HFException, WDExceptionJNI
	{
		// No result; only a link error can come out of this method.
		try
		{
			hf.jniSQLDernier(hf.getNativeContext(), pvNomCol);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[126], e));
		}
	}

	@Override
	public void positionSQL(String pvNomColonne, int pvNumLigne) throws HFException, WDExceptionJNI
	{
		// Column name and row number pass through unchanged.
		try
		{
			hf.jniSQLPositionne(hf.getNativeContext(), pvNomColonne, pvNumLigne);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[25], e));
		}
	}

	@Override
	public void modifySQL(String pvIndex, int pvNumLigne, String pvMemo) throws HFException, WDExceptionJNI
	{
		// The three arguments go to jniSQLModifie in the same order.
		try
		{
			hf.jniSQLModifie(hf.getNativeContext(), pvIndex, pvNumLigne, pvMemo);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[43], e));
		}
	}

	@Override
	public boolean isValid() throws HFException
	{
		// Returns true without any native call or state check.
		return true;
	}

	@Override
	public boolean isSQLTransactionOnConnection(int pvNumConnexion, String pvNomTransaction) throws HFException, WDExceptionJNI
	{
		// Starts as false, but the catch always throws, so only the native result is ever
		// returned.
		boolean transaction = false;
		try
		{
			transaction = hf.jniSQLTransactionSurConnexion(hf.getNativeContext(), pvNumConnexion, pvNomTransaction);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[45], e));
		}

		return transaction;
	}

	@Override
	public boolean modifyStructureAll(int pvNumFichier, String pvNomPhysique, String pvStructure) throws HFException, WDExceptionJNI
	{
		// Works on a file number and physical name rather than a handle; see modifyStructure for
		// the handle-based variant.
		boolean modifie = false;
		try
		{
			modifie = hf.jniHModifieStructureTous(hf.getNativeContext(), pvNumFichier, pvNomPhysique, pvStructure);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[123], e));
		}

		return modifie;
	}

	@Override
	public boolean lockFile(long pvHandleFichier, int pvTypeVerrou) throws HFException, WDExceptionJNI
	{
		// The lock type is an int passed through; the boolean result is the native outcome.
		boolean verrou = false;
		try
		{
			verrou = hf.jniHBloqueFichier(hf.getNativeContext(), pvHandleFichier, pvTypeVerrou);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[38], e));
		}

		return verrou;
	}

	@Override
	public boolean reindex(long pvHandle, int pvClePrecedente, WDHF_Jauge pvJauge, int pvTypeReindex) throws HFException, WDExceptionJNI
	{
		// Passes the gauge object through, as checkIndex does, together with the key and reindex
		// type.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHReindexe(hf.getNativeContext(), pvHandle, pvClePrecedente, pvJauge, pvTypeReindex);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[80], e));
		}

		return reussi;
	}

	@Override
	public boolean executeSQLRequest(long pvHandle, int pvNumeroHF, String pvRequete) throws HFException, WDExceptionJNI
	{
		// Same native call as executeSQLRequestOn with 0L as the second id; both report link
		// errors under entry [74].
		boolean reussi = false;
		try
		{
			reussi = hf.jniHExecuteRequeteSQL(hf.getNativeContext(), pvHandle, 0L, pvNumeroHF, pvRequete);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[74], e));
		}

		return reussi;
	}

	@Override
	public boolean modifyStructure(long pvHandle, int pvNumFichier, String pvNomPhysique, String pvStructure) throws HFException, WDExceptionJNI
	{
		// Like modifyStructureAll, but with a file handle as an extra leading argument.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHModifieStructure(hf.getNativeContext(), pvHandle, pvNumFichier, pvNomPhysique, pvStructure);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[130], e));
		}

		return reussi;
	}

	@Override
	public boolean executeRequest(long pvHandle, int pvNumeroHF, String[] pvRubriques) throws HFException, WDExceptionJNI
	{
		// Same native call as executeRequestOn with 0L as the second id, and the same link-error
		// entry [15].
		boolean reussi = false;
		try
		{
			reussi = hf.jniHExecuteRequete(hf.getNativeContext(), pvHandle, 0L, pvNumeroHF, pvRubriques);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[15], e));
		}

		return reussi;
	}

	@Override
	public boolean releaseTransactionRecord(long pvHandle, long pvNumeroTrans) throws HFException, WDExceptionJNI
	{
		// Shares link-error entry [27] with releaseTransaction, so the two are told apart in a
		// message only by its other text.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHTransactionLibereEnreg(hf.getNativeContext(), pvHandle, pvNumeroTrans);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[27], e));
		}

		return reussi;
	}

	@Override
	public boolean executeSQLRequestOn(long pvOrigine, long pvDestination, int pvNumeroReq, String pvNomRubrique) throws HFException, WDExceptionJNI
	{
		// Caller chooses both ids; executeSQLRequest is the 0L-destination shortcut.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHExecuteRequeteSQL(hf.getNativeContext(), pvOrigine, pvDestination, pvNumeroReq, pvNomRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[74], e));
		}

		return reussi;
	}

	@Override
	public boolean executeRequestOn(long pvOrigine, long pvDestination, int pvNumeroReq, String[] pvRubrique) throws HFException, WDExceptionJNI
	{
		// The field-name array is forwarded whole, as in executeRequest.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHExecuteRequete(hf.getNativeContext(), pvOrigine, pvDestination, pvNumeroReq, pvRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[15], e));
		}

		return reussi;
	}

	@Override
	public boolean changeName(long pvOldHandle, String pvNewName) throws HFException, WDExceptionJNI
	{
		// Old handle and new name go through unchanged.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHChangeNom(hf.getNativeContext(), pvOldHandle, pvNewName);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[94], e));
		}

		return reussi;
	}

	@Override
	public boolean deleteFile(long pvHandle, String pvIndex, int pvExclusif) throws HFException, WDExceptionJNI
	{
		// The index string and exclusive flag go through unchanged.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHSupprimeFichier(hf.getNativeContext(), pvHandle, pvIndex, pvExclusif);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[28], e));
		}

		return reussi;
	}

	@Override
	public boolean copyFile(long pvHandleSource, String pvNewName, long pvHandleDest, String pvNewNameDest, int pvExclusif, String pvKeyVariable, String pvKeyCrypted) throws HFException, WDExceptionJNI
	{
		// All seven arguments, including both key strings, go to jniHCopieFichier in the same
		// order.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHCopieFichier(hf.getNativeContext(), pvHandleSource, pvNewName, pvHandleDest, pvNewNameDest, pvExclusif, pvKeyVariable, pvKeyCrypted);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[33], e));
		}

		return reussi;
	}

	@Override
	public boolean createIfMissing(long pvHandleTable, String pvNomPhysiqueTable, String pvKeyName, String pvKeyHad, int pvExclusif) throws HFException, WDExceptionJNI
	{
		// Empty key strings are turned into null before the native call, so "" and null arrive the
		// same way, while a string of spaces is passed as is. createFile applies the same rule.
		boolean reussi = false;
		try
		{
			if (pvKeyName != null && pvKeyName.equals(""))
				pvKeyName = null;
			if (pvKeyHad != null && pvKeyHad.equals(""))
				pvKeyHad = null;
			reussi = hf.jniHCreationSiInexistant(hf.getNativeContext(), pvHandleTable, pvNomPhysiqueTable, pvKeyName, pvKeyHad, pvExclusif);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[81], e));
		}

		return reussi;
	}

	@Override
	public boolean openNewConnection(long pvHandleDest, String pvSQLaliasName, String pvname, String pvPwd, String pvTypeBase, String pvPathHD, int pvMode, String pvOEM, int pvRead) throws HFException, WDExceptionJNI
	{
		// Shares link-error entry [51] with openConnection.
		boolean reussi = false;
		try
		{
			reussi = hf.jniHOuvreNouvelleConnexion(hf.getNativeContext(), pvHandleDest, pvSQLaliasName, pvname, pvPwd, pvTypeBase, pvPathHD, pvMode, pvOEM, pvRead);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[51], e));
		}

		return reussi;
	}

	@Override
	public boolean manageTransaction(long pvHandle, boolean pvStop) throws HFException, WDExceptionJNI
	{
		// pvStop is forwarded as a boolean and the native result returned as is.
		boolean flag = false;
		try
		{
			flag = hf.jniHGereTransaction(hf.getNativeContext(), pvHandle, pvStop);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[2], e));
		}

		return flag;
	}

	@Override
	public boolean addRecord(HFRecord pvRecord, long pvHandleTable, int fMode) throws HFException, WDExceptionJNI
	{
		// Returns false without any native call when pvRecord or its values are null. Otherwise it
		// writes the values, calls jniHAjoute with fMode and returns that call's result; the
		// record itself is not changed.
		boolean flag = false;
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
				writeRecord(pvHandleTable, pvRecord, attributes);

				try
				{
					flag = hf.jniHAjoute(hf.getNativeContext(), pvHandleTable, fMode);
				}
				catch (UnsatisfiedLinkError e1)
				{
					throw new WDExceptionJNI(describeLinkError(encodedStrings[29], e1));
				}
			}
		}
		return flag;
	}

	@Override
	public boolean modifyRecord(HFRecord pvRecord, long pvHandleTable, long pvIdEnreg, int fMode) throws HFException, WDExceptionJNI
	{
		// Same as addRecord but with jniHModifie on record pvIdEnreg; link errors use entry [12].
		boolean flag = false;
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
				writeRecord(pvHandleTable, pvRecord, attributes);

				try
				{
					flag = hf.jniHModifie(hf.getNativeContext(), pvHandleTable, pvIdEnreg, fMode);
				}
				catch (UnsatisfiedLinkError e1)
				{
					throw new WDExceptionJNI(describeLinkError(encodedStrings[12], e1));
				}
			}
		}

		return flag;
	}

	@Override
	public boolean openAnalysis(String pvFileName, String pvNeedCode) throws HFException, WDExceptionJNI
	{
		// Passes null for the last three native arguments, while openAnalysisFull supplies all
		// five; both use link-error entry [69].
		boolean flag = false;
		try
		{
			flag = hf.jniHOuvreAnalyse(hf.getNativeContext(), pvFileName, pvNeedCode, null, null, null);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[69], e1));
		}
		return flag;
	}

	@Override
	public boolean openAnalysisFull(String pvD0, String pvD1, String pvD2, String pvD3, String pvD4) throws HFException, WDExceptionJNI
	{
		// The five strings go to the same native call in the given order.
		boolean flag = false;
		try
		{
			flag = hf.jniHOuvreAnalyse(hf.getNativeContext(), pvD0, pvD1, pvD2, pvD3, pvD4);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[69], e1));
		}
		return flag;
	}

	@Override
	public boolean decryptConnection(String pvPath, String pvAlias, String pvLogin, String pvPassword, String pvTypeConnexion, String pvPathSpy, int pvCryptage, String pvPrefixe, int pvModeBase) throws HFException, WDExceptionJNI
	{
		// Forwards all nine arguments to jniHDecritConnexion in the same order and returns its
		// boolean.
		boolean flag = false;
		try
		{
			flag = hf.jniHDecritConnexion(hf.getNativeContext(), pvPath, pvAlias, pvLogin, pvPassword, pvTypeConnexion, pvPathSpy, pvCryptage, pvPrefixe, pvModeBase);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[48], e1));
		}
		return flag;
	}

	@Override
	public boolean manageTransactionAll(boolean pvParam) throws HFException, WDExceptionJNI
	{
		// Single boolean argument, forwarded as is.
		boolean flag = false;
		try
		{
			flag = hf.jniHGereTransactionTous(hf.getNativeContext(), pvParam);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[70], e1));
		}
		return flag;
	}

	@Override
	public byte[] declareExternalCS(String pvFichierExterne, String pvChemin, long pvConnexionDistant) throws HFException, WDExceptionJNI
	{
		// Returns the native byte array as is, with no copy or null check.
		byte[] result = null;
		try
		{
			result = hf.jniHDeclareExterneCS(hf.getNativeContext(), pvFichierExterne, pvChemin, pvConnexionDistant);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[19], e1));
		}
		return result;
	}

	@Override
	public byte[] declareExternalClassic(String pvFichierExterne, String pvChemin, String pvSequence) throws HFException, WDExceptionJNI
	{
		// Same as declareExternalCS but with a sequence string instead of a remote connection id.
		byte[] result = null;
		try
		{
			result = hf.jniHDeclareExterneClassic(hf.getNativeContext(), pvFichierExterne, pvChemin, pvSequence);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[40], e1));
		}
		return result;
	}

	@Override
	public int execSQL(String pvNomFichier, String pvRequete) throws HFException, WDExceptionJNI
	{
		// -1 is only the starting value; the native int result is what gets returned.
		int result = -1;
		try
		{
			result = hf.jniSQLExec(hf.getNativeContext(), pvNomFichier, pvRequete);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[102], e1));
		}
		return result;
	}

	@Override
	public long getFileLongProp(long pvHandleTable, int pvNumPropriete) throws HFException, WDExceptionJNI
	{
		// Same -1 starting value rule as execSQL: it is never returned, since the catch always
		// throws.
		long result = -1;
		try
		{
			result = hf.jniGetPropFichierLong(hf.getNativeContext(), pvHandleTable, pvNumPropriete);
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[39], e1));
		}
		return result;
	}

	@Override
	public WDChaine buildKeyValue(long pvHandleTable, long pvIdCle, String[] pvValeurs) throws HFException, WDExceptionJNI
	{
		// The WDChaine is built inside the try, so only UnsatisfiedLinkError is converted, and
		// anything else thrown there propagates.
		WDChaine result = null;
		try
		{
			result = new WDChaine(hf.jniHConstruitValCle(hf.getNativeContext(), pvHandleTable, pvIdCle, pvValeurs));
		}
		catch (UnsatisfiedLinkError e1)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[84], e1));
		}
		return result;
	}

	@Override
	public HFRecord readAtPosition(long pvIdFichier, int pvIdPosition, int pvLock) throws HFException, WDExceptionJNI
	{
		// Calls jniHRetourPosition with an int position and builds a full record; link errors are
		// not converted here.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvIdFichier));
		boolean rLit = hf.jniHRetourPosition(hf.getNativeContext(), pvIdFichier, pvIdPosition, pvLock);
		return buildRecord(pvIdFichier, attributes, true, rLit);
	}

	@Override
	public HFRecord addAndRead(HFRecord pvRecord, int pvNumAttr, long pvHandleTable, int fMode) throws HFException, WDExceptionJNI
	{
		// Same flow as updateField, but the native call is jniHAjoute, and link errors use entry
		// [29] like addRecord. The record is reduced to the one value of field pvNumAttr, with the
		// add result as its modified flag.
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
				writeRecord(pvHandleTable, pvRecord, attributes);

				try
				{
					boolean rModifie = hf.jniHAjoute(hf.getNativeContext(), pvHandleTable, fMode);
					HFField attr = attributes[pvNumAttr];
					if (attr != null)
					{
						Object value = readFieldValue(pvHandleTable, attr);
						pvRecord.setModified(rModifie);
						pvRecord.setValues(new Object[]{value});
					}
					else
						pvRecord = null;
				}
				catch (UnsatisfiedLinkError e)
				{
					throw new WDExceptionJNI(describeLinkError(encodedStrings[29], e));
				}
			}
			else
				pvRecord = null;
		}
		else
			pvRecord = null;

		return pvRecord;
	}

	@Override
	public HFRecord readFirstOrLast(boolean isFirst, long pvHandleTable, int pvNumAttr, int pvLock) throws HFException, WDExceptionJNI
	{
		// Calls jniHLitPremier or jniHLitDernier on the field's descriptor and reads all values
		// into the record.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isFirst)
			rLit = hf.jniHLitPremier(hf.getNativeContext(), pvHandleTable, descAddr, pvLock);
		else
			rLit = hf.jniHLitDernier(hf.getNativeContext(), pvHandleTable, descAddr, pvLock);

		return buildRecord(pvHandleTable, attributes, true, rLit);
	}

	@Override
	public HFRecord searchStringFromEnd(boolean isStart, long pvHandleTable, int pvNumAttr, String pvStringSeek, int pvLock) throws HFException, WDExceptionJNI
	{
		// Uses jniHRecherchePremier or jniHRechercheDernier and builds the record without values,
		// so only the flags come back.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isStart)
			rLit = hf.jniHRecherchePremier(hf.getNativeContext(), pvHandleTable, descAddr, pvStringSeek, pvLock);
		else
			rLit = hf.jniHRechercheDernier(hf.getNativeContext(), pvHandleTable, descAddr, pvStringSeek, pvLock);

		return buildRecord(pvHandleTable, attributes, false, rLit);
	}

	@Override
	public HFRecord searchBinaryFromEnd(boolean isStart, long pvHandleTable, int pvNumAttr, byte[] pvBinary, int pvLock) throws HFException, WDExceptionJNI
	{
		// Opposite of searchBinary: it calls the Lit variants of the binary search and reads all
		// values.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isStart)
			rLit = hf.jniHLitRecherchePremierBin(hf.getNativeContext(), pvHandleTable, descAddr, pvBinary, pvLock);
		else
			rLit = hf.jniHLitRechercheDernierBin(hf.getNativeContext(), pvHandleTable, descAddr, pvBinary, pvLock);

		return buildRecord(pvHandleTable, attributes, true, rLit);
	}

	/**
	 * Retourne le message d'erreur à partir de son numéro (code)
	 */
	@Override
	public String getErrorInfo(int pvIdx) throws HFException, WDExceptionJNI
	{
		// Returns the native text for pvIdx directly; entry [7] names the method if the binding is
		// missing.
		try
		{
			return hf.jniHErreurInfo(hf.getNativeContext(), pvIdx);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[7], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRecordDate(long pvIdFichier, long pvIdPos) throws HFException, WDExceptionJNI
	{
		// The date comes back from the native side as a string, unparsed.
		try
		{
			return hf.jniHDateEnreg(hf.getNativeContext(), pvIdFichier, pvIdPos);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[110], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String filterIdenticalBinary(long pvIdFichier, long pvIdCle, byte[] pvValeur) throws HFException, WDExceptionJNI
	{
		// The key id and binary value are forwarded; the filter string is returned as is.
		try
		{
			return hf.jniHFiltreIdentiqueBin(hf.getNativeContext(), pvIdFichier, pvIdCle, pvValeur);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[125], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String filterString(long pvIdFichier, String pvValeur) throws HFException, WDExceptionJNI
	{
		// Uses the native function of filterByString with record id 0L and null for the fast
		// filter and the field name, keeping only the value.
		try
		{
			return hf.jniHFiltreStringString(hf.getNativeContext(), pvIdFichier, 0L, null, null, pvValeur);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[77], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnectSQL() throws HFException, WDExceptionJNI
	{
		// No arguments beyond the native context.
		try
		{
			hf.jniSQLDeconnecte(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[127], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void nextSQL(String pvBase) throws HFException, WDExceptionJNI
	{
		// pvBase names the query to move on; no result is returned.
		try
		{
			hf.jniSQLSuivant(hf.getNativeContext(), pvBase);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[57], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean deactivateFilter(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Returns the native boolean; a link error is reported under entry [111].
		try
		{
			return hf.jniHDesactiveFiltre(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[111], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean writeField(long pvIdFichier, long pvIdRubrique, int pvVerrou) throws HFException, WDExceptionJNI
	{
		// The field id and lock value pass straight to jniHEcrit.
		try
		{
			return hf.jniHEcrit(hf.getNativeContext(), pvIdFichier, pvIdRubrique, pvVerrou);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[113], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean createFile(long pvIdFichier, String pvNomPhysique, String pvNomCle, String pvRepertoireCode, int pvExclusif) throws HFException, WDExceptionJNI
	{
		try
		{
			// Empty strings become null here as in createIfMissing, for both the key name and the
			// directory.
			if (pvNomCle != null && pvNomCle.equals(""))
				pvNomCle = null;
			if (pvRepertoireCode != null && pvRepertoireCode.equals(""))
				pvRepertoireCode = null;
			return hf.jniHCreation(hf.getNativeContext(), pvIdFichier, pvNomPhysique, pvNomCle, pvRepertoireCode, pvExclusif);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[23], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean openFile(long pvIdFichier, String pvNomFichier, int pvExclusif) throws HFException, WDExceptionJNI
	{
		// Name and exclusive flag go through unchanged.
		try
		{
			return hf.jniHOuvre(hf.getNativeContext(), pvIdFichier, pvNomFichier, pvExclusif);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[134], e));
		}
	}

	@Override
	public boolean modifyCurrent(HFRecord pvRecord, long pvHandleTable, int fMode) throws HFException, WDExceptionJNI
	{
		// Like modifyRecord but calls the jniHModifie overload without a record id; it returns
		// false with no native call when there is nothing to write.
		boolean flag = false;
		if (pvRecord != null)
		{
			Object[] values = pvRecord.getValues();
			if (values != null)
			{
				HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
				writeRecord(pvHandleTable, pvRecord, attributes);
				try
				{
					flag = hf.jniHModifie(hf.getNativeContext(), pvHandleTable, fMode);
				}
				catch (UnsatisfiedLinkError e1)
				{
					throw new WDExceptionJNI(describeLinkError(encodedStrings[12], e1));
				}
			}
		}

		return flag;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] readSQLMemo(String pvBase, int pvNumRubrique) throws HFException, WDExceptionJNI
	{
		// The memo comes back as the native byte array, not copied.
		try
		{
			return hf.jniSQLLitMemo(hf.getNativeContext(), pvBase, pvNumRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[98], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int advanceSQL(String pvBase) throws HFException, WDExceptionJNI
	{
		// The int result of the native advance is returned directly.
		try
		{
			return hf.jniSQLAvance(hf.getNativeContext(), pvBase);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[117], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getRubriquePropLong(long pvIdFichier, long pvIdRubrique, int pvNumPropriete) throws HFException, WDExceptionJNI
	{
		// Property number and ids go through unchanged; the long result is returned as is.
		try
		{
			return hf.jniGetPropRubriqueLong(hf.getNativeContext(), pvIdFichier, pvIdRubrique, pvNumPropriete);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[72], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getVariable(int pvIdVariable) throws HFException, WDExceptionJNI
	{
		// Returns the WDObjet the native side gives, with no wrapping or null check.
		try
		{
			return hf.jniGetVariableHF(hf.getNativeContext(), pvIdVariable);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[93], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HFRecord resetRecord(long pvIdFichier, int pvNumAttr) throws HFException, WDExceptionJNI
	{
		// Calls jniHRaz with the descriptor of field pvNumAttr and builds a full record; link
		// errors are not converted here.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvIdFichier));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvIdFichier);
		boolean rModifie = hf.jniHRaz(hf.getNativeContext(), pvIdFichier, descAddr);
		return buildRecord(pvIdFichier, attributes, true, rModifie);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HFRecord firstOrLast(boolean pvFirst, long pvIdFichier, int pvNumAttr, int pvOpt) throws HFException, WDExceptionJNI
	{
		// Uses jniHPremier or jniHDernier and builds the record without values, unlike
		// readFirstOrLast.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvIdFichier));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvIdFichier);
		boolean rLit;

		if (pvFirst)
			rLit = hf.jniHPremier(hf.getNativeContext(), pvIdFichier, descAddr, pvOpt);
		else
			rLit = hf.jniHDernier(hf.getNativeContext(), pvIdFichier, descAddr, pvOpt);

		return buildRecord(pvIdFichier, attributes, false, rLit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(String pvNomVariable, String pvNomClasse) throws HFException, WDExceptionJNI
	{
		// Delegates to the bridge with no link-error conversion.
		return hf.getValue(pvNomVariable, pvNomClasse);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSQLBase() throws HFException, WDExceptionJNI
	{
		// Context only; the base name string is returned as given.
		try
		{
			return hf.jniSQLBase(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[54], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String filterIdentical(long pvIdFichier, long pvIdCle, String[] pvValeurs) throws HFException, WDExceptionJNI
	{
		// Same as filterIdenticalBinary but with string values instead of a byte array.
		try
		{
			return hf.jniHFiltreIdentique(hf.getNativeContext(), pvIdFichier, pvIdCle, pvValeurs);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[121], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void firstSQL(String pvBase, int pvNumColonne) throws HFException, WDExceptionJNI
	{
		// Column number and base pass through; nothing is returned.
		try
		{
			hf.jniSQLPremier(hf.getNativeContext(), pvBase, pvNumColonne);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[107], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean closeFile(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Only the native close: the handle's entry in fieldsByHandle stays until releaseRecords
		// or close removes it.
		try
		{
			return hf.jniHFerme(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[124], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean cancelSearch(long pvIdFichier, long pvOptionnelle) throws HFException, WDExceptionJNI
	{
		// The optional long goes through unchanged.
		try
		{
			return hf.jniHAnnuleRecherche(hf.getNativeContext(), pvIdFichier, pvOptionnelle);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[36], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean passRecord(long pvIdFichier, String pvFiltre) throws HFException, WDExceptionJNI
	{
		// The filter string is forwarded to jniHPasse with the file id.
		try
		{
			return hf.jniHPasse(hf.getNativeContext(), pvIdFichier, pvFiltre);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[73], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSQLConnection() throws HFException, WDExceptionJNI
	{
		// Returns the native connection number directly.
		try
		{
			return hf.jniSQLConnexion(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[62], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int verifyStructure(long pvIdTable, int pvCleHF) throws HFException, WDExceptionJNI
	{
		// A table id of -1 routes to jniHVerifieStrutureTous, which takes no table id; any other
		// id goes to jniHVerifieStruture. Both report link errors under entry [22].
		int ret = -1;
		try
		{
			if (pvIdTable == -1)
				ret = hf.jniHVerifieStrutureTous(hf.getNativeContext(), pvCleHF);
			else
				ret = hf.jniHVerifieStruture(hf.getNativeContext(), pvIdTable, pvCleHF);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[22], e));
		}

		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getIdRubrique(long pvIdFichier, String pvNomRubrique) throws HFException, WDExceptionJNI
	{
		// Resolves a field name to its id for the given file.
		try
		{
			return hf.jniGetIdRubriqueHF(hf.getNativeContext(), pvIdFichier, pvNomRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[85], e));
		}
	}

	@Override
	public HFRecord nextOrPrevious(boolean isNext, long pvHandleTable, int pvNumAttr, int pvLock) throws HFException, WDExceptionJNI
	{
		// Calls jniHSuivant or jniHPrecedent and builds the record without values, unlike
		// readNextOrPrevious, which reads them all.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		long descAddr = attributes[pvNumAttr].getDescriptorAddress(hf, pvHandleTable);
		boolean rLit;

		if (isNext)
			rLit = hf.jniHSuivant(hf.getNativeContext(), pvHandleTable, descAddr, pvLock);
		else
			rLit = hf.jniHPrecedent(hf.getNativeContext(), pvHandleTable, descAddr, pvLock);

		return buildRecord(pvHandleTable, attributes, false, rLit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSQLMemoText(String pvBase, int pvNumRubrique) throws HFException, WDExceptionJNI
	{
		// Text variant of readSQLMemo: the memo comes back as a String.
		try
		{
			return hf.jniSQLLitMemoTexte(hf.getNativeContext(), pvBase, pvNumRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[103], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValueNull(long pvIdFichier, long pvIdRubrique) throws HFException, WDExceptionJNI
	{
		// File id and field id go through; nothing is returned.
		try
		{
			hf.jniSetValeurNull(hf.getNativeContext(), pvIdFichier, pvIdRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[109], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void precedentSQL(String pvBase) throws HFException, WDExceptionJNI
	{
		// Mirror of nextSQL in the other direction of the same query.
		try
		{
			hf.jniSQLPrecedent(hf.getNativeContext(), pvBase);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[96], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean releasePosition(int pvIdPosition) throws HFException, WDExceptionJNI
	{
		// Position ids here are ints, while savePosition returns an int as well.
		try
		{
			return hf.jniHLiberePosition(hf.getNativeContext(), pvIdPosition);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[24], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean deleteAll(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// One file id, one boolean back.
		try
		{
			return hf.jniHSupprimeTout(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[92], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean changeKey(long pvIdFichier, long pvIdRubrique, int pvIdCle) throws HFException, WDExceptionJNI
	{
		// Field id and key id go through unchanged.
		try
		{
			return hf.jniHChangeCle(hf.getNativeContext(), pvIdFichier, pvIdRubrique, pvIdCle);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[56], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean substituteRep(String pvChemin, String pvNouveauChemin) throws HFException, WDExceptionJNI
	{
		// Both paths go to the native call as given.
		try
		{
			return hf.jniHSubstRep(hf.getNativeContext(), pvChemin, pvNouveauChemin);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[75], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long countRecords(long pvIdFichier, int pvType) throws HFException, WDExceptionJNI
	{
		// pvType is forwarded; the long count is returned as is.
		try
		{
			return hf.jniHNbEnr(hf.getNativeContext(), pvIdFichier, pvType);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[53], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HFRecord readLit(long pvIdFichier, long pvLock, int pvNumAttr) throws HFException, WDExceptionJNI
	{
		// No descriptor lookup: pvNumAttr and the long lock go straight to jniHLit before a full
		// record is built, and link errors are not converted.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvIdFichier));
		boolean rLit = hf.jniHLit(hf.getNativeContext(), pvIdFichier, pvLock, pvNumAttr);
		return buildRecord(pvIdFichier, attributes, true, rLit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSQLLitCol(String pvBase, int pvNumColonne) throws HFException, WDExceptionJNI
	{
		// Reads column pvNumColumn of base pvBase as a string.
		try
		{
			return hf.jniSQLLitCol(hf.getNativeContext(), pvBase, pvNumColonne);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[41], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean endTransaction() throws HFException, WDExceptionJNI
	{
		// Context-only call; the boolean result is returned as is.
		try
		{
			return hf.jniHTransactionFin(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[3], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean transactionSQL(int pvTag) throws HFException, WDExceptionJNI
	{
		// The int tag is forwarded unchanged.
		try
		{
			return hf.jniSQLTransaction(hf.getNativeContext(), pvTag);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[119], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean changeConnectionAll(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Shares link-error entry [13] with changeConnection.
		try
		{
			return hf.jniHChangeConnexionTous(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[13], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean unlockRecordNumber(long pvIdFichier, long pvIdPosition) throws HFException, WDExceptionJNI
	{
		// File id and position go through unchanged.
		try
		{
			return hf.jniHDebloqueNumEnr(hf.getNativeContext(), pvIdFichier, pvIdPosition);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[68], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean changeRep(long pvIdFichier, String pvNouveauChemin) throws HFException, WDExceptionJNI
	{
		// The new path is forwarded for this file.
		try
		{
			return hf.jniHChangeRep(hf.getNativeContext(), pvIdFichier, pvNouveauChemin);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[16], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean cancelAlias(String pvAlias) throws HFException, WDExceptionJNI
	{
		// The alias string goes through as given.
		try
		{
			return hf.jniHAnnuleAlias(hf.getNativeContext(), pvAlias);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[58], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean passSQL(String pvBase, String pvFiltre) throws HFException, WDExceptionJNI
	{
		// passSQLDefault calls the same native function with a null filter, under the same entry
		// [55].
		try
		{
			return hf.jniHPasseSQL(hf.getNativeContext(), pvBase, pvFiltre);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[55], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getHandle(String pvValeur) throws HFException, WDExceptionJNI
	{
		// Same lookup as openTable, without registering any fields, so the record methods cannot
		// use the handle until openTable or loadFields is called.
		return hf.getFileHandle(pvValeur);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSQLErrorMessage() throws HFException, WDExceptionJNI
	{
		// A null native message is turned into an empty string, so callers always get a non-null
		// String.
		String message = null;
		try
		{
			message = hf.jniSQLMesErreur(hf.getNativeContext());
			if (message == null)
				message = "";
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[132], e));
		}
		return message;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPhysicalName(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// The physical name string is returned as is.
		try
		{
			return hf.jniGetNomPhysique(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[34], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFileStringProp(long pvIdFichier, int pvNumProp) throws HFException, WDExceptionJNI
	{
		// String counterpart of getFileLongProp.
		try
		{
			return hf.jniGetPropFichierString(hf.getNativeContext(), pvIdFichier, pvNumProp);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[104], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSQLCol(String pvBase, int pvNumColonne) throws HFException, WDExceptionJNI
	{
		// Like getSQLLitCol but through jniSQLCol.
		try
		{
			return hf.jniSQLCol(hf.getNativeContext(), pvBase, pvNumColonne);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[79], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNull(long pvIdFichier, long pvIdRubrique) throws HFException, WDExceptionJNI
	{
		// Returns the native null test for one field of one file.
		try
		{
			return hf.jniIsNull(hf.getNativeContext(), pvIdFichier, pvIdRubrique);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[0], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean deleteRecord(long pvIdFichier, long pvIdPos, int pvNumAttr) throws HFException, WDExceptionJNI
	{
		// File id, position and pvNumAttr pass straight to jniHSupprime.
		try
		{
			return hf.jniHSupprime(hf.getNativeContext(), pvIdFichier, pvIdPos, pvNumAttr);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[101], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setAlias(long pvIdFichier, String pvAlias) throws HFException, WDExceptionJNI
	{
		// The alias is set through the native call and its boolean returned.
		try
		{
			return hf.jniHAlias(hf.getNativeContext(), pvIdFichier, pvAlias);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[31], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean beginTransaction(String pvMode, String pvSQLTransName) throws HFException, WDExceptionJNI
	{
		// Both strings go to jniHTransactionDebut in the same order.
		try
		{
			return hf.jniHTransactionDebut(hf.getNativeContext(), pvMode, pvSQLTransName);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[30], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseConnectionId(long pvConnexionId) throws HFException, WDExceptionJNI
	{
		// No result; only a link error can come out.
		try
		{
			hf.jniLibererIdConnexion(hf.getNativeContext(), pvConnexionId);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[50], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAliasAll() throws HFException, WDExceptionJNI
	{
		// Context only; returns the native boolean.
		try
		{
			return hf.jniHAliasTous(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[105], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean changeConnection(long pvIdSource, long pvIdDest) throws HFException, WDExceptionJNI
	{
		// Source and destination ids go through in that order.
		try
		{
			return hf.jniHChangeConnexion(hf.getNativeContext(), pvIdSource, pvIdDest);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[13], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean blockRecordNumber(long pvIdFichier, long pvIdPos, int pvTimeOut) throws HFException, WDExceptionJNI
	{
		// The timeout int is forwarded unchanged.
		try
		{
			return hf.jniHBloqueNumEnr(hf.getNativeContext(), pvIdFichier, pvIdPos, pvTimeOut);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[97], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean removeRepertory(long pvIdFichier, String pvRepertoire) throws HFException, WDExceptionJNI
	{
		// The directory string is forwarded with the file id.
		try
		{
			return hf.jniHSupprimeRepertoire(hf.getNativeContext(), pvIdFichier, pvRepertoire);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[87], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean passAll(String pvConnectionDest) throws HFException, WDExceptionJNI
	{
		// A single destination-connection string goes through.
		try
		{
			return hf.jniHPasseTous(hf.getNativeContext(), pvConnectionDest);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[49], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean changeRepSQL(String pvBase, String pvNouveauChemin) throws HFException, WDExceptionJNI
	{
		// Base name and new path are forwarded unchanged.
		try
		{
			return hf.jniHChangeRepSQL(hf.getNativeContext(), pvBase, pvNouveauChemin);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[35], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRubriquePropString(long pvIdFichier, long pvIdRubrique, int pvNumProp) throws HFException, WDExceptionJNI
	{
		// String counterpart of getRubriquePropLong.
		try
		{
			return hf.jniGetPropRubriqueString(hf.getNativeContext(), pvIdFichier, pvIdRubrique, pvNumProp);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[131], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean unlockFile(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// One file id in, one boolean out.
		try
		{
			return hf.jniHDebloqueFichier(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[4], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRecordCountPending(long pvIdFichier, long pvOption) throws HFException, WDExceptionJNI
	{
		// Forwards to isNbEnrNeedParse with the option value unchanged.
		try
		{
			return hf.isNbEnrNeedParse(hf.getNativeContext(), pvIdFichier, pvOption);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[86], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean passSQLDefault(String pvBase) throws HFException, WDExceptionJNI
	{
		// Same native call as passSQL with a null filter.
		try
		{
			return hf.jniHPasseSQL(hf.getNativeContext(), pvBase, null);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[55], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getSQLColumnTitles() throws HFException, WDExceptionJNI
	{
		// Returns the native title array as is.
		try
		{
			return hf.jniSQLTitreCol(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[122], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int savePosition(long pvIdFichier, long pvPosId) throws HFException, WDExceptionJNI
	{
		// saveRecordPosition calls this same native function with 0L and shares entry [37].
		try
		{
			return hf.jniHSauvePosition(hf.getNativeContext(), pvIdFichier, pvPosId);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[37], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getNbEnrWhileFilling(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Returns the native count for the file as is.
		try
		{
			return hf.getNbEnrWhileFilling(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[91], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeSQL(String pvBase) throws HFException, WDExceptionJNI
	{
		// The base name goes through; nothing is returned.
		try
		{
			hf.jniSQLFerme(hf.getNativeContext(), pvBase);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[114], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDuplicateError() throws HFException, WDExceptionJNI
	{
		// Context-only query; returns the native boolean.
		try
		{
			return hf.jniHErreurDoublon(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[52], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getState(long pvIdFichier, long pvIdPos) throws HFException, WDExceptionJNI
	{
		// File id and position go through unchanged; the int state is returned as is.
		try
		{
			return hf.jniHEtat(hf.getNativeContext(), pvIdFichier, pvIdPos);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[66], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getConnectionId(String pvNomConnexion) throws HFException, WDExceptionJNI
	{
		// Resolves a connection name to its long id.
		try
		{
			return hf.jniGetIdConnexionHF(hf.getNativeContext(), pvNomConnexion);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[26], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HFConnection copy()
	{
		// Makes a shallow clone with Object.clone, then gives the copy an empty field map and,
		// when hf is set, a duplicated bridge. No handle registrations carry over, so the copy
		// needs openTable or loadFields before record calls, while config stays shared with the
		// original.
		HFConnectionProxy retour;

		try
		{
			retour = (HFConnectionProxy) super.clone();

			// La copie doit avoir ses propres objets
			retour.fieldsByHandle = new HashMap();
			// A null bridge is kept as null in the copy.
			if (hf != null)
				retour.hf = (WDHF) hf.duplicate();
		}
		catch (HFException e)
		{
			// HFException and WDExceptionJNI are reported through their handlers, and the caller
			// gets null instead of an exception.
			WDErreurManager.handleError(e);
			retour = null;
		}
		catch (WDExceptionJNI _e)
		{
			HFErrorHandler.handleJniException(_e, this);
			retour = null;
		}
		catch (CloneNotSupportedException e1)
		{
			DebugAssert.fail(encodedStrings[6], e1);
			// Here the original instance itself is returned, so the caller shares its map and
			// bridge.
			retour = this;
		}
		return retour;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTransactionList(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Returns the native transaction list string as is.
		try
		{
			return hf.jniHTransactionListe(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[1], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSQLColumnCount() throws HFException, WDExceptionJNI
	{
		try
		{
			// Column count of the current query, straight from the native side.
			return hf.jniSQLNbCol(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[106], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseRecords(long pvHandleTable) throws HFException, WDExceptionJNI
	{
		// Collects every position other than -1 among the handle's fields, removes the handle's
		// entry, then releases those positions and the file natively. An unregistered handle does
		// nothing. For example, fields at positions 5, -1 and 9 release positions 5 and 9.
		HFField[] attributes = (HFField[]) fieldsByHandle.get(new Long(pvHandleTable));
		if (attributes != null)
		{
			ArrayList idPos = new ArrayList(20);
			for (int i = 0; i < attributes.length; i++)
			{
				long pos = attributes[i].getPosition();
				if (pos != -1)
					idPos.add(new Long(pos));
			}
			// Only shrinks the list's storage; the copy loop below relies on size().
			idPos.trimToSize();
			long[] ids = new long[idPos.size()];
			for (int i = 0; i < idPos.size(); i++)
				ids[i] = ((Long) idPos.get(i)).longValue();

			// The entry is dropped before the native releases, so the handle counts as
			// unregistered even if a release throws.
			fieldsByHandle.remove(new Long(pvHandleTable));
			// Libère toute les pos
			hf.releasePositions(ids);
			// et la table
			hf.releaseFile(pvHandleTable);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean cancelTransaction(String pvIdTransaction) throws HFException, WDExceptionJNI
	{
		// The transaction id string is forwarded as given.
		try
		{
			return hf.jniHTransactionAnnule(hf.getNativeContext(), pvIdTransaction);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[65], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSQLRequest() throws HFException, WDExceptionJNI
	{
		// Context only; returns the native int.
		try
		{
			return hf.jniSQLRequete(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[60], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean closeConnection(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// The file id goes through unchanged.
		try
		{
			return hf.jniHFermeConnexion(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[90], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean changeRepAll(String pvNouveauChemin) throws HFException, WDExceptionJNI
	{
		// Single path argument, applied through the native call.
		try
		{
			return hf.jniHChangeRepTous(hf.getNativeContext(), pvNouveauChemin);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[115], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getVersion(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Returns the native version number for the file.
		try
		{
			return hf.jniHVersion(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[32], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSQLInfo(String pvInfo) throws HFException, WDExceptionJNI
	{
		// The info string is forwarded; nothing is returned.
		try
		{
			hf.jniSQLInfoGene(hf.getNativeContext(), pvInfo);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[120], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSQLOutside() throws HFException, WDExceptionJNI
	{
		// Context only; returns the native boolean.
		try
		{
			return hf.jniSQLEnDehors(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[44], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasPasswordError() throws HFException, WDExceptionJNI
	{
		// Context-only error query.
		try
		{
			return hf.jniHErreurMotDePasse(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[100], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean releaseTransaction(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Shares entry [27] with releaseTransactionRecord.
		try
		{
			return hf.jniHTransactionLibere(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[27], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasLockError() throws HFException, WDExceptionJNI
	{
		// Context-only error query.
		try
		{
			return hf.jniHErreurBlocage(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[8], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean activateFilter(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Counterpart of deactivateFilter for the same file id.
		try
		{
			return hf.jniHActiveFiltre(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[10], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasIntegrityError() throws HFException, WDExceptionJNI
	{
		// Context-only error query.
		try
		{
			return hf.jniHErreurIntegrite(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[88], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canGiveRecordCount(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Forwards to isCanGiveNbEnrWhileFilling with the file id.
		try
		{
			return hf.isCanGiveNbEnrWhileFilling(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[59], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSQLRowCount() throws HFException, WDExceptionJNI
	{
		// Row count of the current query, straight from the native side.
		try
		{
			return hf.jniSQLNbLig(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[128], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getRecordNumber(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Returns the native record number for the file.
		try
		{
			return hf.jniHNumEnr(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[82], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSQLError() throws HFException, WDExceptionJNI
	{
		// Same null-to-empty rule as getSQLErrorMessage.
		String error = null;
		try
		{
			error = hf.jniSQLErreur(hf.getNativeContext());
			if (error == null)
				error = "";
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[20], e));
		}
		return error;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean openConnection(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Shares entry [51] with openNewConnection.
		try
		{
			return hf.jniHOuvreConnexion(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[51], e));
		}
	}

	/**
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws HFException, WDExceptionJNI
	{
		// Collects all registered handles and all field positions other than -1, clears the map,
		// releases the positions and then the files, and terminates the bridge. An
		// IllegalArgumentException in that block is swallowed, so the config is still closed and
		// disposed. Both fields are then set to null, so any later call on this proxy throws
		// NullPointerException.
		try
		{
			if (fieldsByHandle.size() > 0)
			{
				ArrayList handlesTable = new ArrayList(30);
				ArrayList idPos = new ArrayList(200);
				HFField[] attributes;
				long pos;
				HFField currAttr;
				// récupère toutes les tables et leurs positions
				for (Long key : (Set<Long>) fieldsByHandle.keySet())
				{
					// Every handle is kept, even one whose fields all have position -1.
					handlesTable.add(key);

					// As in the other record methods, map entries are cast to HFField[].
					attributes = (HFField[]) fieldsByHandle.get(key);

					for (int i = 0; i < attributes.length; i++)
					{
						currAttr = attributes[i];
						pos = currAttr.getPosition();
						if (pos != -1)
						{
							idPos.add(new Long(pos));
						}
					}
				}
				handlesTable.trimToSize();
				// Unboxed into a long array for releaseFiles; for example, two registered handles
				// give a two-element array.
				long[] ids = new long[handlesTable.size()];
				for (int i = 0; i < handlesTable.size(); i++)
					ids[i] = ((Long) handlesTable.get(i)).longValue();

				idPos.trimToSize();
				long[] idPosAddr = new long[idPos.size()];
				for (int i = 0; i < idPos.size(); i++)
				{
					idPosAddr[i] = ((Long) idPos.get(i)).longValue();
				}
				// Puis vide toutes les positions
				fieldsByHandle.clear();
				// Positions are released before the files that own them.
				hf.releasePositions(idPosAddr);
				// Libère les tables
				hf.releaseFiles(ids);
			}

			// Runs even when no handle was ever registered.
			hf.terminate();

		}
		catch (IllegalArgumentException e1)
		{

		}

		// Close then dispose, in that order, before the reference is dropped.
		config.close();
		config.dispose();
		config = null;
		hf = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void forceWrite(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// -1 selects jniHForceEcritureTous, which takes no file id; any other value targets that
		// file. Both report link errors under entry [61].
		try
		{
			if (pvIdFichier == -1)
				hf.jniHForceEcritureTous(hf.getNativeContext());
			else
				hf.jniHForceEcriture(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[61], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSQLInProgress() throws HFException, WDExceptionJNI
	{
		// Context only; returns the native int.
		try
		{
			return hf.jniSQLEnCours(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[89], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int saveRecordPosition(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Shortcut for savePosition with 0L as the second id, under the same entry [37].
		try
		{
			return hf.jniHSauvePosition(hf.getNativeContext(), pvIdFichier, 0L);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[37], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isFatalError() throws HFException, WDExceptionJNI
	{
		// Context-only error query.
		try
		{
			return hf.jniIsErreurFatale(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[129], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isNewRecord(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// Returns the native boolean for the file.
		try
		{
			return hf.jniGetNouvelEnregistrement(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[83], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSQLRecupInProgress() throws HFException, WDExceptionJNI
	{
		// Context only; returns the native boolean.
		try
		{
			return hf.jniSQLRecupEnCours(hf.getNativeContext());
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[95], e));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean cancelDeclaration(long pvIdFichier) throws HFException, WDExceptionJNI
	{
		// The file id goes through unchanged.
		try
		{
			return hf.jniHAnnuleDeclaration(hf.getNativeContext(), pvIdFichier);
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new WDExceptionJNI(describeLinkError(encodedStrings[5], e));
		}
	}

	/**
	 * Loads descriptors for the handle and registers them in fieldsByHandle as openTable does,
	 * replacing any earlier array. The record methods cast each entry to HFField[], so the array
	 * stored here must pass that cast.
	 */
	@Override
	public HFDescriptor[] loadFields(long pvHandle) throws WDExceptionJNI, HFException
	{
		HFDescriptor[] desc = hf.loadDescriptors(pvHandle);
		fieldsByHandle.put(new Long(pvHandle), desc);
		return desc;
	}

	/**
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{

	}

}
