/*
 * Reads characters from a Reader into a circular buffer for the expression parser's tokenizer and
 * records the line and column of each buffered character. BeginToken marks a token start, readChar
 * advances and replays backed-up characters first, backup steps back, and GetImage returns the
 * text from the token start to the current position, joining both ends of the buffer when it
 * wraps. FillBuff refills from the reader, reusing free space before the token start or growing
 * the buffer through ExpandBuff so the current token is never overwritten. Each character keeps
 * only its low 8 bits.
 */
package com.zalnono.openviz2.filter.mathparser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

final class ASCII_CharStream
{
  final char BeginToken() throws IOException
  {
     // -1 during the read tells FillBuff no token is live yet, so it may restart at slot 0.
     // Afterwards tokenBegin points at the character just read.
     tokenBegin = -1;
     char c = readChar();
     tokenBegin = bufpos;

     return c;
  }

  /**
   * A line break takes effect on the next character, which lands at column 1 of the next line. For
   * CRLF, the LF only sets prevCharIsLF, so the pair counts as one break.
   */
  private  final void UpdateLineColumn(char c)
  {
     column++;

     if (prevCharIsLF)
     {
        prevCharIsLF = false;
        // Adds 1 to line while resetting column to 1.
        line += (column = 1);
     }
     else if (prevCharIsCR)
     {
        prevCharIsCR = false;
        if (c == '\n')
        {
     prevCharIsLF = true;
        }
        else
     line += (column = 1);
     }

     switch (c)
     {
        case '\r' :
     prevCharIsCR = true;
     break;
        case '\n' :
     prevCharIsLF = true;
     break;
        case '\t' :
     column--;
     // Rounds to the next multiple of 8. With column 3 before a tab: ++ gives 4, -- gives 3, and
     // += 5 gives 8, so the tab sits at 8 and the next character at 9.
     column += (8 - (column & 07));
     break;
        default :
     break;
     }

     bufline[bufpos] = line;
     bufcolumn[bufpos] = column;
  }

  final char readChar() throws IOException
  {
     // Replayed characters already had their line and column stored on first read, so
     // UpdateLineColumn is skipped and only bufpos advances, wrapping at bufsize.
     if (inBuf > 0)
     {
        --inBuf;

         if (++bufpos == bufsize)
       bufpos = 0;

          char c = (char)(0xff & buffer[bufpos]);
          return c;
     }
     // Reaching maxNextCharInd means no unread characters remain in the buffer, so FillBuff reads
     // more first.
     if (++bufpos >= maxNextCharInd)
        FillBuff();

     char c = (char)(0xff & buffer[bufpos]);

     UpdateLineColumn(c);
     return c;
  }

  final int getEndColumn() {
    return bufcolumn[bufpos];
  }

  final int getEndLine() {
    return bufline[bufpos];
  }

  final int getBeginColumn() {
    // Begin positions come from the slot at tokenBegin and end positions from bufpos, both stored
    // by UpdateLineColumn.
    return bufcolumn[tokenBegin];
  }

  final int getBeginLine() {
    return bufline[tokenBegin];
  }

  final void backup(int amount) {

    inBuf += amount;
    // Backing up past slot 0 wraps to the end: with bufsize 4096, bufpos 1 and amount 3 it becomes
    // 4094.
    if ((bufpos -= amount) < 0)
       bufpos += bufsize;
  }

  ASCII_CharStream(Reader dstream, int startline,
  int startcolumn, int buffersize)
  {
    inputStream = dstream;
    line = startline;
    // Starts one column early because UpdateLineColumn increments before storing, so the first
    // character lands on startcolumn.
    column = startcolumn - 1;

    available = bufsize = buffersize;
    buffer = new char[buffersize];
    bufline = new int[buffersize];
    bufcolumn = new int[buffersize];
  }

  ASCII_CharStream(Reader dstream, int startline,
                          int startcolumn)
  {
     this(dstream, startline, startcolumn, 4096);
  }

  void ReInit(Reader dstream, int startline,
  int startcolumn, int buffersize)
  {
    inputStream = dstream;
    line = startline;
    column = startcolumn - 1;

    // Existing arrays are reused when the requested size matches. The remaining reading state is
    // reset either way.
    if (buffer == null || buffersize != buffer.length)
    {
      available = bufsize = buffersize;
      buffer = new char[buffersize];
      bufline = new int[buffersize];
      bufcolumn = new int[buffersize];
    }
    prevCharIsLF = prevCharIsCR = false;
    tokenBegin = inBuf = maxNextCharInd = 0;
    bufpos = -1;
  }

  void ReInit(Reader dstream, int startline,
                     int startcolumn)
  {
     ReInit(dstream, startline, startcolumn, 4096);
  }

  ASCII_CharStream(InputStream dstream, int startline,
                          int startcolumn, int buffersize)
  {
     // Wraps the byte stream in an InputStreamReader using the platform default charset and builds
     // a buffer of 4096 slots.
     this(new InputStreamReader(dstream), startline, startcolumn, 4096);
  }

  ASCII_CharStream(InputStream dstream, int startline,
                          int startcolumn)
  {
     this(dstream, startline, startcolumn, 4096);
  }

  void ReInit(InputStream dstream, int startline,
                     int startcolumn, int buffersize)
  {
     ReInit(new InputStreamReader(dstream), startline, startcolumn, 4096);
  }

  void ReInit(InputStream dstream, int startline,
                     int startcolumn)
  {
     ReInit(dstream, startline, startcolumn, 4096);
  }

  final String GetImage()
  {
     // In the wrapped case the tail and head are joined. With bufsize 4096, tokenBegin 4094 and
     // bufpos 1, that gives 2 + 2 = 4 characters.
     if (bufpos >= tokenBegin)
        return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
     else
        return new String(buffer, tokenBegin, bufsize - tokenBegin) +
                              new String(buffer, 0, bufpos + 1);
  }

  /**
   * Grows all three arrays by 2048 and moves the live token to slot 0. With wrapAround, the tail
   * from tokenBegin is copied first, then the head up to bufpos. bufpos and maxNextCharInd are
   * rebased so the next read fills right after the copied data.
   */
  private  final void ExpandBuff(boolean wrapAround)
  {
     char[] newbuffer = new char[bufsize + 2048];
     int newbufline[] = new int[bufsize + 2048];
     int newbufcolumn[] = new int[bufsize + 2048];

     try
     {
        if (wrapAround)
        {
           System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufsize - tokenBegin);
           System.arraycopy(buffer, 0, newbuffer,  bufsize - tokenBegin, bufpos);
           buffer = newbuffer;

           System.arraycopy(bufline, tokenBegin, newbufline, 0, bufsize - tokenBegin);
           System.arraycopy(bufline, 0, newbufline, bufsize - tokenBegin, bufpos);
           bufline = newbufline;

           System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufsize - tokenBegin);
           System.arraycopy(bufcolumn, 0, newbufcolumn, bufsize - tokenBegin, bufpos);
           bufcolumn = newbufcolumn;

           maxNextCharInd = (bufpos += (bufsize - tokenBegin));
        }
        else
        {
           System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufsize - tokenBegin);
           buffer = newbuffer;

           System.arraycopy(bufline, tokenBegin, newbufline, 0, bufsize - tokenBegin);
           bufline = newbufline;

           System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufsize - tokenBegin);
           bufcolumn = newbufcolumn;

           maxNextCharInd = (bufpos -= tokenBegin);
        }
     }
     catch (Throwable t)
     {
        throw new Error(t.getMessage());
     }


     bufsize += 2048;
     available = bufsize;
     tokenBegin = 0;
  }

  private  final void FillBuff() throws IOException
  {
     // Only when the filled region has reached available. With the whole buffer in use, a token
     // starting past 2048 lets reading wrap to slot 0 up to tokenBegin, no live token allows a
     // plain restart, and otherwise the buffer grows. Once wrapped, the limit either extends to
     // the buffer end, grows the buffer when fewer than 2048 free slots remain before the token,
     // or stops at tokenBegin.
     if (maxNextCharInd == available)
     {
        if (available == bufsize)
        {
           if (tokenBegin > 2048)
           {
              bufpos = maxNextCharInd = 0;
              available = tokenBegin;
           }
           else if (tokenBegin < 0)
              bufpos = maxNextCharInd = 0;
           else
              ExpandBuff(false);
        }
        else if (available > tokenBegin)
           available = bufsize;
        else if ((tokenBegin - available) < 2048)
           ExpandBuff(true);
        else
           available = tokenBegin;
     }

     int i;
     try {
        if (inputStream == null)
           throw new IOException();
        if ((i = inputStream.read(buffer, maxNextCharInd,
                                    available - maxNextCharInd)) == -1)
        {
           // At end of input the reader is dropped, so every later FillBuff throws at once.
           inputStream = null;
           throw new IOException();
        }
        else
           maxNextCharInd += i;
        return;
     }
     catch(IOException e) {
        // Undoes the advance made by readChar. backup(0) wraps a bufpos of -1 to the last slot,
        // and a token begun mid-read gets a valid start for getBeginLine and getImage.
        --bufpos;
        backup(0);
        if (tokenBegin == -1)
          tokenBegin = bufpos;
        throw e;
     }
  }

  private boolean prevCharIsCR = false;
  private boolean prevCharIsLF = false;

  private Reader inputStream;

  private char[] buffer;
  int bufsize;
  /**
   * Upper bound of the slots the current fill may write, kept below tokenBegin after wrapping.
   */
  int available;
  int tokenBegin;
  int bufpos = -1;
  private int bufline[];
  private int bufcolumn[];

  private int column = 0;
  private int line = 1;

  /**
   * One past the last slot filled from the reader.
   */
  private int maxNextCharInd = 0;
  /**
   * Number of backed-up characters readChar will replay before reading anew.
   */
  private int inBuf = 0;

};
