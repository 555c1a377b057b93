/*
 * Stateless path conversion used by FileHelper.resolvePath and FtpFileInfo.setPath; it changes
 * only the separators.
 */
package fr.pcsoft.wdjava.file;

/**
 * Paths as the designer writes them, made into this system's.
 */
public final class PathUtils
{
	private PathUtils()
	{
	}

	/** The path with each "\" made a "/"; a path in this system's form comes back as it is. */
	public static String convert(String path, int parts)
	{
		return path.replace('\\', '/');
	}
}
