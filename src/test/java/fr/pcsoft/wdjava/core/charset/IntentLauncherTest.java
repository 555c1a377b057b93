/*
 * Drives IntentLauncher inside an app started through AppTest and reads the intents that it starts
 * back from the Robolectric shadows of the application or the activity. An intent can be resolved
 * only once a ResolveInfo has been registered for it on the shadow package manager; without one,
 * send fails. Sharing goes through a chooser whose inner intent envoye unpacks. Opening a file of
 * unknown type shows a list dialog, which a task posted to the main looper answers while openFile
 * waits.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixritro.andomo.wdgen.AppTest;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.exception.CodedException;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.exception.WDException;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Intents to other applications. Their actions, extra keys, URI prefixes and labels are hidden (empty), so the
 * intents are checked for what the code builds around them.
 */
public class IntentLauncherTest extends AppTest
{
	/**
	 * Writes one byte so that the file exists and isn't empty.
	 */
	private static File fichier(File dir, String nom) throws Exception
	{
		File f = new File(dir, nom);
		Files.write(f.toPath(), new byte[] { 1 });
		return f;
	}

	/** An application that takes the intents of the hidden (empty) action. */
	private static void applicationQuiRecoit(Intent intent)
	{
		// Any package and activity name will do here: the package manager only has to resolve the
		// intent to something.
		ResolveInfo appli = new ResolveInfo();
		appli.activityInfo = new ActivityInfo();
		appli.activityInfo.packageName = "org.example.recoit";
		appli.activityInfo.name = "org.example.recoit.Recoit";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, appli);
	}

	private static Intent envoye(Activity activite)
	{
		// send never starts the target directly but wraps it in ACTION_CHOOSER, and EXTRA_INTENT
		// carries the real intent.
		Intent choix = shadowOf(activite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		return choix.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void openAppSettingsStartsAnIntentForThePackage()
	{
		demarrer();
		// An empty package name stands for the app's own package; the intent needs
		// FLAG_ACTIVITY_NEW_TASK because it is started outside an activity.
		IntentLauncher.openAppSettings("");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("com.ixritro.andomo"), intent.getData());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		IntentLauncher.openAppSettings("org.example.autre");
		assertEquals(Uri.parse("org.example.autre"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	@Test
	public void sendSharesTextThroughAChooserTitledByTheProject() throws Exception
	{
		Activity exploit = demarrer();
		// no application takes the hidden action
		assertThrows(FileException.class, () -> IntentLauncher.send(new WDEntier(2), new WDChaineA("a")));

		applicationQuiRecoit(new Intent("").setType(""));
		// The next title is used once: it titles the chooser and is cleared by that use, so the
		// title can be read only a single time.
		WDProjet.getInstance().setTitreSuivant("Partager");
		// The values after the first argument are concatenated into one text, "relais " followed
		// by "1".
		IntentLauncher.send(new WDEntier(2), new WDChaineA("relais "), new WDChaineA("1"));
		Intent choix = shadowOf(exploit).getNextStartedActivity();
		assertEquals("Partager", choix.getStringExtra(Intent.EXTRA_TITLE));
		Intent texte = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("relais 1", texte.getStringExtra(""));
		assertNull(WDProjet.getInstance().consommerTitreSuivant());
	}

	@Test
	public void sendSharesFilesAndRefusesMissingOrPrivateOnes() throws Exception
	{
		Activity exploit = demarrer();
		File dir = Files.createTempDirectory("partage").toFile();
		File a = fichier(dir, "a.txt");
		File b = fichier(dir, "b.png");

		// The registered type is the file's own MIME type, so that the intent for a single file
		// resolves.
		applicationQuiRecoit(new Intent("").setType(FileUtils.getMimeType(a)));
		IntentLauncher.send(new WDChaineA(a.getPath()));
		Intent un = envoye(exploit);
		// One file goes as a single Uri extra, and two files go as a list of Uris.
		assertEquals(Uri.fromFile(a), un.getParcelableExtra(""));

		applicationQuiRecoit(new Intent("").setType(""));
		IntentLauncher.send(new WDChaineA(a.getPath()), new WDChaineA(b.getPath()));
		Intent deux = envoye(exploit);
		assertEquals(List.of(Uri.fromFile(a), Uri.fromFile(b)), deux.getParcelableArrayListExtra(""));

		// A missing file and a file in the app's private files folder are both refused with
		// FileException, and a first argument of 3 is refused with WDException; none of these
		// three calls starts an activity.
		assertThrows(FileException.class, () -> IntentLauncher.send(new WDChaineA(new File(dir, "absent.txt").getPath())));
		File prive = fichier(exploit.getFilesDir(), "prive.txt");
		assertThrows(FileException.class, () -> IntentLauncher.send(new WDChaineA(prive.getPath())));
		assertThrows(WDException.class, () -> IntentLauncher.send(new WDEntier(3), new WDChaineA(a.getPath())));
		assertNull(shadowOf(exploit).getNextStartedActivity());
	}

	@Test
	public void openFileStartsAViewOfTheFileOrTheUri() throws Exception
	{
		Activity exploit = demarrer();
		File dir = Files.createTempDirectory("ouvre").toFile();
		File a = fichier(dir, "a.txt");
		// the hidden file scheme is empty: the first character of a path is taken for the scheme's separator
		IntentLauncher.openFile("/" + a.getPath());
		Intent vue = shadowOf(exploit).getNextStartedActivity();
		assertEquals(Uri.fromFile(a), vue.getData());
		// The MIME type comes from the .txt extension.
		assertEquals("text/plain", vue.getType());

		// A URL isn't looked up as a file; it is opened as its own Uri.
		IntentLauncher.openFile("https://example.org/notice.html");
		assertEquals(Uri.parse("https://example.org/notice.html"), shadowOf(exploit).getNextStartedActivity().getData());

		// A missing file is reported with a CodedException, not a FileException.
		assertThrows(CodedException.class, () -> IntentLauncher.openFile("/" + new File(dir, "absent.txt").getPath()));
	}

	@Test
	public void aFileOfUnknownTypeIsOpenedAsTheKindChosen() throws Exception
	{
		Activity exploit = demarrer();
		// The .zzz extension has no known type, so openFile asks the user which kind to open the
		// file as.
		File f = fichier(Files.createTempDirectory("ouvre").toFile(), "releve.zzz");
		// the user's choice, while the main thread waits in the dialog
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog choix = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(4, choix.getListView().getCount());
			shadowOf(choix.getListView()).performItemClick(1);
		});
		IntentLauncher.openFile("/" + f.getPath());
		Intent vue = shadowOf(exploit).getNextStartedActivity();
		assertEquals(Uri.fromFile(f), vue.getData());
		assertEquals("image/*", vue.getType());
	}
}
