/*
 * Builds the pixel data of one PDF image XObject in memory: a writeImage call grabs pixels from an
 * AWT Image and appends them as packed 8-bit RGB triples into buffer, through a deflater when
 * PDFGraphics.compress is set. closeStream must run before printStream or getStreamSize, because a
 * DeflaterOutputStream only writes its final compressed block on close. The width and height
 * fields hold the size of the last region written.
 */
package com.alvator.pdf.obj;

import com.alvator.pdf.PDFGraphics;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

public final class ImageXObject extends PdfObject {
	//
	// Constants
	//
	static final String XOBJECT_NAME = "/XObject";

	//
	// Fields
	//
	ByteArrayOutputStream buffer;
	String prefix = "/`";
	String objectID = "";
	/**
	 * Either the deflater wrapping buffer or buffer itself; every write goes through it, while
	 * printStream and getStreamSize read buffer directly.
	 */
	OutputStream contentStream;
	String colorSpace = "/ColorSpace /DeviceRGB";
	int width = 0;
	int height = 0;
	int reserved = 0;

	//
	// Constructors
	//
	public ImageXObject(PdfContainer parent) {
		this.typeName = XOBJECT_NAME;
		setParent(parent);
		buffer = new ByteArrayOutputStream();
		// PDFGraphics.compress is read once here, so changing it later does not affect this
		// object's stream.
		if (PDFGraphics.compress) {
			contentStream = new DeflaterOutputStream(buffer);
		} else {
			contentStream = buffer;
		}
	}

	//
	// Visitor methods
	//
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	public void printStream(ByteArrayOutputStream baos) {
		try {
			buffer.writeTo(baos);
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
	}

	public void writeImage(
		Image img,
		int fromX,
		int fromY,
		int toX,
		int toY,
		int imWidth,
		int imHeight,
		Color bgColor) {
		int w = toX - fromX;
		int h = toY - fromY;
		int[] pix = new int[imWidth * imHeight];
		int i, j;
		int pixel;
		PixelGrabber pg;
		ByteArrayOutputStream resizedBuffer;

		// Rows land imWidth entries apart in pix, which is sized from imWidth and imHeight rather
		// than w and h, so pixel (i, j) of the region sits at j * imWidth + i, as the loop below
		// reads it.
		pg = new PixelGrabber(img, fromX, fromY, w, h, pix, 0, imWidth);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
			return;
		}
		// An aborted or errored grab leaves the stream and the recorded size untouched.
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.println("image fetch aborted or errored");
			return;
		}

		try {
			resizedBuffer = new ByteArrayOutputStream();
			for (j = 0; j < h; j++) {
				for (i = 0; i < w; i++) {
					pixel = pix[j * imWidth + i];
					// ByteArrayOutputStream.write keeps only the low 8 bits, so the shifts pick
					// the red, green and blue bytes: pixel 0xFF336699 gives 0x33, 0x66, 0x99, and
					// alpha is dropped.
					resizedBuffer.write(pixel >> 16);
					resizedBuffer.write(pixel >> 8);
					resizedBuffer.write(pixel);
				}
			}
			resizedBuffer.writeTo(contentStream);
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
		this.width = w;
		this.height = h;
	}

	public void writeImage(
		Image img,
		int x,
		int y,
		int width,
		int height,
		Color bgColor) {
		int[] pix = new int[width * height];
		int i, j;
		int pixel;
		PixelGrabber pg;
		ByteArrayOutputStream resizedBuffer;

		pg = new PixelGrabber(img, x, y, width, height, pix, 0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
			return;
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.println("image fetch aborted or errored");
			return;
		}

		try {
			resizedBuffer = new ByteArrayOutputStream();
			for (j = 0; j < height; j++) {
				for (i = 0; i < width; i++) {
					pixel = pix[j * width + i];
					resizedBuffer.write(pixel >> 16); // red
					resizedBuffer.write(pixel >> 8); // green
					resizedBuffer.write(pixel); // blue
				}
			}
			resizedBuffer.writeTo(contentStream);
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}

		this.width = width;
		this.height = height;
	}

	public void closeStream() {
		try {
			contentStream.flush();
			contentStream.close();
		} catch (Exception e) {
			System.err.println("closeStream Exception: " + e);
		}
	}

	public int getStreamSize() {
		int n = buffer.size();
		if (PDFGraphics.compress) {
			return ++n;
		} else {
			return n;
		}
	}
	
	public void setObjectID(int id) {
		objectID = "/im" + id;
	}

	public String getObjectID() {
		return objectID;
	}
}
