/*
 * Reads and edits INI files by loading every line into a list. It locates the section header, then
 * the key line inside that section. A write edits that list and writes it back whole in UTF-8.
 * Both entry points are synchronized on the class, so two calls in this process never interleave
 * their reads and writes.
 */
package fr.pcsoft.wdjava.ini;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * An INI file: "[section]" lines, each followed by its "key=value" lines. Sections and keys are found whatever
 * their case; other lines (comments, blanks) are kept as they are.
 */
public final class IniFile
{
	private IniFile()
	{
	}

	/** The value of the key in the section, or the default when the file, the section or the key is missing. */
	public static synchronized String readValue(String section, String key, String defaultValue, String file)
	{
		List<String> lines = read(file);
		int start = findSection(lines, section);
		if (start < 0)
			return defaultValue;
		int line = findKey(lines, start, key);
		// The value is everything after the first '=' and is not trimmed: the line "Port = 21"
		// gives " 21".
		return line < 0 ? defaultValue : lines.get(line).substring(lines.get(line).indexOf('=') + 1);
	}

	/**
	 * Writes the value of the key in the section, adding the section or the key as needed. {@link WDObjet#NULL} as
	 * the key removes the section, as the value removes the key: false when there is none.
	 */
	public static synchronized boolean writeValue(String section, WDObjet key, WDObjet value, String file)
	{
		List<String> lines = read(file);
		String entry = key.getString() + "=" + value.getString();
		int start = findSection(lines, section);
		if (key == WDObjet.NULL || value == WDObjet.NULL)
		{
			// Removing a section starts at its header, one line before start; a missing section
			// gives -1 or -2, hence false.
			int line = start < 0 || key == WDObjet.NULL ? start - 1 : findKey(lines, start, key.getString());
			if (line < 0)
				return false;
			int end = line + 1;
			// The removal runs up to the next header or the end of the file, blank and comment
			// lines included.
			while (key == WDObjet.NULL && end < lines.size() && !isSection(lines.get(end)))
				end++;
			lines.subList(line, end).clear();
		}
		else if (start < 0)
		{
			lines.add("[" + section + "]");
			lines.add(entry);
		}
		else
		{
			int line = findKey(lines, start, key.getString());
			if (line >= 0)
				lines.set(line, entry);
			else
				lines.add(endOfSection(lines, start), entry);
		}
		try
		{
			File f = FileUtils.getFile(file);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static List<String> read(String file)
	{
		try
		{
			// A missing or unreadable file reads as no lines, so readValue falls back to the
			// default and writeValue creates the file; the ArrayList copy keeps the list editable.
			return new ArrayList<>(Files.readAllLines(FileUtils.getFile(file).toPath(), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			return new ArrayList<>();
		}
	}

	private static boolean isSection(String line)
	{
		String t = line.trim();
		return t.startsWith("[") && t.endsWith("]");
	}

	/** The index of the line after the section's header, or -1. */
	private static int findSection(List<String> lines, String section)
	{
		for (int i = 0; i < lines.size(); i++)
		{
			String t = lines.get(i).trim();
			// Brackets and the spaces inside them are trimmed before a case-blind match, so "[
			// Main ]" matches main.
			if (isSection(t) && t.substring(1, t.length() - 1).trim().equalsIgnoreCase(section))
				return i + 1;
		}
		return -1;
	}

	private static int endOfSection(List<String> lines, int start)
	{
		int end = start;
		while (end < lines.size() && !isSection(lines.get(end)))
			end++;
		// new keys go after the section's last key, before the blank lines that part it from the next one
		while (end > start && lines.get(end - 1).trim().isEmpty())
			end--;
		return end;
	}

	private static int findKey(List<String> lines, int start, String key)
	{
		for (int i = start; i < lines.size() && !isSection(lines.get(i)); i++)
		{
			String line = lines.get(i);
			int eq = line.indexOf('=');
			// Lines without '=' are skipped, and the name before '=' is trimmed and compared
			// case-blind.
			if (eq >= 0 && line.substring(0, eq).trim().equalsIgnoreCase(key))
				return i;
		}
		return -1;
	}
}
