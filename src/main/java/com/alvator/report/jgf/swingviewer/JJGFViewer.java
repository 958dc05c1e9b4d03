/*
 * Opens a Swing frame holding a JgfViewerPanel and, when given exactly one command-line argument,
 * loads a JGFModel from it. loadModel first treats the argument as a URL and falls back to a local
 * file path. It returns the model or null, printing any exception to standard output.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.JgfFormatException;
import com.alvator.report.jgf.ResourceUIRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * The JJGFViewer demonstrates embedding JGFModel objects into a GUI frame. It uses
 * a pane, provides a print button and lets the user navigate through the pages.
 *
 *@see com.alvator.report.jgf.swingviewer.PageView
 *@see com.alvator.report.jgf.swingviewer.NavigationBar
 * @see com.alvator.report.jgf.JGFModel
 */
public class JJGFViewer {

	/**
	 * Demo entry point.
	 * @param args 
	 */
	 public static void main(String args[]) {
		JFrame f = new JFrame(ResourceUIRegistry.getResourceUIFactory().getTitle(
		"JavaGraphicsFormatViewer"));
		JgfViewerPanel panel = new JgfViewerPanel();
		f.getContentPane().add(panel, BorderLayout.CENTER);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// With zero or several arguments no model is loaded, so the panel stays empty and its page
		// controls stay disabled.
		f.setSize(new Dimension(600, 480));
		if (args.length == 1) {
			panel.setModel(loadModel(args[0]));
		}
		f.setVisible(true);
	}

	public static JGFModel loadModel(String file) {
		InputStream in = null;
		try {
			try {				
				in = new URL(file).openStream();
			}
			catch (MalformedURLException e) {
				try {
					in = new FileInputStream(file);
				} catch (FileNotFoundException e1) {
					System.out.println("Exception: " + e1);
				}
			}
			// The stream is null only when the URL was malformed and the file was not found, in
			// which case nothing is read.
			if (in != null) {
				JGFModel model = new JGFModel();
				model.read(in);
				return model;
			}
		} catch (JgfFormatException e2) {
			System.out.println(e2);
		} catch (IOException e3) {
			System.out.println(e3);
			try {
				if (in != null) {
					in.close();					
				}				
			} catch (IOException e4) {
				System.out.println("Exception: " + e4);
			}
		}
		// Reached after a missing file, a format error or an I/O error, so callers such as
		// setModel receive null for every failure.
		return null;
	}
}
