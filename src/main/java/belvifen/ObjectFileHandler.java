/*
 * Reads and writes a single serialized Java object to a file, keeping the open stream, its channel
 * and a file lock in fields between calls. The public read and write methods go through
 * getObjectInputStream or getObjectOutputStream, which call openForReading or openForWriting.
 * Those close the stream of the other direction and the current channel, then open a fresh stream,
 * so each call starts from the beginning of the file. Reading takes a shared lock and writing an
 * exclusive one. A file name must be set, by the constructor or setFileName, before either
 * direction can open.
 */
package belvifen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ObjectFileHandler {

    // CONSTANTS /*{{{*/

    private static final String ioSizeEx = "There is not enough space on the disk";

    /*}}}*/


    // INSTANCE FIELDS /*{{{*/

    private FileChannel fc;

    private File file;

    private String fileName = "";

    private FileInputStream fis;

    private FileLock fl;

    private FileOutputStream fos;

    /**
     * Holds the failure from the last open attempt so the stream getters can throw it to the
     * caller.
     */
    private IOException ioe;

    /**
     * Holds the object last read, or the object that writeObject() will write.
     */
    private Object obj;

    private ObjectInputStream ois;

    private ObjectOutputStream oos;

    private int rtnCd;

    /*}}}*/


    // CONSTRUCTORS /*{{{*/

    public ObjectFileHandler(String fn)
    {
        fileName = fn;
        file = new File(fileName);
    }

    public ObjectFileHandler(Object obj)
    {
    }

    public ObjectFileHandler()
    {
    }

    /*}}}*/


    // INSTANCE METHODS /*{{{*/

    private void deleteFile()
    {
        try {
            this.fos.close();
            this.file.delete();
        }
        catch (Exception ex)
        {
            /* Probably handled in calling methods */
        }
    }

    public Object getDataObject()
    {
        return this.obj;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    private ObjectInputStream getObjectInputStream() throws IOException {
        boolean result;

        // A false result means either the open failed or no file name is set.
        result = openForReading();

        if(result)
        {
            return this.ois;
        }
        else
        {
            throw this.ioe;
        }
    }

    private ObjectOutputStream getObjectOutputStream() throws IOException {
        boolean result;

        result = openForWriting();

        if(result)
        {
            return this.oos;
        }
        else
        {
            throw this.ioe;
        }
    }

    private boolean openForReading()
    {
        boolean success = false;

        //Lets make sure all of our values are good...
        if(this.fileName != null && !this.fileName.equals(""))
        {
            try {
                // Switching from writing to reading closes the output stream first.
                if(this.oos != null)
                {
                    this.oos.close();
                }

                if(this.fc != null)
                {
                    this.fc.close();
                }
    
                this.fis = new FileInputStream(this.file);
                // Constructing the ObjectInputStream reads the stream header, so an empty or
                // non-serialized file fails here with an IOException, before any lock is taken.
                this.ois = new ObjectInputStream(this.fis);
                this.fc = this.fis.getChannel();
                // A shared lock lets other readers hold the file at the same time.
                this.fl = this.fc.lock(0, this.file.length(), true);
    
                success = true;
    
            } catch (IOException ioe) {
                // Throw this again in getObjectInputStream()
    
                this.ioe = ioe;
            }
        }

        return success;
    }

    private boolean openForWriting()
    {
        boolean success = false;

        //Lets make sure all of our values are good...
        if(this.fileName != null && !this.fileName.equals(""))
        {
            try {
                if(this.ois != null)
                {
                    this.ois.close();
                }

                if(this.fc != null)
                {
                    this.fc.close();
                }

                // Opening the output stream truncates any existing file.
                this.fos = new FileOutputStream(this.file);
                this.oos = new ObjectOutputStream(this.fos);
                this.fc = this.fos.getChannel();
                // An exclusive lock keeps other processes from locking the file while it is
                // written.
                this.fl = this.fc.lock(0, this.file.length(), false);

                success = true;

            } catch (IOException ioe) {
                // Throw this again in getObjectOutputStream()
    
                this.ioe = ioe;
            }
        }

        return success;
    }

    public Object readObject(String fn) throws IOException
    {
        try { 
            setFileName(fn);

            // The file is reopened from its start, so this returns the first object stored in it.
            this.obj = getObjectInputStream().readObject(); 

            return this.obj;

        } catch (IOException ioe) {
            throw ioe;
        } catch (Exception ex) {
            // Non-I/O failures, such as an unknown class during deserialization, produce null
            // instead of an exception.
            return null;
        }
    }

    public Object readObject() throws IOException
    {
        try { 
            this.obj = getObjectInputStream().readObject(); 

            return this.obj;

        } catch (IOException ioe) {
            throw ioe;
        } catch (Exception ex) {
            return null;
        }
    }

    public void setDataObject(Object obj)
    {
        this.obj = obj;
    }

    public void setFileName(String fn)
    {
        fileName = fn;
        file = new File(fileName);
    }

    public void writeObject() throws IOException 
    {
        try { 
            this.oos = getObjectOutputStream();
            this.oos.writeObject(this.obj);
            this.oos.flush();
        
        } catch (IOException ioe) {

            // Only on a full disk is the partly written file closed and removed; the exception is
            // rethrown either way.
            if(ioSizeEx.equals(ioe.getMessage())) {
                //Delete the file
                deleteFile();
            }

            throw ioe;
        }
    }

    public void writeObject(Object obj) throws IOException 
    {
        try { 
            this.obj = obj;
            this.oos = getObjectOutputStream();
            this.oos.writeObject(this.obj);
            this.oos.flush();
        
        } catch (IOException ioe) {

            if(ioSizeEx.equals(ioe.getMessage())) {
                //Delete the file
                deleteFile();
            }

            throw ioe;
        }
    }

    /*}}}*/
}
