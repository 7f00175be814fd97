package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
 * A class to tell the beaninfo that this property will be edited using a
 * file browser that defaults to the wildcard file pattern specified by the
 * ReadVolume.WILDCARD static member.
 *
 * @see com.zalnono.openviz2.io.ReadVolume
 * @see com.zalnono.openviz2.fw.base.FileReaderBase.filename
 * @see com.zalnono.openviz2.fw.editor.FileEditor
 * @see com.zalnono.openviz2.fw.base.FileReaderBase.setFilename
 * @see com.zalnono.openviz2.fw.base.FileReaderBase.getFilename
 */

public final class ReadVolumeFilenameEditor extends FileEditor {

    public ReadVolumeFilenameEditor() {
        // Reads the public static WILDCARD at construction, so a later change to
        // ReadVolume.WILDCARD affects editors created after it.
        _wildcard = ReadVolume.WILDCARD;
    }

} // End class ReadVolumeFilenameEditor
