/*
 * Reads the first child's value at another grid position. One, two or three further children give
 * either a flat offset or x, y, z coordinates, which are turned into a flat element index using
 * the dimensions the current assignment registered. Analysis only checks that each offset is a
 * single number and returns the first child's spec. Coordinates outside the grid yield a
 * no-argument Value instead of an error.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

public class NodeOffSet extends SimpleNode {
  private Token _token;
  
  public NodeOffSet(ParseTreeGenerator p,int i) {
    super(p,i);
  }
  
  public NodeOffSet(int i) {
    super(i);
  }
  
  public ValueSpec evaluateValueSpec() throws Exception {
    // Child 0 is the value being sampled, so a node with two children has one offset, and a node
    // with five children is rejected as 4D.
    int numOfOffsets = jjtGetNumChildren() - 1;
    if (numOfOffsets < 1 || numOfOffsets > 3) {
      throw new Exception(toError() + numOfOffsets + "D offsets are not supported");
    }
    ValueSpec offsetValueSpec;
    for (int i = 1; i < jjtGetNumChildren(); i++) {
      offsetValueSpec = jjtGetChild(i).evaluateValueSpec();
      if (offsetValueSpec.getNumElements() != 1 || !offsetValueSpec.isNumber()) {
        throw new Exception(toError() + "offset #" + i + " must be a single numerical value");
      }
    }
    return jjtGetChild(0).evaluateValueSpec();
  }
  
  public Value evaluate(int index) throws Exception {
    Value retVal;
    int numOfOffsets = jjtGetNumChildren() - 1;
    int width, height, depth;
    int position;
    Dimensions dimensions = parser.getParseEngine().getCurrentDimensions();
    // With no current dimensions the grid is 1x1x1, so a 1D offset has a size of 1.
    if (dimensions == null) {
      width = 1;
      height = 1;
      depth = 1;
    } else {
      // With more than three dimensions, the default case uses only the first three sizes.
      switch (dimensions.getNumDimensions()) {
        case 1:
          width = dimensions.getDimension(0);
          height = 1;
          depth = 1;
          break;
        case 2:
          width = dimensions.getDimension(0);
          height = dimensions.getDimension(1);
          depth = 1;
          break;
        case 3:
        default:
          width = dimensions.getDimension(0);
          height = dimensions.getDimension(1);
          depth = dimensions.getDimension(2);
          break;
      }
    }
    switch (numOfOffsets) {
      case 1: {
        int size;
        size = (dimensions == null) ? 1 : dimensions.calculateProduct();
        // Offsets are evaluated at the current element index, so they can differ from element to
        // element.
        int offset = jjtGetChild(1).evaluate(index).intValue();
        if (offset < 0 || offset >= size) {
          return new Value();
        } else {
          position = offset;
        }
        //0-based index
        break;
      }
      case 2: {
        int xIndex = jjtGetChild(1).evaluate(index).intValue();
        if (xIndex < 0 || xIndex >= width) {
          return new Value();
        }
        int yIndex = jjtGetChild(2).evaluate(index).intValue();
        if (yIndex < 0 || yIndex >= height) {
          return new Value();
        }
        position = xIndex + (yIndex * width);
        //0-based index
        break;
      }
      case 3: {
        int xIndex = jjtGetChild(1).evaluate(index).intValue();
        if (xIndex < 0 || xIndex >= width) {
          return new Value();
        }
        int yIndex = jjtGetChild(2).evaluate(index).intValue();
        if (yIndex < 0 || yIndex >= height) {
          return new Value();
        }
        int zIndex = jjtGetChild(3).evaluate(index).intValue();
        if (zIndex < 0 || zIndex >= depth) {
          return new Value();
        }
        // The position is row-major with x varying fastest: for a 4x3 grid of depth 2, x=1, y=2,
        // z=1 gives 1 + 2*4 + 1*4*3 = 21.
        position = xIndex + (yIndex * width) + (zIndex * width * height);
        //0-based index
      }
      break;
      default:
        throw new Exception("unexpected error, invalid numOfOffsets");
    }
    // The first child is evaluated at the computed position, not at the current index.
    retVal = jjtGetChild(0).evaluate(position);
    return retVal;
  }
  
  void setToken(Token t) {
    _token = t;
  }
  
  String toError() {
    return "Error at variable offset: line " + _token.beginLine +
            " column " + _token.beginColumn + " : ";
  }
}
