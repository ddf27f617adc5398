/*
 * Tests TextViewer's behaviour by driving it from the JUnit thread. Every construction, field read
 * and button click goes through the event dispatch thread and blocks until it finishes. Timed
 * sleeps let the viewer's timer re-read the file before the text is checked.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextViewerTest {

	/**
	 * Files are written with "\n", but the expected text uses the platform separator, so the
	 * viewer is expected to rebuild lines rather than copy raw bytes.
	 */
	static final String NL = System.getProperty("line.separator");
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * invokeAndWait blocks until c has run on the event dispatch thread. get() then returns its
	 * value, or rethrows its exception wrapped in an ExecutionException.
	 */
	static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	static TextViewer open(File f, boolean delete_it) throws Exception {
		return edt(() -> new TextViewer("t", f, delete_it));
	}

	static void click(javax.swing.JButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static File write(File f, String s) throws Exception {
		return Files.writeString(f.toPath(), s).toFile();
	}

	/**
	 * Disposes every frame after each test, so windows from one test do not carry over into the
	 * next.
	 */
	@After public void disposeAll() throws Exception {
		for (Frame f : Frame.getFrames())
			SwingUtilities.invokeAndWait(f::dispose);
	}

	@Test public void opensOnTheFileReadOnly() throws Exception {
		TextViewer v = open(write(tmp.newFile(), "1\n2\n"), false);
		Thread.sleep(400);
		assertEquals("1" + NL + "2" + NL, edt(v.textArea::getText));
		assertEquals("TextViewer - t", edt(v::getTitle));
		assertFalse(edt(v.textArea::isEditable));
	}

	/**
	 * The change written at about 400 ms should show by 1000 ms. By about 3500 ms tim must be
	 * null, and later writes appear only after a Refresh click.
	 */
	@Test public void timerRereadsThenStopsAndReloadStillRereads() throws Exception {
		File f = write(tmp.newFile(), "1\n");
		TextViewer v = open(f, false);
		Thread.sleep(400);
		write(f, "1\n2\n");
		Thread.sleep(600);
		assertEquals("1" + NL + "2" + NL, edt(v.textArea::getText));
		Thread.sleep(2500);
		assertNull(edt(() -> v.tim));
		write(f, "3\n");
		Thread.sleep(400);
		assertEquals("1" + NL + "2" + NL, edt(v.textArea::getText));
		click(v.refreshButton);
		assertEquals("3" + NL, edt(v.textArea::getText));
	}

	@Test public void dismissClosesAndDeletesOnlyWhenAsked() throws Exception {
		File gone = write(tmp.newFile(), "1\n"), kept = write(tmp.newFile(), "1\n");
		TextViewer v = open(gone, true);
		click(v.dismissButton);
		assertFalse(gone.exists());
		assertFalse(edt(v::isDisplayable));
		click(open(kept, false).dismissButton);
		assertTrue(kept.exists());
	}

	/**
	 * finalize is called directly. It deletes an undismissed file, but it leaves alone a file that
	 * was rewritten after Dismiss had already deleted it.
	 */
	@Test public void finalizeDeletesOnlyWhatDismissDidNot() throws Throwable {
		File f = write(tmp.newFile(), "1\n");
		open(f, true).finalize();
		assertFalse(f.exists());
		TextViewer v = open(write(f, "1\n"), true);
		click(v.dismissButton);
		write(f, "2\n");
		v.finalize();
		assertTrue(f.exists());
	}

	/**
	 * A missing file is expected to give empty text, not an error, until it exists and Refresh is
	 * clicked.
	 */
	@Test public void missingFileShowsEmptyUntilWritten() throws Exception {
		File f = new File(tmp.getRoot(), "missing.txt");
		TextViewer v = open(f, false);
		click(v.refreshButton);
		assertEquals("", edt(v.textArea::getText));
		write(f, "1\n");
		click(v.refreshButton);
		assertEquals("1" + NL, edt(v.textArea::getText));
	}
}
