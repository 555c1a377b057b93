/*
 * Writes parametres.ini into the app's files directory before demarrer, so the start reads the
 * test's file, then checks the global variables it fills.
 */
package com.ixritro.andomo.wdgen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings that the start reads back from parametres.ini. */
public class ParametresTest extends AppTest
{
	private void ecrire(String... lignes) throws Exception
	{
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// mkdirs covers a files directory that has not been created yet, and does nothing when it
		// exists.
		dir.mkdirs();
		Files.write(new File(dir, "parametres.ini").toPath(), java.util.List.of(lignes), StandardCharsets.UTF_8);
	}

	@Test
	public void aFileEditedByHandIsReadBackAtTheStart() throws Exception
	{
		// port_http is written in lower case yet read into the HTTP port, so keys are matched
		// without regard to case. The relays not listed are left missing.
		ecrire("[CONFIGURATIONS]", "IP=relais.maison", "PORT_M2M=9870", "port_http=8080", "relais_1=Portail", "relais_2=Garage");
		demarrer();

		assertEquals("relais.maison", GWDPANDOMO.vWD_ipipx800.getString());
		assertEquals(9870, GWDPANDOMO.vWD_portm2mipx800.getInt());
		assertEquals(8080, GWDPANDOMO.vWD_porthttpipx800.getInt());
		assertEquals("Portail", GWDPANDOMO.vWD_nom_relai1.getString());
		assertEquals("Garage", GWDPANDOMO.vWD_nom_relai2.getString());
	}

	@Test
	public void missingKeysFollowTheDefaultAndSlashRules() throws Exception
	{
		// IP sits under [AUTRE] and must not be read. Only [CONFIGURATIONS] counts, and IP is
		// missing there.
		ecrire("[AUTRE]", "IP=ailleurs", "[CONFIGURATIONS]", "relais_4=/Cave");
		demarrer();

		// a missing key reads back as the configuration file's path: "/" empties the IP, as a number it is 0, and a
		// relay gets its default name
		assertEquals("", GWDPANDOMO.vWD_ipipx800.getString());
		assertEquals(0, GWDPANDOMO.vWD_portm2mipx800.getInt());
		assertEquals(0, GWDPANDOMO.vWD_porthttpipx800.getInt());
		assertEquals("RELAIS 1", GWDPANDOMO.vWD_nom_relai1.getString());
		// a name written with a leading "/" is replaced as well
		assertEquals("RELAIS 4", GWDPANDOMO.vWD_nom_relai4.getString());
	}
}
