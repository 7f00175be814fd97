package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

/**
 * <code>IMeshTypeDispatched</code> is the object which supports dispatched 
 * update calls on the interface.  This includes updateNull() and one update method 
 * for each mesh type.  When the updateNull() method is called, the component may 
 * use as many input data sources as it wants, but it must return a valid data 
 * structure. <br>
 * The method called will be dependent on the mesh type.  If there is no data 
 * structure, the updateNull() method will be called.  This method may fail 
 * gracefully
 * and return "Error".
 */
public interface IMeshTypeDispatched
{
  /**
   * Update with a field which isn't bound to a data structure.
   */
  public void updateNull();

  /**
   * Update method to dispatch to call on a field that has an <code>UNSTRUCTURED</code> 
   * mesh type.
   * @param field Reference to any field with an unstructured mesh. 
   * @see IField
   */
  public void updateUnstructured(IField field);

  /**
   * Update method to dispatch to call on a field that has an <code>CURVILINEAR</code> 
   * mesh type.
   * @param field Reference to any field with an curvilinear mesh. 
   * @see IField
   */
  public void updateCurvilinear(IField field);

  /**
   * Update method to dispatch to call on a field that has an <code>RECTILINEAR</code> 
   * mesh type.
   * @param field Reference to any field with an rectilinear mesh. 
   * @see IField
   */
  public void updateRectilinear(IField field);

  /**
   * Update method to dispatch to call on a field that has an <code>UNIFORM</code> 
   * mesh type.
   * @param field Reference to any field with an uniform mesh. 
   * @see IField
   */
  public void updateUniform(IField field);

  /**
   * Update method to dispatch to call on a field that has an <code>NETWORK</code> 
   * mesh type.
   * @param field Reference to any field with an network mesh. 
   * @see IField
   */
  public void updateNetwork(IField field);

  /**
   * Update method to dispatch to call on a field that has an <code>TREE</code> 
   * mesh type.
   * @param field Reference to any field with a tree mesh. 
   * @see IField
   */
  public void updateTree(IField field);
}
