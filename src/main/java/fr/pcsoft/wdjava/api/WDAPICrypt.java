/*
 * Turns a text and a password into printable Base64 ciphertext, with the key and initial vector
 * derived only from the password.
 */
package fr.pcsoft.wdjava.api;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * Encryption.
 */
public final class WDAPICrypt
{
	private WDAPICrypt()
	{
	}

	/**
	 * Encrypts a text with a password: AES-128 in CBC mode, the key and the initial vector drawn from the password's
	 * SHA-256, so that the same text and password always give the same result, given as Base64 text.
	 */
	public static WDObjet crypte(WDObjet source, String motDePasse, int format)
	{
		try
		{
			byte[] empreinte = MessageDigest.getInstance("SHA-256").digest(motDePasse.getBytes(WDChaineA.getCharsetAnsi()));
			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The 32-byte digest is split in two: bytes 0 to 15 become the AES-128 key and bytes
			// 16 to 31 the initial vector; the format argument plays no part.
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(empreinte, 16), "AES"),
				new IvParameterSpec(Arrays.copyOfRange(empreinte, 16, 32)));
			// The text is encrypted as ANSI bytes, and PKCS5 padding fills whole 16-byte blocks,
			// so a 5-character text gives 16 bytes, which is 24 Base64 characters.
			byte[] chiffre = aes.doFinal(source.getString().getBytes(WDChaineA.getCharsetAnsi()));
			return new WDChaineA(Base64.getEncoder().encodeToString(chiffre));
		}
		catch (GeneralSecurityException e)
		{
			// A security exception is rethrown unchecked, so callers never handle a checked error.
			throw new IllegalStateException(e);
		}
	}
}
