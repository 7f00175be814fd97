package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

/**
 * Works out, for the current view, which of the twelve edge axes show scales and tick lines, and
 * stores the results in _axisSystemData.
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched,
                                                              ComponentExceptionListener,
                                                              IAxisSystem,
                                                              IAxisComponent,
                                                              IAxis 
{
    /**
     * evaluateCardinalAttributes writes slots 0-11, four per plane in the order YZ, XZ, XY, and
     * never touches slot 12. Each of slots 0-11 must already hold an AxisSystemData before that
     * method runs.
     */
    private AxisSystemData[] 	_axisSystemData = new AxisSystemData [13];  

    protected AttributeMatrix4x4 _matrix; 


    /**
     * This method will evaluate which axes or scales are visible 
     * w.r.t the current view.
     */
    protected final void evaluateCardinalAttributes(Context context, double [] boundingDimensions) {
        
        
        // Axis numbers (1=X, 2=Y, 3=Z) spanning each plane: YZ uses Y and Z, XZ uses X and Z, XY
        // uses X and Y.
        final int [][]	mArray  = {{2,3},{1,3},{1,2}};
        // The row is the tick-line index 0-3 and the column is the plane. A value of 1 picks the
        // MIN row of axisCrossValue and 2 picks the MAX row. The columns in each row are equal, so
        // every plane gets the first-cross pattern MIN, MIN, MAX, MAX.
        final int [][]	axisArray = { {1,1,1},
                                      {1,2,1},
                                      {2,2,2},
                                      {2,1,2}};
        // This gives the second-cross pattern MIN, MAX, MAX, MIN. Together with axisArray it walks
        // the four corners, so YZ gives (YMIN,ZMIN), (YMIN,ZMAX), (YMAX,ZMAX), (YMAX,ZMIN).
        final int [][]	axisArrayBehindYZ = { {1,1,1},
                                      {2,1,2},
                                      {2,2,2},
                                      {1,2,1}};
                                       
        
        final AxisCrossValueEnum [][] axisCrossValue = { {AxisCrossValueEnum.XMIN,
            												AxisCrossValueEnum.YMIN,
                                                         	AxisCrossValueEnum.ZMIN},
                                                  {AxisCrossValueEnum.XMAX,
                                                    AxisCrossValueEnum.YMAX,
                                                    AxisCrossValueEnum.ZMAX}};
        
        int axisNumber = 0;
        int tickLinesCount = 0;
        int numOfVisibleWalls1 = 0;
        int numOfVisibleWalls2 = 0;
        int numOfVisibleWalls3 = 0;
        
        int [] visibleWalls1 = { 0, 0, 0, 0 };
        int [] visibleWalls2 = { 0, 0, 0, 0 };
        int [] visibleWalls3 = { 0, 0, 0, 0 };
        // Plane numbers (1=YZ, 2=XZ, 3=XY) for the plane a tick line lies on. It is always one of
        // the two planes other than the one being evaluated.
        final int []   axisInterSectNumber = {2,3};
        final int []   axisInterSectNumberXZ = {3,1};
        final int []   axisInterSectNumberXY = {1,2};
        
        PointFloat3 cameraPosition;
        
        double [] cameraGlobalLocation = new double [3];
        
        IReadOnlyCamera readOnlyCam = context.getCamera();
        
        // The camera is moved into object space with the inverse of this node's matrix, so the
        // wall tests compare it against the untransformed bounds.
        Matrix4x4 mat = new Matrix4x4(_matrix.getMatrix());
        Matrix4x4 cameraRefFrame = mat.invert(mat.determinant());
        
        //Get the camera position and transform it into object space.
        cameraPosition = readOnlyCam.getPosition();
        cameraRefFrame.transform(cameraPosition, cameraPosition);

        cameraGlobalLocation[0] = cameraPosition.getValue(0);
        cameraGlobalLocation[1] = cameraPosition.getValue(1);
        cameraGlobalLocation[2] = cameraPosition.getValue(2);
        
        //Get the visible walls separately for YZ,XZ,XY
        numOfVisibleWalls1 = GetVisibleWalls(cameraGlobalLocation, boundingDimensions, 1, visibleWalls1);
        numOfVisibleWalls2 = GetVisibleWalls(cameraGlobalLocation, boundingDimensions, 2, visibleWalls2);
        numOfVisibleWalls3 = GetVisibleWalls(cameraGlobalLocation, boundingDimensions, 3, visibleWalls3);
        
    
        // Wall numbers 1-4 land in slots 1, 2, 3, 0 through %4, so wall 4 goes to slot 0.
        boolean [] wallVisibility1 = {false, false, false, false};
        boolean [] wallVisibility2 = {false, false, false, false};
        boolean [] wallVisibility3 = {false, false, false, false};
    
        boolean [][] tmpTable1 = new boolean[2][2];
        boolean [][] tmpTable2 = new boolean[2][2];
        boolean [][] tmpTable3 = new boolean[2][2];

        //  Fill the values into the table to evaluate who should be visible and who should be blocking 
        
        for(int i=0; i<numOfVisibleWalls1;i++)
            wallVisibility1[visibleWalls1[i]%4]=true;
            
        // This layout makes the neighbour walk below visit the walls in the order 4, 1, 2, 3:
        // [0][0]=4, [1][0]=1, [0][1]=2, [1][1]=3.
        tmpTable1[0][0]= wallVisibility1[0];
        tmpTable1[1][0]= wallVisibility1[1];
        tmpTable1[0][1]= wallVisibility1[2];
        tmpTable1[1][1]= wallVisibility1[3];
        
        for(int i=0; i<numOfVisibleWalls2;i++)
        
            wallVisibility2[visibleWalls2[i]%4]=true;
            
        tmpTable2[0][0]= wallVisibility2[0];
        tmpTable2[1][0]= wallVisibility2[1];
        tmpTable2[0][1]= wallVisibility2[2];
        tmpTable2[1][1]= wallVisibility2[3];
        
        for(int i=0; i<numOfVisibleWalls3;i++)
            wallVisibility3[visibleWalls3[i]%4]=true;
     
        tmpTable3[0][0]= wallVisibility3[0];
        tmpTable3[1][0]= wallVisibility3[1];
        tmpTable3[0][1]= wallVisibility3[2];
        tmpTable3[1][1]= wallVisibility3[3];
        
        
        for (int plane = 1; plane < 4; plane++) {
            int firstAxisNumber;
            int secondAxisNumber;
            // Plane p owns slots (p-1)*4 to p*4-1, so XZ owns slots 4-7.
            int startAxisNumber = (plane-1)*4;
            int endAxisNumber = plane*4;
                
            boolean [] scaleArray = {false,false,false,false};
            boolean [] tickArray =  {false,false,false,false};
            int		[] tickLineOnPlane = {0,0,0,0};
            AxisCrossValueEnum [] firstAxisCross = new AxisCrossValueEnum[4];
            AxisCrossValueEnum [] secondAxisCross = new AxisCrossValueEnum[4];
            
            
            firstAxisNumber = mArray[plane-1][0];
            secondAxisNumber = mArray[plane-1][1];
            
            
            //Compute the corner attributes for an axis system depending on its visibility.
            switch(plane)
            {
                case 1:
                    
                    tickLinesCount = 0;
                    for( int j = 0; j < 2; j++) {
                        for( int i = 0; i < 2; i++) {
                            // The neighbour of (0,0) is (1,0), of (1,0) is (0,1), of (0,1) is
                            // (1,1), and of (1,1) is (0,0). Each wall is compared with the next
                            // one in the cycle 4-1-2-3-4.
                            int x = (i + 1) %2;
                            int y = j;
                            
                            if(i == 1)
                                y = (j+1) %2; 
                                
                            // A scale is shown only where one wall faces the camera and its
                            // neighbour does not. Neighbours that match make the scale BLOCKING.
                            if(tmpTable1[i][j]!=tmpTable1[x][y])
                            {
                                scaleArray[tickLinesCount]=true;
                            }
                            
                            // Tick line k is drawn BEHIND when the wall at position k of the cycle
                            // (walls 4, 1, 2, 3) faces the camera.
                            if(tmpTable1[i][j])
                            {
                                tickArray[tickLinesCount]=true;
                            }
                                
                            // i=0 picks element 1 and i=1 picks element 0. For YZ, tick lines 0
                            // and 2 go on XY (3), and tick lines 1 and 3 go on XZ (2).
                            tickLineOnPlane[tickLinesCount] = (int)axisInterSectNumber[(i+1)%2];
                            
                            int index1 = axisArray[tickLinesCount][0]-1;
                            int index2  = axisArrayBehindYZ[tickLinesCount][0]-1;
                            
                            firstAxisCross[tickLinesCount] = axisCrossValue[index1][firstAxisNumber-1];
                            secondAxisCross[tickLinesCount] = axisCrossValue[index2][secondAxisNumber-1];
    
                            tickLinesCount++;
                            
                        }
                    }
                    
                    break;
                    
                case 2:
                    
                    // This is the same walk as case 1, reading tmpTable2, axisInterSectNumberXZ
                    // and column 1 of the corner tables.
                    tickLinesCount = 0;
                    for( int j = 0; j < 2; j++) {
                        for( int i = 0; i < 2; i++) {
                            int x = (i + 1) %2;
                            int y = j;
                            
                            if(i == 1)
                                y = (j+1) %2; 
                            
                            if(tmpTable2[i][j]!=tmpTable2[x][y])
                            {   
                                scaleArray[tickLinesCount]=true;
                            }    
                            
                            if(tmpTable2[i][j])
                            {
                                tickArray[tickLinesCount]=true;
                            }
                    
                            tickLineOnPlane[tickLinesCount] = (int)axisInterSectNumberXZ[(i+1)%2];	            
                        
                    		
                            int index1 = axisArray[tickLinesCount][1]-1;
                            int index2  = axisArrayBehindYZ[tickLinesCount][1]-1;
                            firstAxisCross[tickLinesCount] = axisCrossValue[index1][firstAxisNumber-1];
                            secondAxisCross[tickLinesCount] = axisCrossValue[index2][secondAxisNumber-1];
                            
                    		
    
                            tickLinesCount++;
                            
                        }
                    }
                    
                    break;
                    
                case 3:
                    
                    // This is the same walk as case 1, reading tmpTable3, axisInterSectNumberXY
                    // and column 2 of the corner tables.
                    tickLinesCount = 0;
                    for( int j = 0; j < 2; j++) {
                        for( int i = 0; i < 2; i++) {
                            int x = (i + 1) %2;
                            int y = j;
                            
                            if(i == 1)
                                y = (j+1) %2; 
                                
                            
                            if(tmpTable3[i][j]!=tmpTable3[x][y])
                            {
                                scaleArray[tickLinesCount]=true;
                            }
                            
                            if(tmpTable3[i][j])
                            {
                                tickArray[tickLinesCount]=true;
                            }
                                
                            tickLineOnPlane[tickLinesCount] = (int)axisInterSectNumberXY[(i+1)%2];
                            
                            int index1 = axisArray[tickLinesCount][2]-1;
                            int index2  = axisArrayBehindYZ[tickLinesCount][2]-1;
                            
                            firstAxisCross[tickLinesCount] = axisCrossValue[index1][firstAxisNumber-1];
                            secondAxisCross[tickLinesCount] = axisCrossValue[index2][secondAxisNumber-1];
                            
                    		
                            tickLinesCount++;
        
                        }
                    }
                    
                    break;
            }
            
            
            //set the CornerAttribute
            for(int k = startAxisNumber; k < endAxisNumber; k++) 
            {
                // tickLineOnPlane only ever holds 1-3 here, so exactly one case sets the plane and
                // the debug print never meets an unset plane.
                switch(tickLineOnPlane[k-startAxisNumber]-1) {
                    case 0:
                        _axisSystemData[k].setTickLinePlane(Axis3DPlaneEnum.YZ); 
                        break;
                    case 1:
                        _axisSystemData[k].setTickLinePlane(Axis3DPlaneEnum.XZ); 
                        break;
                    case 2:
                        _axisSystemData[k].setTickLinePlane(Axis3DPlaneEnum.XY); 
                        break;
                }
                            
                _axisSystemData[k].setFirstCross(firstAxisCross[k-startAxisNumber]);
                _axisSystemData[k].setSecondCross(secondAxisCross[k-startAxisNumber]);
                    		
                    		
                if(scaleArray[k-startAxisNumber])
                { 
                    _axisSystemData[k].setScaleElement(AxisScaleVisibilityEnum.VISIBLE);
                }
                else
                {
                    _axisSystemData[k].setScaleElement(AxisScaleVisibilityEnum.BLOCKING);
                }
                    		
                if(tickArray[k-startAxisNumber])
                {
                    _axisSystemData[k].setTickLineElement(AxisTickLineVisibilityEnum.BEHIND);
                }
                else
                {
                    _axisSystemData[k].setTickLineElement(AxisTickLineVisibilityEnum.BLOCKING);
                }
                
                if (Debug.on())
                {
                    System.out.println("Axis no:" + Integer.toString(k) + ", TickLine Plane:" 
                                       + _axisSystemData[k].getTickLinePlane().toString() +
                                       ", First Cross:" + _axisSystemData[k].getFirstCross().toString()+
                                       ", Second Cross:" + _axisSystemData[k].getSecondCross().toString() + 
                                       ", Scale Element:" + _axisSystemData[k].getScaleElement().toString()+
                                       ", Tick Line element:" + 
                                       _axisSystemData[k].getTickLineElement().toString());
                }
            }
        }
    }
	
	
    /**
     *  This method will evaluate which walls or scale lines are visible w.r.t 
     *	the camera.
     */
    protected final int GetVisibleWalls(double [] cameraGlobalLocation, double [] boundingDimensions, int mcase, int [] visibleWalls) {
    	
	    // Returns how many of the four walls face the camera, from 0 to 4. The wall numbers (1-4)
	    // are written to the front of visibleWalls, which needs room for four. boundingDimensions
	    // needs at least seven entries; the index pairs (2,4), (1,5) and (0,6) give the extents
	    // along X, Y and Z.
	    int  currentCase;
	    int  nextCase;
	    int  numWalls = 0;
	    
	    // mcase 1 uses the axes Y,Z, mcase 2 uses Z,X and mcase 3 uses X,Y. Other values wrap the
	    // same way through abs and %3, so 4 acts like 1 and -2 acts like 2.
	    currentCase = java.lang.Math.abs(mcase)%3 + 1;
	    nextCase    = (java.lang.Math.abs(mcase) + 1)%3 + 1;
	    
	    // These are half extents. Because of abs, the order of the values within each index pair
	    // does not matter.
	    double delx  = java.lang.Math.abs(boundingDimensions[currentCase +3] - 
	                                      boundingDimensions[3-currentCase] )/2.0;
	    double dely  = java.lang.Math.abs(boundingDimensions[nextCase+3] - 
	                                      boundingDimensions[3-nextCase] )/2.0;

	    // The shifts visit the rectangle corners (0,0), (0,1), (1,1), (1,0), one per wall.
	    double [] xShift = {0.0,0.0,1.0,1.0};
	    	    
	    double [] yShift = {0.0,1.0,1.0,0.0};
	    
	    double [] xArrow = { 1.0,0.0,-1.0,0.0};
	    double [] yArrow = { 0.0,-1.0,0.0,1.0};
	    
	    double fz = 0.0;
	    double x = 0.0;
	    double y = 0.0;
	
	    for (int i = 0; i < 4 ; i++)
	    {
	    	
	        x = xShift[i]*java.lang.Math.abs(boundingDimensions[currentCase + 3] - 
	                                         boundingDimensions[3 - currentCase]);
	        
	        y = yShift[i]*java.lang.Math.abs(boundingDimensions[nextCase + 3] - 
	                                         boundingDimensions[3 - nextCase]);     
	                                                                  
	        // This reduces to cam_u + delx, dely - cam_v, delx - cam_u and cam_v + dely for walls
	        // 1-4, so the box is treated as centred on the origin. For example, an extent of 4
	        // along u gives delx = 2, and a camera at u = 3 gives 5 for wall 1 and -1 for wall 3.
	        fz =xArrow[i]*(delx + cameraGlobalLocation[currentCase-1] - x) + 
	        		yArrow[i]*(dely + cameraGlobalLocation[nextCase-1]  - y);
	    		    		

	        if (ComparePrecision.reallyGreater(fz,0.0,1.0))
	        {
	            // Wall numbers are stored 1-based, and the caller relies on %4 to send wall 4 to
	            // slot 0.
	            visibleWalls[numWalls] = i+1;
	            numWalls++;
	        }
	    }

	    return numWalls;
    }
    
    
}
