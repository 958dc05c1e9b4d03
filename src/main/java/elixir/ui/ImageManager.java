/*
 * Static helpers that build AWT images from byte arrays, class-path resources, file paths or pixel
 * arrays. Each one blocks until loading ends by registering the image with a MediaTracker on a
 * throwaway TrackingComponent and waiting on ID 0. The two Color variants pass the loaded image
 * through TransparentColorFilter with the colour's RGB to make a filtered copy. Interrupted or
 * failed waits are ignored or printed, and the image is returned anyway. main reads a file into a
 * buffer and shows the decoded image in a frame.
 */
package elixir.ui;

import elixir.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

public class ImageManager {

	public static void main(String[] args) {
		// A single read into a 100000-byte buffer, so at most that many bytes are used. At end of
		// stream read returns -1, numBytesRead stays 0 and nothing is shown.
		byte[] data = new byte[100000];
		int numBytesRead = 0;

		try {
			FileInputStream fis = new FileInputStream("D:\\Dev\\ElixirReport\\datasource\\xxx.jpg");
			BufferedInputStream input = new BufferedInputStream(fis);
			int count = input.read(data);
			if (count > -1) {
				numBytesRead = count;
			}
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		System.out.println(numBytesRead);
		if (numBytesRead > 0) {
			// Copies exactly the bytes read, because createImage decodes the whole array it is
			// given.
			byte[] dataX = new byte[numBytesRead];
			System.arraycopy(data, 0, dataX, 0, numBytesRead);

			showImage(createImage(dataX));
		}
	}

	private static void showImage(Image image) {
		final JFrame frame0 = new JFrame("show image");
		ImageIcon imgicon = new ImageIcon(image, "Temp image");
		JButton btn = new JButton(imgicon);
		frame0.getContentPane().add(btn, BorderLayout.CENTER);
		frame0.setSize(new Dimension(300, 300));
		frame0.setVisible(true);
	}

	/**
	 * Make a java.awt.Image from a byte array.
	 */
	public static Image createImage(byte[] array) {
		if (array == null) {
			return null;
		}
		Image image = Toolkit.getDefaultToolkit().createImage(array);

		if (image == null) {
			return null;
		}

		Component component = new TrackingComponent();
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try {
			// Blocks until the image registered under ID 0 has finished loading or failed, so
			// callers get an image whose data has been produced.
			tracker.waitForID(0);
		} catch (Exception ex) {
			System.out.println(ex);
		}
		return image;
	}

	public static Image getImageResource(String name) {
		Image image;
		// Lookup order is the system class loader first, then an absolute "/"+name path through
		// TrackingComponent's class. For example "icons/open.gif" is tried as is and then as
		// "/icons/open.gif".
		URL url = ClassLoader.getSystemResource(name);
		Component component = new TrackingComponent();
		if (url == null) {
			url = component.getClass().getResource("/" + name);
		}
		if (url == null) {
			System.err.println("Can't load image resource " + name);
			return null;
		}
		image = Toolkit.getDefaultToolkit().getImage(url);

		if (image == null) {
			System.out.println("Can't read image resource " + name);
			return null;
		}
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (Exception ex) {
		}
		Assert.notNull(image);
		return image;
	}

	public static Icon getIconResource(String name) {
		Image image = getImageResource(name);
		return image != null ? (new ImageIcon(image)) : null;
	}

	public static Image getImageResource(String resName, Color color) {
		Image image = getImageResource(resName);
		if (image == null) {
			return null;
		}
		// Masking with 0xffffff drops the alpha byte, so opaque red 0xFFFF0000 is passed as
		// 0xFF0000.
		FilteredImageSource filteredImageSource = new FilteredImageSource(image.getSource(), new TransparentColorFilter(color.getRGB() & 0xffffff));
		Image greyImage = Toolkit.getDefaultToolkit().createImage(filteredImageSource);
		Component component = new TrackingComponent();
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(greyImage, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException ix) {
		}
		Assert.notNull(greyImage);
		return greyImage;
	}

	private static String localImageDir;

	public static void setLocalImageDir(String name) {
		localImageDir = name;
	}

	public static Image getImage(String name) {
		Image image;
		// The string is read as a file path, unlike getImageResource, which searches the class
		// path.
		image = Toolkit.getDefaultToolkit().getImage(name);
		Component component = new TrackingComponent();
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (Exception ex) {
		}
		return image;
	}

	public static Image getImage(String resName, Color color) {
		Image image = getImage(resName);
		// Same filtering as getImageResource(String, Color), but the source image is loaded from a
		// file path.
		FilteredImageSource filteredImageSource = new FilteredImageSource(image.getSource(), new TransparentColorFilter(color.getRGB() & 0xffffff));
		Image greyImage = Toolkit.getDefaultToolkit().createImage(filteredImageSource);
		Component component = new TrackingComponent();
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(greyImage, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException ix) {
		}
		return greyImage;
	}

	public static Image createImage(int width, int height) {
		MemoryImageSource memImageSource = new MemoryImageSource(width, height, null, 0, width);
		Image img = Toolkit.getDefaultToolkit().createImage(memImageSource);
		Component component = new TrackingComponent();
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(img, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException ix) {
		}
		return img;
	}

	public static Image createImage(int width, int height, int[] pixels) {
		// Pixels are read row by row from offset 0 with a scan width of width, so pixel (x,y) is
		// pixels[y*width+x]. For width 4, pixel (1,2) is index 9.
		MemoryImageSource memImageSource = new MemoryImageSource(width, height, pixels, 0, width);
		Image img = Toolkit.getDefaultToolkit().createImage(memImageSource);
		Component component = new TrackingComponent();
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(img, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException ix) {
		}
		return img;
	}

	/**
	 * Serves only as the component and image observer that MediaTracker requires.
	 */
	static class TrackingComponent extends Component {

		public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
			// Returns false once ALLBITS or ABORT is set, which tells the producer that no more
			// updates are wanted. It returns true while loading continues.
			return (flags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0 ? true : false;
		}
	}
}
