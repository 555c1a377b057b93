/*
 * Checks that StreamUtils opens files by runtime-style backslash paths, by File and by the
 * project's resource paths, and checks copy and readAllBytes and WDAPIFichier.fChargeBuffer on
 * those streams. A Holder<FileHeader> given to openStream receives the header that was found in
 * the file, and null asks for no header. The files live in the started activity's files folder,
 * which fRepEnCours reports.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.app.Activity;

import org.junit.Test;

import com.ixritro.andomo.R;
import com.ixritro.andomo.wdgen.AppTest;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.core.Holder;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileHeader;

/** Files and the project's resources opened, copied and read. */
public class StreamUtilsTest extends AppTest
{
	@Test
	public void opensCopiesAndReadsFilesAndResources() throws Exception
	{
		Activity exploit = demarrer();
		File releve = new File(exploit.getFilesDir(), "releve.txt");
		// EF BB BF is the UTF-8 byte order mark, followed by the ASCII text relais.
		Files.write(releve.toPath(), new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'r', 'e', 'l', 'a', 'i', 's' });

		// a path written the designer's way; its header tells the byte order mark, which is taken off
		Holder<FileHeader> entete = new Holder<>();
		// Given a header holder, openStream takes the mark off the stream and records the charset
		// it stands for in the header.
		byte[] lu = StreamUtils.readAllBytes(StreamUtils.openStream(WDAPIFichier.fRepEnCours().getString() + "\\releve.txt", entete));
		assertEquals("relais", new String(lu, StandardCharsets.US_ASCII));
		assertEquals(StandardCharsets.UTF_8, entete.get().getCharset());

		File copie = new File(exploit.getFilesDir(), "copie.txt");
		// With no header holder the mark isn't taken off, so the copy equals the source byte for
		// byte, mark included.
		StreamUtils.copy(StreamUtils.openStream(releve, null), copie);
		assertArrayEquals(Files.readAllBytes(releve.toPath()), Files.readAllBytes(copie.toPath()));
		Files.write(copie.toPath(), "IP=".getBytes(StandardCharsets.US_ASCII));
		// The same holder is filled again, and a file with no mark leaves the header's charset
		// null.
		assertEquals("IP=", new String(StreamUtils.readAllBytes(StreamUtils.openStream(copie, entete)), StandardCharsets.US_ASCII));
		assertNull(entete.get().getCharset());

		// a resource, by the path that the project declares it under, also through fChargeBuffer
		byte[] image = StreamUtils.readAllBytes(exploit.getResources().openRawResource(R.drawable.retour_22));
		// The project's declared path reaches the same resource as R.drawable.retour_22, whatever
		// case the path is written in.
		assertArrayEquals(image, StreamUtils.readAllBytes(StreamUtils.openStream("C:\\MES PROJETS MOBILE\\ANDOMO\\RETOUR.GIF", null)));
		// fChargeBuffer can also take a bare resource name, and its text is the resource's bytes
		// read in the current charset.
		assertEquals(new String(image, CharsetCodes.getCurrentCharset()), WDAPIFichier.fChargeBuffer("RETOUR.GIF").getString());
	}

	@Test
	public void aMissingFileIsAFileException() throws Exception
	{
		Activity exploit = demarrer();
		String absent = WDAPIFichier.fRepEnCours().getString() + "\\absent.txt";
		// A missing file throws with either kind of argument, while fChargeBuffer gives an empty
		// buffer instead.
		assertThrows(FileException.class, () -> StreamUtils.openStream(absent, null));
		assertThrows(FileException.class, () -> StreamUtils.openStream(new File(exploit.getFilesDir(), "absent.txt"), new Holder<>()));
		assertEquals("", WDAPIFichier.fChargeBuffer(absent).getString());
	}

	@Test
	public void aLoadedBufferKeepsItsBytes() throws Exception
	{
		Activity exploit = demarrer();
		// These bytes include 0x00, 0xFF, 0x80 and a lone 0xE9, none of which is valid text on its
		// own; getDonneeBinaire gives them back unchanged.
		byte[] octets = { 0x55, (byte) 0xAA, 0x01, (byte) 0xFF, (byte) 0x80, 0x00, (byte) 0xE9, 0x0D };
		Files.write(new File(exploit.getFilesDir(), "binaire.bin").toPath(), octets);
		assertArrayEquals(octets, WDAPIFichier.fChargeBuffer(WDAPIFichier.fRepEnCours().getString() + "\\binaire.bin").getDonneeBinaire());
	}
}
