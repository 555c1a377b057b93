/*
 * Turns designer-style paths into File objects through FileHelper, and finds a file's MIME type
 * with Android's MimeTypeMap.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.util.Locale;

import android.webkit.MimeTypeMap;

/**
 * Files named by the application's paths.
 */
public final class FileUtils
{
	private FileUtils()
	{
	}

	/** The file of a path written the way the designer writes it ("\" for "/"). */
	public static File getFile(String path)
	{
		return new File(FileHelper.resolvePath(path));
	}

	/** The MIME type of a file from its extension, "" when it is unknown. */
	public static String getMimeType(File file)
	{
		String name = file.getName();
		// The extension is what follows the last dot, lower-cased with Locale.ROOT so the device
		// language can't change its letters; archive.TAR.GZ gives gz, and a name with no dot gets
		// no type.
		int point = name.lastIndexOf('.');
		String type = point < 0 ? null
			: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(point + 1).toLowerCase(Locale.ROOT));
		return type != null ? type : "";
	}
}
