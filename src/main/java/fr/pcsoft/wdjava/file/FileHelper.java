package fr.pcsoft.wdjava.file;

import java.io.File;

/**
 * Files named as the designer writes them.
 */
public final class FileHelper
{
	private FileHelper()
	{
	}

	public static File getFile(String path)
	{
		return new File(PathUtils.convert(path, 12));
	}
}
