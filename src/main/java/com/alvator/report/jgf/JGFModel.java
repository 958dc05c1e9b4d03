/*
 * Holds a report model in memory: a property table seeded from static defaults, named binary
 * resources, a link list, an anchor table and an ordered list of pages whose layers are byte
 * buffers. write turns the properties, the resources, a link summary with a zero count and each
 * page's layers into a stream of tagged blocks. read hands the stream to the inner reader, which
 * parses the same tags in the same order and copies each drawing record into the layer writer of
 * the page being built. A page gets its number from addPage, so pages must be added in display
 * order.
 */
package com.alvator.report.jgf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  <code>JGFModel</code> represents report model or JGF model. The top-level
  block of the JGF model is the page collection; each page collection
  represents one page of the report, total number of pages is {@link #getPageCount()}<BR>
  Each page is <i>layered</i>; each layer of the page holds the report
  objects of that layer and is accessed by a one-byte layer value.
  <BR>
  Access to the actual report objects is made through <code>DataOutput</code>
  and <code>DataInput</code> objects.
  <BR> All <code>JGFModel</code> report information (eg. paper size, title)
  can be accessed by getProperty API by providing the specific key.
*/
public class JGFModel implements JgfConstants {
	/**
	 * Filled only by reading a summary-of-links block; write emits a link count of zero and writes
	 * no entries from this list.
	 */
	private Vector      links;
	/**
	 * Report settings keyed by name; reset always fills it from the defaults, so write and
	 * toString find every key they look up.
	 */
	private Hashtable   properties;
	/**
	 * Resource id mapped to the raw byte array that is written out and later handed back through
	 * getResourceReader.
	 */
	private Hashtable   resources;
	private Vector      pages;
	/**
	 * Anchor name mapped to the Page that was open when the anchor block was read.
	 */
	private Hashtable   anchors;
	/**
	 * Shared by all instances and never changed after the static block; reset copies its entries
	 * into each model's own table.
	 */
	private static Hashtable defaults = new Hashtable();

	static {
		// The value stored here is written as the first string of every file, and read rejects a
		// file whose first string differs. Orientation must stay a Byte and the two "Value" keys
		// must stay Floats, because write and the paper getters cast them to those types.
		defaults.put("elixir-mfg", "elixir-mfg");
		defaults.put("ver",   "1.0");
		defaults.put("tit",   "");
		// Page Settings
		defaults.put("Size",   "");
		defaults.put("Paper Width",   "");
		defaults.put("Paper Height",   "");
		defaults.put("Orientation",   new Byte((byte)0));
		defaults.put("Top",   "");
		defaults.put("Bottom",   "");
		defaults.put("Left",   "");
		defaults.put("Right",   "");
		defaults.put("Paper Width Value",  new Float(0));
		defaults.put("Paper Height Value",  new Float(0));
	}

	public static void main(String args[]) {
	}

	/**
	 * Shallow copy: the values themselves are shared, and any key already in the target is
	 * overwritten by the source.
	 */
	void copyProperties(Hashtable from, Hashtable to) {
		Object key;

		for (Enumeration e = from.keys (); e.hasMoreElements (); ) {
			key = e.nextElement ();
			to.put(key, from.get(key));
		}
	}

	public JGFModel() {
		reset ();
	}
	/**
	  Creates an empty <code>JGFModel</code> object, using a list
	  of properties in the properties parameters for the initial report
	  properties {@link #getProperty(String)}.
	*/
	public JGFModel(Hashtable properties) {
		// reset runs first so keys the caller supplies override the defaults, while keys the
		// caller leaves out keep their default values.
		reset ();
		copyProperties (properties, this.properties);
	}
	/**
	  Writes the content of this object to the specified stream.
	  @param os the stream to write to
	  @see java.io.OutputStream
	*/
	public void write(OutputStream os) throws IOException {
		// The buffered wrapper is flushed at the end but not closed, so the caller still owns the
		// stream and must close it.
		DataOutputStream dos = new DataOutputStream (new BufferedOutputStream (os));

		// write version no.
		dos.writeUTF(properties.get("elixir-mfg").toString());
		// Each section is a tag string followed by its values; ModelReader.readSetup checks these
		// tags in exactly this order.
		dos.writeUTF("ver");
		dos.writeUTF(properties.get("ver").toString());

		// write title string
		dos.writeUTF("tit");
		dos.writeUTF(properties.get("tit").toString());

		// write page setup information
		dos.writeUTF ("pgp");
		dos.writeUTF (properties.get("Size").toString());
		dos.writeUTF (properties.get("Paper Width").toString());
		dos.writeUTF (properties.get("Paper Height").toString());
		// These casts throw ClassCastException if a caller-supplied property has a different type
		// from the default.
		dos.writeByte (((Byte)properties.get("Orientation")).byteValue());
		dos.writeUTF (properties.get("Top").toString());
		dos.writeUTF (properties.get("Bottom").toString());
		dos.writeUTF (properties.get("Left").toString());
		dos.writeUTF (properties.get("Right").toString());
		dos.writeFloat (((Float)properties.get("Paper Width Value")).floatValue());
		dos.writeFloat (((Float)properties.get("Paper Height Value")).floatValue());

		// write resources header
		dos.writeUTF("rhd");
		// Each resource is written as its id, its byte count and its raw bytes. Hashtable key
		// order is not fixed, but the reader does not depend on the order.
		dos.writeInt(resources.size());
		Enumeration e = resources.keys();
		while (e.hasMoreElements() == true) {
			Object o = e.nextElement();
			String id = o.toString();
			byte[] content = (byte[])(resources.get(id));
			dos.writeUTF(id);
			dos.writeInt(content.length);
			dos.write(content);
		}

		// save summary of links
		dos.writeUTF ("sol");
		dos.writeUTF ("Summary of Links");
		// The count is zero, so a file written here carries no link entries, and reading it back
		// leaves the link list empty.
		dos.writeInt (0);

		// write page informations
		Enumeration pageEnum = pages.elements();
		// Each page writes its own pgs and pge markers. Pages go out in list order, so reading the
		// file back calls addPage in the same order and restores the same page numbers.
		while (pageEnum.hasMoreElements () == true)
			((Page)(pageEnum.nextElement())).writeTo(dos);
		dos.flush();
	}

	/**
	 * Constructs report model from an input source.
	 *
	 * @param   is   the <code>InputStream</code> of
	 *               the report file to use as the source of constructing
	 *               the report model for this <code>JGFModel</code>
	 * @throws  <code>JgfFormatException</code> if format of the report file is invalid
	 * @throws  <code>NullPointerException</code> if the specified input stream is null
	 */
	public void read(InputStream is) throws IOException, JgfFormatException {
		if (is == null)
			throw new NullPointerException("Invalid input stream.");

		// Parsed data goes into this model's existing tables without a reset. Reading into a model
		// that is not empty adds pages after the ones it has and overwrites properties with the
		// same keys.
		ModelReader reader = new ModelReader();
		reader.read(is);
	}

	/**
	 * Reset to the default properties and empties this JGFModel
	 */
	public void reset() {
		// New containers, not cleared ones, so tables handed out earlier through the static
		// accessors no longer affect this model.
		links      = new Vector();
		properties = new Hashtable();
		resources  = new Hashtable();
		pages      = new Vector();
		anchors    = new Hashtable();

		copyProperties (defaults, properties);
	}

	/**
	  Gets resource stream reader for
	  the specified report resource identifier, otherwise null is returned.
	*/
	public synchronized DataInput getResourceReader (String id) {
		DataInput reader = null;

		if (resources.containsKey(id) == true) {
			// Each call wraps the stored array in a new stream, so every reader starts at offset 0
			// and readers do not share a position.
			ByteArrayInputStream bais = new ByteArrayInputStream((byte[])resources.get(id));
			reader = new DataInputStream (bais);
		}
		return reader;
	}
	/**
	  Adds a resource stream reader, identified by id, to this JGFModel.<BR>
	  @see #getResourceReader(String id)
	*/
	public synchronized void setResource (String id, byte[] resource) {
		// The array is stored by reference, so later changes the caller makes to it show up in
		// readers and in write.
		resources.put (id, resource);
	}
	/**
	  Checks whether the specific resource identifier is used by this JGFModel,
	  otherwise false is returned.
	*/
	public synchronized boolean hasResource (String key) {
		return resources.containsKey (key);
	}
    
	/**
	  Fetches the page collection associated with the specified page number, 
	  number from  1, then 2, 3, 4, ... etc. A ArrayIndexOutOfBoundsException 
	  will be thrown if the specified page number is less than or equal to 
	  zero or greater than total number of pages ({@link #getPageCount()})
	*/
	public synchronized Page getPage(int pageNo) {
		// Pre-decrement turns the 1-based page number into a Vector index; for example, page 1
		// reads index 0 and page 0 asks for index -1, which throws.
		return (Page)(pages.elementAt(--pageNo));
	}

	/**
	  Adds an additional page collection into the page collection of 
	  this <code>JGFModel</code> object.
	  @param page the new page collection to add.
	*/
	public synchronized void addPage (Page page) {
		pages.addElement (page);
		// Numbering happens after the append, so the number equals the new size: the third page
		// added gets 3.
		page.setPageNo (pages.size ());
	}
	/**
	  Gets total number of page collection which this model has
	*/
	public synchronized int getPageCount () {
		return pages.size ();
	}
	
	public float getPaperWidth() {
		// Reads the Float form, which is 0 until set; the "Paper Width" string property is a
		// separate value.
		return ((Float)properties.get("Paper Width Value")).floatValue();
	}

	public float getPaperHeight() {
		return ((Float)properties.get("Paper Height Value")).floatValue();
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Version: ").append(properties.get("ver")).append("\n");
		sb.append("Title: ").append(properties.get("tit")).append("\n");
		sb.append("Page Setup").append("\n");
		sb.append("Paper Size: ").append(properties.get("Size")).append("\n");
		sb.append("Paper Dimension: ").append(properties.get("Paper Width")).append(" x ").append(properties.get("Paper Height")).append("\n");
		sb.append("Page Orientation: ").append(properties.get("Orientation")).append("\n");
		sb.append("Margin Top: ").append(properties.get("Top")).append("\n");
		sb.append("Margin Bottom: ").append(properties.get("Bottom")).append("\n");
		sb.append("Margin Left: ").append(properties.get("Left")).append("\n");
		sb.append("Margin Right: ").append(properties.get("Right")).append("\n");
		sb.append("Resource Header: ").append(resources.size()).append("\n\n");
		// This key is set only by readSummary, so a model that has not read a summary block
		// appends "null" here.
		sb.append(properties.get("SOL Title")).append("\n");
		sb.append("Links: ").append(links.size()).append("\n");
		sb.append("No.of page: ").append(pages.size()).append("\n");
		return sb.toString();
	}

	/**
	 * These package-level accessors return the live tables, not copies; ModelReader fills the
	 * model through them.
	 */
	static Hashtable getProperties(JGFModel jgf) {
		return jgf.properties;
	}
	static Hashtable getResources(JGFModel jgf) {
		return jgf.resources;
	}
	static Vector getLinks(JGFModel jgf) {
		return jgf.links;
	}
	static Hashtable getAnchors(JGFModel jgf) {
		return jgf.anchors;
	}
	/**
	 * Parses a stream in the layout that write produces: magic string, setup, resources, link
	 * summary, then page blocks. Every value is stored into the enclosing model.
	 */
	private final class ModelReader {
		private final JGFModel owner;
		private ModelReader() {
			owner = JGFModel.this;
		}
		public void read (InputStream is) throws IOException, JgfFormatException {
			BufferedInputStream bis = new BufferedInputStream(is);
			DataInputStream dis = new DataInputStream(bis);
			// readUTF reads a two-byte length and then modified UTF-8, matching the writeUTF calls
			// in write.
			String data = dis.readUTF();
			if ("elixir-mfg".equals(data) == false)
				throw new JgfFormatException ("Invalid format.");

			// update properties header
			readSetup       (dis);
			readResources   (dis);
			readSummary     (dis);
			readPages       (dis);
		}
		/**
		 * Each check reads one string whether or not it matches. On a mismatch the section's
		 * properties keep their current values and parsing goes on to the next tag check.
		 */
		private void readSetup (DataInputStream dis) throws IOException {
			if (dis.readUTF().equals("ver")) {
				getProperties (owner).put("ver", dis.readUTF());
			}
			if (dis.readUTF().equals("tit")) {
				getProperties (owner).put("tit", dis.readUTF());
			}

			if (dis.readUTF().equals("pgp")) {
				getProperties (owner).put("Size", dis.readUTF());
				getProperties (owner).put("Paper Width", dis.readUTF());
				getProperties (owner).put("Paper Height", dis.readUTF());
				// Values are read in the exact order write emits them; changing the order on
				// either side shifts every later field.
				getProperties (owner).put("Orientation", new Byte(dis.readByte()));
				getProperties (owner).put("Top", dis.readUTF());
				getProperties (owner).put("Bottom", dis.readUTF());
				getProperties (owner).put("Left", dis.readUTF());
				getProperties (owner).put("Right", dis.readUTF());
				getProperties (owner).put("Paper Width Value", new Float(dis.readFloat()));
				getProperties (owner).put("Paper Height Value", new Float(dis.readFloat()));
			}
		}
		private void readResources (DataInputStream dis) throws IOException {
			// read in the resources
			if (dis.readUTF().equals("rhd") == false)
				return;
			// The count is trusted as given, and each entry is an id, a byte length and that many
			// bytes.
			int num = dis.readInt();
			for (int i = 0; i < num; i++) {
				String key = dis.readUTF();
				byte[] buff = readBytes(dis, dis.readInt());
				getResources(owner).put(key, buff);
			}
		}
		/**
		 * Copies exactly length bytes in chunks of at most 8192. The first buffer is capped at
		 * 8192, so a large declared length does not allocate its full size up front. For example,
		 * a length of 20000 with full reads takes 8192, 8192 and 3616 bytes.
		 */
		private byte[] readBytes (DataInputStream dis, int length) throws IOException {
			// A negative length from a damaged file is rejected here instead of reaching the
			// buffer allocation.
			if (length < 0)
				throw new IOException("Invalid resource length.");
			ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
			byte[] chunk = new byte[8192];
			int remaining = length;
			while (remaining > 0) {
				// read may return fewer bytes than asked for, so the loop subtracts the actual
				// count instead of assuming full chunks.
				int n = dis.read(chunk, 0, Math.min(remaining, chunk.length));
				// The stream ended before the declared length was reached; failing here keeps a
				// short resource from being stored.
				if (n < 0)
					throw new EOFException();
				bos.write(chunk, 0, n);
				remaining -= n;
			}
			return bos.toByteArray();
		}
		private void readSummary (DataInputStream dis) throws IOException {
			// read in the summary of links
			if (dis.readUTF().equals("sol") == false)
				return;
			// Each link is three strings. Java evaluates arguments left to right, so they fill
			// name, description and anchor in that order.
			getProperties (owner).put("SOL Title", dis.readUTF());
			int sol = dis.readInt();
			for (int i = 0; i < sol; i++)
				getLinks(owner).addElement(new Link(dis.readUTF(), dis.readUTF(), dis.readUTF()));
		}
		private void readPages (DataInputStream dis) throws IOException {
			Page           pg = null;
			String         blockId;
			DataOutput     drawer = null;

			try {
				// Reading stops when readUTF hits the end of the stream and throws EOFException.
				// The catch below treats that as normal completion.
				while (dis.available() > -1) {
					blockId = dis.readUTF();
					// A page becomes part of the model only when its pge tag arrives, so a page
					// whose end marker is cut off by end of stream is not added.
					if (blockId.equals("pgs") == true) {
						pg = new Page();
						continue;
					}
					if (blockId.equals("pge") == true) {
						// Numbering happens inside addPage, so pages are numbered in the order
						// their pge markers appear.
						owner.addPage(pg);
						continue;
					}
					if (blockId.equals("lvl") == true) {
						// Every record after this goes into the chosen layer's buffer until the
						// next lvl tag. Repeating a layer on the same page appends to its existing
						// buffer.
						drawer = pg.getWriter (dis.readByte());
						continue;
					}
					if (blockId.equals("rky") == true) {
						// Each record re-writes its own tag before its payload, so the layer
						// buffer keeps the tag-plus-data layout. Page.writeTo copies that layout
						// back out, and getReader consumers parse it.
						drawer.writeUTF ("rky");
						drawer.writeUTF (dis.readUTF());
						continue;
					}
					if (blockId.equals("ach") == true) {
						// Maps the anchor name to the page currently being built, not to a page
						// number.
						getAnchors(owner).put (dis.readUTF(), pg);
						continue;
					}
					if (blockId.equals("scp") == true) {
						drawer.writeUTF ("scp");
						drawer.writeInt  (dis.readInt());
						drawer.writeInt  (dis.readInt());
						drawer.writeInt  (dis.readInt());
						drawer.writeInt  (dis.readInt());
						continue;
					}
					if (blockId.equals("scl") == true) {
						drawer.writeUTF ("scl");
						drawer.writeInt  (dis.readInt());
						continue;
					}
					if (blockId.equals("sfn") == true) {
						drawer.writeUTF ("sfn");
						drawer.writeUTF (dis.readUTF());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("crr") == true) {
						drawer.writeUTF ("crr");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("clr") == true) {
						drawer.writeUTF ("clr");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dln") == true) {
						drawer.writeUTF ("dln");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("drt") == true) {
						drawer.writeUTF ("drt");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("frt") == true) {
						drawer.writeUTF ("frt");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dst") == true) {
						drawer.writeUTF ("dst");
						drawer.writeUTF (dis.readUTF());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dim") == true) {
						drawer.writeUTF ("dim");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						// After eight fixed ints come a width and a height, then width times
						// height ints. For example, w=3 and h=2 copies 6 more ints.
						int w = dis.readInt();
						int h = dis.readInt();
						drawer.writeInt (w);
						drawer.writeInt (h);
						w *= h;
						for (int i = 0; i < w; i++)
							drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dpg") == true) {
						drawer.writeUTF ("dpg");
						// A count followed by that many int pairs; a count of 4 copies 8 ints.
						int w = dis.readInt();
						drawer.writeInt (w);
						for (int i = 0; i < w; i++) {
							drawer.writeInt (dis.readInt());
							drawer.writeInt (dis.readInt());
						}
						continue;
					}
					if (blockId.equals("fpg") == true) {
						drawer.writeUTF ("fpg");
						int w = dis.readInt();
						drawer.writeInt (w);
						for (int i = 0; i < w; i++) {
							drawer.writeInt (dis.readInt());
							drawer.writeInt (dis.readInt());
						}
						continue;
					}
					if (blockId.equals("dpl") == true) {
						drawer.writeUTF ("dpl");
						int w = dis.readInt();
						drawer.writeInt (w);
						for (int i = 0; i < w; i++) {
							drawer.writeInt (dis.readInt());
							drawer.writeInt (dis.readInt());
						}
						continue;
					}
					if (blockId.equals("tsl") == true) {
						drawer.writeUTF ("tsl");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("car") == true) {
						drawer.writeUTF ("car");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("d3r") == true) {
						drawer.writeUTF ("d3r");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeBoolean (dis.readBoolean());
						continue;
					}
					if (blockId.equals("f3r") == true) {
						drawer.writeUTF ("f3r");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeBoolean (dis.readBoolean());
						continue;
					}
					if (blockId.equals("dar") == true) {
						drawer.writeUTF ("dar");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("far") == true) {
						drawer.writeUTF ("far");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dbs") == true) {
						drawer.writeUTF ("dbs");
						// A byte count, that many single bytes, then four trailing ints.
						int w = dis.readInt();
						drawer.writeInt (w);
						for (int i = 0; i < w; i++)
							drawer.writeByte (dis.readByte());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dcs") == true) {
						drawer.writeUTF ("dcs");
						// A char count, that many two-byte chars, then four trailing ints.
						int w = dis.readInt();
						drawer.writeInt (w);
						for (int i = 0; i < w; i++)
							drawer.writeChar(dis.readChar());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("dol") == true) {
						drawer.writeUTF ("dol");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("fol") == true) {
						drawer.writeUTF ("fol");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("drr") == true) {
						drawer.writeUTF ("drr");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
					if (blockId.equals("frr") == true) {
						drawer.writeUTF ("frr");
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						// A tag that matches none of these cases consumes only its own string, and
						// the bytes after it are read as the next tag.
						drawer.writeInt (dis.readInt());
						drawer.writeInt (dis.readInt());
						continue;
					}
				}
			} catch (EOFException ex) {
			}
		}

	}
	/**
	 * Immutable holder for one summary-of-links entry read from a model file.
	 */
	public static final class Link {
		private String name,
				       description,
				       anchor;
		/**
		  Constructs a <code>Link</code> object, having a anchor with
		  the specified name
		*/
		public Link (String name,
						  String description,
						  String anchor) {
			this.name         = name;
			this.description  = description;
			this.anchor       = anchor;
		}
		public String getName () {
			return name;
		}
		public String getDescription () {
			return description;
		}
		public String getAnchor () {
			return anchor;
		}
	}
	/**
	 * One report page: each layer byte maps to a DataOutputStream and to the ByteArrayOutputStream
	 * it writes into. The two tables always gain their entries together in getWriter.
	 */
	public static final class Page {
		private Hashtable writers, 
				     buffers;
		/**
		 * Stays 0 until addPage assigns the page's 1-based position.
		 */
		private int    pageNo;

		public Page () {
			writers = new Hashtable ();
			buffers = new Hashtable ();
		}
		/**
		 * Emits pgs, then for each layer its lvl tag, layer byte and buffered bytes, then pge.
		 * This is the block layout that readPages reads back. Layers come out in Hashtable key
		 * order.
		 */
		protected void writeTo (DataOutput dos) throws IOException {
			dos.writeUTF("pgs");
			ByteArrayOutputStream dab = null;
			for (Enumeration e = buffers.keys (); e.hasMoreElements (); ) {
				Byte level = (Byte)e.nextElement ();
				dos.writeUTF("lvl");
				dos.writeByte(level.byteValue());
				dab = (ByteArrayOutputStream)buffers.get(level);
				// The writer wraps the byte buffer directly with no buffer of its own, so
				// toByteArray already holds every record written to the layer.
				dos.write (dab.toByteArray());
			}
			dos.writeUTF("pge");
		}
		/**
		  Gets stream writer for the specified layer value.
		*/
		public DataOutput getWriter (byte layer) {
			DataOutputStream dos = null;
			Byte key = new Byte(layer);
			// Returns the existing writer for a known layer, so repeated calls append to the same
			// buffer instead of starting over.
			if (writers.containsKey(key) == true)
				return (DataOutput)writers.get (key);

			ByteArrayOutputStream dab = new ByteArrayOutputStream ();
			dos = new DataOutputStream (dab);
			buffers.put (key, dab);
			writers.put (key, dos);
			return dos;
		}
		/**
		  Gets stream reader for the specified layer value.
		*/
		public DataInput getReader (byte layer) { 
			DataInput dis = null;
			Byte key = new Byte(layer);
			if (buffers.containsKey(key)) {
				ByteArrayOutputStream bos = (ByteArrayOutputStream)buffers.get(key);
				// Takes a copy of the bytes at the time of the call, so records written later are
				// not seen by this reader. For a layer that was never written to, the method
				// returns null.
				ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
				dis = new DataInputStream(bis);
			}
			return dis;
		}

		public void setPageNo (int pageNo) {
			this.pageNo = pageNo;
		}
		/**
		  Gets the page number for this page collection
		*/
		public int getPageNo () {
			return pageNo;
		}
	}

}
