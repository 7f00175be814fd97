package com.zalnono.openviz2.filter.mathparser;

import java.util.Stack;

/**
 * Builds the parse tree: nodes sit on one stack, and marks record where each open node scope
 * begins on it.
 */
class JJTParseTreeGeneratorState
{
  private Stack nodes;
  private Stack marks;

  private int sp;        // number of nodes on stack
  private int mk;        // current mark
  private boolean node_created;

  JJTParseTreeGeneratorState()
  {
             nodes = new Stack();
             marks = new Stack();
             sp = 0;
             mk = 0;
  }

  /* Clears the node and mark stacks. */
  void reset()
  {
          nodes.removeAllElements();
          marks.removeAllElements();
          sp = 0;
          mk = 0;
  }

  void pushNode(Node n)
  {
          nodes.push(n);
          ++sp;
  }

  /* Pops the top node off the stack, closing the current scope's
     mark when the stack drops below it. */
  Node popNode()
  {
    // Popping below the current mark means the enclosing scope's start is reached, so the previous
    // mark is restored.
    if (--sp < mk)
    {
      mk = ((Integer)marks.pop()).intValue();
    }

    return (Node)nodes.pop();
  }

  /* Returns the number of children on the stack in the current node
     scope. */
  int nodeArity()
  {
    return sp - mk;
  }

  void clearNodeScope(Node n)
  {
          while (sp > mk) {
            popNode();
    }
          // Discards every child node of the abandoned scope, then returns to the enclosing
          // scope's mark.
          mk = ((Integer)marks.pop()).intValue();
  }

  void openNodeScope(Node n)
  {
          // Saves the enclosing mark; the children of this node are the ones pushed after this
          // point.
          marks.push(new Integer(mk));
          mk = sp;
          n.jjtOpen();
  }

  /* A definite node is constructed from a specified number of
     children.  That number of nodes are popped from the stack and
     made the children of the definite node.  Then the definite node
     is pushed on to the stack. */

  void closeNodeScope(Node n, boolean condition)
  {
     if (condition)
     {
            int a = nodeArity();
            mk = ((Integer)marks.pop()).intValue();

            // Children are popped last first, so the index a counts down and they keep their
            // source order in the node.
            for (; a-- > 0;)
            {
               Node c = popNode();
               c.jjtSetParent(n);
               n.jjtAddChild(c, a);
      }

      n.jjtClose();
              pushNode(n);
              node_created = true;
     }
     else
     {
              // When the node is not kept, its children stay on the stack and join the enclosing
              // scope.
              mk = ((Integer)marks.pop()).intValue();
        node_created = false;
     }
  }
}
