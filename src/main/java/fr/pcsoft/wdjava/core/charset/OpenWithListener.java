/*
 * Fills in an intent once the user picks one of four kinds in a list dialog: the index which
 * selects text, image, audio or video, and the file's URI goes with that type. The intent is
 * changed in place, so whoever holds it sees the choice.
 */
package fr.pcsoft.wdjava.core.charset;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The choice of the kind of a file that has no known type: the intent that opens it gets the file with the type
 * of the kind chosen.
 */
class OpenWithListener implements DialogInterface.OnClickListener
{
	/** The kinds in the order of the choices. */
	private static final String[] TYPES = { "text/*", "image/*", "audio/*", "video/*" };

	private final Intent intent;
	private final File file;

	OpenWithListener(Intent intent, File file)
	{
		this.intent = intent;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		intent.setDataAndType(Uri.fromFile(file), TYPES[which]);
	}
}
