package elixir.ide.revenge;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An obfuscation mapper which renames each item, guaranteeing that
 * the same name is applied to that item each time, as long as the 
 * map file persists.  This file contains information about the items
 * and their new names.
 */
public class NameMapper
   implements Mapper
{
   /**
    * A Hashtable which maintains the name mappings.
    */
   protected Hashtable mappings = new Hashtable();
   
   /**
    * The current NameMangler being used.
    */
   protected NameMangler mangler;
   
   /**
    * The key to use to retrieve the current class count.
    */
   public static final String CLASS_COUNT_KEY = "ClassCount";
   
   /**
    * The key to use to retrieve the current method count.
    */
   public static final String METHOD_COUNT_KEY = "MethodCount";
   
   /**
    * The key to use to retrieve the current field count.
    */
   public static final String FIELD_COUNT_KEY = "FieldCount";
   
   /**
    * Create a new name mapper.
    * @param mangler the NameMangler to use.
    */
   public NameMapper(NameMangler mangler)
   {
      // Setup the counters.
      putCounter(CLASS_COUNT_KEY, "0");
      // Counters share the mappings table with the name entries, so they are written out and read
      // back with the map; a loaded map then overrides these zeros.
      putCounter(METHOD_COUNT_KEY, "0");
      putCounter(FIELD_COUNT_KEY, "0");
      
      // Set the mangler.
      this.mangler = mangler;
   }
   
   /**
    * Read a mapping file containing name mappings from the specified reader.
    * @param reader an input stream containing a name mapping file.
    */
   public void readMap(BufferedReader reader)
   {
      // Any I/O failure ends reading silently, keeping whatever lines were parsed before it.
      try
      {
         while (true)
         {
            String line = reader.readLine();
            if (line == null)
            {
               break;
            }
            
            line = line.trim();
            
            // Ignore empty lines and comments.
            if (line.length() <= 0 || line.charAt(0) == '#')
            {
               continue;
            }
            
            // A later line for the same key replaces an earlier one, so the last occurrence wins.
            parseLine(line);
         }
      }
      catch (IOException e) {}
   }
   
   /**
    * Write the name mappings to the specified writer.
    * @param writer an output stream to which the name mapping file is written.
    */
   public void writeMap(BufferedWriter writer)
      throws IOException
   {
      // Write out the mappings.
      for (Enumeration e = mappings.keys(); e.hasMoreElements(); )
      {
         // Hashtable enumeration order is unspecified, so line order in the written file may
         // differ between runs; readMap does not depend on it.
         String key = (String)e.nextElement();
         String value = (String)mappings.get(key);
         
         writer.write(key);
         writer.write("=");
         writer.write(value);
         writer.newLine();
      }
   }
   
   /**
    * Parse a line containing a mapping item.
    * @param line the line to parse.
    */
   private void parseLine(String line)
   {
      // Locate the name separator.
      int index = line.indexOf('=');
      // Lines without '=' are dropped without error.
      if (index < 0)
      {
         return;
      }
      
      // Extract the parts.
      String key = line.substring(0, index).trim();
      // Only the first '=' splits the line, so a value may itself contain '='; both sides are
      // trimmed.
      String value = line.substring(index + 1).trim();
      
      // Update the mappings.
      mappings.put(key, value);
   }
   
   public void processPackage(PackageNode pn) { }
   
   public void processClass(ClassNode cls)
   {
      // Items the mangler declines keep their names and consume no counter value.
      if (! mangler.mangleClass(cls))
      {
         return;
      }
      
      // Generate an unique id.
      String id = classKey(cls);
      
      // See if the name mapping exists.
      String name = (String)mappings.get(id);
      // A stored mapping wins over generating a name, which keeps names stable across runs that
      // share the map file.
      if (name != null)
      {
         // Use the exist item.
         cls.setNewName(name);
      }
      else
      {
         // Generate the next class name.
         name = nextClassName(cls);
         cls.setNewName(name);
         
         // Store the new name.
         mappings.put(id, name);
      }
   }
   
   public void processMethod(MethodInfo method)
   {
      if (! mangler.mangleMethod(method))
      {
         return;
      }
      
      // Generate an unique id.
      String id = methodKey(method);
      
      // See if the name mapping exists.
      String name = (String)mappings.get(id);
      // Methods are keyed by class, name and type, so overloads get separate new names.
      if (name != null)
      {
         // Use the exist item.
         method.setNewName(name);
      }
      else
      {
         // Generate the next method name.
         name = nextMethodName(method);
         method.setNewName(name);
         
         // Store the new name.
         mappings.put(id, name);
      }
   }
   
   public void processField(FieldInfo field)
   {
      if (! mangler.mangleField(field))
      {
         return;
      }
      
      // Generate an unique id.
      String id = fieldKey(field);
      
      // See if the name mapping exists.
      String name = (String)mappings.get(id);
      // Fields are keyed by class, name and type, like methods.
      if (name != null)
      {
         // Use the exist item.
         field.setNewName(name);
      }
      else
      {
         // Generate the next field name.
         name = nextFieldName(field);
         field.setNewName(name);
         
         // Store the new name.
         mappings.put(id, name);
      }
   }
   
   /**
    * Return the specified counter value.
    * @param name the name of the counter.
    * @return the value of the counter.
    */
   protected String getCounter(String name)
   {
      // Counter keys are "V " plus the upper-cased name, e.g. "V CLASSCOUNT", which never collides
      // with the "C ", "M " or "F " item keys.
      return (String)mappings.get("V " + name.toUpperCase());
   }
   
   /**
    * Change the value of the specified counter.
    * @param name the name of the counter.
    * @param value the new value of the counter.
    */
   protected void putCounter(String name, String value)
   {
      mappings.put("V " + name.toUpperCase(), value);
   }
   
   /**
    * Generate an unique id for a class.
    * @param cls the class to generate an id for.
    * @return the unique class id.
    */
   protected String classKey(ClassNode cls)
   {
      // Generate the class key.
      return "C " + cls.getFullName();
   }
   
   /**
    * Generate the next class name.
    * @param cls the class to rename.
    * @return the new name for a class.
    */
   protected String nextClassName(ClassNode cls)
   {
      String index = getCounter(CLASS_COUNT_KEY);
      // Throws NumberFormatException if a loaded map holds a non-numeric or missing class counter.
      int count = Integer.parseInt(index);
      
      // Generate the new name.
      String name = "X" + count;
      
      // Incement the index counter.
      putCounter(CLASS_COUNT_KEY, Integer.toString(count + 1));
      
      // Class names are "X0", "X1", ... and the counter advances after each one, e.g. counter 5
      // yields "X5" and stores 6.
      return name;
   }
   
   /**
    * Generate an unique id for a method.
    * @param method the method to generate an id for.
    * @return a unique method id.
    */
   protected String methodKey(MethodInfo method)
   {
      // Generate the method key.
      return "M " + method.getRClass().getFullName()
         + " " + method.getName() + " " + method.getType();
   }
   
   /**
    * Generate the next method name.
    * @param method the method to rename.
    * @return the new name for a method.
    */
   protected String nextMethodName(MethodInfo method)
   {
      String index = getCounter(METHOD_COUNT_KEY);
      // Throws NumberFormatException if the loaded method counter is not numeric or missing.
      int count = Integer.parseInt(index);
      
      // Generate the new name.
      String name = "x" + count;
      
      // Incement the index counter.
      putCounter(METHOD_COUNT_KEY, Integer.toString(count + 1));
      
      // Method and field names both use the lower-case "x" prefix with separate counters, so a
      // method and a field can both be named "x0".
      return name;
   }
   
   /**
    * Generate an unique id for a field.
    * @param field the field to generate an id for.
    * @return a unique field id.
    */
   protected String fieldKey(FieldInfo field)
   {
      // Generate the field key.
      return "F " + field.getRClass().getFullName()
         + " " + field.getName() + " " + field.getType();
   }
   
   /**
    * Generate the next field name.
    * @param field the field to rename.
    * @return the new name for a field.
    */
   protected String nextFieldName(FieldInfo field)
   {
      String index = getCounter(FIELD_COUNT_KEY);
      int count = Integer.parseInt(index);
      
      // Generate the new name.
      String name = "x" + count;
      
      // Incement the index counter.
      putCounter(FIELD_COUNT_KEY, Integer.toString(count + 1));
      
      return name;
   }
}
