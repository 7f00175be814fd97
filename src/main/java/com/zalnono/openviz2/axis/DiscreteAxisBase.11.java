package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import java.util.Vector;

/**
 * The raw Vectors below hold mixed element types per level and are cast on read, which is what the
 * unchecked warning covers.
 */
@SuppressWarnings("unchecked")
public abstract class DiscreteAxisBase extends AxisBase

{

    // ArrayFloat per label level
    private Vector _coords;  

    // ArrayString per label level
    private Vector _binLabels;  

    /**
     * One Integer per label level giving how many labels that level has; nextLabelValue treats
     * label numbers as 1-based up to this count.
     */
    protected Vector _labelCount;

    /**
     * One boolean[] per label level, indexed by label number minus one; true means the label is
     * skipped.
     */
    protected Vector _filterOutLabels;

    /**
     * Index into _coords, _binLabels, _labelCount and _filterOutLabels, so all four must have an
     * entry for this level.
     */
    protected int _currentLabelLevel;

  

    // Advances to the next label of the current level that is not filtered out.
    // Returns true once the labels of the level are exhausted.
    protected final boolean nextLabelValue(AxisElementData $data)  {

        boolean $done;

      

        // Label numbers are 1-based, so a number of 0 on entry yields label 1 on the first call.
        $data.setNumber($data.getNumber() + 1);

        boolean $skip;

        $done = true;

        $skip = true;

        int $number = $data.getNumber();

        while ($skip)  {

            $skip = false;

      

            // Checked on every pass so a run of filtered labels at the end of the level still ends
            // with done, rather than indexing past the arrays.
            $done = ($number > ((Integer) _labelCount.elementAt(_currentLabelLevel)).intValue());

            if (!$done)  {

                boolean[] $filterOutLabels = (boolean[]) _filterOutLabels.elementAt(_currentLabelLevel);

                if ($filterOutLabels[$number - 1])  {

                    // A filtered label is passed over by moving the stored number on and looping,
                    // so the caller never sees it.
                    $data.setNumber($data.getNumber() + 1);

                    $number = $data.getNumber();

                    $skip = true;

                }

                else  {

                    // Value and string are only written for a label that is kept; when done is
                    // returned they still hold the previous label's data.
                    $data.setValue(((ArrayFloat) _coords.elementAt(_currentLabelLevel)).getValue($number - 1));

                    $data.setString(((ArrayString) _binLabels.elementAt(_currentLabelLevel)).getValue($number - 1));

                }

            }

        }

        return $done;

    }

  

    // Computes the text alignment of an axis element from its rotation angle and justification.
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum $element, double $rotationAngle)  {

        // Stays 0 for element kinds other than LABEL, TEXT and UNIT, and no alignment is set for
        // them.
        int $alignmentId = 0;

        // Row 0 is used for RIGHT justification and row 1 otherwise; the column is the alignment
        // id.
        TextVerticalAlignmentEnum[][] $vertTable = new TextVerticalAlignmentEnum[][]  {

            {

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.MIDDLE,

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.MIDDLE  },

            {

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.MIDDLE,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.MIDDLE  } };

        TextHorizontalAlignmentEnum[][] $horizTable = new TextHorizontalAlignmentEnum[][]  {

            {

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.LEFT  },

            {

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.RIGHT  } };

        // Used only for UNIT on a non-X axis, whose alignment id comes from 90 degree quadrants.
        TextVerticalAlignmentEnum[][] $vertTable1 = new TextVerticalAlignmentEnum[][]  {

            {

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.BOTTOM  },

            {

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.BOTTOM  } };

        TextHorizontalAlignmentEnum[][] $horizTable1 = new TextHorizontalAlignmentEnum[][]  {

            {

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.LEFT  },

            {

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.RIGHT  } };

        AxisTextAlignmentData $alignmentData = new AxisTextAlignmentData();

      

        // Reduce the angle modulo 360, mapping negative angles to their positive equivalent.

        double $modAngle;

        // For example, -30 gives 30 here and then 330, while 725 gives 5; a negative multiple of
        // 360 ends at 360, not 0.
        $modAngle = Math.abs($rotationAngle) % 360.0D;

        if ($rotationAngle < 0.0D)  {

            $modAngle = 360.0D - $modAngle;

        }

      

        // Determine the alignment id.

        if ($element == AxisElementEnum.LABEL || $element == AxisElementEnum.TEXT)  {

            // Alignment will depend on angle and the justification

            // value has no effect.

     

            if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 15.0D, 1.0D))  {

                // The limits 15, 165, 195 and 345 give bands around 0, 90, 180 and 270 degrees,
                // mapped to ids 0 to 3.
                $alignmentId = 0;

            }

            else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 165.0D, 1.0D))  {

                $alignmentId = 1;

            }

            else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 195.0D, 1.0D))  {

                $alignmentId = 2;

            }

            else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 345.0D, 1.0D))  {

                $alignmentId = 3;

            }

            else  {

                $alignmentId = 0;

            }

        }

        else if ($element == AxisElementEnum.UNIT)  {

            // Alignment will depend on angle and whether it is a

            // horizontal axis as well as the justification value.

     

            if (_direction.getValue() == AxisDirectionEnum.X)  {

                if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 15.0D, 1.0D))  {

                    $alignmentId = 0;

                }

                else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 165.0D, 1.0D))  {

                    $alignmentId = 1;

                }

                else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 195.0D, 1.0D))  {

                    $alignmentId = 2;

                }

                else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 345.0D, 1.0D))  {

                    $alignmentId = 3;

                }

                else  {

                    $alignmentId = 0;

                }

            }

            else  {

                // Quadrants are half-open: an angle of 90 falls into id 1 and 270 into id 3.
                if (ComparePrecision.reallySmaller($modAngle, 90.0D, 1.0D))  {

                    $alignmentId = 0;

                }

                else if (ComparePrecision.reallySmaller($modAngle, 180.0D, 1.0D))  {

                    $alignmentId = 1;

                }

                else if (ComparePrecision.reallySmaller($modAngle, 270.0D, 1.0D))  {

                    $alignmentId = 2;

                }

                else  {

                    $alignmentId = 3;

                }

            }

        }

      

        // Get the alignment values.

        TextHorizontalAlignmentEnum $horizAlignment;

        TextVerticalAlignmentEnum $vertAlignment;

        if ($element == AxisElementEnum.LABEL)  {

            // Determine the justification tables to use.

            int $justTableId;

            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT)  {

                $justTableId = 0;

            }

            else  {

                $justTableId = 1;

            }

     

            // Set Horizontal alignment

            $horizAlignment = $horizTable[$justTableId][$alignmentId];

            // For example, a label at 90 degrees with RIGHT justification gets id 1, so it is
            // RIGHT and MIDDLE aligned.
            $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

            // Set Vertical alignment

            $vertAlignment = $vertTable[$justTableId][$alignmentId];

            $alignmentData.setTextVerticalAlignment($vertAlignment);

        }

        else if ($element == AxisElementEnum.TEXT)  {

            // Determine the justification tables to use.

            int $justTableId;

            if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)  {

                $justTableId = 0;

            }

            else  {

                $justTableId = 1;

            }

     

            // Set Horizontal alignment

            $horizAlignment = $horizTable[$justTableId][$alignmentId];

            $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

            // Set Vertical alignment

            $vertAlignment = $vertTable[$justTableId][$alignmentId];

            $alignmentData.setTextVerticalAlignment($vertAlignment);

        }

        else if ($element == AxisElementEnum.UNIT)  {

            // Determine the justification table to use.

            int $justTableId;

            if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT)  {

                $justTableId = 0;

            }

            else  {

                $justTableId = 1;

            }

     

            // An X axis shares the label tables; any other direction uses the quadrant tables.
            if (_direction.getValue() == AxisDirectionEnum.X)  {

                // Set Horizontal alignment

                $horizAlignment = $horizTable[$justTableId][$alignmentId];

                $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

                // Set Vertical alignment

                $vertAlignment = $vertTable[$justTableId][$alignmentId];

                $alignmentData.setTextVerticalAlignment($vertAlignment);

            }

            else  {

                // Set Horizontal alignment

                $horizAlignment = $horizTable1[$justTableId][$alignmentId];

                $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

                // Set Vertical alignment

                $vertAlignment = $vertTable1[$justTableId][$alignmentId];

                $alignmentData.setTextVerticalAlignment($vertAlignment);

            }

        }

      

        return $alignmentData;

    }

  

}
