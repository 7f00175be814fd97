package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

import java.awt.Color;
import java.util.Vector;

/**
 * Renderer base that clips homogeneous vertices against -w <= x,y,z <= w (edges 0 to 5) and user
 * clip planes (edges 6 and up), and combines colors with lighting factors.
 */
public abstract class PaintRenderer extends RendererBase implements ISortCallbacks
{
    private float _specularPower;
    private float[] _specularPowerTable;
    private Color _ambientColor;
    private Vector _lights;

    /**
     * Builds a matrix that maps the pick rectangle onto the whole viewport. It is the offset from
     * the rectangle's center to the viewport's center in normalized units, followed by a scale by
     * viewport size over rectangle size. Example: origin 0, width 100, rectangle center 75, width
     * 10 gives xT = 2*(50-75)/10 = -5 and xS = 10.
     */
    private static Matrix4x4 _applyPickMatrix(Matrix4x4 pickMatrix,
            PickRectangle rect, Viewport viewport)
    {
        // Compute the offset

        double xT = 2.0 * (viewport.getOriginX() + viewport.getWidth() / 2.0 - rect.getCenterX())
                / rect.getWidth();
        double yT = 2.0
                * (viewport.getOriginY() + viewport.getHeight() / 2.0 - rect.getCenterY())
                / rect.getHeight();

        // Create the pick matrix

        Matrix4x4 resultMatrix = Matrix4x4.createTranslation(new PointFloat3((float)xT,
                -(float)yT, 0.0F));

        double xS = viewport.getWidth() / rect.getWidth();
        double yS = viewport.getHeight() / rect.getHeight();
        resultMatrix.multiply(Matrix4x4.createScale(xS, yS, 1.0));

        return resultMatrix.multiply(pickMatrix);
    }

    /**
     * If min exceeds max, the result is max.
     */
    private static final float _clampf(float value, float min, float max)
    {
        if (value < min)
            value = min;
        if (value > max)
            value = max;
        return value;
    }

    /**
     * Determines interpolation parameter where edge intersects
     * a clip plane.
     * @param p1 edge point 1
     * @param p2 edge point 2
     * @param edge clip plane
     * @return interpolation parameter
     */
    private float _intersectEdge(PointFloat4 p1, PointFloat4 p2, int edge)
    {
        float t = 1.0f;
        // Solves p2 + t * (p1 - p2) for the plane of the given edge,
        // t is clamped to [0,1].
        float p[] = new float[4];
        p[0] = p1.getX();
        p[1] = p1.getY();
        p[2] = p1.getZ();
        p[3] = p1.getW();

        float l[] = new float[4];
        l[0] = p2.getX();
        l[1] = p2.getY();
        l[2] = p2.getZ();
        l[3] = p2.getW();

        float m[] = new float[4];
        m[0] = p[0] - l[0];
        m[1] = p[1] - l[1];
        m[2] = p[2] - l[2];
        m[3] = p[3] - l[3];

        switch (edge)
        {
        case 0: // x = -w
            t = _clampf(( -l[0] - l[3]) / (m[3] + m[0]), 0.0f, 1.0f);
            break;
        case 1: // x = w
            t = _clampf((l[0] - l[3]) / (m[3] - m[0]), 0.0f, 1.0f);
            break;
        case 2: // y = -w
            t = _clampf(( -l[1] - l[3]) / (m[3] + m[1]), 0.0f, 1.0f);
            break;
        case 3: // y = w
            t = _clampf((l[1] - l[3]) / (m[3] - m[1]), 0.0f, 1.0f);
            break;
        case 4: // z = -w
            t = _clampf(( -l[2] - l[3]) / (m[3] + m[2]), 0.0f, 1.0f);
            break;
        case 5: // z = w
            t = _clampf((l[2] - l[3]) / (m[3] - m[2]), 0.0f, 1.0f);
            break;
        default:
            float[] coeffs = _getClipPlaneCoeffs(edge-6);
            float divisor = 0.0f;
            for(int i=0;i<4;i++)
                divisor += coeffs[i]*m[i];
            if(Common.isZero(divisor))
                t = 1.0f;
            else
            {
                float dividend = 0.0f;
                for(int i=0;i<4;i++)
                    dividend -= coeffs[i]*l[i];
                t = _clampf(dividend/divisor,0.0f,1.0f);
            }
        }
        return (t);

    }

    /**
     * Regenerates the outcode, given a vertex and an edge.
     * @param po Vertex
     * @param currentEdge Edge 
     * @param edge Current clip edge
     * @return 1 if on outside, 0 otherwise
     */
    private int _regenOutcode(PointFloat4 po, int currentEdge, int edge)
    {
        //This outcode is already part of the one that
        //will eventually be generated, so we set it
        if (currentEdge == edge)
        {
            return 0;
        } else
        {

            //Planes of the clip volume
            if (currentEdge < 6)
            {
                // Edges 0 to 5 pair up by axis: edge >> 1 selects x, y or z, and an odd edge tests
                // the +w side. For example, edge 3 tests y > w and edge 4 tests z < -w.
                if ((currentEdge & 0x01) != 0)
                {

                    if (po.getValue(currentEdge >> 1) > po.getW())
                    {
                        return (1);
                    }
                } else
                {
                    if (po.getValue(currentEdge >> 1) < -po.getW())
                    {
                        return (1);
                    }
                }
            }
            else
            {
                float[]planeCoeffs = _getClipPlaneCoeffs(currentEdge-6);
                float dot = po.getValue(0)*planeCoeffs[0]+
                                     po.getValue(1)*planeCoeffs[1]+
                                     po.getValue(2)*planeCoeffs[2]+
                                     po.getValue(3)*planeCoeffs[3];
                if(dot < 0.0f)
                    return 1;
            }

        }
        return (0);
    }

    /**
     * Linear interpolation between two colors.
     * @param c1 Color 1.
     * @param c2 Color 2.
     * @param p Interpolation value. 
     * @return Interpolated color
     */
    private static Color _interpolate(Color c1, Color c2, double p)
    {
        float r = c2.getRed() + ((float)p) * (c1.getRed() - c2.getRed());
        float g = c2.getGreen() + ((float)p) * (c1.getGreen() - c2.getGreen());
        float b = c2.getBlue() + ((float)p) * (c1.getBlue() - c2.getBlue());
        
        return new Color(r/255f,g/255f,b/255f);
    }

    /**
     * Linear interplation between two points
     * @param p1 Point 1.
     * @param p2 Point 2.
     * @param p Interpolation value.
     * @return Interpolated point.
     */
    private static PointFloat4 _interpolate(PointFloat4 p1, PointFloat4 p2,
            double p)
    {
        PointFloat4 p3 = new PointFloat4();
        for(int i=0;i<4;i++)
            p3.setValue(i,(float)(p2.getValue(i) + ((float)p) * (p1.getValue(i) - p2.getValue(i))));
        return p3;
    }

    private static PointFloat3 _interpolate(PointFloat3 p1, PointFloat3 p2,
            double p)
    {
        PointFloat3 p3 = new PointFloat3();
        for(int i=0;i<3;i++)
            p3.setValue(i,(float)(p2.getValue(i) + ((float)p) * (p1.getValue(i) - p2.getValue(i))));
        return p3;
    }

    private static float _interpolate(float v1, float v2, double p)
    {
        float rv = (float)(v2 + ((float)p) * (v1 - v2));
        return rv;
    }

    /** 
     * Combines colors with lighting: each channel becomes
     * color * light factor + final color factor, clamped to [0,1].
     * 
     * @param colors combined colors
     * @param finalColorFactorLevel RenderDataSourceEnum, level of the colors
     * @param combinedLightFactors interpolated (per node or cell) light factors
     * @param finalColorFactor color factor added after modulation
     * @param combinedLightFactorLevel RenderDataSourceEnum, level of the light factors
     * @param defaultFinalColorFactor color used when there are no colors
     * @param inCount number of nodes per cell
     * @return new data level
     */
    private static RenderDataSourceEnum _combineColors(ArrayColor colors,
            RenderDataSourceEnum finalColorFactorLevel,
            ArrayColor combinedLightFactors, ArrayColor finalColorFactor,
            RenderDataSourceEnum combinedLightFactorLevel, Color defaultFinalColorFactor, int inCount)
    {
        // No colors, the default color factor is constant and
        // will be combined with lighting to make the final color.

        if (finalColorFactorLevel == RenderDataSourceEnum.NONE)
        {
            for (int i = 0; i < combinedLightFactors.getNumValues(); i++)
            {
                
                float fr = ((float)defaultFinalColorFactor.getRed()/255f);
                float fg = ((float)defaultFinalColorFactor.getGreen()/255f);
                float fb = ((float)defaultFinalColorFactor.getBlue()/255f);

                Color clf = combinedLightFactors.getValue(i);
                float lfr = clf.getRed()/255f;
                float lfg = clf.getGreen()/255f;
                float lfb = clf.getBlue()/255f;

                float fnr = (fr * lfr);
                float fng = (fg * lfg);
                float fnb = (fb * lfb);

                Color ffc = finalColorFactor.getValue(i);
                float ffr = ffc.getRed()/255f;
                float ffg = ffc.getGreen()/255f;
                float ffb = ffc.getBlue()/255f;

                fnr =  fnr + ffr;
                fng =  fng + ffg;
                fnb =  fnb + ffb;
                
                fnr = _clampf(fnr, 0.0f, 1.0f);
                fng = _clampf(fng, 0.0f, 1.0f);
                fnb = _clampf(fnb, 0.0f, 1.0f);

                colors.setValue(i, new Color(fnr,fng,fnb));
            }

            // Colors now follow the light factors, so their level is returned instead of NONE.
            return combinedLightFactorLevel;

        }

        // Node colors with cell lighting: every cell's light factor
        // applies to its inCount node colors

        if (finalColorFactorLevel == RenderDataSourceEnum.NODE
                && combinedLightFactorLevel == RenderDataSourceEnum.CELL)
        {
            for (int i = 0; i < combinedLightFactors.getNumValues(); i++)
            {
                // Colors are laid out as inCount consecutive nodes per cell. For example, with
                // inCount 3, cell 2 owns entries 6 to 8.
                int arrOff = inCount * i;

                Color clf = combinedLightFactors.getValue(i);
                float finalR = clf.getRed()/255f;
                float finalG = clf.getGreen()/255f;
                float finalB = clf.getBlue()/255f;

                // The final color factor is read once per cell, like the light factor.
                Color ffc = finalColorFactor.getValue(i);
                float ffR = ffc.getRed()/255f;
                float ffG = ffc.getGreen()/255f;
                float ffB = ffc.getBlue()/255f;

                for (int j = 0; j < inCount; j++)
                {
                    Color c2 = colors.getValue(arrOff + j);
                    float fr = c2.getRed()/255f;
                    float fg = c2.getGreen()/255f;
                    float fb = c2.getBlue()/255f;

                    float fnr =  (fr * finalR);
                    float fng =  (fg * finalG);
                    float fnb =  (fb * finalB);
                    
                    fnr =  fnr + ffR;
                    fng =  fng + ffG;
                    fnb =  fnb + ffB;

                    fnr = _clampf(fnr, 0.0f, 1.0f);
                    fng = _clampf(fng, 0.0f, 1.0f);
                    fnb = _clampf(fnb, 0.0f, 1.0f);

                    colors.setValue(arrOff + j, new Color(fnr,fng,fnb));
                    _clampf(fnr, 0.0f, 1.0f);
                }
            }
        }
        else
        {
            // This case works for all other data level combinations

            for (int i = 0; i < colors.getNumValues(); i++)
            {
                Color c2 = colors.getValue(i);
                float fr = c2.getRed()/255f;
                float fg = c2.getGreen()/255f;
                float fb = c2.getBlue()/255f;
                
                Color clf = combinedLightFactors.getValue(i);
                float lfr = clf.getRed()/255f;
                float lfg = clf.getGreen()/255f;
                float lfb = clf.getBlue()/255f;

                Color ffc = finalColorFactor.getValue(i);
                float ffr = ffc.getRed()/255f;
                float ffg = ffc.getGreen()/255f;
                float ffb = ffc.getBlue()/255f;
                
                // Example: color 0.5, light 0.8, final 0.2 gives 0.6. Color 1.0, light 1.0, final
                // 0.3 gives 1.3, which clamps to 1.0.
                float fnr = _clampf(fr * lfr + ffr, 0.0f, 1.0f);
                float fng = _clampf(fg * lfg + ffg, 0.0f, 1.0f);
                float fnb = _clampf(fb * lfb + ffb, 0.0f, 1.0f);
                colors.setValue(i, new Color(fnr,fng,fnb));
            }
        }
        return finalColorFactorLevel;
    }

    /**
     * Performs clip test on a set of vertices.
     * @param inArray vertices.
     * @param outcodes outcodes.
     * @return outcodes of all planes or'ed together
     */
    private int _clipCheck(ArrayPointFloat4 inArray, int[] outcodes)
    {
        int resultAnd;
        int numVertex;
        float xVal, yVal, zVal, wVal;
        numVertex = inArray.getNumValues();

        // The outcodes array must hold at least 6 plus the number of user clip planes entries.
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes[i] = 0;

        //Loop through and compute all the outcodes
        //needed for all 6 edges in one run
        int outcode = 1;
        for (int i = 0; i < numVertex; i++)
        {
            PointFloat4 value = inArray.getValue(i);
            xVal = value.getX();
            yVal = value.getY();
            zVal = value.getZ();
            wVal = value.getW();

            if (xVal < -wVal)
                outcodes[0] |= outcode;
            if (xVal > wVal)
                outcodes[1] |= outcode;
            if (yVal < -wVal)
                outcodes[2] |= outcode;
            if (yVal > wVal)
                outcodes[3] |= outcode;
            if (zVal < -wVal)
                outcodes[4] |= outcode;
            if (zVal > wVal)
                outcodes[5] |= outcode;

            outcode <<= 1;
        }

        //Logically 'OR' the outcodes together, for the regular clip planes
        resultAnd = outcodes[0] | outcodes[1] | outcodes[2] | outcodes[3];
        resultAnd |= outcodes[4] | outcodes[5];

        //If we have any user clip planes, compute these outcodes and combine them as well
        if (_getNumClipPlanes() > 0)
        {
            for (int n = 0; n < _getNumClipPlanes(); n++)
            {
                float[] clipEq = _getClipPlaneCoeffs(n);
                outcode = 1;
                for (int i = 0; i < numVertex; i++)
                {
                    PointFloat4 value = inArray.getValue(i);
                    xVal = value.getX();
                    yVal = value.getY();
                    zVal = value.getZ();
                    wVal = value.getW();
                    // A vertex is outside a user plane when the plane equation evaluated at it is
                    // negative.
                    if((xVal*clipEq[0]+yVal*clipEq[1]+zVal*clipEq[2]+wVal*clipEq[3]) < 0)
                    {
                        outcodes[6+n] |= outcode;
                    }
                    outcode <<= 1;
                }
                resultAnd |= outcodes[6+n];
            }
        }
        return (resultAnd);
    }

    /**
     * Returns the number of user clip planes.
     * @return number of clip planes
     */
    private int _getNumClipPlanes()
    {
        return (0);
    }

    /** 
     * return coefficients of the clip plane.
     * @param index index of the clip plane
     * @return an array of coeffs.
     */
    private float[] _getClipPlaneCoeffs(int index)
    {
        return null;
    }

    private void _validateLights()
    {
    }

    /**
     * Rebuilds the lookup table of x^specularExponent for x in [0,1]
     * when the specular exponent has changed.
     */
    private void _validatePowerTable()
    {
        if (!Common.isEqual(_specularPower, _getSpecularExponent()))
        {
            _specularPower = _getSpecularExponent();
            if (_specularPowerTable == null)
            {
                _specularPowerTable = new float[512];
            }
            for (int i = 0; i < 512; i++)
            {
                // Entry i holds (i/511)^exponent, so entry 0 is 0 and entry 511 is 1.
                _specularPowerTable[i] = (float)Math.pow(i / 511.0, _specularPower);
            }
        }
    }

    private float _getMaterialAmbient()
    {
        return (float)_renState._materialAmbient;
    }

    private float _getMaterialDiffuse()
    {
        return (float)_renState._materialDiffuse;
    }

    private float _getMaterialSpecular()
    {
        return (float)_renState._materialSpecular;
    }

    private float _getSpecularExponent()
    {
        return (float)_renState._materialSpecularExponent;
    }

    private Color _getSpecularColor()
    {
        return _renState._specularColor;
    }

    /**
     * Inputs at or below 0 return 0 and inputs at or above 1 return 1, which holds even for
     * exponent 0. Inside that range the index truncates, e.g. 0.5 gives index 255, so the largest
     * index reached is 510.
     */
    private float _powerTableLookup(float value)
    {
        if (value <= 0.0f)
            return 0.0f;
        if (value >= 1.0f)
            return 1.0f;
        return _specularPowerTable[(int)(value * 511.0f)];
    }

    private Color _getAmbientColor()
    {
        return _ambientColor;
    }

    private int _getNumLights()
    {
        return _lights.size();
    }

    /**
     * Clips a triangle with one vertex outside the current clip plane.
     * The remaining quadrilateral is split into two triangles which are
     * passed on to the next clip plane.
     * @param inArray input vertices.
     * @param inLevel Level of colors
     * @param inColors input colors
     * @param inData data map
     * @param inDataLevel Level of data
     * @param inTextureCoordinates texture coordinates, may be null
     * @param edge Current clipping plane. 
     * @param outcodes outcodes of the input vertices
     * @param intOutcode index of the vertex outside the plane
     */
    protected void _triangleClipperOneOut(ArrayPointFloat4 inArray,
            RenderDataSourceEnum inLevel,
            Array inColors,
            IDataMap inData,
            ArrayColor inColorFactors,
            ArrayColor inBorderColorFactor,
            RenderDataSourceEnum inDataLevel,
            ArrayFloat inAlphaFactors,
            RenderDataSourceEnum inAlphaFactorLevel,
            ArrayString inTextureFactors,
            RenderDataSourceEnum inTextureFactorLevel,
            ArrayString inOffsetFactors,
            boolean useTexturing,
            ArrayPointFloat3 inTextureCoordinates,
            int edge,
            int[] outcodes,
            int intOutcode)
    {
        ArrayPointFloat4 outArray = new ArrayPointFloat4(new Dimensions(3));

        ArrayColor outTmpCol = null;
        ArrayColor outTmpColFac = null;
        ArrayColor outTmpBorderColFac = null;
        ArrayFloat outTmpAlphaFac = null;
        ArrayPointFloat3 outTextureCoordinates = null;

        // Sized for at most 32 planes, so 6 plus the user clip plane count must not exceed 32.
        int outcodes2[] = new int[32];

        // Cell level colors are shared by the new triangles
        if (inLevel == RenderDataSourceEnum.CELL
                || inLevel == RenderDataSourceEnum.CELL_SET)
        {
            if (inColors != null)
            {
                outTmpCol = (ArrayColor)inColors;
            }

            if (inColorFactors != null)
            {
                outTmpColFac = inColorFactors;
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = inBorderColorFactor;
            }
        }

        int intN, intN1;
        // The other two vertices in cyclic order after the outside one. For example, intOutcode 2
        // gives intN 0 and intN1 1. Keeping this order keeps the winding of the input triangle.
        intN = (intOutcode + 1) % 3;
        intN1 = (intOutcode + 2) % 3;

        // First triangle: the two inside vertices and the
        // intersection on the edge intN1 - intOutcode
        outArray.setValue(0,inArray.getValue(intN));
        outArray.setValue(1,inArray.getValue(intN1));
        // The returned t is measured from the second argument toward the first, and _interpolate
        // uses the same convention, so the point pair must be passed to both in the same order.
        float ip1 = _intersectEdge(inArray.getValue(intN1), inArray.getValue(intOutcode), edge);
        outArray.setValue(2, _interpolate(inArray.getValue(intN1),inArray.getValue(intOutcode),ip1));

        // Node-level values are per vertex and are rebuilt as 3-element arrays. The intersection
        // value is interpolated with the same t as its position.
        if (inLevel == RenderDataSourceEnum.NODE)
        {
            if (inColors != null)
            {
                outTmpCol = new ArrayColor(new Dimensions(3));
                Color saveColor = ((ArrayColor)inColors).getValue(intN1);
                outTmpCol.setValue(0,((ArrayColor)inColors).getValue(intN));
                outTmpCol.setValue(1,saveColor);
                outTmpCol.setValue(2, _interpolate(saveColor,((ArrayColor)inColors).getValue(intOutcode),ip1));
            }

            if (inColorFactors != null)
            {
                outTmpColFac = new ArrayColor(new Dimensions(3));
                Color saveColor = inColorFactors.getValue(intN1);
                outTmpColFac.setValue(0,inColorFactors.getValue(intN));
                outTmpColFac.setValue(1,saveColor);
                outTmpColFac.setValue(2, _interpolate(saveColor,inColorFactors.getValue(intOutcode),ip1));
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = new ArrayColor(new Dimensions(3));
                Color saveColor = inBorderColorFactor.getValue(intN1);
                outTmpBorderColFac.setValue(0,inBorderColorFactor.getValue(intN));
                outTmpBorderColFac.setValue(1,saveColor);
                outTmpBorderColFac.setValue(2,
                        _interpolate(saveColor,
                                     inBorderColorFactor.getValue(intOutcode),
                                     ip1));
            }
        }

        if (inTextureCoordinates != null)
        {
            outTextureCoordinates = new ArrayPointFloat3(new Dimensions(3));
            PointFloat3 saveTextureCoordinate = inTextureCoordinates.getValue(intN1);
            outTextureCoordinates.setValue(0,inTextureCoordinates.getValue(intN));
            outTextureCoordinates.setValue(1,saveTextureCoordinate);
            outTextureCoordinates.setValue(2, _interpolate(saveTextureCoordinate,
                    inTextureCoordinates.getValue(intOutcode), ip1));
        }

        // One bit per vertex of the new triangle
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes2[i] = (outcodes[i] >> intN) & 1
                    | ((outcodes[i] >> intN1) & 1) << 1
                    | _regenOutcode(outArray.getValue(2), i, edge) << 2;

        _recursiveTriangleClipper(outArray, inLevel, outTmpCol, inData, 
                                  outTmpColFac, outTmpBorderColFac,
                                  inDataLevel, outTmpAlphaFac,
                                  inAlphaFactorLevel, inTextureFactors,
                                  inTextureFactorLevel, inOffsetFactors, useTexturing,
                                  outTextureCoordinates, edge + 1, outcodes2);

        // Second triangle: vertex intN, the previous intersection and the
        // intersection on the edge intOutcode - intN

        outArray.setValue(1,outArray.getValue(2));
        float ip2 = _intersectEdge(inArray.getValue(intOutcode), inArray.getValue(intN), edge);
        outArray.setValue(2, _interpolate(inArray.getValue(intOutcode),inArray.getValue(intN),ip2));

        if (inLevel == RenderDataSourceEnum.NODE)
        {
            if (inColors != null)
            {
                outTmpCol.setValue(1,outTmpCol.getValue(2));
                outTmpCol.setValue(2, _interpolate(((ArrayColor)inColors).getValue(intOutcode),((ArrayColor)inColors).getValue(intN),ip2));
            }

            if (inColorFactors != null)
            {
                outTmpColFac.setValue(1,outTmpColFac.getValue(2));
                outTmpColFac.setValue(2, _interpolate(inColorFactors.getValue(intOutcode),inColorFactors.getValue(intN),ip2));
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac.setValue(1,outTmpBorderColFac.getValue(2));
                outTmpBorderColFac.setValue(2,_interpolate(inBorderColorFactor.getValue(intOutcode),inBorderColorFactor.getValue(intN),ip2));
            }
        }

        if (inTextureCoordinates != null)
        {
            outTextureCoordinates.setValue(1,outTextureCoordinates.getValue(2));
            outTextureCoordinates.setValue(2,_interpolate(inTextureCoordinates.getValue(intOutcode),inTextureCoordinates.getValue(intN),ip2));
        }

        // Bit 0 is intN's original outcode. Bits 1 and 2 are computed for the two intersection
        // points now in slots 1 and 2.
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes2[i] = (outcodes[i] >> intN) & 1
                    | _regenOutcode(outArray.getValue(1), i, edge) << 1
                    | _regenOutcode(outArray.getValue(2), i, edge) << 2;

        _recursiveTriangleClipper(outArray, inLevel, outTmpCol, inData,
                                  outTmpColFac, outTmpBorderColFac,
                                  inDataLevel, outTmpAlphaFac,
                                  inAlphaFactorLevel, inTextureFactors,
                                  inTextureFactorLevel, inOffsetFactors, useTexturing,
                                  outTextureCoordinates, edge + 1, outcodes2);

    }

    /**
     * Two vertices must be clipped.
     * The vertex inside the plane and the two edge intersections form
     * the new triangle, which is passed on to the next clip plane.
     */
    protected void _triangleClipperOneIn(ArrayPointFloat4 inArray,
            RenderDataSourceEnum inLevel,
            Array inColors,
            IDataMap inData,
            ArrayColor inColorFactors,
            ArrayColor inBorderColorFactor,
            RenderDataSourceEnum inDataLevel,
            ArrayFloat inAlphaFactors,
            RenderDataSourceEnum inAlphaFactorLevel,
            ArrayString inTextureFactors,
            RenderDataSourceEnum inTextureFactorLevel,
            ArrayString inOffsetFactors,
            boolean useTexturing,
            ArrayPointFloat3 inTextureCoordinates,
            int edge,
            int[] outcodes,
            int intOutcode)
    {
        ArrayPointFloat4 outArray = new ArrayPointFloat4(new Dimensions(3));

        ArrayColor outTmpCol = null;
        ArrayColor outTmpColFac = null;
        ArrayColor outTmpBorderColFac = null;
        ArrayFloat outTmpAlphaFac = null;
        ArrayPointFloat3 outTextureCoordinates = null;

        int outcodes2[] = new int[32];

        if (inLevel == RenderDataSourceEnum.CELL
                || inLevel == RenderDataSourceEnum.CELL_SET)
        {
            if (inColors != null)
            {
                outTmpCol = (ArrayColor)inColors;
            }

            if (inColorFactors != null)
            {
                outTmpColFac = inColorFactors;
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = inBorderColorFactor;
            }
        }

        int intN, intN1;
        // Here intOutcode indexes the single vertex that is kept. The new triangle is that vertex
        // plus the intersections on its two adjacent edges.
        intN = (intOutcode + 1) % 3;
        intN1 = (intOutcode + 2) % 3;

        outArray.setValue(0,inArray.getValue(intOutcode));
        float ip1 = _intersectEdge(inArray.getValue(intOutcode), inArray.getValue(intN), edge);
        float ip2 = _intersectEdge(inArray.getValue(intN1), inArray.getValue(intOutcode), edge);
        outArray.setValue(1,_interpolate(inArray.getValue(intOutcode),inArray.getValue(intN),ip1));
        outArray.setValue(2, _interpolate(inArray.getValue(intN1),inArray.getValue(intOutcode),ip2));

        if (inLevel == RenderDataSourceEnum.NODE)
        {
            if (inColors != null)
            {
                outTmpCol = new ArrayColor(new Dimensions(3));
                outTmpCol.setValue(0,((ArrayColor)inColors).getValue(intOutcode));
                outTmpCol.setValue(1,_interpolate(((ArrayColor)inColors).getValue(intOutcode),((ArrayColor)inColors).getValue(intN),ip1));
                outTmpCol.setValue(2,_interpolate(((ArrayColor)inColors).getValue(intN1),((ArrayColor)inColors).getValue(intOutcode),ip2));
            }

            if (inColorFactors != null)
            {
                outTmpColFac = new ArrayColor(new Dimensions(3));
                outTmpColFac.setValue(0,inColorFactors.getValue(intOutcode));
                outTmpColFac.setValue(1,_interpolate(inColorFactors.getValue(intOutcode),inColorFactors.getValue(intN),ip1));
                outTmpColFac.setValue(2, _interpolate(inColorFactors.getValue(intN1),inColorFactors.getValue(intOutcode),ip2));
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = new ArrayColor(new Dimensions(3));
                outTmpBorderColFac.setValue(0,inBorderColorFactor.getValue(intOutcode));
                outTmpBorderColFac.setValue(1,_interpolate(inBorderColorFactor.getValue(intOutcode),inBorderColorFactor.getValue(intN),ip1));
                outTmpBorderColFac.setValue(2,_interpolate(inBorderColorFactor.getValue(intN1),inBorderColorFactor.getValue(intOutcode),ip2));
            }
        }

        if (inTextureCoordinates != null)
        {
            outTextureCoordinates = new ArrayPointFloat3(new Dimensions(3));
            outTextureCoordinates.setValue(0,inTextureCoordinates.getValue(intOutcode));
            outTextureCoordinates.setValue(1,_interpolate(inTextureCoordinates.getValue(intOutcode),inTextureCoordinates.getValue(intN),ip1));
            outTextureCoordinates.setValue(2, _interpolate(inTextureCoordinates.getValue(intN1),inTextureCoordinates.getValue(intOutcode),ip2));
        }

        //now check for accepted edges
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes2[i] = (outcodes[i] >> intOutcode) & 1
                    | _regenOutcode(outArray.getValue(1), i, edge) << 1
                    | _regenOutcode(outArray.getValue(2), i, edge) << 2;

        _recursiveTriangleClipper(outArray, inLevel, outTmpCol, inData,
                                  outTmpColFac, outTmpBorderColFac,
                                  inDataLevel, outTmpAlphaFac,
                                  inAlphaFactorLevel, inTextureFactors,
                                  inTextureFactorLevel, inOffsetFactors, useTexturing,
                                  outTextureCoordinates, edge + 1, outcodes2);

    }

}
