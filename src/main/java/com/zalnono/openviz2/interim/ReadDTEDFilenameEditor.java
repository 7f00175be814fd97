package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
 * ReadDTEDFilenameEditor class
 *
 * ReadDTEDFilenameEditor popups up a file requestor for files to read.
 *
 * @see com.zalnono.openviz2.fw.editor.FileEditor
 * @see ReadDTED
 *
 * @exclude
 *
 *
 */
public final class ReadDTEDFilenameEditor extends FileEditor
{

  /**
   * Constructor for ReadDTEDFilenameEditor
   */
  public ReadDTEDFilenameEditor() 
  {
    // Shares the reader's wildcard, so changing ReadDTED.WILDCARD also changes the file dialog
    // filter.
    _wildcard = ReadDTED.WILDCARD;
  }

}
