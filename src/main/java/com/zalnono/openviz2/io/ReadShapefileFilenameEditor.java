package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
  * ReadShapefileFilenameEditor is a property editor for the sourceFile
  * attribute of ReadShapefile that uses the wildcard filter "*.shp".
  */

public class ReadShapefileFilenameEditor extends FileEditor {
    public ReadShapefileFilenameEditor() {
        super();
        // Matches ReadShapefile.WILDCARD so the file chooser lists shape files.
        _wildcard = "*.shp";
    }
}
