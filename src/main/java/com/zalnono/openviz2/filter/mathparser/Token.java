package com.zalnono.openviz2.filter.mathparser;

/**
 * One lexical token of the math expression. Tokens are chained through next to form the input
 * stream.
 */
class Token
   {

     /**
      * An integer that describes the kind of this token.
      */
     int kind;

     /** The line number of the first character of this Token. */
     int beginLine;
     /** The column number of the first character of this Token. */
     int beginColumn;
     /** The line number of the last character of this Token. */
     int endLine;
     /** The column number of the last character of this Token. */
     int endColumn;

     /**
      * The string image of the token.
      */
     String image;

     /**
      * A reference to the next token from the input stream.
      */
     Token next;

     /**
      * Returns the image.
      */
     public final String toString()
        {
        return image;
        }
 
     /**
      * Returns a new Token object, by default. 
      */
     static final Token newToken(int ofKind)
        {
        switch(ofKind)
          {
          default : return new Token();
          }
        }

}
