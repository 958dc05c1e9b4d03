/*
 * A Hashtable from String keys to byte arrays that serves as a page source and can be stored to a
 * stream. save writes a signature string, the entry count, then each key in modified UTF-8
 * followed by the value's length and bytes. load reads that same layout back and replaces the
 * contents only when the signature matches. Errors are printed to standard error, not thrown.
 */
package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertyTable extends Hashtable
	implements PageSource
{

			 
	public void paint(Graphics gr, String pagename)
	{
	}
			
	public byte[] getProperty(String key)
	{
	   // A missing key yields null; otherwise the stored value is cast to byte[].
	   Object lv_object =  get(key);
	   byte[] lv_byteArray = null;
		 if(lv_object != null)
		 {
		 	lv_byteArray = (byte[])lv_object;
		 	return lv_byteArray;
		 }
		 else
		 	return null;
	}
	
	public void setProperty(String key, byte[] value)
	{
		put(key, value);
	}
	
	public boolean hasProperty(String key)
	{
	  boolean lv_return = containsKey( key );
		return lv_return;
	}
	
	public void save(OutputStream stream)
	{
		try {
			DataOutputStream dos = new DataOutputStream(stream);
			dos.writeUTF("rR");
			dos.writeInt(size());
			Enumeration e = keys();
			while(e.hasMoreElements()) {
				String key = (String) e.nextElement();
				byte[] data = (byte[]) get(key);
				dos.writeUTF(key);
				dos.writeInt(data.length);
				dos.write(data,0,data.length);
			}
		} catch(Exception e) { System.err.println(e); }
	}

	public void load(InputStream stream)
	{
		try {

			DataInputStream dis = new DataInputStream(stream);
			String sig = dis.readUTF();
			if (sig.equals("rR")) {
				// The table is cleared only after the signature matches, so a foreign stream
				// leaves the entries intact; a failure midway keeps only the entries read so far.
				clear();
				int count = dis.readInt();
				for(int zz = 0; zz < count; zz++) {
					String key = dis.readUTF();
					byte[] data = readBlock(dis, dis.readInt());
					put(key,data);
				}
			}
		} catch(Exception e) { System.err.println(e); }
	}

	private static byte[] readBlock(DataInputStream dis, int length) throws IOException
	{
		if (length < 0)
			throw new IOException("Invalid property length: " + length);
		// The buffer grows as bytes arrive rather than allocating the declared length up front,
		// and the loop is needed because read may return fewer bytes than requested.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = dis.read(buf, 0, Math.min(remaining, buf.length));
			if (n < 0)
				throw new EOFException();
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}
}
