/*
 * Launches a TextViewer on the file named on the command line, asking it to delete that file on
 * Dismiss only when "--delete" is given.
 */
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Example caller: opens a TextViewer on the file named by args[0], deleted on Dismiss when args[1] is
 * "--delete".
 */
public class TextViewerExample {

	public static void main(String[] args) {
		if ( args.length < 1 ) {
			System.err.println("usage: java -cp target/classes TextViewerExample FILE [--delete]");
			System.exit(2);
		}
		File file = new File(args[0]);
		boolean delete_it = args.length > 1 && args[1].equals("--delete");
		// The viewer is built on the event dispatch thread, where Swing components are meant to be
		// created.
		SwingUtilities.invokeLater(() -> new TextViewer(file.getName(), file, delete_it));
	}
}
