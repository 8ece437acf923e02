package utils.swing.browser;

import java.io.File;
import java.io.IOException;

import utils.ostools.OS;

public class Browser {
	/**
	 * Starts the desktop's file explorer at the file: on Windows with the file selected, elsewhere
	 * at its folder. Returns once the explorer is started, without waiting for it.
	 */
	public static void openFileExplorerAndSelectFile(File file) {
		File abs = file.getAbsoluteFile();
		try {
			if (OS.isWindows()) {
				new ProcessBuilder("explorer", "/select,", abs.getPath()).start();
			} else {
				new ProcessBuilder("xdg-open", abs.getParent()).start();
			}
		} catch (IOException x) {
			System.out.println("[Browser] Unable to open a file explorer at " + abs + " - " + x);
		}
	}
}
