/*
 * Holds a horizontal and a vertical text alignment value behind package-private final accessors,
 * with no synchronization or validation.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

class AxisTextAlignmentData {
  /**
   * Both fields are null until set, and the setters accept null and store whatever they are given.
   */
  protected TextHorizontalAlignmentEnum _textHorizontalAlignment;
  protected TextVerticalAlignmentEnum _textVerticalAlignment;
  
  // TextHorizontalAlignment Property
  final TextHorizontalAlignmentEnum getTextHorizontalAlignment() {
    return _textHorizontalAlignment;
  }
  final void setTextHorizontalAlignment(TextHorizontalAlignmentEnum val) {
    _textHorizontalAlignment = val;
  }

  // TextVerticalAlignment Property
  final TextVerticalAlignmentEnum getTextVerticalAlignment() {
    return _textVerticalAlignment;
  }
  final void setTextVerticalAlignment(TextVerticalAlignmentEnum val) {
    _textVerticalAlignment = val;
  }

}
