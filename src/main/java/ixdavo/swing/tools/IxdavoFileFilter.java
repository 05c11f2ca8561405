/*
 * Extension-based filter for file choosers whose constructor normalises extensions and whose
 * description lists them after the text. The extension array is replaced by a longer copy, not
 * resized, whenever one is added.
 */
package ixdavo.swing.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that matches by extension, ignoring case, and accepts directories once it has an extension.
 */
public class IxdavoFileFilter extends FileFilter
{
	protected String m_description = null;

	protected String[] m_extension = null;

	public IxdavoFileFilter()
	{
		super();
	}

	/**
	 * Passing {"TXT", "java"} stores {".txt", ".java"}; a null description falls back to a fixed
	 * default text.
	 */
	public IxdavoFileFilter(String description, String[] extension)
	{
		super();
		if (description == null)
		{
			m_description = "Sin descripción";
		}
		else
		{
			m_description = description;
		}
		if (extension != null)
		{
			m_extension = new String[extension.length];
			for (int i = 0; i < extension.length; i++)
			{
				m_extension[i] = new StringBuffer(".").append(
										extension[i].toLowerCase()).toString();
			}
		}
	}

	public boolean accept(File f)
	{
		// With no extensions even directories are rejected.
		if (m_extension == null) return false;
		if (f == null) return false;
		if (f.isDirectory()) return true;
		for (int i = 0; i < m_extension.length; i++)
		{
			if (f.getName().toLowerCase().endsWith(m_extension[i])) return true;
		}
		return false;
	}

	/**
	 * The value is stored exactly as passed; accept compares it with endsWith against the
	 * lowercased file name.
	 */
	public void addExtension(String sExt)
	{
		if (m_extension == null)
		{
			m_extension = new String[1];
			m_extension[0] = sExt;
		}
		else
		{
			String[] aux = m_extension;
			m_extension = new String[aux.length + 1];
			System.arraycopy(aux, 0, m_extension, 0, aux.length);
			m_extension[aux.length] = sExt;
		}
	}

	public String getDescription()
	{
		String retString = null;
		if (m_extension != null)
		{
			// For description "Text" and {".txt", ".log"} the result is "Text (*.txt , *.log)".
			retString = new StringBuffer(" (*").append(m_extension[0]).
								toString();
			for (int i = 1; i < m_extension.length; i++)
			{
				retString = retString + " , *" + m_extension[i];
			}
		}
		return new StringBuffer(String.valueOf(m_description)).append(retString).
					toString() + ")";
	}

	public void setExtension(int index, String sExt)
	{
		// An index at or past the end is ignored.
		if ((m_extension != null) && (m_extension.length > index))
		{
			m_extension[index] = sExt;
		}
	}

	public void setExtension(String sExt)
	{
		if (m_extension == null)
		{
			m_extension = new String[1];
		}
		m_extension[0] = sExt;
	}

}
