package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * Parse-tree node for a plain (unindexed) variable reference, used both as an assignment target
 * and as an operand.
 */
class NodeVariable extends SimpleNode
{
   protected IndexedVariableInterface _indexVariable = null;
   protected VariableInterface _variable = null;
   protected Token _token = null;

   NodeVariable(ParseTreeGenerator parse_engine, int id)
   {
      super(parse_engine, id);
   }

   void setToken(Token token)
   {
      _token = token;
   }

   /**
    * Also caches the looked-up indexed variable in _indexVariable, so calling this has a side
    * effect that getAllVariables, setAllVariables and dumpResult depend on.
    */
   boolean referencesIndexedVariable()
   {
      _indexVariable = parser.getParseEngine().getIndexedVariable(_token.image);

      return _indexVariable != null;
   }

   /**
    * Returns null when referencesIndexedVariable has not found an indexed variable under this
    * name.
    */
   Object getAllVariables() throws Exception
   {
      Object allVars = null;

      if(_indexVariable != null)
      {
         try
         {
            allVars = _indexVariable.getAllVariables();
         }
         catch(Exception e)
         {
            throw new Exception(toError() + e.getMessage());
         }
      }

      return allVars;
   }

   void setAllVariables(Object allVars) throws Exception
   {
      if(_indexVariable == null)
         return;

      try
      {
         _indexVariable.setAllVariables(allVars);
      }
      catch(Exception e)
      {
         throw new Exception(toError() + e.getMessage());
      }
   }

   void initializeForWrite() throws Exception
   {
      _variable = parser.getParseEngine().getVariable(_token.image);
   }

   /**
    * Must run before allocStorage: it creates or checks the target, then fixes its dimensions and
    * type from the right-hand side.
    */
   void prepareVariableForAssignment(ValueSpec rhs) throws Exception
   {
      //get the current variable
      ParseEngine parse_engine = parser.getParseEngine();
      String varName = _token.image;

      // A name with no existing variable becomes a new temporary, unless it names an indexed
      // variable, which cannot be assigned without an index.
      if(_variable == null)
      {
         //this variable hasn't been previously used as an output
         //we need to make sure it is not an indexed output variable

         if(referencesIndexedVariable())
            throw new Exception(toError() + " variable is indexed, requires a valid index");

         //once we get to this point we know we are dealing with a temporary variable

         _variable = new TemporaryVariable();
         parse_engine.registerTemporaryVariable(varName, _variable);
      }

      if(!_variable.isWriteable())
         throw new Exception(toError() + "variable is not writeable");

      //now check the variables fixed dimensions or type
      if(_variable.areDimsFixed())
      {
         //dimensions are fixed. so they must match.

         Dimensions lhs_dims = _variable.getDimensions();
         Dimensions rhs_dims = rhs.getDimensions();

         // A single-element right-hand side is reshaped to the fixed left-hand dimensions, so x =
         // 5 fills every element of a fixed 10-element x.
         if(rhs.getNumElements() == 1)
            rhs.setDimensions(lhs_dims); //scalar to array promotion
         else
            if(!ValueSpec.checkDimensions(lhs_dims,rhs_dims))
               throw new Exception(toError() + "the dimensions of the LHS variable and RHS expression do not match");
      }
      else
         if(!_variable.setDimensions(rhs.getDimensions()))
            throw new Exception(toError() + "cannot set the variable's dimensions");

      // Type is set after dimensions, and a failure is reported with the right-hand type's class
      // name.
      if(!_variable.setType(rhs.getPrimitiveType()))
         throw new Exception(toError() + "could not set the type to " + rhs.getPrimitiveType().getName());
   }

   void allocStorage() throws Exception
   {
      if(!_variable.allocStorage())
         throw new Exception(toError() + "failed to allocated storage");
   }

   void assignValueToVariable(int index,Value v) throws Exception
   {
      _variable.setValue(index,v);
   }

   public ValueSpec evaluateValueSpec() throws Exception
   {
      ParseEngine parse_engine = parser.getParseEngine();

      // Re-fetched on every evaluation so a variable that is both read and written, as in i1 = i1
      // + 1, is seen as it is now.
      _variable = parse_engine.getVariable(_token.image);   //for assignments of in i1 = i1 + 1

      // A bare reference to an indexed variable is rejected before the null check, so it never
      // reports "no such variable".
      if(referencesIndexedVariable())
         throw new Exception(toError() + " variable is indexed, requires a valid index");

      if(_variable == null)
         throw new Exception(toError() + "no such variable");
      else
         if(!_variable.isReadable())
            throw new Exception(toError() + "variable is not readable");

      //everything seems in order, make a ValueSpec object for this variable

      ValueSpec result;

      try
      {
         Class t = ValueSpec.convertAndCheckType(_variable.getType());
         result = new ValueSpec(t,_variable.getDimensions());
      }
      catch(Exception e)
      {
         throw new Exception(toError() + e.getMessage());
      }

      //"_variable" is in turn written to while being read from
      //as the variable is being used as output for the current formula
      //LHS var = RHS target ...

      NodeVariable nv = (NodeVariable) parse_engine.getCurrentVariable();

      // When the variable being read is also the assignment target, its current values are kept so
      // reads see the old contents while new ones are written.
      if(nv != null) //can be null if nothing is being written to
         if(_variable == nv._variable)
            _variable.keepCurrentValues();

      // Stored so evaluate converts each fetched value to the type reported in the ValueSpec.
      _valueType = result.getType();

      return result;
   }

   public Value evaluate(int index) throws Exception
   {
      try
      {
         Value v = _variable.getValue(index);
         // Values are converted in place to the type decided in evaluateValueSpec.
         v.convertType(_valueType);
         return v;
      }
      catch(Exception e)
      {
         throw new Exception(toError() + e.getMessage());
      }
   }

   void evaluationFinished()
   {
      _variable.evaluationFinished();
   }

   void dumpResult() throws Exception
   {
      StringBuffer result = new StringBuffer(_token.image + " = ");

      // An indexed variable that the formula never wrote has no _variable, so only a placeholder
      // is printed.
      if((_indexVariable != null) && (_variable == null)) //evaluating the formula did not write to the variable
         result.append("{data array collection}");
      else
      {
         int size = ValueSpec.getNumElements(_variable.getDimensions());

         // A single element prints bare; larger sizes print as "{ a,b,c}" with no comma after the
         // last.
         if(size == 1)
            result.append(_variable.getValue(0).toString());
         else
         {
            result.append("{ ");

            for(int x = 0; x < size; x++)
            {
               result.append(_variable.getValue(x).toString());
               if(x != size - 1)
                  result.append(",");
            }

            result.append("}");
         }
      }

      System.out.println(result);
   }

   /**
    * Prefix for every error message from this node, giving the token text and its source position.
    */
   String toError()
   {
      return "Error at variable \"" +
             _token.image + "\" line " +
             _token.beginLine + " column " +
             _token.beginColumn + " : ";
   }
}
