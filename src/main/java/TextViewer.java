/*
 * Shows a text file's contents in a read-only window and keeps rereading it for about three
 * seconds after the window opens. The constructor builds a monospaced text area with Reload and
 * Dismiss buttons. It then starts a Swing timer whose ticks call refresh to reread the whole file,
 * as Reload clicks also do. Dismiss deletes the file through cleanse if that was requested, then
 * closes the window; finalize also calls cleanse.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

class TextViewer extends JFrame implements ActionListener {

	JTextArea textArea = new JTextArea(35,80);
	File file = null;
	JButton refreshButton, dismissButton;
	Timer tim = null;
	/**
	 * rcnt counts every refresh call, from timer ticks and Reload clicks alike; tms is the timer
	 * period in milliseconds and also sets the auto-refresh window.
	 */
	int rcnt = 0, tms=250;
	boolean delete_it = false;

	public TextViewer(String title, File file, boolean delete_it) {
		this.delete_it = delete_it;
		this.file = file;
		JScrollPane scrollPane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		textArea.setEditable(false);
		textArea.setFont(new Font("Monospaced",Font.PLAIN,12));
		refreshButton = new JButton();
		refreshButton.setText("Reload");
		refreshButton.setName("refreshButton");
		refreshButton.addActionListener(this);
	        dismissButton = new JButton();
		dismissButton.setText("Dismiss");
		dismissButton.setName("dismissButton");
		dismissButton.addActionListener(this);
		JPanel buttonsJPanel = new JPanel();
		buttonsJPanel.setLayout(new BorderLayout());
		buttonsJPanel.add(refreshButton,BorderLayout.WEST);
		buttonsJPanel.add(dismissButton,BorderLayout.EAST);
		JPanel mainJPanel = new JPanel();
		mainJPanel.setLayout(new BorderLayout());
		mainJPanel.add(scrollPane,BorderLayout.CENTER);
		mainJPanel.add(buttonsJPanel,BorderLayout.SOUTH);
		ActionListener timerListener =
    		    new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
            			refresh();
        		}
    		
		    };
		tim = new Timer(tms, timerListener);
		tim.start();
		setContentPane(mainJPanel);
		setTitle("TextViewer - " + title);
		pack();
		setVisible(true);
	}

	private void refresh() {
		rcnt++;
		// With tms 250, twelve calls reach exactly 3000, which is not over the limit, so the 13th
		// call (3250) stops the timer. Reload clicks raise rcnt too, so they shorten that window.
		if ( rcnt * tms > 3000 && tim != null) {
			tim.stop();
			tim = null;
		}
		BufferedReader br = null;
		StringBuffer text = new StringBuffer();
		try {
			br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {
				text.append(line);
				// Each line ends with the platform separator, so the last line gets one even if
				// the file had none.
				text.append(System.getProperty("line.separator"));
			}
		} catch (Exception e) {
		} finally {
			try {
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (Exception e) {
			}
		}
		// If the file can't be opened, text stays empty and the area is cleared.
		textArea.setText(text.toString());
		textArea.setCaretPosition(0);
	}

	public void actionPerformed(ActionEvent e) {
		if ( e.getSource() == refreshButton )
			refresh();
		if ( e.getSource() == dismissButton ) {
			cleanse();
		    	this.dispose();
		}
	}
	private void cleanse() {
		// Setting file to null makes a second call, such as one from finalize after Dismiss, do
		// nothing.
		if ( delete_it == true && file != null ) {
			try{
				file.delete();
				file = null;
			} catch(Exception e){}
		}
	}
	protected void finalize() throws Throwable {
        	try {
			cleanse();
        	} finally {
            		super.finalize();
        	}
	}
}
