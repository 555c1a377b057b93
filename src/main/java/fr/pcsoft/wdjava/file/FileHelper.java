/*
 * A stateless facade over path helpers: resolvePath goes to PathUtils.convert and
 * withTrailingSeparator goes to WDFileTransfer.
 */
package fr.pcsoft.wdjava.file;

/**
 * Paths of files.
 */
public final class FileHelper
{
	private FileHelper()
	{
	}

	/** The path as the designer writes it, made into this system's. */
	public static String resolvePath(String path)
	{
		return PathUtils.convert(path, 12);
	}

	/** The directory's path ending with a separator. */
	public static String withTrailingSeparator(String directory)
	{
		return WDFileTransfer.withTrailingSeparator(directory);
	}
}
