/*
 * File chooser that ignores null or directory selections, keeping the current selection.
 */
package belvifen;

import java.io.File;

import javax.swing.JFileChooser;

public class BelvifenFileChooser extends JFileChooser
{
	public void setSelectedFile(File file)
	{
		if(file != null && !file.isDirectory()) {
			super.setSelectedFile(file);
		}
	}
}
