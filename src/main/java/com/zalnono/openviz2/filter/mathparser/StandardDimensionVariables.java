/*
 * Exposes the shape of the data being evaluated, and each element's position in it, to parsed
 * expressions as read-only integer variables. The constructor registers nine variable objects with
 * the ParseEngine under fixed names. Each value is computed on demand from the engine's current
 * dimensions, so it reflects whatever dimensions the engine holds when the expression runs. The
 * flat index is split into X, Y and Z coordinates with X varying fastest.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

public class StandardDimensionVariables
{
  /**
   * Instance field initializers run before this body, so all nine variable objects already exist
   * when they are registered.
   */
  public StandardDimensionVariables(ParseEngine parseEngine)
  {
    _parseEngine = parseEngine;
    _parseEngine.registerVariable("numValues", _numValues);
    _parseEngine.registerVariable("numDims", _numDims);
    _parseEngine.registerVariable("dimsX", _dimsX);
    _parseEngine.registerVariable("dimsY", _dimsY);
    _parseEngine.registerVariable("dimsZ", _dimsZ);
    _parseEngine.registerVariable("index", _index);
    _parseEngine.registerVariable("indexX", _indexX);
    _parseEngine.registerVariable("indexY", _indexY);
    _parseEngine.registerVariable("indexZ", _indexZ);
  }

  static Class loadClass(String name)
  {	 // resolves a class by name, reporting a missing class as a linkage error
  	try
  	{
  	  return Class.forName(name);
  	}
  	catch (ClassNotFoundException e)
  	{
  	  throw new NoClassDefFoundError(e.getMessage());
  	}
  }

  /**
   * Shared behaviour for the nine variables: type fixed to Integer, no own dimensions or storage,
   * every write or type change refused, and no-op lifecycle hooks; subclasses only supply
   * getValue.
   */
  abstract static class ReadOnlyIntegerVariable implements VariableInterface
  {
    public Class    getType()
    {
      // Resolves Integer once and caches it in the static field shared by all instances.
      return integerClass == null?  
      	(integerClass = loadClass("java.lang.Integer")) :
      	integerClass;
    }
    public boolean  setType(Class type)
    {
      return false;
    }
    public boolean  isReadable()
    {
      return true;
    }
    public boolean  isWriteable()
    {
      return false;
    }
    public boolean areDimsFixed()
    {
      return false;
    }
    public Dimensions getDimensions()
    {
      return null;
    }
    public boolean  setDimensions(Dimensions dimensions)
    {
      return false;
    }
    public boolean allocStorage()
    {
      return false;
    }
    public void keepCurrentValues()
    {
    }
    public void cleanup()
    {
    }

    public void evaluationFinished()
    {
    }
    /**
     * Matches isWriteable returning false: any assignment from an expression fails with an
     * exception.
     */
    public void setValue(int index , Value value) throws Exception
    {
      throw new Exception("variable is read only");
    }
  };
  class NumValues extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      // With no current dimensions the data counts as a single value.
      if (dims == null)
        return new Value( 1 );
      else
        return new Value( dims.calculateProduct() );
    }
  };
  class NumDims extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      if (dims == null)
        return new Value( 1 );
      else
        return new Value( dims.getNumDimensions() );
    }
  };
  class DimsX extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      if (dims == null)
        return new Value(1);
      else
        return new Value(dims.getDimension(0));
    }
  };
  class DimsY extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      // Missing axes report an extent of 1, so 1D or 2D data reads like a flat 3D volume.
      if (dims == null || dims.getNumDimensions() < 2)
        return new Value(1);
      else
        return new Value(dims.getDimension(1));
    }
  };
  class DimsZ extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      if (dims == null || dims.getNumDimensions() < 3)
        return new Value(1);
      else
        return new Value(dims.getDimension(2));
    }
  };
  class Index extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      // Returns the flat element index passed in unchanged, without consulting the engine.
      return new Value(index);
    }
  };
  class IndexX extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      int result = 0;
      // Null dimensions are handled as 1D, so dims is only dereferenced in the 2D and 3D cases,
      // where it is non-null. A zero extent makes the modulo or division throw
      // ArithmeticException.
      int numDims = dims == null ? 1 : dims.getNumDimensions();
      switch (numDims)
      {
      case 1:
        result = index;
        break;
      case 2:
        // In 2D, X is the position within a row; for 4x3 data, index 9 gives 9 % 4 = 1.
        result = (index % dims.getDimension(0));
        break;
      case 3:
        // Removes whole Z slices first, then whole rows; for 4x3x2 data, index 17 gives 17 % 12 =
        // 5, then 5 % 4 = 1.
        result = (index % (dims.getDimension(0) * dims.getDimension(1)))
                 % dims.getDimension(0);
        break;
      default:
        // Zero dimensions or more than three are rejected, not indexed.
        throw new Exception("indexing is only supported for 3D,2D or 1D arrays");
      }
      return new Value(result);
    }
  };
  class IndexY extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      int result = 0;
      int numDims = dims == null ? 1 : dims.getNumDimensions();
      switch (numDims)
      {
      case 1:
        // 1D data has only row 0.
        result = 0;
        break;
      case 2:
        // For 4x3 data, index 9 gives row 9 / 4 = 2, consistent with x + 4*y = 9.
        result = (index / dims.getDimension(0));
        break;
      case 3:
        // For 4x3x2 data, index 17 leaves 5 within its slice and 5 / 4 gives row 1.
        result = (index % (dims.getDimension(0) * dims.getDimension(1)))
                 / dims.getDimension(0);
        break;
      default:
        throw new Exception("indexing is only supported for 3D,2D or 1D arrays");
      }
      return new Value(result);
    }
  };
  class IndexZ extends ReadOnlyIntegerVariable
  {
    public Value  getValue(int index) throws Exception
    {
      if (_parseEngine == null)
        throw new Exception("no parse engine specified");
      Dimensions dims = _parseEngine.getCurrentDimensions();
      int result = 0;
      int numDims = dims == null ? 1 : dims.getNumDimensions();
      switch (numDims)
      {
      case 1:
      // Falls through: 1D and 2D data both lie in slice 0.
      case 2:
        result = 0;
        break;
      case 3:
        // Counts whole slices; for 4x3x2 data, index 17 / 12 = 1, so 1 + 4*1 + 12*1 = 17.
        result = index / (dims.getDimension(0) * dims.getDimension(1));
        break;
      default:
        throw new Exception("indexing is only supported for 3D,2D or 1D arrays");
      }
      return new Value(result);
    }
  };
  
  
  /**
   * Queried on every getValue call, so the results track the engine's dimensions at evaluation
   * time.
   */
  ParseEngine _parseEngine;
  
  /**
   * One instance per variable; as inner classes they read _parseEngine through this enclosing
   * object.
   */
  NumValues   _numValues = new NumValues();
  NumDims     _numDims   = new NumDims();
  DimsX       _dimsX     = new DimsX();
  DimsY       _dimsY     = new DimsY();
  DimsZ       _dimsZ     = new DimsZ();
  Index       _index     = new Index();
  IndexX      _indexX    = new IndexX();
  IndexY      _indexY    = new IndexY();
  IndexZ      _indexZ    = new IndexZ();

  /**
   * Filled lazily by getType on first use.
   */
  static Class integerClass;
}
