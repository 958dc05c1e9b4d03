package com.alvator.pdf.obj;

/**
 *This class is an abstract superclass for font description classes.
 *Subclasses live in the package given by FD_PACKAGE_PREFIX and are
 *created by name through makeDescriptor(String).
*/
public abstract class PDFFontDescriptor extends PdfObject
 {
   public static final String FD_PACKAGE_PREFIX = "com.alvator.pdf.fd.";

   /**The description bytes of the font.*/
   protected byte[] descriptorBytes;

   /**The description string of the font.*/
   protected String description;

   /**Entry specifying that this is a font descriptor object.*/
   public static final String TYPE_ENTRY = "/Type /FontDescriptor\n";

   /**Dictionary start string.*/
   public static final String DICT_START = "<<\n";

   /**Dictionary end string.*/
   public static final String DICT_END = ">>\n";

   /**
    *This method is used to create descriptors. It instantiates 
    *descriptionName. 
    *@return The descriptor, or null if it cannot be created.
   */
   public static PDFFontDescriptor makeDescriptor(String descriptionName)
    {
      // descriptionName is used as given, so it must match a class name in FD_PACKAGE_PREFIX
      // exactly.
      String className = FD_PACKAGE_PREFIX + descriptionName;

      try
       {
         Class actualClass = Class.forName(className);
         // Needs a public no-argument constructor; any failure, including a missing class or a
         // wrong type, yields null.
         return (PDFFontDescriptor) actualClass.newInstance();
        } 
      catch (Exception e) { return null; }
    }

   /**
    *Creates a PDFFontDescriptor with no parent.
    */
   public PDFFontDescriptor()
    { }

   /**
    *Creates a PDFFontDescriptor.
    *@param parent Parent of this descriptor.
    */
   public PDFFontDescriptor(PdfContainer parent)
    {
      setParent(parent);
    }

   /**
    *Passes this object to the Visitor's visit method.
    *@param vis The visitor to manipulate this object.
    */
   public void accept(Visitor vis)
    {
      vis.visit(this);
    }

   /**
    *@return The key used to identify this font program.
    */
   public String getKey()
    {
      // The fully qualified class name, so one key per descriptor subclass.
      return getClass().getName();
    }

   /**
    *@return The bytes that make up the font description.
    */
   public final byte[] getDescriptorBytes()
    {
      return descriptorBytes;
    }

   /**
    *@return The description string of the font descriptor.
    */
   public final String getFontDescription()
    {
      return description;
    }

   /**
    *Sets the content of this font descriptor.
    */
   public final void setContent(byte[] bytes)
    {
      descriptorBytes = bytes;
    }

   /**
    *Sets a string describing this font descriptor entry.
    */
   public final void setDescription(String desc)
    {
      description = desc;
    }

   public static void main(String args[])
    { }

 }
