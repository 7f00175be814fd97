package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.DiscreteDataMapBase;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;

import java.awt.Color;

/**
 * The <b>SeriesColorMap</b> generates colors for a
 * series of values, allowing the values to be visualized. A
 * fixed set of colors is used for each series value. If the
 * series contains more values than available colors, the
 * colors are used multiple times. This is guaranteed to
 * generate the same color for a given series of values.
 * The palette can be switched between several color schemes.
 */
public class SeriesColorMap  extends DataMapComponentBase
   implements ISimpleDispatched
   {
   static public final int E_INVALID_PALETTE = 1;
   
   private DataMapSource _dataMapSrc;

   private SeriesColorMapPaletteEnum _palette = SeriesColorMapPaletteEnum.DEFAULT;

   
   /**
    * Creates a new <b>SeriesColorMap</b> with the name
    * "SeriesColorMap".
    */
   public SeriesColorMap()
      {
      this ( "SeriesColorMap" );
      }

   
   /**
    * Creates a new <b>SeriesColorMap</b> object with a specified name.
    * 
    * @param name The intended component name of this object.
    */
   public SeriesColorMap ( String name )
      {
      super ( name );

      // add the output datamap source
      _dataMapSrc = new DataMapSource ( this, "outputDataMap" );
      // Each palette change installs a new DataMap rather than changing the current one, so a map
      // already handed out keeps its own colors.
      _dataMapSrc.setDataMap ( new DataMap ( _palette ) );
      _addOutputDataSource ( _dataMapSrc );

      // The dispatcher calls simpleUpdate, which does nothing; all work happens inside the DataMap
      // when values are mapped.
      _setDispatcher ( new SimpleDispatcher ( this ) );
      }


   /**
    * Defines the palette used to generate the colors.
    * @param palette Specifies which palette to use.
    * @avs.value for palette , DEFAULT , BRIGHT , CORPORATE
    */
   public void setPalette ( SeriesColorMapPaletteEnum palette )
      {
      // Only these three palettes are accepted; null or any other instance throws before any state
      // changes.
      if ( palette == SeriesColorMapPaletteEnum.DEFAULT ||
         palette == SeriesColorMapPaletteEnum.CORPORATE ||
         palette == SeriesColorMapPaletteEnum.BRIGHT )
         {
         _palette = palette;
         // Replace the map before sendUpdateNeeded so that downstream components pulling on the
         // update see the new palette.
         _dataMapSrc.setDataMap ( new DataMap ( _palette ) );
         sendUpdateNeeded ();
         }
      else
         {
         throw new ComponentException ( this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_PALETTE, "Unsupported palette" );
         }
      }


   /**
    * Returns the current palette used to generate the colors.
    */
   public SeriesColorMapPaletteEnum getPalette ()
      {
      return _palette;
      }  


   /**
    * Gets the output data map.  The output of this component
    * is discrete, and it varies a color with each input value.
    */
   public final synchronized IDataMapSource getOutputDataMap ()
      {
      return _dataMapSrc;
      }


   /**
    * Reset one or more properties of <b>SeriesColorMap</b>
    * to their default values.
    * @param property One of <b>PALETTE</b>, <b>ALL</b>.  If
    * <b>ALL</b> is specified, then all properties are set to
    * their defaults.  Otherwise, only the specified property
    * is set.
    * @exception IllegalArgumentException When the specified
    * property is invalid.
    */
   public synchronized void resetProperty ( SeriesColorMapPropertyEnum property )
      {
      // A null property fails this instanceof test, so null is reported as an invalid argument
      // rather than causing a NullPointerException later.
      if ( ! ( property instanceof SeriesColorMapPropertyEnum ) )
         throw new IllegalArgumentException ( "Invalid reset property enumerator specified as argument" );

      // ALL and PALETTE both collapse to the range PALETTE..PALETTE (2..2), since palette is the
      // only resettable property; a new property would need to widen this range.
      int firstRow = property == SeriesColorMapPropertyEnum.ALL ?
         SeriesColorMapPropertyEnum.PALETTE.getValue() : property.getValue();

      int lastRow = property == SeriesColorMapPropertyEnum.ALL ?
         SeriesColorMapPropertyEnum.PALETTE.getValue() : property.getValue();

      boolean needsUpdate = false;

      for ( int index = firstRow; index <= lastRow; ++index )
         {
         // Only an actual change sets needsUpdate, so resetting an already DEFAULT palette sends
         // no update.
         if ( index == SeriesColorMapPropertyEnum.PALETTE.getValue() &&
            _palette != SeriesColorMapPaletteEnum.DEFAULT )
            {
            needsUpdate = true;
            _palette = SeriesColorMapPaletteEnum.DEFAULT;


            // As in setPalette, a new DataMap replaces the old one instead of changing it in
            // place.
            _dataMapSrc.setDataMap ( new DataMap ( _palette ) );
            }
         }

      if ( needsUpdate )
         sendUpdateNeeded ();
      }


   /**
    * Returns the Open Visualization Data Explorer release
    * to which this component belongs.
    * @return The Open Visualization Data Explorer release
    * identifier.
    */
   public String getReleaseInfo ()
      {
      return "InternalRelease";
      }


   /**
    * Does nothing.
    */
   public void simpleUpdate ()
      {
      }


   //---------------------------
   //  Inner Classes
   //---------------------------


   /**
    * Inner class to do data mapping.
    */
   private class DataMap extends DiscreteDataMapBase
      {
      // Palette entries are stored as 0xBBGGRR
      private final int _defaultColors[] =
         {
         0xFF8080,
         0x602080,
         0xC0FFFF,
         0xE0E0A0,
         0x800060,
         0x8080FF,
         0xC08000,
         0xFFC0C0,
         0x800000,
         0xFF00FF,
         0x00FFFF,
         0xFFFF00,
         0x800080,
         0x000080,
         0x808000,
         0xFF0000,
         0xFFCC00,
         0xFFFF69,
         0xCCFFCC,
         0x99FFFF,
         0xF0CAA6,
         0xCC99CC,
         0xFF99CC,
         0xE3E3E3,
         0xFF6633,
         0xCCCC33,
         0x339933,
         0x339999,
         0x336699,
         0x666699,
         0x996666,
         0x969696,
         0xCC3333,
         0x666633,
         0x003300,
         0x003333,
         0x003366,
         0x663399,
         0x993333,
         0x424242,
         };
         
         private final int _corporateColors[] =
         {
            0x6666CC,
            0x669999,
            0xCC9966,
            0x3399CC,
            0xCC6633,
            0x66CCFF,
            0xAD9C0C,
            0xCC9999,
            0xCAC100,
            0x99CCCC,
         };
         
         private final int _brightColors[] =
         {
            0x9900CC,
            0x00CC33,
            0xD581AB,
            0x0066FF,
            0xFF6633,
            0x7A4DE5,
            0x009900,
            0x14CCFF,
            0xD6D200,
            0x0099FF,
         };
      
      /**
       * _numColors, _colors, _inputValues and _outputValues are always rebuilt together by
       * _setPalette and have the same length.
       */
      private int _numColors;
      private Color _colors[];
      private ArrayInt _inputValues;
      private ArrayColor _outputValues;


      /**
       * Creates an instance of a <b>SeriesColorMap</b> data
       * map.
       */
      public DataMap ( SeriesColorMapPaletteEnum palette )
         {
         // The super constructor receives null.
         super ( null );
         
         _setPalette(palette);
         }
      
      
      /**
       * Any palette other than the three known ones leaves _colors null and _numColors 0, and
       * _mapValues would then divide by zero; the outer class lets only those three palettes
       * through.
       */
      private void _setPalette (SeriesColorMapPaletteEnum palette )
         {
         if ( palette == SeriesColorMapPaletteEnum.DEFAULT )
            {
            _numColors = _defaultColors.length;
            _colors = new Color[ _numColors ];


            for ( int index = 0; index < _numColors; ++index )
               {
               // Splits 0xBBGGRR into Color(red, green, blue): red is the low byte, green is bits
               // 8 to 15, blue is bits 16 to 23.
               _colors[ index ] = new Color ( _defaultColors[index] & 0x000000FF, 
                  (_defaultColors[index] >> 8) & 0x000000FF,
                  (_defaultColors[index] >> 16) & 0x000000FF );
               }
            }
         else if ( palette == SeriesColorMapPaletteEnum.CORPORATE )
            {
            _numColors = _corporateColors.length;
            _colors = new Color[ _numColors ];


            for ( int index = 0; index < _numColors; ++index )
               {
               _colors[ index ] = new Color ( _corporateColors[index] & 0x000000FF, 
                  (_corporateColors[index] >> 8) & 0x000000FF,
                  (_corporateColors[index] >> 16) & 0x000000FF );
               }
            }
         else if ( palette == SeriesColorMapPaletteEnum.BRIGHT )
            {
            _numColors = _brightColors.length;
            _colors = new Color[ _numColors ];


            for ( int index = 0; index < _numColors; ++index )
               {
               _colors[ index ] = new Color ( _brightColors[index] & 0x000000FF, 
                  (_brightColors[index] >> 8) & 0x000000FF,
                  (_brightColors[index] >> 16) & 0x000000FF );
               }
            }
         
         // The discrete input values are simply the indices 0..n-1, so input i pairs with
         // _colors[i] in the info results.
         _inputValues = new ArrayInt ( new Dimensions ( _numColors ) );


         for ( int index = 0; index < _numColors; ++index )
            {
            _inputValues.setValue ( index, index );
            }


         _outputValues = new ArrayColor ( _colors );
         }


      /**
       * Maps each discrete input value to a palette color,
       * cycling through the palette.
       */
      public IDataMap.Result _mapValues ( Array discreteData,
         NullMask nullMask )
         {
         int numValues = discreteData.getNumValues ();
         ArrayColor colors = new ArrayColor ( new Dimensions ( numValues ) );
         ArrayInt discreteValues = new ArrayInt ( discreteData );


         for ( int index = 0; index < numValues; ++index )
            {
            int value = discreteValues.getValue ( index );
            // The palette cycles: with the 10-entry BRIGHT palette, input 13 gets _colors[3]. A
            // negative input also cycles, so input -1 gets the last color.
            colors.setValue ( index, _colors[ ( ( value % _numColors ) + _numColors ) % _numColors ] );
            }


         // The null mask is passed through unchanged, and null positions are still given a color
         // here.
         return new IDataMap.Result ( colors, nullMask );
         }


      /**
       * Protected helper method to determine the type of the
       * data output when it is mapped. Byte, int and short
       * input maps to <b>Color</b>; otherwise null is returned.
       * @param dataType Data Type. 
       * @return Output Data Type 
       */
      public Class _getOutputDataType ( Class dataType )
         {
         Class outputType = null;

         if ( dataType == byte.class || dataType == int.class ||
            dataType == short.class )
            {
            // Color's Class is looked up once and cached in the static colorClass field, which
            // this method shares with _checkOutputDataType.
            outputType = colorClass == null ?
               ( colorClass = loadClass ( "java.awt.Color" ) )
               : colorClass;
            }

         return outputType;
         }


      /**
       * Tests if the specified data is compatible with this data map object.
       * @param dataType Data Type
       * @return Input Data Compatibility Status (YES/NO)
       */
      public DataCheckEnum _checkOutputDataType ( Class dataType )
         {
         DataCheckEnum status = DataCheckEnum.NO;

         // Only java.awt.Color counts as a compatible output type; for any other class the result
         // is NO.
         if ( dataType == ( colorClass == null ?
            ( colorClass = loadClass ( "java.awt.Color" ) )
            : colorClass ) )
            {
            status = DataCheckEnum.YES;
            }
           
            return status;
         }


      /**
       * Protected helper method to get number of values in data map.
       * @return Number of Values 
       */
      public int _getNumValues ()
         {
         return _numColors;
         }


      /**
       * Protected helper method to get the input values.
       * @return result 
       */
      public IDiscreteDataMapInfo.Result _getInputValues ()
         {
         return new IDiscreteDataMapInfo.Result ( _inputValues, null );
         }


      /**
       * Protected helper method to get the output values.
       * @return result 
       */
      public IDiscreteDataMapInfo.Result _getOutputValues ()
         {
         return new IDiscreteDataMapInfo.Result ( _outputValues, null );
         }
      }


   /**
    * Shared lazily filled cache of java.awt.Color's Class, used by the inner DataMap.
    */
   static Class colorClass;
   
   static Class loadClass ( String name )
      {
      try
         {
         return Class.forName ( name );
         }

      catch ( java.lang.ClassNotFoundException e )
         {
         // A missing class is rethrown as NoClassDefFoundError, an Error, so callers do not have
         // to declare ClassNotFoundException.
         throw new NoClassDefFoundError ( e.getMessage() );
         }
      }
   
   }
