/*
 * Draws Scheme text through SyntaxView, picking each token's colour from a fixed table.
 */
package elixir.ide.scheme;

import elixir.ide.edit.SyntaxView;

import java.awt.Color;

import javax.swing.text.Element;

class SchemeView
   extends SyntaxView
{
   /**
    * Indexed directly by token type, so SchemeHighlighter's codes 1, 2, 4 and 5 give green,
    * magenta, magenta and red; a value outside 0 to 8 throws ArrayIndexOutOfBoundsException.
    */
   Color[] keywordColors = new Color[]
   {
      Color.black,
      new Color(0, 128, 0),
      Color.magenta,
      Color.magenta,
      Color.magenta,
      Color.red,
      Color.blue,
      Color.darkGray,
      new Color(0, 128, 0)
   };
   
   public SchemeView(Element element)
   {
      super(element);
   }
   
   public Color getKeywordColor(int token)
   {
      return keywordColors[token];
   }
}
