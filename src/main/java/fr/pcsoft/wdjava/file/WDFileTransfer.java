/*
 * Stateless path helpers for transfers, treating '/' as the only separator.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;

/**
 * Paths of files being transferred.
 */
public final class WDFileTransfer
{
	private WDFileTransfer()
	{
	}

	/** Part 2: the directory of the path, with its separator; part 12: the name with its extension. */
	public static String extractPart(String path, int part)
	{
		int slash = path.lastIndexOf('/');
		// Example: /a/b/c.txt gives /a/b/ for part 2 and c.txt for any other part; a path with no
		// '/' gives nothing for part 2 and the whole path otherwise.
		return part == 2 ? path.substring(0, slash + 1) : path.substring(slash + 1);
	}

	public static String withTrailingSeparator(String directory)
	{
		return directory.endsWith("/") ? directory : directory + "/";
	}

	public static void createDirectories(String directory) throws FileOperationException
	{
		File dir = new File(directory);
		// An existing directory is accepted; otherwise mkdirs must create it with its parents, or
		// its path is thrown in a FileOperationException.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new FileOperationException(directory);
	}
}
