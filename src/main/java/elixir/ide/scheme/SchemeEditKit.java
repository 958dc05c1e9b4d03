/*
 * Editor kit that ties Scheme editing together: new documents are SchemeDocuments and every
 * element is drawn by a SchemeView.
 */
package elixir.ide.scheme;

import elixir.ide.edit.EditKit;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;

class SchemeEditKit
   extends EditKit
{
   public SchemeEditKit()
   {
   }
   
   public Object clone()
   {
      return new SchemeEditKit();
   }
   
   public String getContentType()
   {
      return "Scheme File";
   }
   
   public View create(Element elem)
   {
      return new SchemeView(elem);
   }
   
   public Document createDefaultDocument()
   {
      return new SchemeDocument();
   }
}
