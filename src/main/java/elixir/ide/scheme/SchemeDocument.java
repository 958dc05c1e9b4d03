/*
 * Supplies the text document for Scheme files: a SyntaxDocument over Swing StringContent that
 * hands out one SchemeHighlighter for syntax colouring.
 */
package elixir.ide.scheme;

import elixir.ide.edit.SyntaxDocument;
import elixir.ide.edit.SyntaxHighlighter;

import javax.swing.text.AbstractDocument;
import javax.swing.text.StringContent;

class SchemeDocument
   extends SyntaxDocument
{
   private SyntaxHighlighter highlighter = new SchemeHighlighter();
    
   public SchemeDocument()
   {
      this(new StringContent());
   }
    
   protected SchemeDocument(AbstractDocument.Content c)
   {
      super(c);
   }
   
   /**
    * Return the syntax highlighter for the document.
    * Implement part of SyntaxDocument.
    */
   public SyntaxHighlighter getHighlighter()
   {
      // Field initializers run only after the superclass constructor returns, so a call arriving
      // before then finds null and creates the highlighter here.
      if (highlighter == null)
      {
         highlighter = new SchemeHighlighter();
      }
      return highlighter;
   }
}
