package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
 * ReadImageFilenameEditor class
 *
 * ReadImageFilenameEditor popups up a file requestor for images to read.
 *
 * @see com.zalnono.openviz2.fw.editor.FileEditor
 * @see ReadImage
 *
 * @exclude
 *
 */
public class ReadImageFilenameEditor extends FileEditor
{

    /**
     * Constructor for ReadImageFilenameEditor
     */
    public ReadImageFilenameEditor()
    {
        // Shares the reader's wildcard, so changing ReadImage.WILDCARD also changes what this
        // dialog shows.
        _wildcard = ReadImage.WILDCARD;
    }

}
