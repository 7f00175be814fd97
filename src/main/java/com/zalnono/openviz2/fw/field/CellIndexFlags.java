package com.zalnono.openviz2.fw.field;

/**
 * Determines whether the arrays are present in the current
 * representation of a cell set.
 */
public class CellIndexFlags {
  /**
   * Basic constructor.
   */
  public CellIndexFlags() {
    // All flags start false, so isAny is false until a setter is called with true.
    _hasConnectivityArray = false;
    _hasLoopArray = false;
    _hasCellArray = false;
  }
  /**
   * Sets whether there is a connectivity array.
   * @param flag Whether there is a connectivity array.
   */
  public void setConnectivity(final boolean flag) {
    _hasConnectivityArray = flag;
  }
  /**
   * Sets whether there is a loop array.
   * @param flag Whether there is a loop array.
   */
  public void setLoop(final boolean flag) {
    _hasLoopArray = flag;
  }
  /**
   * Sets whether there is a cell array.
   * @param flag Whether there is a cell array.
   */
  public void setCell(final boolean flag) {
    _hasCellArray = flag;
  }
  /**
   * Determines whether the cell set has a connectivity array.
   * @return Whether the cell set has a connectivity array.
   */
  public boolean isConnectivity() {
    return _hasConnectivityArray;
  }
  /**
   * Determines whether the cell set has a loop array.
   * @return Whether the cell set has a loop array.
   */
  public boolean isLoop() {
    return _hasLoopArray;
  }
  /**
   * Determines whether the cell set has a cell array.
   * @return Whether the cell set has a cell array.
   */
  public boolean isCell() {
    return _hasCellArray;
  }
  /**
   * Determines whether the cell set has at least one array.
   * @return Whether the cell set has at least one array.
   */
  public boolean isAny() {
    // The three flags are independent; any combination may be set, and this is true when at least
    // one is.
    return (_hasConnectivityArray || _hasLoopArray || _hasCellArray);
  }
  /** Connectivity array. */
  private boolean _hasConnectivityArray;
  /** Loop array. */
  private boolean _hasLoopArray;
  /** Cell array. */
  private boolean _hasCellArray;
}
