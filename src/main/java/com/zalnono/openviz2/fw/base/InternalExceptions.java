package com.zalnono.openviz2.fw.base;

/**
 * List of messages used in Internal Exceptions.
 */
public class InternalExceptions 
{ 
    //algorithm instantiation failed
    public final static int ALGORITHM_INSTANTIATION_FAILED                = 0; 
    
    //array clone failed
    public final static int ARRAY_CLONE_FAILED                            = 1; 

   //array copy conversion failed
    public final static int ARRAY_COPY_CONVERSION_FAILED                  = 2; 

    //array creation failed
   public final static int ARRAY_CREATION_FAILED                         = 3; 

    //array get elem: invalid index
    public final static int ARRAY_GET_INDEX_OUT_OF_BOUNDS                 = 4; 
	
    //array get elem: initialization failed
    public final static int ARRAY_INITIALIZE_FAILED                       = 5; 
	
    //array pseudo clone failed
    public final static int ARRAY_PSEUDOCLONE_FAILED                      = 6; 

    //invalid array section
    public final static int ARRAY_SECTION_CREATION_FAILED                 = 7; 

    //array set elements: invalid index
    public final static int ARRAY_SET_INDEX_OUT_OF_BOUNDS                 = 8; 

    //array type retrieval failed
    public final static int ARRAY_TYPE_INQUIRY_FAILED                     = 9; 
    
    //duplicate attribute
    public final static int ATTRIBUTE_DUPLICATE                           =10; 

    //attribute type don't match expected
    public final static int ATTRIBUTE_TYPE_MISMATCH                       =11;
    
    //Cast failed, object is not a component object
    public final static int CAUGHT_NON_COMPONENT_EXCEPTION                =12; 
    
    //invalid dimensions specified 
    public final static int INVALID_ARRAY_DIMENSIONS                      =13; 
    
    //invald array size increment
    public final static int INVALID_ARRAY_GROW_SIZE                       =14; 
    
    //invalid array dimensions specified, array already has set number of dimensiosn
    public final static int INVALID_ARRAY_SET_DIMENSIONS                  =15; 
    
    //invalid dimension
    public final static int INVALID_DIMENSION                             =16; 
    
    //invalid dimension value -1
    public final static int INVALID_GET_DIMENSION_INDEX                   =17; 
    
    //invalid getSubArray value
    public final static int INVALID_GET_SUBARRAY_COUNT                    =18; 
    
    //invalid getSubArray value
    public final static int INVALID_GET_SUBARRAY_OFFSET                   =19; 
    
    //the length of the valuesArray is different from the indicesArray
    public final static int INVALID_INDEX_FOR_VALUES_AT_INDICES           =20; 
    
    //invalid node data index (-1)
    public final static int INVALID_NODE_DATA_INDEX                       =21; 
    
    //invalid number of values for array
    public final static int INVALID_NUM_VALUES_FOR_ARRAY                  =22; 
    
    //invalid section coordinate
    public final static int INVALID_SECTION_COORDINATE                    =23; 
    
    //section coordinates dimensions does not match data dimensions
    public final static int INVALID_SECTION_COORDINATES_DIMENSIONALITY    =24;
    
    //invalid dimension index
    public final static int INVALID_SET_DIMENSION_INDEX                   =25; 
    
    //invalid dimension value
    public final static int INVALID_SET_DIMENSION_VALUE                   =26; 
    
    //invalid number of dimensions
    public final static int INVALID_SET_NUM_DIMENSIONS                    =27; 
    
    //invalid subarray settings in setSubArray
    public final static int INVALID_SET_SUBARRAY_ARRAY                    =28; 
    
    //invalid setSubArray value
    public final static int INVALID_SET_SUBARRAY_COUNT                    =29;
    
    //invalid setSubArray value
    public final static int INVALID_SET_SUBARRAY_OFFSET                   =30;
    
    //set num dimension already set
    public final static int MULTIPLE_SET_NUM_DIMENSIONS                   =31; 
    
    //native subarray creation failed
    public final static int NATIVE_SUBARRAY_CREATION_FAILED               =32; 
    
    //native subarray initialization failed    
    public final static int NATIVE_SUBARRAY_INITIALIZATION_FAILED         =33;

    //no index list specified
    public final static int NO_INDEX_LIST_GIVEN                           =34; 
    
    //no input field sources given
    public final static int NO_INPUT_FIELD_SOURCES                        =35; 
    
    //no section coordinates specified
    public final static int NO_SECTION_COORDINATES                        =36; 
    
    //null dimensions specified
    public final static int NULL_DIMENSIONS                               =37;
    
    //push back failed
    public final static int PUSH_BACK_FAILED                              =38;
    
    //pushback operator only valid on one-dimensional arrays
    public final static int PUSH_BACK_FOR_MULTIDIM_ARRAY                  =39;
    
    //pushback operator only valud on a full array
    public final static int PUSH_BACK_FOR_SUBARRAY                        =40; 
    
    //resized array creation failed    
    public final static int RESIZED_ARRAY_CREATION_FAILED                 =41; 
    
    //source array initialization failed
    public final static int RESIZED_ARRAY_INITIALIZATION_FAILED           =42; 
    
    //number of values not  set for array
    public final static int SET_NUM_VALUES_FOR_MULTIDIM_ARRAY             =43; 
    
    //numValue of -1 for subarray
    public final static int SET_NUM_VALUES_FOR_SUBARRAY                   =44;
    
    //source array copy failed for set sub array
    public final static int SET_SUBARRAY_COPY_FAILED                      =45; 
    
    //convert source array specified as read-only for set sub array
    public final static int SET_SUBARRAY_CONVERT_ARRAY_FAILED             =46; 
    
    //source array specified as read-only for set sub array
    public final static int SET_SUBARRAY_GET_ARRAY_FAILED                 =47; 
    
    //too many input field sorces for given number of FieldSourceTypeEnums
    public final static int TOO_MANY_INPUT_FIELD_SOURCES                  =48; 
    
    //creation of array for given indices failed
    public final static int VALUES_AT_INDICES_CREATION_FAILED             =49;
    
    //initialization of array for given indices failed
    public final static int VALUES_AT_INDICES_INITIALIZATION_FAILED       =50; 
    
    //GeometryBase does not implement getCoordinateExtents
    public final static int GET_COORD_EXTENTS_UNIMPLEMENTED               =51;
    
    //non linear transformer does not support coordinate extents, call transform on the coordinates first
    public final static int NONLINEAR_TRANSFORM_EXTENTS                   =52;
    
    //invalid field source
    public final static int INVALID_FIELD_SOURCE                          =53;
    
    //invalid type
    public final static int INVALID_TYPE                                  =54;
    
    //invalid value
    public final static int INVALID_VALUE                                 =55;
    
    //invalid nullmask dimensions specified
    public final static int INVALID_NULLMASK_DIMENSIONS                   =56;
    
    //nullmask initialization failed
    public final static int NULLMASK_INITIALIZE_FAILED                    =57;
    
    //no nullmask given
    public final static int NO_NULLMASK_GIVEN                             =58;
    
    //nullmask clone failed
    public final static int NULLMASK_CLONE_FAILED                         =59;
    
    //invalid offset for subnullmask
    public final static int INVALID_GET_SUBNULLMASK_OFFSET                =60;
    
    //invalid count for subnullmask
    public final static int INVALID_GET_SUBNULLMASK_COUNT                 =61;
    
    //invalid set dimensions argument for subnullmask
    public final static int INVALID_NULLMASK_SET_DIMENSIONS               =62;
 
    //invalid nullmask size increment
    public final static int INVALID_NULLMASK_GROW_SIZE                    =63;
    
    //setNullCount for multidimensional and Sub nullmasks
    public final static int SET_NUM_VALUES_FOR_MULTIDIM_NULLMASK          =64;
    
    //number of nulls is invalid
    public final static int INVALID_NUM_VALUES_FOR_NULLMASK               =65;
    
    //pushback operator only valid on one-dimensional nullmask
    public final static int PUSH_BACK_FOR_MULTIDIM_NULLMASK               =66;
    
    //resize on sub nullmask
    public final static int INVALID_APPEND_ON_SUB_NULLMASK                =67;
    
    //various assignment and corresponding comparison operators on sub nullmask
    public final static int INVALID_OPERATOR_ON_SUB_NULLMASK              =68;
    
    //two nullmasks are of incompatible sizes
    public final static int INCOMPATIBLE_NULLMASK_SIZES                   =69;
    
    //nullmask index out of bounds
    public final static int NULLMASK_INDEX_OUT_OF_BOUNDS                  =70;
}
