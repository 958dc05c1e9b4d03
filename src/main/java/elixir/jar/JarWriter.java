package elixir.jar;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is used to create compressed Jar and Zip files from
 * component files.  It also has the capability to generate a
 * manifest file for a Jar.
 */
public class JarWriter
{
   FileOutputStream fileStream;
   BufferedOutputStream bufferedStream;
   ZipOutputStream zipStream;
   Vector entries = new Vector();
   /**
    * When true, each added file also gets a digest section in the manifest written by close.
    */
   boolean addDigests;
   
   /** The name of the manifest entry. */
   private static final String MANIFEST_NAME = "META-INF/MANIFEST.MF";
   
   /** The newline character sequence CR LF. */
   private static final String CRLF = "\r\n";
   
   /**
    * Create a new JarWriter object.
    * @param file the file to be written.
    * @param addDigests true if the jar manifest should contain entries
    * defining the name and digests of each archive item.
    */
   public JarWriter(String file, boolean addDigests) throws IOException
   {
      fileStream = new FileOutputStream(file);
      bufferedStream = new BufferedOutputStream(fileStream);
      // Entries go through the buffer to the file; close flushes and closes them in that order.
      zipStream = new ZipOutputStream(bufferedStream);
      this.addDigests = addDigests;
   }
   
   /**
    * Add a new line of text to the manifest document.
    * @param text the text to add to the manifest.
    */
   public void addText(String text)
   {
      entries.addElement(new ManifestEntry(text));
   }
   
   /**
    * Add a new file to the archive using the same name for
    * the entry as for the file.
    * @param filename the name of the file to add to the archive.
    */
   public void addFile(String filename)
      throws IOException
   {
      // The file path also becomes the entry name; writeEntry converts backslashes and strips a
      // leading slash.
      addFile(filename, filename);
   }
   
   /**
    * Add a new file to the archive using the specified name for
    * the entry.
    * @param filename the name of the file to add to the archive.
    * @param entryName the name to use for the entry.
    */
   public void addFile(String filename, String entryName)
      throws IOException
   {
      // Load the contents of the file.
      FileInputStream input = new FileInputStream(filename);
      // The input stream is never closed here.
      byte[] bytes = readAll(input);
      
      // Save the contents of the file.
      writeEntry(entryName, bytes);
      
      // Digests use the name as given; DigestEntry normalises it the same way as writeEntry so the
      // manifest names match the entries.
      if (addDigests)
      {
         // Add the digests to the manifest.
         entries.addElement(new DigestEntry(entryName, bytes));
      }
   }
   
   /**
    * Add a new entry based on the specified array of bytes.
    * @param bytes a byte array.
    * @param entryName the name to use for the entry.
    */
   public void addBytes(byte[] bytes, String entryName)
      throws IOException
   {
      // Save the contents of the file.
      writeEntry(entryName, bytes);
      
      if (addDigests)
      {
         // Add the digests to the manifest.
         entries.addElement(new DigestEntry(entryName, bytes));
      }
   }
   
   /**
    * Finish saving the Jar file.
    */
   public void close()
      throws IOException
   {
      // The manifest is built in memory so it can be written as one entry with a known CRC.
      ByteArrayOutputStream bstream = new ByteArrayOutputStream();
      DataOutputStream ostream = new DataOutputStream(bstream);
      
      // Write out the entries.
      int n = entries.size();
      for (int i = 0; i < n; i++)
      {
         // Text and digest entries share one list, so manifest lines appear in the order they were
         // added.
         ManifestEntry entry = (ManifestEntry)entries.elementAt(i);
         entry.write(ostream);
      }
      
      // Flush the buffer.
      ostream.flush();
      
      // Generate the manifest entry from the buffer.
      byte[] bytes = bstream.toByteArray();
      
      // Write out the new manifest.
      writeEntry(MANIFEST_NAME, bytes);
      
      // Close the ZIP and file stream.
      zipStream.finish();
      // Closing only fileStream leaves the zip and buffer streams open, so finish and flush must
      // come first or data stays unwritten.
      bufferedStream.flush();
      fileStream.close();
   }
   
   /**
    * Write a single entry to the Jar file.
    * @param entryName the name of the entry to write.
    * @param bytes the contents of the entry.
    */
   private void writeEntry(String entryName, byte[] bytes)
      throws IOException
   {
      // Correct the name of the entry.
      entryName = entryName.replace('\\', '/');
      // Throws StringIndexOutOfBoundsException on an empty entry name.
      if (entryName.charAt(0) == '/')
      {
         entryName = entryName.substring(1);
      }
      
      // Create the entry.
      ZipEntry entry = new ZipEntry(entryName);
      
      // Compute the checksum.
      CRC32 checker = new CRC32();
      checker.update(bytes);
      // Setting the CRC up front lets the entry header carry it; ZipOutputStream checks it against
      // the written data.
      entry.setCrc(checker.getValue());
      
      // Add the entry to the file.
      zipStream.putNextEntry(entry);
      zipStream.write(bytes, 0, bytes.length);
      zipStream.closeEntry();
   }
   
   /**
    * A utility method which reads a file as an array of bytes.
    * @param input an input stream from which to read the file.
    * @return the contents of the file as an array of bytes.
    */
   private byte[] readAll(FileInputStream input)
      throws IOException
   {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] bytes = new byte[1024];
      int n = 0;
      while (true)
      {
         n = input.read(bytes);
         // Stops at end of stream (-1); a zero-byte read also stops it.
         if (n <= 0)
         {
            break;
         }
         output.write(bytes, 0, n);
      }
      
      // Return all bytes.
      return output.toByteArray();
   }
   
   /**
    * A manifest entry holding the digests of a file included
    * in the Jar file.
    */
   static class DigestEntry
      extends ManifestEntry
   {
      private String name;
      private String sha1;
      private String md5;
      
      public DigestEntry(String name, byte[] bytes)
      {
         this.name = name.replace('\\', '/');
         // An empty name throws here, as in writeEntry.
         if (this.name.charAt(0) == '/')
         {
            this.name = this.name.substring(1);
         }
         sha1 = digest("SHA-1", bytes);
         md5 = digest("MD5", bytes);
         
         // Create this entry.
         StringBuffer buffer = new StringBuffer();
         buffer.append("Name: ").append(this.name).append(CRLF);
         buffer.append("Digest-Algorithms: ");
         // Algorithms missing from the runtime are left out of both the algorithm list and the
         // digest lines.
         if (sha1 != null)
         {
            buffer.append("SHA ");
         }
         if (md5 != null)
         {
            buffer.append("MD5 ");
         }
         buffer.append(CRLF);
         if (sha1 != null)
         {
            buffer.append("SHA-Digest: ").append(sha1).append(CRLF);
         }
         if (md5 != null)
         {
            buffer.append("MD5-Digest: ").append(md5).append(CRLF);
         }
         // The blank line ends this manifest section.
         buffer.append(CRLF);
         text = buffer.toString();
      }
      
      /**
       * Private method which generates a message-digest.
       * @param type the method for generating a message digest.
       * @param bytes the array of bytes to digest.
       * @return the encoded digest as a string.
       */
      private String digest(String type, byte[] bytes)
      {
         // Setup the message digest.
         try
         {
            MessageDigest digest = MessageDigest.getInstance(type);
            digest.update(bytes);
            bytes = digest.digest();
            // This deprecated String constructor maps each byte to a char with high byte 0, which
            // is exact for Base64's ASCII output.
            String str = new String(Base64.bToA(bytes), 0);
            return str;
         }
         catch (NoSuchAlgorithmException e)
         {
            return null;
         }
      }
   }
   
   /**
    * A simple textual document used for manifest files.
    */
   static class ManifestEntry
   {
      protected String text;
      
      /**
       * Create a new ManifestEntry object.
       * @param name the text of the entry.
       */
      public ManifestEntry(String name)
      {
         text = name;
      }
      
      protected ManifestEntry()
      {
      }
      
      /**
       * Write this entry to an output stream.
       * @param stream the stream to write the entry to.
       */
      public void write(DataOutputStream stream)
         throws IOException
      {
         // writeBytes keeps only the low byte of each char, so non-ASCII text in a manifest line
         // is not preserved.
         stream.writeBytes(text);
      }
   }
}
