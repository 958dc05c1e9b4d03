/*
 * Scans one Segment and returns colouring tokens for Scheme comments, numbers, strings and braces.
 * getKeywords resets the shared cursor, then scanTokens walks the text through nextChar, back and
 * hasMore. Each Token holds inclusive start and end offsets within the segment plus a type code.
 */
package elixir.ide.scheme;

import elixir.ide.edit.SyntaxHighlighter;
import elixir.ide.edit.Token;

import java.util.Vector;

import javax.swing.text.Segment;

/**
 * The Scheme syntax highlighter.
 */
class SchemeHighlighter
   implements SyntaxHighlighter
{
   /**
    * Cursor state for one scan; position is the offset, relative to segment.offset, of the last
    * character read.
    */
   private transient Segment segment;
   private transient int     position;
   
   /**
    * Return the members of a Token array that define the style
    * key words.  Implements part of SyntaxHighlighter.
    * @return the style token array.
    */
   public Token[] getKeywords(Segment segment, Token saved)
   {
      this.segment = segment;
      // Starting at -1 lets the first nextChar call return the character at offset 0.
      position = -1;
      Vector tokens = new Vector();
      scanTokens(tokens);
      Token[] stoken = new Token[tokens.size()];
      tokens.copyInto(stoken);
      
      return stoken;
   }
   
   private void scanTokens(Vector tokens)
   {
      while (hasMore())
      {
         char c = nextChar();
         int index = currentPosition();
         
         // A semicolon starts a comment: one type 1 token covers it through the last character,
         // and scanning stops.
         if (c == ';')
         {
            tokens.addElement(new Token(index, lastIndex(), 1));
            break;
         }
         else if (Character.isLetter(c))
         {
            // Reads the rest of an identifier made of letters, digits and '-', pushing back the
            // first other character so the outer loop sees it.
            while (hasMore())
            {
               c = nextChar();
               if (c == '-' || Character.isLetterOrDigit(c))
               {
                  continue;
               }
               else
               {
                  // Push back the last character, which is not part of
                  // the identifier.
                  back();
                  currentPosition();
                  break;
               }
            }
            if (!hasMore())
            {
               lastIndex();
            }
         }
         else if (Character.isDigit(c))
         {
            // A digit run becomes one type 4 token; for "42)" at offset 0, reading ')' at 2 is
            // pushed back, so end is 1.
            int end = index;
            while (hasMore())
            {
               c = nextChar();
               if (!Character.isDigit(c))
               {
                  back();
                  end = currentPosition();
                  break;
               }
            }
            if (!hasMore())
            {
               end = lastIndex();
            }
            tokens.addElement(new Token(index, end, 4));
         }
         else if (c == '"')
         {
            // A backslash consumes the next character, so an escaped quote does not end the
            // string; the closing quote gives a type 2 token.
            while (hasMore())
            {
               c = nextChar();
               if (c == '\\')
               {
                  c = nextChar();
                  continue;
               }  
               else if (c == '"')
               {
                  tokens.addElement(new Token(index, currentPosition(),
                     2));
                  break;
               }
            }
            // If the segment's end has been reached here, a type 5 token spans from the opening
            // quote to the last character and scanning stops.
            if (!hasMore())
            {
               tokens.addElement(new Token(index, lastIndex(),
                  5));
               break;
            }
         }
         else
         {
            switch (c)
            {
               // Each brace gets its own one-character type 5 token; all other characters are
               // passed over.
               case '{':
               case '}':
                  tokens.addElement(new Token(index, currentPosition(),
                     5));
            }
         }
      }
   }
   
   private boolean hasMore()
   {
      // An empty segment makes lastIndex -1, so nothing is scanned and getKeywords returns an
      // empty array.
      return position < lastIndex();
   }
   
   private char nextChar()
   {
      if (position >= lastIndex())
      {
         return 0;
      }
      position++;
      return segment.array[segment.offset+position];
   }
   
   private int lastIndex()
   {
      return segment.count - 1;
   }
   
   private String substring(int start, int end)
   {
      return new String(segment.array, segment.offset+start,
         end-start+1);
   }
   
   private void back()
   {
      // Never lowers position below -1, the before-start state that getKeywords sets.
      if (position >= 0)
      {
         position--;
      }
   }
   
   private int currentPosition()
   {
      return position;
   }
}
