package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
/**
 * Pick ids are the vertex map id plus one of these offsets: _indexID for parts tied to a single
 * data point, _sectionID for parts spanning two points. Section ids stay apart from point ids only
 * while map ids stay below 10000000.
 */
private int _indexID = 0;
private int _sectionID = 10000000;
private AttributeEnum _staircaseStyle;
private AttributeBoolean _showArea;
private AttributeNumber _depthScale;
private AttributeBoolean _border;
private AttributeBoolean _showLines;
private Vector _vecSeries = new Vector();
boolean _twoD;
int _numValues;
double _cellDepth;
boolean _leftHanded;
double[] _coordCat;
private LineAreaChartSVGTemplateInterpreter _svgParser = null;
private void _updateSeriesAttributes() {
for (int i = 0; i < _vecSeries.size(); i++) {
_setSeriesAttributes(i) ;
}
}
/**
 * Builds one point per value: the category basis scaled by that value's coordinate. _coordCat must
 * hold at least _numValues entries.
 */
private ArrayPointFloat3 _generateCategoryOffsets() {
ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(_numValues)) ;
for (int i = 0; i < _numValues; i++) {
coords.setValue(i, _newBasisCat().multiply((float)_coordCat[i])) ;
}
return coords ;
}
/**
 * Appends numPts copies of the points starting at startIndex, each shifted by offset. Callers rely
 * on coords ending at startIndex + numPts, so copy i lands at startIndex + numPts + i. For
 * example, startIndex 10 and numPts 4 puts the copies at 14..17. Texture is pushed in step so it
 * stays index-aligned with coords.
 */
private void _generateExtraQuadCoords(ArrayPointFloat3 coords, int startIndex, int numPts,
PointFloat3 offset, boolean hasColorTexture, ArrayDouble texture) {
for (int i = 0; i < numPts; i++) {
PointFloat3 pt =
(new PointFloat3(coords.getValue(startIndex + i))).add(offset) ;
coords.pushBack(pt) ;
if (hasColorTexture) {
texture.pushBack(texture.getValue(startIndex + i)) ;
}
}
}
private void _addCellSet(boolean flipNormals, UnstructuredField groupField,
ArrayPointFloat3 allPts, int startIndex, boolean hasTexture, ArrayDouble allTexture,
ArrayString labelData, double seriesDepthScale, LineAreaSeries series,
ArrayInt fieldVertsMapID, boolean hasLineWidth, Array lineWidthData, boolean hasLineStyle,
Array lineStyleData) {
boolean drawBorder = _border.getValue() ;
boolean showArea = _showArea.getValue() ;
boolean showLines = _showLines.getValue() ;
double depthScale ;
if (_twoD) {
depthScale = 0.0 ;
}
else {
depthScale = _depthScale.getValue().doubleValue() ;
}
if (!showArea) {
// A flat line with no area is already its own outline, so a border would only duplicate it.
if (showLines && ((depthScale == 0.0) || _twoD)) {
drawBorder = false ;
}
}
// Counts only this series' points, which must sit at the end of allPts. With area, each data point
// holds a surface vertex at startIndex + 2i and a baseline vertex at startIndex + 2i + 1, so the
// count is halved.
int numPts = allPts.getNumValues() - startIndex;
if (showArea) {
numPts /= 2;
}
// Fewer than two points give no segment or quad, so no cell sets or pick maps are added.
if (numPts < 2) {
return ;
}
PickMap pickMap = series.getPickMap() ;
if ((depthScale != 0.0) && (!_twoD)) { // 3D rendering.
if (showArea) {
PointFloat3 offset = _newBasisSer().multiply((float)(depthScale * _cellDepth)) ;
// Appends back copies of both surface and baseline. Back surface i is at startIndex + 2*numPts +
// 2i and back baseline i is at that index + 1.
_generateExtraQuadCoords(allPts, startIndex, 2 * numPts, offset,
hasTexture, allTexture) ; // surface & baseline.
// Add faces & edges.
Dimensions dims = new Dimensions(numPts, 2) ;
ArrayInt surfaceConnects = new ArrayInt(dims) ;
ArrayInt baseConnects = new ArrayInt(dims) ;
ArrayInt sideConnects = new ArrayInt(new Dimensions(2 * numPts + 1, 2)) ;
ArrayString sideLabels = new ArrayString(new Dimensions(2 * numPts + 2)) ;
// Swapping which row comes first reverses the quad winding. XOR makes a left-handed system and a
// normal flip cancel each other out.
if (_leftHanded ^ flipNormals) {
for (int i = 0; i < numPts; i++) {
surfaceConnects.setValue((i + numPts), startIndex + 2 * i) ;
surfaceConnects.setValue(i, startIndex + 2 * i + 2 * numPts) ;
baseConnects.setValue(i, startIndex + 2 * i + 1) ;
baseConnects.setValue((i + numPts), startIndex + 2 * i + 2 * numPts + 1) ;
sideConnects.setValue(i, startIndex + 2 * i) ;
sideConnects.setValue((i + 2 * numPts + 1), startIndex + 2 * i + 1) ;
// Row 0 runs along the front surface, returns along the back surface in reverse, and closes on
// startIndex. The result is 2*numPts quads wrapping the whole solid.
sideConnects.setValue((i + numPts), startIndex + 2 * numPts + 2 * (numPts - i) - 2) ;
sideConnects.setValue((i + 3 * numPts + 1), startIndex + 2 * numPts + 2 * (numPts - i) - 1) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(i, labelData.getValue(i)) ;
sideLabels.setValue((2 * numPts - i - 2), labelData.getValue(i)) ;
}
}
sideConnects.setValue(2 * numPts, startIndex) ;
sideConnects.setValue(4 * numPts + 1, startIndex + 1) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(numPts - 1, labelData.getValue(numPts - 1)) ;
sideLabels.setValue(2 * numPts - 1, labelData.getValue(0)) ;
}
}
else {
for (int i = 0; i < numPts; i++) {
surfaceConnects.setValue((i + numPts), startIndex + 2 * i + 2 * numPts) ;
surfaceConnects.setValue(i, startIndex + 2 * i) ;
baseConnects.setValue(i, startIndex + 2 * i + 2 * numPts + 1) ;
baseConnects.setValue((i + numPts), startIndex + 2 * i + 1) ;
sideConnects.setValue(i, startIndex + 2 * i + 1) ;
sideConnects.setValue((i + 2 * numPts + 1), startIndex + 2 * i) ;
sideConnects.setValue((i + numPts), startIndex + 2 * numPts + 2 * (numPts - i) - 1) ;
sideConnects.setValue((i + 3 * numPts + 1), startIndex + 2 * numPts + 2 * (numPts - i) - 2) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(i, labelData.getValue(i)) ;
sideLabels.setValue((2 * numPts - i - 2), labelData.getValue(i)) ;
}
}
sideConnects.setValue(2 * numPts, startIndex + 1) ;
sideConnects.setValue(4 * numPts + 1, startIndex) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(numPts - 1, labelData.getValue(numPts - 1)) ;
sideLabels.setValue(2 * numPts - 1, labelData.getValue(0)) ;
}
}
// Prepare the mapping of child ID to quad parent ID
CellSetMap surfaceMap = new CellSetMap() ;
CellSetMap sideMap = new CellSetMap(2 * numPts) ;
CellSetMap baseMap = new CellSetMap() ;
// One id per quad between consecutive points, so there are numPts-1 ids.
for (int i = 0; i < numPts - 1; i++) {
surfaceMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
baseMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
sideMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
sideMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) + _sectionID) ;
}
// Slots numPts-1 and 2*numPts-1 are the end and start caps. Each cap sits at a single data point,
// so it gets a point id rather than a section id.
sideMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
sideMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
// Add the cell sets.
CellSetBase quadCellSet = new QuadrilateralMeshCellSet(surfaceConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(surfaceMap) ;
quadCellSet = new QuadrilateralMeshCellSet(baseConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(baseMap) ;
quadCellSet = new QuadrilateralMeshCellSet(sideConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(sideLabels).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(sideMap) ;
if (drawBorder) {
Dimensions lineDims = new Dimensions(2 * numPts + 1) ;
ArrayInt topConnects = new ArrayInt(lineDims) ;
ArrayInt baseLineConnects = new ArrayInt(lineDims) ;
ArrayInt lineConnects = new ArrayInt(new Dimensions(4 * numPts)) ;
CellSetMap topMap = new CellSetMap(2 * numPts) ;
CellSetMap baseLineMap = new CellSetMap(2 * numPts) ;
CellSetMap lineMap = new CellSetMap() ;
for (int i = 0; i < numPts; i++) {
// Each strip closes on its first vertex, outlining the front face (top) and the back face
// (baseLine).
topConnects.setValue(i, startIndex + 2 * i) ;
topConnects.setValue((i + numPts), startIndex + 2 * (numPts - i) - 1) ;
baseLineConnects.setValue(i, startIndex + 2 * numPts + 2 * i) ;
baseLineConnects.setValue((i + numPts), startIndex + 2 * numPts + 2 * (numPts - i) - 1) ;
// Each point adds two front-to-back edges, one at the surface and one at the baseline, so it also
// gets two lineMap ids.
lineConnects.setValue(4 * i, startIndex + 2 * i) ;
lineConnects.setValue(4 * i + 1, startIndex + 2 * i + 2 * numPts) ;
lineMap.addMapping(fieldVertsMapID.getValue(i) + _indexID) ;
lineConnects.setValue(4 * i + 2, startIndex + 2 * i + 1) ;
lineConnects.setValue(4 * i + 3, startIndex + 2 * i + 2 * numPts + 1) ;
lineMap.addMapping(fieldVertsMapID.getValue(i) + _indexID) ;
}
topConnects.setValue(2 * numPts, startIndex) ;
baseLineConnects.setValue(2 * numPts, 2 * numPts + startIndex) ;
for (int i = 0; i < numPts - 1; i++) {
topMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
topMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) + _sectionID) ;
baseLineMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
baseLineMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) +
_sectionID) ;
}
topMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
topMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
baseLineMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
baseLineMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
groupField.addCellSet(new LineStripCellSet(topConnects, null)) ;
pickMap.addCellSetMap(topMap) ;
groupField.addCellSet(new LineStripCellSet(baseLineConnects, null)) ;
pickMap.addCellSetMap(baseLineMap) ;
groupField.addCellSet(new LineCellSet(lineConnects)) ;
pickMap.addCellSetMap(lineMap) ;
}
}
else {
PointFloat3 offset = _newBasisSer().multiply((float)(depthScale * _cellDepth)) ;
_generateExtraQuadCoords(allPts, startIndex, numPts, offset, hasTexture, allTexture) ;
// Add faces.
ArrayInt faceConnects = new ArrayInt(new Dimensions(numPts, 2)) ;
// Non-area depth ribbon. Row 0 is the line and row 1 is its shifted copy at startIndex + numPts +
// i. Only _leftHanded sets the winding here.
if (_leftHanded) {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue((i + numPts), startIndex + i + numPts) ;
faceConnects.setValue(i, startIndex + i) ;
}
}
else {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue((i + numPts), startIndex + i) ;
faceConnects.setValue(i, startIndex + i + numPts) ;
}
}
CellSetBase surfaceCellSet = new QuadrilateralMeshCellSet(faceConnects) ;
if (labelData.getNumValues() > 0) {
surfaceCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(surfaceCellSet) ;
CellSetMap surfaceMap = new CellSetMap() ;
for (int i = 0; i < numPts - 1; i++) {
surfaceMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
pickMap.addCellSetMap(surfaceMap) ;
if (drawBorder) {
Dimensions dim = new Dimensions(numPts) ;
ArrayInt topConnects = new ArrayInt(dim) ;
ArrayInt baseConnects = new ArrayInt(dim) ;
ArrayInt lineConnects = new ArrayInt(new Dimensions(2 * numPts)) ;
CellSetMap topMap = new CellSetMap() ;
CellSetMap baseMap = new CellSetMap() ;
CellSetMap lineMap = new CellSetMap() ;
for (int i = 0; i < numPts; i++) {
topConnects.setValue(i, startIndex + i) ;
baseConnects.setValue(i, startIndex + i + numPts) ;
lineConnects.setValue(2 * i, startIndex + i) ;
lineConnects.setValue(2 * i + 1, startIndex + i + numPts) ;
lineMap.addMapping(fieldVertsMapID.getValue(i) + _indexID) ;
}
for (int i = 0; i < numPts - 1; i++) {
topMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
baseMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
groupField.addCellSet(new LineStripCellSet(topConnects, null)) ;
pickMap.addCellSetMap(topMap) ;
groupField.addCellSet(new LineStripCellSet(baseConnects, null)) ;
pickMap.addCellSetMap(baseMap) ;
groupField.addCellSet(new LineCellSet(lineConnects)) ;
pickMap.addCellSetMap(lineMap) ;
}
}
}
else { // 2D rendering.
if (showArea) {
CellSetMap surfaceMap = new CellSetMap() ;
ArrayInt faceConnects = new ArrayInt(new Dimensions(numPts, 2)) ;
if (_leftHanded ^ flipNormals) {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue(i, startIndex + 2 * i + 1) ;
faceConnects.setValue(i + numPts, startIndex + 2 * i) ;
}
}
else {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue(i, startIndex + 2 * i) ;
faceConnects.setValue((i + numPts), startIndex + 2 * i + 1) ;
}
}
for (int i = 0; i < numPts - 1; i++) {
surfaceMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
CellSetBase quadCellSet = new QuadrilateralMeshCellSet(faceConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(surfaceMap) ;
if (drawBorder) {
ArrayInt lineConnects = new ArrayInt(new Dimensions(2 * numPts + 1)) ;
for (int i = 0; i < numPts; i++) {
// Forward along the surface, back along the baseline, then closing on startIndex, giving 2*numPts
// segments.
lineConnects.setValue(i, startIndex + 2 * i) ;
lineConnects.setValue((i + numPts), startIndex + 2 * (numPts - i) - 1) ;
}
lineConnects.setValue(2 * numPts, startIndex) ;
groupField.addCellSet(new LineStripCellSet(lineConnects, null)) ;
// Uses a sized map because the cap slots at numPts-1 and 2*numPts-1 are filled out of order. Every
// slot must be set.
CellSetMap lineMap = new CellSetMap(2 * numPts) ;
for (int i = 0; i < numPts - 1; i++) {
lineMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
lineMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) + _sectionID) ;
}
lineMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
lineMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
pickMap.addCellSetMap(lineMap) ;
}
}
else { // !showArea
// Points come in rings of 8, one ring per data point.
if (seriesDepthScale > 0.0) { // tube of 8 quads around each line segment
// This is the number of segments between rings. For example, 3 data points give 24 points, 2
// segments and 16 quads.
int halfNumPts = numPts / 8 - 1 ;
int allConnectSize = halfNumPts * 8 ;
ArrayInt periphConnects = new ArrayInt(new Dimensions(allConnectSize * 4)) ;
ArrayPointFloat3 periphNormals = new ArrayPointFloat3(new Dimensions(allConnectSize)) ;
CellSetMap periphMap = new CellSetMap() ;
int connectIndex = 0;
int normalIndex = 0;
for (int ii = 0; ii < halfNumPts; ii++) {
for (int jj = 0; jj < 7; jj++) {
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj + 1) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj + 9) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj + 8) ;
periphMap.addMapping(fieldVertsMapID.getValue(ii) + _sectionID) ;
// Each normal lies halfway between its two ring vertices, at 22.5 degrees plus 45 degrees per
// quad, and has no x component.
double angle = 2.0 * Math.PI * (jj + 0.5) / 8.0 ;
periphNormals.setValue(normalIndex++, new PointFloat3(0.0f, (float)(Math.sin(angle)),
(float)(Math.cos(angle)))) ;
}
// The eighth quad wraps from ring vertex 7 back to vertex 0.
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 7) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 0) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 8) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 15) ;
periphMap.addMapping(fieldVertsMapID.getValue(ii) + _sectionID) ;
double angle = 2.0 * Math.PI * (7 + 0.5) / 8.0 ;
periphNormals.setValue(normalIndex++, new PointFloat3(0.0f, (float)(Math.sin(angle)),
(float)(Math.cos(angle)))) ;
}
CellSetBase periphCellSet = new QuadrilateralCellSet(periphConnects) ;
periphCellSet.addArrayAsCellData(periphNormals).setTag(DataTagEnum.NORMAL) ;
groupField.addCellSet(periphCellSet) ;
pickMap.addCellSetMap(periphMap) ;
}
else { // depth <= 0
int lineIndex = series.getIndex() ;

ArrayString svgFormats = new ArrayString(new Dimensions(numPts - 1)) ;
ArrayInt connects = new ArrayInt(new Dimensions(numPts)) ;
for (int i = 0; i < numPts; i++) {
// When the strip starts at vertex 0, the count-only constructor below is used and connects stays
// unfilled.
if (startIndex != 0) {
connects.setValue(i, startIndex + i) ;
}
// Holds one format per segment. This condition must match the one that attaches svgFormats below.
if (_svgParser.isUsingSVG() && (i < numPts - 1) &&
_staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
try {
svgFormats.setValue(i, _svgParser.getSVGObjectString("lineSeg", lineIndex,
(fieldVertsMapID.getValue(i)))) ;
}
catch (Error e) {
// Errors from the SVG template are rethrown as a component exception.
throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
15, e.getMessage()) ;
}
}
}
CellSetBase lineCellSet ;
if (startIndex != 0) {
lineCellSet = new LineStripCellSet(connects, null) ;
}
else {
lineCellSet = new LineStripCellSet(numPts - 1) ;
}
if (hasLineWidth) {
lineCellSet.addArrayAsCellData(lineWidthData).setTag(DataTagEnum.LINE_WIDTH) ;
}
if (hasLineStyle) {
lineCellSet.addArrayAsCellData(lineStyleData).setTag(DataTagEnum.LINE_PATTERN) ;
}
if (labelData.getNumValues() > 0) {
lineCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
if (_svgParser.isUsingSVG() &&
_staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
lineCellSet.addArrayAsCellData(svgFormats).setTag(DataTagEnum.SVG_FORMAT) ;
}
groupField.addCellSet(lineCellSet) ;
// Line vertices
CellSetMap map = new CellSetMap() ;
// The last vertex starts no segment.
for (int i = 0; i < numPts - 1; i++) { // exclude the last vertex
map.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
pickMap.addCellSetMap(map) ;
}
}
}
}
// Maps the cells of one cell set to the object ids used for picking.
private static class CellSetMap {
private ArrayInt _objectIds ;
public CellSetMap() {
_objectIds = new ArrayInt(new Dimensions(0)) ;
}
public CellSetMap(int numVerts) {
_objectIds = new ArrayInt(new Dimensions(numVerts)) ;
}
public ArrayInt getObjectIds() { return _objectIds ; }
public void addMapping(int objectId) {
_objectIds.pushBack(objectId) ;
}
public void setMapping(int vertId, int objectId) {
_objectIds.setValue(vertId, objectId) ;
}
}
}
