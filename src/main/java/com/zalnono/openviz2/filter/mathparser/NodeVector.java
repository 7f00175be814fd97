/*
 * Builds a two- or three-component float point from the child expressions of a vector node.
 * evaluateValueSpec must run before evaluate: it checks the child count, type-checks each child
 * and stores the count that evaluate later uses to pick PointFloat2 or PointFloat3. evaluate reads
 * the children at one element index and yields a null Value if any component is null.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

class NodeVector extends SimpleNode
{
   Token _token;
   int _vectSize;

   NodeVector(ParseTreeGenerator parse_engine, int id)
   {
      super(parse_engine, id);
   }

   void setToken(Token token)
   {
      _token = token;
   }

   public ValueSpec evaluateValueSpec() throws Exception
   {
      ValueSpec result;

      //all the vector children must either be floats, integers or be undefined

      _vectSize = jjtGetNumChildren();

      // The count saved above is reused by evaluate, so only 2 or 3 children may get past this
      // point.
      if((_vectSize != 2) && (_vectSize != 3))
         throw new Exception(toError() + "vector requires either two or three operands");

      ValueSpec child_1 = ((SimpleNode) jjtGetChild(0)).evaluateValueSpec();

      if(!child_1.isNumber() && !child_1.isNull())
         throw new Exception(toError() + "component 1 is not a number");

      //child 1 promotion should go pretty smoothly...
      result = child_1;

      // The first child's ValueSpec object is reused as the result and widened in place by promote
      // for each later child. A promote failure is reported with the 1-based component number, so
      // x = 2 reports component 3.
      for(int x = 1; x < _vectSize; x++)
      {
         ValueSpec child = ((SimpleNode) jjtGetChild(x)).evaluateValueSpec();

         try
         {
            result.promote(child);
         }
         catch(Exception e)
         {
            throw new Exception(toError() + "component " + (x + 1) + "  is not a number");
         }
      }

      if(_vectSize == 2)
         result.setType(PointFloat2.class);
      else
         result.setType(PointFloat3.class);

      return result;
   }

   public Value evaluate(int index) throws Exception
   {
      Value result;

      Value val1 = ((SimpleNode) jjtGetChild(0)).evaluate(index);
      Value val2 = ((SimpleNode) jjtGetChild(1)).evaluate(index);

      // Components 1 and 2 are evaluated before any null check, while component 3 is evaluated
      // only when both are non-null. Children yielding 1 and 2 at an index give a Value wrapping
      // PointFloat2(1.0, 2.0).
      if(val1.isNull() || val2.isNull())
         result = new Value();
      else
         if(_vectSize == 3)
         {
            Value val3 = ((SimpleNode) jjtGetChild(2)).evaluate(index);

            if(val3.isNull())
               result = new Value();
            else
            {
               PointFloat3 v = new PointFloat3(val1.floatValue(), val2.floatValue(), val3.floatValue());
               result = new Value(v);
            }
         }
         else
         {
            PointFloat2 v = new PointFloat2(val1.floatValue(), val2.floatValue());
            result = new Value(v);
         }

      return result;
   }

   String toError()
   {
      return "Error in vector line " + _token.beginLine + " column " + _token.beginColumn + " : ";
   }
}
