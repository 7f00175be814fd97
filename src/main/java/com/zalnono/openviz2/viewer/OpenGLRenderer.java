/*
 * Implements the viewer's renderer over an OpenGL interface object, which is either a SunJoglImpl
 * or an OpenGLComponent chosen at construction. A scene traversal drives it through paired
 * start/finish callbacks for the scene root, viewports, frescoes, groups, matrices and cell sets.
 * startSceneRoot resets state and enters draw, update or one of three pick modes. Pick modes run
 * in selection mode and build a name stack of layer, node table id, cell set and cell;
 * _processHits turns those names into HitRecords that finishSceneRoot adds to the selection list.
 * The _drawXxx methods turn a field's mesh and cell set into an OpenGL-specific
 * CellSetRenderCache, and the apply/unapply methods set line, surface, lighting and texture state
 * around drawing. Progressive refinement jitters the projection over nine passes that
 * finishSceneRoot combines with accumulation calls.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.CellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.HitRecord;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderData;
import com.zalnono.openviz2.viewer.renderer.RenderDataFlags;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.ImageOptimizationEnum;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLComponent;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLDebug;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLGlyphCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLHitRecord;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLImageRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLInterface;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLLineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLLineStripCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLPointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLQuadCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLQuadMeshCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTextCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTextureMapRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTextureObject;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTriangleCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.sunjogl.SunJoglImpl;

import java.awt.Color;
import java.awt.Toolkit;

/**
 * Keeps the GL-side state that lives outside _renState: light slots and the ambient accumulator,
 * the line and stipple pattern tables, the pick layer stack, the multipass counters and the stacks
 * of resources waiting for release. Every GL call goes through _gl.
 */
public final class OpenGLRenderer extends RendererBase
{
   /**
    * Number of selection-buffer entries. _getNumSelectionBufferBytes multiplies it by 24, so the
    * default of 10000 gives 240000 bytes.
    */
   private int _selectionBufferSize = 10000;
   /**
    * Read by _drawImage. NONE always falls back to quads, FULL also allows the raw-pixel path, and
    * any other value allows only the texture path.
    */
   private ImageOptimizationEnum _enableImageOptimization = ImageOptimizationEnum.FULL;
   /**
    * True draws 3D text texture-mapped. setThreeDTextMode clears it only for GEOMETRY mode, which
    * requires Java2D.
    */
   private boolean _useTextureMapped3DText = true;

   private OpenGLInterface _gl;

   private boolean initialized = false;

   /**
    * Running RGBA sum of ambient light colors. setLight adds each ambient light to it,
    * _resetLights zeroes its RGB, and applySurfaceMaterial scales it by the material ambient
    * coefficient.
    */
   private float _ambientColor[] = {0.31f, 0.31f, 0.31f, 1f};

   /**
    * Count of non-ambient lights enabled since the last _resetLights. It is also the next free
    * index into _lightColors and into the light identifier table, and it is capped at eight.
    */
   private int _numLights = 0;

   /**
    * Unscaled color of each enabled light slot. applySurfaceMaterial reads it back to recompute
    * diffuse terms, and only the first _numLights entries are read.
    */
   private Color _lightColors[] = {null, null, null, null, null, null, null, null};
   /**
    * Maps an index to a Short pattern. Null entries fall back to the built-in patterns in
    * _getLinePattern.
    */
   private java.util.Vector _linePatternCollection = null;
   private java.util.Vector _surfaceStippleCollection = null;

   /**
    * Cached selection buffer size in bytes. Any value of 0 or less, including this initial -1,
    * makes _getNumSelectionBufferBytes recompute it.
    */
   private int _numSelectionBufferBytes = -1;
   /**
    * Stack of the layer indices of the viewports currently open during a pick. finishViewport pops
    * it and reloads the remaining top entry as the current name.
    */
   private java.util.Vector _layerIndexVector;

   private boolean _useSunJOGL = false;

   /**
    * Passes per progressive-refinement frame. multiPassOffsets asserts that it is 9, matching its
    * nine-row offset table.
    */
   private int _multiPassNumPasses = 9;
   /**
    * Counts down from _multiPassNumPasses after multiPassInit. Each finished draw of the scene
    * decrements it, and 0 means no multipass frame is running.
    */
   private int _multiPassCurrPass = 0;

   private boolean _progressiveRefinement = false;
   /**
    * Jitter offset of the current pass in pixels, set by _applyCamera.
    */
   private PointFloat2 _multiPassOffset;

   /**
    * Pending RenderCacheRecords whose display lists and textures are freed by releaseRenderCaches.
    */
   private java.util.Stack _renderCacheRecords = new java.util.Stack();
   /**
    * Bitmaps waiting for dispose in releaseBitmaps; the last one pushed is disposed first.
    */
   private java.util.Stack _bitmapReleaseStack = new java.util.Stack();
   
   ///////////////////////////////////////////////////////////////////////////////
   //
   // Creation methods
   //

   /**
    * Creates an OpenGL-based renderer
    * 
    * @param viewer            The viewer the renderer draws for
    * @param createLightweight Specifies whether the renderer uses the SunJOGL canvas
    */
   public OpenGLRenderer(Viewer viewer, boolean createLightweight)
   {
      // Tells the base class that this renderer supports the separate transparent layer pass,
      // which finishViewport requests by returning LAYER_TRANSPARENT.
      _doesTwoPassTransparency = true;

      // The implementation is chosen once. requestJogl relies on this flag to know that _gl is a
      // SunJoglImpl.
      _useSunJOGL = createLightweight;

      if (_useSunJOGL)
         _gl = new SunJoglImpl(viewer, this);
      else
         _gl = new OpenGLComponent(viewer, this);

      // Starts in draw mode until startSceneRoot sets the mode for a traversal.
      _renState._eRenMode = RenderModeEnum.DRAW;
      
      _layerIndexVector = new java.util.Vector();

      // Populate the line pattern collection with object references

      _linePatternCollection = new java.util.Vector();

      // Create place-holders for the first four entries, which are the built-in
      // line patterns

      for (int i = 0; i < 4; i++)
         _linePatternCollection.addElement(null);

      // Populate the stipple pattern collection with object references

      _surfaceStippleCollection = new java.util.Vector();

      // Create place-holders for the first seven entries, which are the built-in
      // stipple patterns

      for (int i = 0; i < 7; i++)
         _surfaceStippleCollection.addElement(null);
   }

   /**
    * Creates an OpenGL-based renderer that does not use the SunJOGL canvas.
    */
   public OpenGLRenderer(Viewer viewer)
   {
      this(viewer, false);
   }

   /**
    * Returns true if this renderer is using the SunJOGL canvas, false if not
    */
   public boolean getUseSunJogl()
   {
      return _useSunJOGL;
   }

   /**
    * Used to synchronize with the SunJOGL canvas. Does nothing unless
    * getUseSunJogl() returns true
    * 
    * @param jcb Callback to call when safe to use JOGL
    */
   public synchronized void requestJogl(JoglCallback jcb)
   {
      // Only the lightweight implementation needs synchronizing. The cast below is valid only
      // because a true _useSunJOGL means the constructor created a SunJoglImpl.
      if (!_useSunJOGL)
         return;

      (( SunJoglImpl )_gl).requestJogl(jcb);
   }

   /**
    * Detaches the renderer's OpenGL object
    */
   public void detach()
   {
      // The three lifecycle calls below do nothing when _gl is null, which is the state finalize
      // leaves behind.
      if (_gl != null)
         _gl.detach();
   }

   /**
    * Reattaches the renderer's OpenGL object
    */
   public void attach()
   {
      if (_gl != null)
         _gl.attach();
   }

   /**
    * Destroys the GL context
    */
   public void destroyContext()
   {
      if (_gl != null)
         _gl.destroyContext();
   }

   /**
    * Get the AWT component for the renderer
    */
   public java.awt.Component getComponent()
   {
      return _gl.getComponent();
   }

   /**
    * Get the OpenGLInterface for the renderer. Intended for internal use only
    */
   public OpenGLInterface getOpenGLInterface()
   {
      return _gl;
   }

   ///////////////////////////////////////////////////////////////////////////////
   //
   // OpenGL specific methods
   //

   public void setSelectionBufferSize(int nSize)
   {
      // Rejects zero and negative sizes. An unchanged size keeps the cached byte count, while any
      // other size makes the next pick recompute it.
      if (nSize < 1)
         throw new IllegalArgumentException();

      if (nSize == _selectionBufferSize)
         return; // nothing to do

      _selectionBufferSize = nSize;
      _numSelectionBufferBytes = -1; // new size needs to be recomputed
   }

   public int getSelectionBufferSize()
   {
      return _selectionBufferSize;
   }

   public void setImageOptimization(ImageOptimizationEnum nImageOptimization)
   {
      _enableImageOptimization = nImageOptimization;
   }

   public ImageOptimizationEnum getImageOptimization()
   {
      return _enableImageOptimization;
   }

   /**
    * Read only through multiPassNumPasses, multiPassCurrentPass and multiPassInit, which all
    * report 0 passes while this is false.
    */
   public void setProgressiveRefinement(boolean bEnable)
   {
      _progressiveRefinement = bEnable;
   }

   public boolean getProgressiveRefinement()
   {
      return _progressiveRefinement;
   }

   public void setThreeDTextMode(ThreeDTextModeEnum nThreeDTextMode) throws ClassNotFoundException
   {
      // GEOMETRY mode is refused without Java2D and leaves the current mode unchanged. Every other
      // mode selects texture-mapped text.
      if (nThreeDTextMode == ThreeDTextModeEnum.GEOMETRY)
      {
         if (!_renState._useJava2D)
            throw new ClassNotFoundException("Geometry text requires Java2D");
         _useTextureMapped3DText = false;
      }
      else
      {
         _useTextureMapped3DText = true;
      }
   }

   public int getNumLinePatterns()
   {
      return _linePatternCollection.size();
   }

   /**
    * Index 0, the solid built-in, can never be replaced. Indices 1 to size-1 overwrite an entry,
    * including built-ins 1 to 3, and index == size appends one slot. Example: with 4 entries,
    * setLinePattern(4, p) grows the vector to 5 and stores p at index 4.
    */
   public void setLinePattern(int nIndex, short nPattern)
   {
      int size = _linePatternCollection.size();
      if (nIndex < 1 || nIndex > size)
         throw new Error("Invalid index");

      if (nIndex == size)
         _linePatternCollection.setSize(size + 1); // Expand the capacity of the vector

      // Add the line pattern to the collection and save the index

      _linePatternCollection.setElementAt(new Short(nPattern), nIndex);
   }

   public int getNumSurfaceStipples()
   {
      return _surfaceStippleCollection.size();
   }

   /**
    * Accepts indices 1..size like setLinePattern. Null clears the slot, so _getSurfaceStipple
    * rebuilds a built-in for indices below 7 and returns null above. A non-null stipple must be 8,
    * 32 or 128 bytes (8x8, 16x16 or 32x32 bits) and is expanded to the 128-byte 32x32 form.
    */
   public void setSurfaceStipple(int nIndex, byte[] bSurfStipple)
   {
      if (nIndex < 1)
         throw new Error("Invalid index");

      int size = _surfaceStippleCollection.size();
      if (nIndex > size)
         throw new Error("Invalid index");

      if (bSurfStipple != null)
      {
         int nStippleSize = bSurfStipple.length;
         if ((nStippleSize != 8) && (nStippleSize != 32) && (nStippleSize != 128))
            throw new Error("Invalid stipple");
      }

      if (nIndex == size)
         _surfaceStippleCollection.setSize(size + 1); // Expand the capacity of the vector

      if (bSurfStipple == null)
         _surfaceStippleCollection.setElementAt(null, nIndex);
      else
      {
         // Expand the stipple to 32 x 32 and add it to the collection

         byte bStipple[] = new byte[128 * 1];
         // The array is stored before it is filled; the loops below write into that same array
         // object.
         _surfaceStippleCollection.setElementAt(bStipple, nIndex);

         int nIndex2 = 0;
         int x, n, s;
         switch (bSurfStipple.length)
         {
         // For 8x8 input, each row byte is repeated four times to make one 32-bit row, and the 8
         // rows are tiled 4 times vertically: 4 * 8 * 4 = 128 bytes.
         case 8:
            for (s = 0; s < 4; s++)
            {
               for (x = 0; x < 8; x++)
               {
                  bStipple[nIndex2++] = bSurfStipple[x];
                  bStipple[nIndex2++] = bSurfStipple[x];
                  bStipple[nIndex2++] = bSurfStipple[x];
                  bStipple[nIndex2++] = bSurfStipple[x];
               }
            }
            break;
            
         // For 16x16 input, each two-byte row is written twice across to make 32 bits, and the 16
         // rows are tiled twice vertically: 2 * 16 * 4 = 128 bytes.
         case 32:
            for (s = 0; s < 2; s++)
            {
               for (x = 0; x < 32; x += 2)
               {
                  bStipple[nIndex2++] = bSurfStipple[x];
                  bStipple[nIndex2++] = bSurfStipple[x + 1];
                  bStipple[nIndex2++] = bSurfStipple[x];
                  bStipple[nIndex2++] = bSurfStipple[x + 1];
               }
            }
            break;
            
         // Input that is already 32x32 is copied byte for byte.
         case 128:
            for (n = 0; n < (32 * 4); n++)
               bStipple[n] = bSurfStipple[n];
            break;
         }
      }
   }

   /**
    * Must come before any other traversal callback. It makes the window current, frees queued
    * render caches, resets _renState and reinitializes GL state in _init, then does mode-specific
    * setup. All three pick modes get a fresh node table and the selection-mode setup from
    * _initPicking. UPDATE needs no setup, and any other mode throws.
    */
   public TraverserResultEnum startSceneRoot(GroupSceneNode pGroupSceneNode, RenderModeEnum nRenderMode,
      ISelectionList pSelectionList)
   {
      _gl.useWindow();
      _gl.releaseRenderCaches();

      _renState.reset();

      _init();

      if (nRenderMode == RenderModeEnum.DRAW)
      {
         // The selection list is used only in draw mode, where startGroup reads it to find
         // highlighted groups.
         _renState._selectionList = pSelectionList;

         OpenGLDebug.cleanUp(_gl);

         // Sets the same render mode that _initPicking sets before switching to selection mode, so
         // drawing never starts in selection mode.
         _gl.renderMode(7168);

         // Fills the window with the scene background. Viewports may paint their own background
         // over it in startViewport.
         _gl.clearColor(
            _renState._background.getRed() / 255f,
            _renState._background.getGreen() / 255f,
            _renState._background.getBlue() / 255f, 
            1f);

         _gl.clear(16384);

         // Reset the projection matrix

         _gl.matrixMode(5889);
         _gl.loadIdentity();
      }
      else if (nRenderMode == RenderModeEnum.UPDATE)
      {
         // Nothing to set up for an update pass
      }
      else if (nRenderMode == RenderModeEnum.PICK_NODES)
      {
         _nodeTable = new RendererBase.NodeTable();

         _renState._pickList = pSelectionList;
         _initPicking();
      }
      else if (nRenderMode == RenderModeEnum.PICK_CELL_SETS)
      {
         _nodeTable = new RendererBase.NodeTable();

         _renState._pickList = pSelectionList;
         _initPicking();
      }
      else if (nRenderMode == RenderModeEnum.PICK_CELLS)
      {
         _nodeTable = new RendererBase.NodeTable();

         _renState._pickList = pSelectionList;
         _initPicking();
      }
      else
         throw new Error("Invalid RenderModeEnum");

      // Recorded here for the finish and viewport callbacks, which branch on _renState._eRenMode
      // rather than on a parameter.
      _renState._eRenMode = nRenderMode;

      initState();

      _gl.matrixMode(5888);

      // Layer numbering restarts at 0 for each traversal. startViewport takes the counter before
      // incrementing it as the layer index.
      _renState._viewportCounter = 0;

      return TraverserResultEnum.OK;
   }

   /**
    * In draw mode, folds the current progressive-refinement pass into the accumulation and swaps
    * buffers. In pick modes, reads the selection hits, adds them to the list and pops the top
    * name. Both list references in _renState are cleared at the end.
    */
   public void finishSceneRoot(GroupSceneNode pGroupSceneNode,
      ISelectionList pSelectionList)
   {
      HitRecord pHitRec[];
	
      OpenGLDebug.assertNoError("finish scene root: ", _gl);

      if (_renState._eRenMode == RenderModeEnum.DRAW)
      {
         // Runs only while a multipass frame is in progress. Without progressive refinement the
         // pass counter stays 0.
         if ( _multiPassCurrPass > 0 )
         {  int nNumPasses = multiPassNumPasses();

            // On the first pass load the accumulation buffer, otherwise accumulate and return

            if ( _multiPassCurrPass == nNumPasses )
            {  _gl.accum( 257, 1f / nNumPasses );
             }
            else
            {  _gl.accum( 256,  1f / nNumPasses );

               // Rescales the accumulation so it shows the equal-weight average of the k = 9 -
               // counter + 1 passes drawn so far. Example with 9 passes: at counter 8 (k = 2) the
               // factor is 9/2 = 4.5; on the last pass (counter 1, k = 9) it is 9/9 = 1.
               float fEqualWeighting = nNumPasses / ( ( nNumPasses - _multiPassCurrPass ) + 1f );
               _gl.accum( 258, fEqualWeighting );
             }

            // Counting down to 0 ends the frame. _applyCamera stops jittering once the counter
            // leaves the range 1..nNumPasses.
            _multiPassCurrPass--;
          }

         _gl.swap();
       }
      else if (_renState._eRenMode == RenderModeEnum.UPDATE)
      {
         // Nothing to finish for an update pass
      }
      else if (_renState._eRenMode == RenderModeEnum.PICK_NODES)
      {
         // For CLOSEST and FIRST only the first returned record is added. For other depths every
         // hit is added in the order returned.
         pHitRec = _processHits();
         int length = pHitRec.length;
         for (int i = 0; i < length; i++)
         {
            pSelectionList.addSceneNode(pHitRec[i].getNode());

            if (_renState._ePickDepth == PickDepthEnum.CLOSEST ||
                _renState._ePickDepth == PickDepthEnum.FIRST)
               break;
         }
         _gl.popName();
      }
      else if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS)
      {
         pHitRec = _processHits();
         int length = pHitRec.length;
         for (int i = 0; i < length; i++)
         {
            pSelectionList.addCellSet(pHitRec[i].getNode(),
               pHitRec[i].getCellSet());

            if (_renState._ePickDepth == PickDepthEnum.CLOSEST ||
                _renState._ePickDepth == PickDepthEnum.FIRST)
               break;
         }
         _gl.popName();
      }
      else if (_renState._eRenMode == RenderModeEnum.PICK_CELLS)
      {
         pHitRec = _processHits();
         int length = pHitRec.length;

         int i;
         // Ray picks add cells one at a time. Other pick types either add only the first record or
         // add runs of cells in batches, below.
         if(_renState._ePickType == PickTypeEnum.RAY)
         {
            for (i = 0; i < length; i++)
            {
               pSelectionList.addCell(pHitRec[i].getNode(),
                  pHitRec[i].getCellSet(),
                  pHitRec[i].getCell());

               if (_renState._ePickDepth == PickDepthEnum.CLOSEST ||
                   _renState._ePickDepth == PickDepthEnum.FIRST)
                  break;
            }
         }
         else
         {
            if (_renState._ePickDepth == PickDepthEnum.CLOSEST ||
                _renState._ePickDepth == PickDepthEnum.FIRST)
            {
               if (pHitRec.length > 0)
               {
                  pSelectionList.addCell(pHitRec[0].getNode(),
                     pHitRec[0].getCellSet(),
                     pHitRec[0].getCell());
               }
            }
            else
            {
               // Group consecutive hits of the same node and cell set

               GeometrySceneNode pNode;
               // Groups runs of consecutive records that share a node and cell set into one
               // addCells call. Example: hits (A,0,5), (A,0,7), (B,1,2) give addCells(A,0,[5,7])
               // and then addCells(B,1,[2]). A later repeat of (A,0) starts a new run.
               int rec, j, nCell, nCellSet;
               // Scratch buffer sized for the worst case, where one run holds every hit. Each run
               // is copied into an exactly sized array before it is added.
               int[] nCells = new int[length];
               rec = 0;
               while (rec < length)
               {
                  nCell = 0;
                  pNode = pHitRec[rec].getNode();
                  nCellSet = pHitRec[rec].getCellSet();
                  // The inner loop always consumes at least the record that started the run, so
                  // the outer loop always advances.
                  while (pNode == pHitRec[rec].getNode() &&
                         nCellSet == pHitRec[rec].getCellSet())
                  {
                     nCells[nCell++] = pHitRec[rec].getCell();
                     rec++;
                     if (rec >= length)
                        break;
                  }

                  int[] nCellsStoreArray = new int[nCell];
                  for (j = 0; j < nCell; j++)
                     nCellsStoreArray[j] = nCells[j];
                  pSelectionList.addCells(pNode,
                     nCellSet,
                     nCellsStoreArray);
               }
            }
         }

         // Pops the placeholder name that finishViewport left on top of the stack.
         _gl.popName();
      }
      else
         throw new Error("Invalid RenderModeEnum");

      _renState._pickList = null;
      _renState._selectionList = null;
   }

   /**
    * Notification that a viewport sub-tree is being traversed
    * 
    * @param bi_pViewport the viewport being rendered
    */
   public TraverserResultEnum startViewport(IViewport bi_pViewport,
      Viewport bi_pViewportBounds, DrawPassEnum bi_ePass)
   {
      // The layer index is the number of viewports started before this one in the traversal, so
      // the first viewport is layer 0.
      int nLayerIndex = _renState._viewportCounter;

      // A null viewport is treated as 2D with no background color.
      ViewportTypeEnum eViewportType = ViewportTypeEnum.VIEWPORT_2D;
      if (bi_pViewport != null)
         eViewportType = bi_pViewport.getViewportType();
      _renState._viewportType = eViewportType;
      _renState._viewportCounter++;
      // finishViewport removes this entry again.
      _renState._viewports.addElement(bi_pViewportBounds);

      _applyViewport(); //!!! must be done even if viewport is empty

      // Clear the viewport if there is a background color

      if (_renState._eRenMode == RenderModeEnum.DRAW && bi_ePass != DrawPassEnum.LAYER_TRANSPARENT)
      {
         // Skipped on the transparent pass so that the opaque pass's colors and depth values stay
         // in place.
         Color colorBackground = null;
         if (bi_pViewport != null)
            colorBackground = bi_pViewport.getBackgroundColor();

         _gl.clearDepth(1f);

         if (colorBackground != null)
         {
            // With both matrices at identity, the rectangle from -1 to +1 covers exactly the
            // viewport. Lighting and depth testing are off while it is drawn, so it is neither
            // shaded nor rejected by depth.
            _gl.matrixMode(5889);
            _gl.loadIdentity();
            _gl.matrixMode(5888);
            _gl.loadIdentity();
            _gl.color(colorBackground.getRed() / 255f,
               colorBackground.getGreen() / 255f,
               colorBackground.getBlue() / 255f, 1f);

            _gl.disable(2896);
            _gl.disable(2929);
            _gl.rect(-1, -1, +1, +1);
            // Only lighting is turned back on here. Depth testing is turned back on below for 3D
            // viewports.
            _gl.enable(2896);

            // 3D viewports then clear to the depth set by clearDepth, so earlier layers never hide
            // this one. The depth mask is made writable first so the clear takes effect.
            if (eViewportType == ViewportTypeEnum.VIEWPORT_3D)
            {
               _gl.depthMask(true);
               _gl.clear(256);
            }
         }
         else
         {
            if (eViewportType == ViewportTypeEnum.VIEWPORT_3D)
               _gl.clear(256);
         }
      }

      // Pops the top placeholder, replaces the name now on top with this layer's name, and pushes
      // a new placeholder that pickGeometrySceneNode overwrites with a node id, so hit names read
      // [layer, node, ...]. Example: 2D layer 3 is loaded as 0x80003, which _processHits
      // recognizes by its 0x80000 bit.
      if (_renState._eRenMode.isPick())
      {
         _gl.popName(); // pop the depth test name
         if (eViewportType == ViewportTypeEnum.VIEWPORT_2D)
            _gl.loadName(nLayerIndex | 0x80000); // flag 2D layers so their hits are not depth sorted
         else
            _gl.loadName(nLayerIndex);
         _gl.pushName(666);
         // Stores the unflagged index. After popping it, finishViewport reloads whatever entry is
         // then on top.
         _layerIndexVector.addElement(new Integer(nLayerIndex));
      }

      // Without a camera the subtree is still traversed, but no camera, depth, fog or pick-bounds
      // setup is done.
      if (_renState._camera == null)
         return TraverserResultEnum.OK;

      // If the viewport is empty return

      if (bi_pViewportBounds.getWidth() <= 0 ||
          bi_pViewportBounds.getHeight() <= 0)
         return TraverserResultEnum.NO_DEEPER;

      // Loads the view and projection for this viewport. This also runs in UPDATE mode, which
      // needs nothing else.
      _applyCamera(eViewportType);

      if (_renState._eRenMode == RenderModeEnum.UPDATE)
         return TraverserResultEnum.OK;

      // On the transparent pass, depth writes are off, so transparent surfaces are tested against
      // the opaque depth values but do not change them. The pass flag is cleared so that
      // finishViewport returns DONE unless drawing sets the flag again.
      if (eViewportType == ViewportTypeEnum.VIEWPORT_3D)
      {
         if (bi_ePass == DrawPassEnum.LAYER_TRANSPARENT)
         {
            _gl.depthMask(false);
            _renState._eViewportPass = DrawPassEnum.LAYER_TRANSPARENT;
            _renState._bDoTransparencyPass = false;
         }
         else
            _gl.depthMask(true);

         _gl.enable(2896);
         _gl.enable(2929);

         // For 3D viewports, enable fog if requested

         if (_isFogEnabled())
         {
            _gl.enable(2912);

            // The fog color is the viewport background if it has one, otherwise the scene
            // background; alpha stays 0.
            Color colorFog = _renState._background;
            Color colorViewport = null;
            if (bi_pViewport != null)
            {
               colorViewport = bi_pViewport.getBackgroundColor();
               if (colorViewport != null)
                  colorFog = colorViewport;
            }

            float fogColor[] = {0f, 0f, 0f, 0f};
            fogColor[0] = (float)colorFog.getRed() / 255f;
            fogColor[1] = (float)colorFog.getGreen() / 255f;
            fogColor[2] = (float)colorFog.getBlue() / 255f;
            _gl.fogColour(fogColor[0], fogColor[1], fogColor[2], fogColor[3]);

            // Linear fog between the near and far fog distances

            _gl.fog(2917, 9729);

            _gl.fog(2915, (float)_renState._fogNear);
            _gl.fog(2916, (float)_renState._fogFar);
         }
      }
      else if (eViewportType == ViewportTypeEnum.VIEWPORT_2D)
      {
         // 2D viewports draw in traversal order, with no depth testing and no depth writes.
         _gl.disable(2929);

         _gl.depthMask(false);
      }

      // If we're picking and the pick rectangle is outside the viewport, terminate traversal of the viewport

      if (_renState._eRenMode.isPick())
      {
         // Pick rectangle bounds come from its center and size. Example: center x 50 and width 10
         // give 45..55, so a viewport starting at x 60 lies wholly to the right and its subtree is
         // skipped.
         double dLeft = _renState._pickRectangle.getCenterX() - (_renState._pickRectangle.getWidth() / 2.0);
         double dRight = _renState._pickRectangle.getCenterX() + (_renState._pickRectangle.getWidth() / 2.0);

         Viewport pViewport = bi_pViewportBounds;

         if (dRight < pViewport.getOriginX() || dLeft > pViewport.getOriginX() + pViewport.getWidth())
            return TraverserResultEnum.NO_DEEPER;

         double dBottom = _renState._pickRectangle.getCenterY() - (_renState._pickRectangle.getHeight() / 2.0);
         double dTop = _renState._pickRectangle.getCenterY() + (_renState._pickRectangle.getHeight() / 2.0);

         if (dTop < pViewport.getOriginY() || dBottom > pViewport.getOriginY() + pViewport.getHeight())
            return TraverserResultEnum.NO_DEEPER;
      }

      return TraverserResultEnum.OK;
   }

   /**
    * Undoes startViewport. Drops the viewport bounds, restores depth testing and depth writes, and
    * turns off fog. It also turns off every light through _resetLights, so lights are per viewport
    * and setLight in the next viewport starts again from slot 0 with zero ambient. In pick modes
    * the name stack becomes [enclosing layer, placeholder]. The returned pass tells the traverser
    * whether to run the subtree again as the transparent layer.
    */
   public DrawPassEnum finishViewport(GroupSceneNode bi_pSceneNode)
   {
      _renState._viewports.removeElement(_renState._viewports.lastElement());

      _unapplyCamera();

      _gl.enable(2929);
      _gl.depthMask(true);

      // Turn off lights

      _resetLights();
      _gl.enable(2896);

      // Turn off fog just in case we had a 3D viewport

      _gl.disable(2912);
      _renState._fogStyle = FogStyleEnum.NONE;

      if (_renState._eRenMode.isPick())
      {
         _gl.popName(); // pop the viewport name
         _layerIndexVector.removeElementAt(_layerIndexVector.size() - 1);
         // With no enclosing viewport left, the top name goes back to the same placeholder value
         // that _initPicking pushes.
         if (_layerIndexVector.isEmpty())
            _gl.loadName(666);
         else
            _gl.loadName(((Integer)_layerIndexVector.lastElement()).intValue());
         _gl.pushName(666); // push a dummy identifier
      }

      if (_renState._bDoTransparencyPass)
         return DrawPassEnum.LAYER_TRANSPARENT;
      else
         return DrawPassEnum.DONE;
   }

   /**
    * Fresco nesting is counted, and only the outermost fresco sets up the stencil, so inner
    * frescoes draw into the same marked area. The stencil is configured with reference value 1,
    * which finishFresco tests against.
    */
   public TraverserResultEnum startFresco(GroupSceneNode pGroupSceneNode)
   {
      _renState._frescoDepth++;
      if (_renState._frescoDepth > 1)
         return TraverserResultEnum.OK;

      // Mark the fresco area in the stencil buffer

      _gl.clearStencil(0);
      // Clears the stencil to 0 first, so that only pixels drawn by this fresco carry the mark.
      _gl.clear(1024);

      _gl.enable(2960);
      _gl.stencilFunc(519, 1, 0xFF);
      _gl.stencilOp(7680, 7680, 7681);

      // Make sure fresco doesn't pollute existing z-buffer values in rest of viewport

      _gl.depthMask(false);

      // Frescoes are drawn unlit

      _renState._lightingOn = false;

      return TraverserResultEnum.OK;
   }

   /**
    * Only the outermost finish does any work. It draws one quad over the x/y extent of the current
    * view brick. The stencil test limits the quad to the fresco's marked pixels, color writes are
    * masked and depth writes are restored, so the quad changes only depth values there. Afterwards
    * stencil testing is disabled and lighting is switched back on in _renState.
    */
   public void finishFresco(GroupSceneNode bi_pGroupSceneNode)
   {
      _renState._frescoDepth--;
      if (_renState._frescoDepth > 0)
         return;

      // In pick modes the quad gets node name -1, which _processHits skips, so the quad never
      // produces a hit.
      if (_renState._eRenMode != RenderModeEnum.DRAW)
         _gl.loadName(-1); // don't pick this geometry
      _gl.depthMask(true);

      // Draw a screen-space quad over the view area wherever the stencil buffer
      // marks the fresco

      PointFloat3[] pBrick = _getCurrentViewBrick();
      if (pBrick != null)
      {
         // Bounding rectangle of the eight brick corners in x and y. The z values are ignored, and
         // the quad is drawn at z = 0.
         double xMin = pBrick[0].getValue(0);
         double xMax = pBrick[0].getValue(0);
         double yMin = pBrick[0].getValue(1);
         double yMax = pBrick[0].getValue(1);

         for (int i = 1; i < 8; i++)
         {
            double x, y;

            x = pBrick[i].getValue(0);
            y = pBrick[i].getValue(1);

            if (x < xMin)
               xMin = x;

            if (x > xMax)
               xMax = x;

            if (y < yMin)
               yMin = y;

            if (y > yMax)
               yMax = y;
         }

         _gl.stencilFunc(514, 1, 0xFF);
         _gl.disable(2896);
         _gl.colorMask(false, false, false, false);
         _gl.enable(3058);
         _gl.logicOp(5381);

         _gl.begin(7);
         _gl.vertex(xMin, yMin, 0);
         _gl.vertex(xMax, yMin, 0);
         _gl.vertex(xMax, yMax, 0);
         _gl.vertex(xMin, yMax, 0);
         _gl.end();

         _gl.colorMask(true, true, true, true);
         _gl.logicOp(5379);
         _gl.disable(3058);
         _gl.enable(2896);
      }

      // The stencil state is reset whether or not a brick was available.
      _gl.disable(2960);
      _gl.stencilFunc(519, 0, 0xFF);
      _gl.stencilOp(7680, 7680, 7680);
      _renState._lightingOn = true;
   }

   /**
    * Billboards get no special handling; their subtree draws like an ordinary group.
    */
   public TraverserResultEnum startBillboard(GroupSceneNode pGroupSceneNode)
   {
      return TraverserResultEnum.OK;
   }

   public void finishBillboard(GroupSceneNode pGroupSceneNode)
   {
   }

   /**
    * Shadow boxes get no special handling either; start and finish are no-ops.
    */
   public TraverserResultEnum startShadowBox(GroupSceneNode pGroupSceneNode)
   {
      return TraverserResultEnum.OK;
   }

   public void finishShadowBox(GroupSceneNode pGroupSceneNode)
   {
   }

   /**
    * Remembers the first selected group reached during a draw with highlighting on. While it is
    * set, nested groups are not tested, so everything below it is drawn as selected until
    * finishGroup leaves that same group.
    */
   public TraverserResultEnum startGroup(GroupSceneNode pGroupSceneNode)
   {
      if (_renState._selectionList == null || _renState._eRenMode != RenderModeEnum.DRAW)
         return TraverserResultEnum.OK;

      if (_renState._eHighlightMode == HighlightModeEnum.NONE)
         return TraverserResultEnum.OK;

      if (_renState._selectedGroup != null)
         return TraverserResultEnum.OK;

      if (_renState._selectionList.isSceneNodeSelected(pGroupSceneNode))
      {
         _renState._bGroupSelected = true;
         _renState._selectedGroup = pGroupSceneNode;
      }

      return TraverserResultEnum.OK;
   }

   public void finishGroup(GroupSceneNode pGroupSceneNode)
   {
      // Only the group that set the flag clears it; leaving a nested group does not.
      if (pGroupSceneNode == _renState._selectedGroup)
      {
         _renState._bGroupSelected = false;
         _renState._selectedGroup = null;
      }
   }

   /**
    * Multiplies the node's transform onto the modelview stack and reads the result back into
    * _renState._mModelView, so that copy always matches the GL matrix. Each pushMatrix must be
    * paired with popMatrix.
    */
   public void pushMatrix(Matrix4x4 bi_transformMatrix)
   {
      _gl.matrixMode(5888);
      _gl.pushMatrix();

      double afMatrix[] = bi_transformMatrix.getNativeArray();
      _gl.multMatrix(afMatrix);

      _renState._mModelView = getModelView();
   }

   public void popMatrix()
   {
      _gl.matrixMode(5888);
      _gl.popMatrix();

      _renState._mModelView = getModelView();
   }

   /**
    * Registers the node in this traversal's node table and loads its id into the placeholder
    * pushed by startViewport, so its hits carry the id as name 1. Valid only in pick modes, which
    * are where startSceneRoot creates _nodeTable.
    */
   public void pickGeometrySceneNode(GeometrySceneNode bi_pSceneNode)
   {
      int nNodeTableId = _nodeTable.addNode(bi_pSceneNode);
      _gl.loadName(nNodeTableId);

      drawGeometrySceneNode(bi_pSceneNode);
   }

   /**
    * Null clears both the field and the cache. Otherwise the field must implement
    * IRenderDataCacheSource and hold either an OpenGLTextureMapRenderCache or null;
    * prepareTextureMap creates or refreshes that cache.
    */
   public void setTextureMap(IField pTextureMap)
   {
      _renState._textureMapField = pTextureMap;

      if (_renState._textureMapField == null)
      {
         _renState._textureMapCache = null;
         return;
      }

      IRenderCache pCache = ( ( IRenderDataCacheSource )pTextureMap ).getRenderDataCache();

      _renState._textureMapCache = ( OpenGLTextureMapRenderCache )pCache;
   }

   /**
    * Ambient lights are accumulated rather than given a slot: each adds its color to
    * _ambientColor, and the scene ambient becomes the sum times the material ambient. Example:
    * after _resetLights, two gray-128 ambient lights give about 1.004 per channel, times material
    * ambient 0.3 ≈ 0.30. Directional and point lights take the next of eight slots; further lights
    * are ignored.
    */
   public void setLight(
     int nIndex,
     LightTypeEnum nLight,
     Color colorLight,
     PointFloat3 bi_vector,
     PointFloat3 posLight,
     double dIntensity )
   {
      float rgb[] = {0f, 0f, 0f, 1f};
      if (nLight == LightTypeEnum.AMBIENT)
      {
         // Scale the ambient colors by the material ambient coefficient

         _ambientColor[0] += colorLight.getRed() / 255f;
         _ambientColor[1] += colorLight.getGreen() / 255f;
         _ambientColor[2] += colorLight.getBlue() / 255f;

         // A local copy, so the accumulator itself stays unscaled. All four initial values are
         // overwritten below.
         float ambientColor[] = {0.31f, 0.31f, 0.31f, 1f};
         float fMatAmbient = (float)_renState._materialAmbient;
         ambientColor[0] = _ambientColor[0] * fMatAmbient;
         ambientColor[1] = _ambientColor[1] * fMatAmbient;
         ambientColor[2] = _ambientColor[2] * fMatAmbient;
         ambientColor[3] = _ambientColor[3];

         _gl.lightModel(2899, ambientColor);

         return;
      }

      if (_numLights < 0 || _numLights >= 8)
         return;

      int glIndices[] = {16384,
                           16385,
                           16386,
                           16387,
                           16388,
                           16389,
                           16390,
                           16391};
      // _numLights is the slot index. It is incremented only after the light has been configured
      // and enabled.
      int glLightNum = glIndices[_numLights];

      if (nLight == LightTypeEnum.DIRECTIONAL)
      {
         _gl.light(glLightNum, 4608, rgb); // no ambient contribution from this light

         float rgb2[] = {0f, 0f, 0f, 1f};

         // The unscaled color is set first, then the same array is scaled by the material diffuse
         // coefficient for the second property. _lightColors keeps the unscaled color for
         // applySurfaceMaterial.
         _lightColors[_numLights] = colorLight;

         rgb2[0] = colorLight.getRed() / 255f;
         rgb2[1] = colorLight.getGreen() / 255f;
         rgb2[2] = colorLight.getBlue() / 255f;
         _gl.light(glLightNum, 4610, rgb2);

         float fMatDiffuse = (float)_renState._materialDiffuse;
         rgb2[0] *= fMatDiffuse;
         rgb2[1] *= fMatDiffuse;
         rgb2[2] *= fMatDiffuse;
         _gl.light(glLightNum, 4609, rgb2);

         // The direction is passed with w = 0, whereas a point light's position below uses w = 1.
         float rgb3[] = {0f, 0f, 0f, 0f};
         rgb3[0] = bi_vector.getValue(0);
         rgb3[1] = bi_vector.getValue(1);
         rgb3[2] = bi_vector.getValue(2);
         _gl.light(glLightNum, 4611, rgb3);
      }
      else if (nLight == LightTypeEnum.POINT)
      {
         _gl.light(glLightNum, 4608, rgb);

         float rgb2[] = {0f, 0f, 0f, 1f};

         _lightColors[_numLights] = colorLight;

         rgb2[0] = colorLight.getRed() / 255f;
         rgb2[1] = colorLight.getGreen() / 255f;
         rgb2[2] = colorLight.getBlue() / 255f;
         _gl.light(glLightNum, 4610, rgb2);

         rgb2[0] *= _renState._materialDiffuse;
         rgb2[1] *= _renState._materialDiffuse;
         rgb2[2] *= _renState._materialDiffuse;
         _gl.light(glLightNum, 4609, rgb2);

         float rgb3[] = {0f, 0f, 0f, 1f};
         rgb3[0] = posLight.getValue(0);
         rgb3[1] = posLight.getValue(1);
         rgb3[2] = posLight.getValue(2);
         _gl.light(glLightNum, 4611, rgb3);
      }

      _gl.enable(glLightNum);
      _numLights++;
   }

   public boolean useTextureText()
   {
      return _useTextureMapped3DText;
   }

   /**
    * Builds an OpenGLPointCellSetRenderCache for one point cell set. The new cache replaces any
    * cache at the same index or is appended. It then receives the mesh coordinates plus the
    * indices, per-cell counts, null mask and colors computed by _processArrays. Points take only
    * color, so normals are passed as NONE.
    */
   protected void _drawPoints(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      PointCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      CellSetRenderCache pCellSetCache = new OpenGLPointCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      // The flags select which per-node, per-cell or per-set attributes RenderData resolves;
      // points need only color.
      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();

      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pCoordinateNullMask = pCoordinateAdapter.getNullMask();

      // Coordinates go into the cache unprocessed. Null coordinates are handled through the null
      // mask passed to _processArrays.
      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));
      RendererBase.ProcessedArrays processedArrays;

      processedArrays = _processArrays(
         bi_nCellSetIndex,
         bi_pCellSetAdapter,
         pRenderData,
         bi_pCellSetAdapter.getNodeConnectivityList(),
         pCoordinateNullMask,
         RenderDataSourceEnum.NONE,
         null,
         null,
         bi_bPicking);

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);

      // A field transform is stored for the cache to use, not applied to the coordinates copied
      // above.
      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());
   }

   /**
    * Same steps as _drawPoints, but line width and line pattern are resolved in addition to color.
    * _processArraysLines expands them, and each array goes to the cache with its source and the
    * renderer's data map.
    */
   protected void _drawLines(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      LineCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLLineCellSetRenderCache pCellSetCache = new OpenGLLineCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      boolean bLightingRequired = !bi_bPicking ? _renState.isSurfaceLightingRequired() : true;

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      pFlags.setLineWidth();
      pFlags.setLinePattern();

      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pCoordinateNullMask = pCoordinateAdapter.getNullMask();

      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));

      RendererBase.ProcessedArrays processedArrays;

      processedArrays = _processArraysLines(
         bi_nCellSetIndex,
         bi_pCellSetAdapter,
         pRenderData,
         bi_pCellSetAdapter.getNodeConnectivityList(),
         pCoordinateNullMask,
         bi_bPicking);

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);
      pCellSetCache.setLineWidths(processedArrays.lineWidthsArray, pRenderData.getLineWidthSource(), _renState._lineWidthDataMap);
      pCellSetCache.setLinePatterns(processedArrays.linePatternsArray, pRenderData.getLinePatternSource(), _renState._linePatternDataMap);

      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());
   }

   /**
    * Line strips also pass the loop connectivity offsets and cell counts to
    * _processArraysLineStrip. The cache additionally receives the resulting loops array.
    */
   protected void _drawLineStrip(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      LineStripCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLLineStripCellSetRenderCache pCellSetCache = new OpenGLLineStripCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      boolean bLightingRequired = !bi_bPicking ? _renState.isSurfaceLightingRequired() : true;

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      pFlags.setLineWidth();
      pFlags.setLinePattern();

      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pCoordinateNullMask = pCoordinateAdapter.getNullMask();

      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));

      RendererBase.ProcessedArrays processedArrays;

      ArrayInt pCellCounts = bi_pCellSetAdapter.getCellCounts();
      processedArrays = _processArraysLineStrip(
         bi_nCellSetIndex,
         bi_pCellSetAdapter,
         pRenderData,
         bi_pCellSetAdapter.getNodeConnectivityList(),
         bi_pCellSetAdapter.getLoopConnectivityOffsets(),
         pCoordinateNullMask,
         pCellCounts,
         bi_bPicking);

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);
      pCellSetCache.setLineWidths(processedArrays.lineWidthsArray, pRenderData.getLineWidthSource(), _renState._lineWidthDataMap);
      pCellSetCache.setLinePatterns(processedArrays.linePatternsArray, pRenderData.getLinePatternSource(), _renState._linePatternDataMap);

      pCellSetCache.setLoops(processedArrays.loopsArray);

      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());
   }

   /**
    * Triangles add normals and 2D texture coordinates, and picking always counts as lit, so
    * normals are requested then as well. Normals supplied by the field go through _processArrays
    * with their null mask. Otherwise, when lighting is needed, normals are computed from the
    * processed indices per node or per cell according to _renState._generateNormals.
    */
   protected void _drawTriangles(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      TriangleCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLTriangleCellSetRenderCache pCellSetCache = new OpenGLTriangleCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      boolean bLightingRequired = !bi_bPicking ? _renState.isSurfaceLightingRequired() : true;

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      if (bLightingRequired)
         pFlags.setNormal();
      pFlags.setTextureIndex();


      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pCoordinateNullMask = pCoordinateAdapter.getNullMask();

      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));

      RendererBase.ProcessedArrays processedArrays;

      ArrayInt pConnectivityList =
         bi_pCellSetAdapter.getNodeConnectivityList();

      // checkNormalType, given no data map, resolves where normals come from; NONE means the field
      // supplies none.
      pRenderData.checkNormalType(null);
      RenderDataSourceEnum nSrcNormalType = pRenderData.getNormalSource();
      NullMask pSrcNormalNullMask = null;
      ArrayPointFloat3 pSrcNormals = null;

      if (nSrcNormalType != RenderDataSourceEnum.NONE)
      {
         pSrcNormals = new ArrayPointFloat3(
            pRenderData.getNormalArray().getValues() );
         pSrcNormalNullMask = pRenderData.getNormalArray().getNullMask();
      }

      processedArrays = _processArrays(bi_nCellSetIndex, bi_pCellSetAdapter,
         pRenderData, pConnectivityList, pCoordinateNullMask,
         nSrcNormalType, pSrcNormals, pSrcNormalNullMask,
         bi_bPicking);

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);

      ArrayPointFloat3 pNodeNormals = processedArrays.normalsArray;
      // Generated normals replace the processed ones only when the field has none. For any other
      // _generateNormals setting, pNodeNormals stays as _processArrays returned it.
      if ((nSrcNormalType == RenderDataSourceEnum.NONE) && bLightingRequired)
      {
         if (_renState._generateNormals == GenerateNormalsEnum.NODE)
         {
            RenderDataSourceEnum nSrcNormalType2 = RenderDataSourceEnum.NODE;
            pNodeNormals = bi_pCellSetAdapter.computeVertexNormals(processedArrays.indicesArray);
         }
         else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
         {
            RenderDataSourceEnum nSrcNormalType2 = RenderDataSourceEnum.CELL;
            pNodeNormals = bi_pCellSetAdapter.computeFacetNormals(processedArrays.indicesArray);
         }
      }

      pCellSetCache.setNormals(pNodeNormals,
         pRenderData.getNormalSource(),
         _renState._generateNormals, bLightingRequired);

      // Texture coordinates are used only when they are given per node with two components each;
      // other sources are ignored.
      pRenderData.checkTextureIndexType(null, 2);
      if (pRenderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
      {
         pCellSetCache.setTexture2(
            new ArrayPointFloat2(pRenderData.getTextureIndexArray().getValues()));
      }

      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());
   }

   /**
    * Same as _drawTriangles apart from the cache class and the QuadrilateralCellSetAdapter that
    * computes any generated normals.
    */
   protected void _drawQuads(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      QuadrilateralCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLQuadCellSetRenderCache pCellSetCache = new OpenGLQuadCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      boolean bLightingRequired = !bi_bPicking ? _renState.isSurfaceLightingRequired() : true;

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      if (bLightingRequired)
         pFlags.setNormal();
      pFlags.setTextureIndex();


      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pCoordinateNullMask = pCoordinateAdapter.getNullMask();

      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));

      RendererBase.ProcessedArrays processedArrays;

      ArrayInt pConnectivityList =
         bi_pCellSetAdapter.getNodeConnectivityList();

      pRenderData.checkNormalType(null);
      RenderDataSourceEnum nSrcNormalType = pRenderData.getNormalSource();
      NullMask pSrcNormalNullMask = null;
      ArrayPointFloat3 pSrcNormals = null;

      if (nSrcNormalType != RenderDataSourceEnum.NONE)
      {
         pSrcNormals = new ArrayPointFloat3(
            pRenderData.getNormalArray().getValues() );
         pSrcNormalNullMask = pRenderData.getNormalArray().getNullMask();
      }

      processedArrays = _processArrays(bi_nCellSetIndex, bi_pCellSetAdapter,
         pRenderData, pConnectivityList, pCoordinateNullMask,
         nSrcNormalType, pSrcNormals, pSrcNormalNullMask,
         bi_bPicking);

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);

      ArrayPointFloat3 pNodeNormals = processedArrays.normalsArray;
      if ((nSrcNormalType == RenderDataSourceEnum.NONE) && bLightingRequired)
      {
         if (_renState._generateNormals == GenerateNormalsEnum.NODE)
         {
            RenderDataSourceEnum nSrcNormalType2 = RenderDataSourceEnum.NODE;
            pNodeNormals = bi_pCellSetAdapter.computeVertexNormals(processedArrays.indicesArray);
         }
         else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
         {
            RenderDataSourceEnum nSrcNormalType2 = RenderDataSourceEnum.CELL;
            pNodeNormals = bi_pCellSetAdapter.computeFacetNormals(processedArrays.indicesArray);
         }
      }

      pCellSetCache.setNormals(pNodeNormals,
         pRenderData.getNormalSource(),
         _renState._generateNormals, bLightingRequired);

      pRenderData.checkTextureIndexType(null, 2);
      if (pRenderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
      {
         pCellSetCache.setTexture2(
            new ArrayPointFloat2(pRenderData.getTextureIndexArray().getValues()));
      }

      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());
   }

   /**
    * Quad meshes follow _drawTriangles but go through _processArraysQuadMesh with cell counts, and
    * they mark the cache when a null-cell mask exists. The cache receives pSrcNormals: the field's
    * own normals, or generated normals when the field has none and lighting is needed.
    */
   protected void _drawQuadMesh(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      QuadrilateralMeshCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLQuadMeshCellSetRenderCache pCellSetCache = new OpenGLQuadMeshCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      boolean bLightingRequired = !bi_bPicking ? _renState.isSurfaceLightingRequired() : true;

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      if (bLightingRequired)
         pFlags.setNormal();
      pFlags.setTextureIndex();

      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pCoordinateNullMask = pCoordinateAdapter.getNullMask();

      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));

      RendererBase.ProcessedArrays processedArrays;

      ArrayInt pCellCounts = bi_pCellSetAdapter.getCellCounts();

      ArrayInt pConnectivityList =
         bi_pCellSetAdapter.getNodeConnectivityList();

      pRenderData.checkNormalType(null);
      RenderDataSourceEnum nSrcNormalType = pRenderData.getNormalSource();
      NullMask pSrcNormalNullMask = null;
      ArrayPointFloat3 pSrcNormals = null;

      if (nSrcNormalType != RenderDataSourceEnum.NONE)
      {
         pSrcNormals = new ArrayPointFloat3(
            pRenderData.getNormalArray().getValues() );
         pSrcNormalNullMask = pRenderData.getNormalArray().getNullMask();
      }

      processedArrays = _processArraysQuadMesh(
         bi_nCellSetIndex, bi_pCellSetAdapter,
         pRenderData, pConnectivityList, pCoordinateNullMask,
         nSrcNormalType, pSrcNormals, pSrcNormalNullMask, pCellCounts,
         bi_bPicking);

      // Marks the cache whenever _processArraysQuadMesh produced a null-cell mask.
      if (processedArrays.nullCells != null)
         pCellSetCache.setHasNulls(true);

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);

      if ((nSrcNormalType == RenderDataSourceEnum.NONE) && bLightingRequired)
      {
         if (_renState._generateNormals == GenerateNormalsEnum.NODE)
         {
            RenderDataSourceEnum nSrcNormalType2 = RenderDataSourceEnum.NODE;
            pSrcNormals = bi_pCellSetAdapter.computeVertexNormals(processedArrays.indicesArray);
         }
         else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
         {
            RenderDataSourceEnum nSrcNormalType2 = RenderDataSourceEnum.CELL;
            pSrcNormals = bi_pCellSetAdapter.computeFacetNormals(processedArrays.indicesArray);
         }
      }

      pCellSetCache.setNormals(pSrcNormals,
         pRenderData.getNormalSource(),
         _renState._generateNormals, bLightingRequired);

      pRenderData.checkTextureIndexType(null, 2);
      if (pRenderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
      {
         pCellSetCache.setTexture2(
            new ArrayPointFloat2(pRenderData.getTextureIndexArray().getValues()));
      }

      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());
   }

   /**
    * Builds an OpenGLTextCellSetRenderCache. 3D text resolves baseline and up vectors per source,
    * and other text modes resolve alignment vectors and rotations. All four arrays are passed to
    * the cache in either mode, together with strings, colors and the current text properties from
    * _renState.
    */
   protected void _drawText(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      PointCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   throws RendererBase.InvalidDataException
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLTextCellSetRenderCache pCellSetCache = new OpenGLTextCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      pFlags.setText();
      if (_renState._textMode == TextModeEnum.THREE_D)
      {
         pFlags.setTextBaselineVector();
         pFlags.setTextUpVector();
      }
      else
      {
         pFlags.setTextAlignmentVector();
         pFlags.setTextRotation();
      }

      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);

      ArrayPointFloat3 pCoordinates = new ArrayPointFloat3(pCoordinateAdapter.getValues());
      pCellSetCache.setCoordinates(pCoordinates);

      NullMask pNullMask = pCoordinateAdapter.getNullMask();

      ArrayInt pCellCounts = bi_pCellSetAdapter.getCellCounts();
      ArrayInt pConnectivityList =
         bi_pCellSetAdapter.getNodeConnectivityList();
      ArrayString pStrings = new ArrayString(
         pRenderData.getTextArray().getValues());

      // Text data tagged as formatted asks the cache to use its best font.
      boolean bUseBestFont = ( pRenderData.getTextArray().getTag() == DataTagEnum.FORMATTED_TEXT );

      RendererBase.ProcessedArrays processedArrays;
      processedArrays = _processStringArrays(bi_nCellSetIndex, pRenderData,
         pConnectivityList, pNullMask,
         pCellCounts, bi_bPicking);

      int nSrcCells = bi_pCellSetAdapter.getNumCells();
      int nSrcStrings = pCoordinates.getNumValues();

      pCellSetCache.setIndices(processedArrays.indicesArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);
      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);
      pCellSetCache.setStrings(processedArrays.stringsArray, pRenderData.getTextSource(), bUseBestFont);
      
      pCellSetCache.setBaselineVectors(processedArrays.baselinesArray, pRenderData.getTextBaselineSource());
      pCellSetCache.setUpVectors(processedArrays.upVectorsArray, pRenderData.getTextUpVectorSource());
      pCellSetCache.setAlignmentVectors(processedArrays.alignmentsArray, pRenderData.getTextAlignmentVectorSource());
      pCellSetCache.setRotations(processedArrays.textRotationsArray, pRenderData.getTextRotationSource());

      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
         pCellSetCache.setFieldTransform(pTransform.getMatrix());

      pCellSetCache.setTextProperties(_renState._textMode, _renState._textProperty, _renState._textBaselineVector, _renState._textUpVector);
   }

   /**
    * Builds an OpenGLGlyphCellSetRenderCache with colors, scales, orientations and glyph indices
    * from _processArraysGlyphs; the field transform is read first because it is passed to that
    * call. Each glyph field referenced by the cells, plus the default and null glyph fields in
    * _renState, gets a GlyphRenderCache that is reused while valid and rebuilt otherwise.
    */
   protected void _drawGlyph(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      PointCellSetAdapter bi_pCellSetAdapter,
      boolean bi_bPicking
      )
   {
      CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
      OpenGLGlyphCellSetRenderCache pCellSetCache = new OpenGLGlyphCellSetRenderCache(this, bi_nCellSetIndex, bi_bPicking);
      if (pPrevCellSetCache != null)
         bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
      else
         bi_pSceneNodeCache.addCellSet(pCellSetCache);

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(bi_pField.getMesh());

      bi_pCellSetAdapter.setMesh(pMeshAdapter);

      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setColor();
      pFlags.setGlyph();
      pFlags.setGlyphOrientation();
      pFlags.setGlyphSecondaryOrientation();
      pFlags.setGlyphScale();

      RenderData pRenderData = new RenderData(bi_pField, bi_pField.getMesh(),
         bi_pCellSetAdapter,
         pFlags);

      // Storage for original values - must not be modified

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      NullMask pNullMask = pCoordinateAdapter.getNullMask();

      pCellSetCache.setCoordinates(new ArrayPointFloat3(pCoordinateAdapter.getValues()));

      RendererBase.ProcessedArrays processedArrays;

      ArrayInt pCellCounts = bi_pCellSetAdapter.getCellCounts();
      ArrayInt pConnectivityList =
         bi_pCellSetAdapter.getNodeConnectivityList();

      Matrix4x4 pFieldTransformMatrix = null;
      ITransform pTransform = bi_pField.getTransform();
      if (pTransform != null)
      {
         pCellSetCache.setFieldTransform(pTransform.getMatrix());

         pFieldTransformMatrix = pTransform.getMatrix();
      }

      processedArrays = _processArraysGlyphs(
         bi_nCellSetIndex, bi_pCellSetAdapter,
         pRenderData, pConnectivityList, pNullMask, pCellCounts,
         pFieldTransformMatrix, bi_bPicking);

      pCellSetCache.setIndices(processedArrays.indicesArray);

      pCellSetCache.setCellCounts(processedArrays.cellCountsArray);
      pCellSetCache.setNullMask(processedArrays.nullCells);

      pCellSetCache.setColors(processedArrays.colorsArray, pRenderData.getColorSource(), _renState._colorDataMap);

      pCellSetCache.setScales(processedArrays.glyphScalesArray, pRenderData.getGlyphScaleSource(), _renState._glyphScaleDataMap);

      // Determine what data type to use for orientation - can only use CELL or NODE
      // data for orientation. For CELL_SET and NONE data types, pick one of the other
      // data types

      RenderDataSourceEnum nOrientationSrc = pRenderData.getGlyphOrientationSource();
      // Worked cases: primary CELL_SET with secondary NODE or CELL takes the secondary; primary
      // CELL with secondary NODE becomes NODE; primary NONE takes the secondary, whatever it is;
      // primary NODE is kept.
      RenderDataSourceEnum nSecondaryOrientationSrc = pRenderData.getGlyphSecondaryOrientationSource();
      if (nOrientationSrc == RenderDataSourceEnum.CELL_SET)
      {
         if ((nSecondaryOrientationSrc == RenderDataSourceEnum.NODE) ||
             (nSecondaryOrientationSrc == RenderDataSourceEnum.CELL))
            nOrientationSrc = nSecondaryOrientationSrc;
      }
      else if (nOrientationSrc == RenderDataSourceEnum.CELL)
      {
         if (nSecondaryOrientationSrc == RenderDataSourceEnum.NODE)
            nOrientationSrc = nSecondaryOrientationSrc;
      }
      else if (nOrientationSrc == RenderDataSourceEnum.NONE)
         nOrientationSrc = nSecondaryOrientationSrc;

      pCellSetCache.setOrientations(processedArrays.glyphOrientationsArray,
         nOrientationSrc,
         _renState._glyphOrientationDataMap,
         _renState._glyphSecondaryOrientationDataMap,
         _renState._glyphPrimaryAxis,
         _renState._glyphSecondaryAxis);

      // Each glyph's cache is looked up on its field and stored back on that field when rebuilt,
      // so later cell sets that share a glyph reuse it.
      if (pRenderData.getGlyphSource() != RenderDataSourceEnum.NONE)
      {
         ArrayObject pCaches = new ArrayObject(new Dimensions(0));

         GlyphRenderCache pCache2;
         int nNumGlyphs = processedArrays.glyphsArray.getNumValues();
         for (int g = 0; g < nNumGlyphs; g++)
         {
            IField pGlyph = ( ( IFieldSource )processedArrays.glyphsArray.getValue(g) ).
               getField();

            IRenderDataCacheSource pCacheSource = ( IRenderDataCacheSource )pGlyph;
            pCache2 = ( GlyphRenderCache )pCacheSource.getRenderDataCache();
            boolean bCacheOK = ( pCache2 != null );
            if (bCacheOK)
               bCacheOK = pCache2.isValid(_renState);
            if (!bCacheOK)
            {
               pCache2 = new GlyphRenderCache(pCacheSource);
               _prepareGlyphCache(pCache2, pGlyph);
               pCacheSource.setRenderDataCache(pCache2);
            }

            pCaches.pushBack(pCache2);
         }
         pCellSetCache.setGlyphCaches(pCaches);
      }

      pCellSetCache.setGlyphIndices(processedArrays.glyphIndicesArray, pRenderData.getGlyphSource(), _renState._glyphDataMap);

      // The default glyph field's cache is also kept in _renState._glyphCache, replacing any
      // earlier value.
      if (_renState._glyphField != null)
      {
         IRenderDataCacheSource pCacheSource = ( IRenderDataCacheSource )_renState._glyphField;
         IRenderCache pCache = pCacheSource.getRenderDataCache();
         _renState._glyphCache = ( GlyphRenderCache )pCache;
         pCellSetCache.setGlyphField(_renState._glyphField);

         {
            boolean bCacheOK = ( _renState._glyphCache != null );
            if (bCacheOK)
               bCacheOK = _renState._glyphCache.isValid(_renState);
            if (!bCacheOK)
            {
               _renState._glyphCache = new GlyphRenderCache(pCacheSource);
               _prepareGlyphCache(_renState._glyphCache, _renState._glyphField);
               pCacheSource.setRenderDataCache(_renState._glyphCache);
            }

            pCellSetCache.setGlyphCache(_renState._glyphCache);
         }
      }

      // The null glyph cache is handled the same way: reused while valid, rebuilt and stored back
      // on the field otherwise.
      if (_renState._nullGlyphField != null)
      {
         IRenderDataCacheSource pCacheSource = ( IRenderDataCacheSource )_renState._nullGlyphField;
         _renState._nullGlyphCache = null;
         IRenderCache pCache = pCacheSource.getRenderDataCache();
         _renState._nullGlyphCache = ( GlyphRenderCache )pCache;

         {
            boolean bCacheOK = ( _renState._nullGlyphCache != null );
            if (bCacheOK)
               bCacheOK = _renState._nullGlyphCache.isValid(_renState);
            if (!bCacheOK)
            {
               _renState._nullGlyphCache = new GlyphRenderCache(pCacheSource);
               _prepareGlyphCache(_renState._nullGlyphCache, _renState._nullGlyphField);
               pCacheSource.setRenderDataCache(_renState._nullGlyphCache);
            }

            pCellSetCache.setNullGlyphCache(_renState._nullGlyphCache);
         }
      }
   }

   /**
    * Draws an image field either with an OpenGLImageRenderCache built from its extents or, when
    * any condition below fails, as ordinary quads. The fast path needs optimization enabled, no
    * picking, per-node colors, no usable texture coordinates, no normals and a flat z extent.
    */
   protected void _drawImage(
      SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      boolean bi_bPicking
      )
   {
      RenderDataFlags pFlags = new RenderDataFlags();

      pFlags.setNormal();
      pFlags.setTextureIndex();
      pFlags.setColor();

      RenderData pRenderData = new RenderData(bi_pField, pFlags);

      pRenderData.checkNormalType(null);
      RenderDataSourceEnum nSrcNormalType = pRenderData.getNormalSource();

      pRenderData.checkTextureIndexType(null, 2);
      RenderDataSourceEnum nSrcTextIndexType = pRenderData.getTextureIndexSource();

      // Get the color data map, as it will be needed for color setup

      IDataMap pDataMap = null;

      if (_renState._colorDataMap != null)
         pDataMap = _renState._colorDataMap.getDataMap();

      pRenderData.checkColorType(pDataMap);

      RenderDataSourceEnum nSrcColorType = pRenderData.getColorSource();

      IMesh pMesh = bi_pField.getMesh();

      MeshAdapter pMeshAdapter = new MeshAdapter();
      pMeshAdapter.attach(pMesh);

      DataArrayAdapter pCoordinateAdapter = new DataArrayAdapter();
      pMeshAdapter.getCoordinates(pCoordinateAdapter);
      Dimensions pDimensions = pCoordinateAdapter.getDimensions();
      ArrayPointFloat3 pExtents =
         new ArrayPointFloat3(pCoordinateAdapter.getExtents());

      // z values of the first and second extent points. Equal values mean a flat image, which the
      // fast path requires.
      float fZMin = pExtents.getValue(0).getValue(2);
      float fZMax = pExtents.getValue(1).getValue(2);

      // For the purposes of drawing, we need only the corner points, not an array of the
      // individual coordinates

      if (_enableImageOptimization != ImageOptimizationEnum.NONE &&
          !bi_bPicking &&
          nSrcColorType == RenderDataSourceEnum.NODE &&
          (_renState._textureMapField == null || nSrcTextIndexType == RenderDataSourceEnum.NONE) &&
          nSrcNormalType == RenderDataSourceEnum.NONE &&
          Common.isEqual(fZMin, fZMax))
      {
         CellSetRenderCache pPrevCellSetCache = bi_pSceneNodeCache.getCellSet(bi_nCellSetIndex);
         OpenGLImageRenderCache pCellSetCache = new OpenGLImageRenderCache(this, bi_nCellSetIndex, bi_bPicking);
         if (pPrevCellSetCache != null)
            bi_pSceneNodeCache.setCellSet(bi_nCellSetIndex, pCellSetCache);
         else
            bi_pSceneNodeCache.addCellSet(pCellSetCache);

         RenderData.ColorInfo colorInfo = pRenderData.expandColorArray(pDataMap);

         ArrayColor pColors = new ArrayColor(colorInfo.colorArray);
         NullMask pColorNullMask = colorInfo.colorNullMask;

         pCellSetCache.initCellHighlights(_renState);

         Matrix4x4 pTransform = _renState.getOverallTransformMatrix();

         float fAlpha = (float)_renState._surfaceOpacity;

         // Drawn as raw pixels only in a 2D viewport with an axis-aligned transform, full opacity
         // and FULL optimization; every other fast-path case becomes a texture. Example: a 3D
         // viewport, or opacity 0.5, selects prepareAsTexture.
         if ((_renState._viewportType == ViewportTypeEnum.VIEWPORT_2D) &&
             (pTransform.isAligned()) &&
             (Common.isEqual(fAlpha, 1.0)) &&
             (_enableImageOptimization == ImageOptimizationEnum.FULL))
         {
            pCellSetCache.prepareAsPixels(pDimensions, pExtents, pColors, pColorNullMask);
         }
         else
            pCellSetCache.prepareAsTexture(pDimensions, pExtents, pColors, pColorNullMask);

         // The colors were already used by the prepare call, so the cache records no color source.
         pCellSetCache.setColors(null, RenderDataSourceEnum.NONE, _renState._colorDataMap);

         ITransform pFieldTransform = bi_pField.getTransform();
         if (pFieldTransform != null)
            pCellSetCache.setFieldTransform(pFieldTransform.getMatrix());
      }
      else
      {
         // The fallback always builds cache index 0 from the mesh's first cell set.
         ICellSet pCellSet = pMesh.getCellSetCollection().getCellSet(0);
         QuadrilateralCellSetAdapter pQuads = new QuadrilateralCellSetAdapter(pCellSet);

         _drawQuads(bi_pSceneNodeCache, 0, bi_pField, pQuads, bi_bPicking);
      }
   }

   /**
    * This renderer has no bounding-box drawing; reaching it trips a debug assertion.
    */
   protected void _drawBoundingBox(SceneNodeRenderCache bi_pSceneNodeCache,
      int bi_nCellSetIndex,
      IField bi_pField,
      boolean bi_bPicking)
   {
      Debug.assertion(false);
   }

   /**
    * This method sets the color to be associated with unlit objects
    * 
    * @param color Color to set
    */
   public void setUnlitColor(Color color)
   {
      _gl.color(
         color.getRed() / 255f,
         color.getGreen() / 255f,
         color.getBlue() / 255f);
   }

   /**
    * This method sets the color and alpha value to be associated with unlit objects
    * 
    * @param color Color to set
    * @param alpha Alpha value to set
    */
   public void setUnlitColor(Color color, float alpha)
   {
      _gl.color(
         color.getRed() / 255f,
         color.getGreen() / 255f,
         color.getBlue() / 255f,
         alpha);
   }

   /**
    * This method sets the color to be associated with lit objects
    * 
    * @param color Color to set
    */
   public void setLitColor(Color color)
   {
      // Sets the lit material color with opaque alpha, using the same face and property pair that
      // _initLighting passes to colorMaterial.
      float rgb[] = null;

      rgb = new float[4];
      rgb[0] = color.getRed() / 255f;
      rgb[1] = color.getGreen() / 255f;
      rgb[2] = color.getBlue() / 255f;
      rgb[3] = 1f;

      _gl.material(1032, 5634, rgb);
   }

   /**
    * This method sets the color and alpha value to be associated with lit objects
    * 
    * @param color Color to set
    * @param alpha Alpha value to set
    */
   public void setLitColor(Color color, float alpha)
   {
      float rgb[] = null;

      rgb = new float[4];
      rgb[0] = color.getRed() / 255f;
      rgb[1] = color.getGreen() / 255f;
      rgb[2] = color.getBlue() / 255f;
      rgb[3] = alpha;
      _gl.material(1032, 5634, rgb);
   }

   /**
    * Sets the current color for the given color mode.
    * 
    * @param cmMode the color mode
    */
   public void setColorToMode(ColorModeEnum cmMode)
   {
      // The mode is recorded first, so _renState._cmCurrent is set even when an unknown mode only
      // trips the assertion. SURFACE and HIGHLIGHT set both the unlit and lit colors, so either
      // lighting state shows them; only SURFACE carries the surface opacity.
      _renState._cmCurrent = cmMode;

      if (cmMode == ColorModeEnum.TEXTURE)
      {
         setUnlitColor(Color.white);
      }
      else if (cmMode == ColorModeEnum.POINT)
      {
         setUnlitColor(_renState._pointColor);
      }
      else if (cmMode == ColorModeEnum.LINE)
      {
         setUnlitColor(_renState._lineColor);
      }
      else if (cmMode == ColorModeEnum.SURFACE)
      {
         setUnlitColor(_renState._surfColor, (float)_renState._surfaceOpacity);
         setLitColor(_renState._surfColor, (float)_renState._surfaceOpacity);
      }
      else if (cmMode == ColorModeEnum.HIGHLIGHT)
      {
         setUnlitColor(_renState._highlightColor);
         setLitColor(_renState._highlightColor);
      }
      else if (cmMode == ColorModeEnum.TEXT)
      {
         setUnlitColor(_renState._textColor);
      }
      else if (cmMode == ColorModeEnum.PICK_CUBE)
      {
         setUnlitColor(Color.red);
      }
      else
         Debug.assertion(false);
   }

   /**
    * Replaces the dummy 0 pushed by startCellSet with the cell index, so hits on this cell carry
    * it as their last name.
    */
   public void startCell(int nCell)
   {
      if (_renState._bUseCellName)
         _gl.loadName(nCell);
   }

   /**
    * Pushes the set name, then the cell placeholder. finishCellSet pops them in reverse under the
    * same flags, so the flags must not change between the two calls.
    */
   public void startCellSet(int nCellSetIndex)
   {
      if (_renState._bUseCellSetName)
         _gl.pushName(nCellSetIndex);

      if (_renState._bUseCellName)
         _gl.pushName(0); // load a dummy cell identifier

   }

   public void finishCellSet()
   {
      if (_renState._bUseCellName)
         _gl.popName();

      if (_renState._bUseCellSetName)
         _gl.popName();

   }

   /**
    * Same stack discipline as pushMatrix; pair each call with popFieldTransform.
    */
   public void pushFieldTransform(Matrix4x4 bi_matrix)
   {
      _gl.matrixMode(5888);
      _gl.pushMatrix();

      double matArr[] = bi_matrix.getNativeArray();
      _gl.multMatrix(matArr);

      _renState._mModelView = getModelView();

   }

   public void popFieldTransform()
   {
      _gl.matrixMode(5888);
      _gl.popMatrix();

      _renState._mModelView = getModelView();

   }

   /**
    * The stipple repeat is the floor of the size, at least 1. Without smoothing the width is
    * clamped to at least 1; with smoothing it may stay fractional. Example: size 2.7 gives repeat
    * 2 and width 2.7; size 0.5 gives repeat 1 and width 1 unsmoothed, 0.5 smoothed. Returns true
    * when stippling or smoothing was turned on.
    */
   public boolean applyLineStyle(double dLineSize, int nLinePattern)
   {
      float fLineWidth;
      boolean bLinePatterning = false;
      int nStippleRepeat = (int)Math.floor(dLineSize);
      if (nStippleRepeat < 1)
         nStippleRepeat = 1;

      fLineWidth = (float)dLineSize;
      if (!_renState._lineSmoothing)
      {
         if (fLineWidth < 1)
            fLineWidth = 1;
      }
      else if (fLineWidth < 0)
      {
         fLineWidth = (float)1;
      }

      _gl.lineWidth(fLineWidth);

      // The solid pattern 0xffff is -1 as a short, so the solid built-in and any unknown index
      // turn stippling off instead of applying it.
      short nLinePatternInfo = _getLinePattern(nLinePattern);

      if (nLinePatternInfo != -1)
      {
         _gl.lineStipple(nStippleRepeat, nLinePatternInfo);
         _gl.enable(2852);
         bLinePatterning = true;
      }
      else
         _gl.disable(2852);

      // Smoothing turns on blending with the same blend function _initLighting sets. It is
      // reported as patterning so that unapplyLineStyle turns it off again.
      if (_renState._lineSmoothing)
      {
         _gl.enable(2848);
         _gl.blendFunc(770, 771);
         _gl.enable(3042);

         bLinePatterning = true;
      }

      return bLinePatterning;
   }

   /**
    * The width always returns to 1. The three capabilities are disabled only when applyLineStyle
    * returned true, so its return value must be passed back here.
    */
   public void unapplyLineStyle(boolean bLinePatterning)
   {
      // Restore to defaults

      _gl.lineWidth(1f);
      if (bLinePatterning)
      {
         _gl.disable(2852);
         _gl.disable(2848);
         _gl.disable(3042);
      }
   }

   /**
    * Sets the stipple for _renState._stippleIndex; index 0 or a missing pattern disables
    * stippling. With a false argument it disables lighting and returns true. With a true argument
    * it sets the scene ambient, each enabled light's diffuse term from _lightColors, and the
    * front-face specular color and exponent, all scaled by the material coefficients, and returns
    * false.
    */
   public boolean applySurfaceMaterial(boolean bi_bPick)
   {
      // Apply surface stipple pattern

      if (_renState._stippleIndex > 0)
      {
         byte stipple[] = _getSurfaceStipple(_renState._stippleIndex);
         if (stipple != null)
         {
            _gl.enable(2882);
            _gl.polygonStipple(stipple);
         }
         else
            _gl.disable(2882);
      }
      else
         _gl.disable(2882);

      if (!bi_bPick)
      {
         _gl.disable(2896);

         return true; // use glColor*() rather than glMaterial*()
      }
      else
      {
         // Set the default ambient lighting independent of the lights for this scene

         float ambient[] = new float[4];

         // Ambient is the accumulated light ambient times the material coefficient. Example: an
         // accumulator of 0.5 with material ambient 0.4 gives 0.2 per channel.
         ambient[0] = (float)(_renState._materialAmbient * _ambientColor[0]);
         ambient[1] = (float)(_renState._materialAmbient * _ambientColor[1]);
         ambient[2] = (float)(_renState._materialAmbient * _ambientColor[2]);
         ambient[3] = 1f;

         // Set the specular color of the front face

         float specularColor[] = new float[4];
         // Specular is the material coefficient times the 0–255 specular color. Example:
         // coefficient 0.5 with red 255 gives 0.5.
         specularColor[0] = (float)_renState._materialSpecular * (float)_renState._specularColor.getRed() / 255f;
         specularColor[1] = (float)_renState._materialSpecular * (float)_renState._specularColor.getGreen() / 255f;
         specularColor[2] = (float)_renState._materialSpecular * (float)_renState._specularColor.getBlue() / 255f;
         specularColor[3] = 1f;

         // Set the specular exponent of the front face

         float specularExponent = (float)_renState._materialSpecularExponent;

         _gl.lightModel(2899, ambient);

         int lights[] = {16384,
                              16385,
                              16386,
                              16387,
                              16388,
                              16389,
                              16390,
                              16391};

         float diffuse[];
         float fMatDiffuse = 0;
         // Recomputed for every slot that setLight enabled, so diffuse follows the current
         // material coefficient rather than the one in effect when the light was set.
         for (int c = 0; c < _numLights; ++c)
         {
            diffuse = new float[4];
            diffuse[3] = 1f;

            fMatDiffuse = (float)_renState._materialDiffuse;
            diffuse[0] = fMatDiffuse * (float)_lightColors[c].getRed() / 255f;
            diffuse[1] = fMatDiffuse * (float)_lightColors[c].getGreen() / 255f;
            diffuse[2] = fMatDiffuse * (float)_lightColors[c].getBlue() / 255f;

            _gl.light(lights[c], 4609, diffuse);
         }

         _gl.material(1032, 4610, specularColor);
         _gl.material(1032, 5633, specularExponent);

         return false; // Don't use glColor*()
      }
   }

   public void unapplySurfaceMaterial(boolean bi_bPick)
   {
      // Lighting is turned back on only after the branch of applySurfaceMaterial that turned it
      // off (the one returning true); stippling is turned off after either branch.
      if (bi_bPick)
      {
         _gl.enable(2896);
      }
      _gl.disable(2882);
   }

   /**
    * Returns false when no texture map field is set. Otherwise it makes sure the field has an
    * OpenGLTextureMapRenderCache, reloads that cache's texture object from the field's first node
    * data when the cache is not valid, executes the cache and returns true.
    */
   public boolean prepareTextureMap()
   {
      if (_renState._textureMapField == null)
         return false;

      IRenderDataCacheSource pCacheSource = ( IRenderDataCacheSource )_renState._textureMapField;
      IRenderCache pCache = pCacheSource.getRenderDataCache();
      _renState._textureMapCache = ( OpenGLTextureMapRenderCache )pCache;

      if (_renState._textureMapCache == null)
      {
         _renState._textureMapCache = new OpenGLTextureMapRenderCache(this, pCacheSource);
         pCacheSource.setRenderDataCache(_renState._textureMapCache);
      }

      if (!_renState._textureMapCache.isValid(_renState))
      {
         OpenGLTextureMapRenderCache cache = ( OpenGLTextureMapRenderCache )_renState._textureMapCache;

         OpenGLTextureObject textureObject = cache.getTextureObject();

         if (textureObject == null)
         {
            textureObject = new OpenGLTextureObject(_gl);
            cache.setTextureObject(textureObject);
         }

         FieldAdapter fieldAdapter = new FieldAdapter(_renState._textureMapField);
         DataArrayAdapter arrayAdapter = new DataArrayAdapter();

         // The texture data must be the field's first node data, a 2D array of colors.
         Debug.assertion(fieldAdapter.getNumNodeData() > 0);

         fieldAdapter.getNodeData(0, arrayAdapter);
         Dimensions dims = arrayAdapter.getDimensions();

         Debug.assertion(dims.getNumDimensions() == 2);

         ArrayColor arrayColor = new ArrayColor(arrayAdapter.getValues());

         int numVals = arrayColor.getNumValues();

         // Convert ArrayColor to a byte[]

         byte pixelData[] = new byte[numVals * 4];

         // Four bytes per texel in R, G, B, A order. Example: a 2x2 map has 4 values and needs 16
         // bytes, and texel 1 starts at byte 4.
         for (int cn = 0; cn < numVals; cn++)
         {
            int bn = cn * 4;
            Color pixel = arrayColor.getValue(cn);

            // No alpha allowed in color map

            int alpha = 255;

            pixelData[bn] = ( byte )pixel.getRed();
            pixelData[bn + 1] = ( byte )pixel.getGreen();
            pixelData[bn + 2] = ( byte )pixel.getBlue();
            pixelData[bn + 3] = ( byte )alpha;
         }

         textureObject.loadTexture(dims, OpenGLTextureObject.TextureFormatEnum.RGBA, ( byte[] )pixelData,
            true);
      }

      _renState._textureMapCache.execute(_renState);

      return true; // Need to pop below
   }

   /**
    * Transform matrices such that one unit in these coordinates will correspond to
    * the width of a pixel. The origin is at the lower left corner of the viewport.
    * Also loads the identity into the modelview matrix
    */
   public void setMatricesToDeviceCoordinates()
   {
      // Save the current matrices

      _gl.matrixMode(5888);
      // Both matrices are pushed before being replaced, so restoreMatrices can pop them in order.
      // The modelview becomes identity.
      _gl.pushMatrix();
      _gl.loadIdentity();
      _gl.matrixMode(5889);
      _gl.pushMatrix();

      Viewport viewport = getViewport();

      // In pick modes the projection becomes a translation that puts the pick rectangle center at
      // the origin. Example: viewport origin (10, 20) and height 100 give a lower-left y of 120,
      // and pick center (50, 70) becomes (40, 50) relative to it, so the translation is (-40, -50,
      // 0).
      if (_renState._eRenMode.isPick())
      {
         // Translate so that the pick rectangle center relative to the
         // lower-left corner of the viewport becomes the origin, one unit per pixel

         _gl.loadIdentity();

         int nDisplayLLBasedViewportOriginX = viewport.getOriginX();
         int nDisplayLLBasedViewportOriginY = viewport.getOriginY() + viewport.getHeight();
         float fCenterXRelLLBasedViewportPickRectangle = (float)(_renState._pickRectangle.getCenterX() - nDisplayLLBasedViewportOriginX);
         float fCenterYRelLLBasedViewportPickRectangle = (float)(nDisplayLLBasedViewportOriginY - _renState._pickRectangle.getCenterY());

         PointFloat3 pickTranslationVector = new PointFloat3(-fCenterXRelLLBasedViewportPickRectangle,
            -fCenterYRelLLBasedViewportPickRectangle,
            0);

         Matrix4x4 pickTranslationMatrix = Matrix4x4.createTranslation(pickTranslationVector);

         double afPickTranslationMatrix[] = pickTranslationMatrix.getNativeArray();
         _gl.multMatrix(afPickTranslationMatrix);

      }
      else
      {
         // Scale so that one unit corresponds to one pixel

         Matrix4x4 scaleMatrix = Matrix4x4.createScale(2.0 / viewport.getWidth(),
            2.0 / viewport.getHeight(),
            1.0);

         // Combined with the translation below, pixel x maps to (x - w/2) * 2/w. Example: with w =
         // 400, x = 0 maps to -1, 200 to 0 and 400 to +1; y works the same way with the height.
         double afScaleMatrix[] = scaleMatrix.getNativeArray();
         _gl.loadMatrix(afScaleMatrix);

         // Move the origin from the center to the lower left corner

         PointFloat3 translationVector = new PointFloat3(-0.5f * viewport.getWidth(),
            -0.5f * viewport.getHeight(),
            0);

         Matrix4x4 translationMatrix = Matrix4x4.createTranslation(translationVector);

         double afTranslationMatrix[] = translationMatrix.getNativeArray();
         _gl.multMatrix(afTranslationMatrix);

      }

      // Ends with modelview selected, as restoreMatrices and _applyCamera also do.
      _gl.matrixMode(5888);
   }

   /**
    * Restore the modelview and projection matrices. Assumes that setMatricesToDeviceCoordinates()
    * has been called
    */
   public void restoreMatrices()
   {
      _gl.matrixMode(5888);
      _gl.popMatrix();
      _gl.matrixMode(5889);
      _gl.popMatrix();
      _gl.matrixMode(5888);
   }

   /**
    * Sets up the OpenGL viewport for the current viewport bounds
    */
   public void _applyViewport()
   {
      // Viewport bounds count y from the top of the window. Example: window height 600 with bounds
      // origin y 100 and height 200 gives a GL y of 600 - 300 = 300.
      Viewport bounds = getViewport();
      
      Viewport window = _renState._window;

      // OpenGL viewports are measured from the bottom of the window
      _gl.viewport(
         bounds.getOriginX(),
         window.getHeight() - (bounds.getOriginY() + bounds.getHeight()),
         bounds.getWidth(),
         bounds.getHeight());
   }

   /**
    * Loads the camera view transform into the modelview matrix, then builds the projection. Draw
    * and update modes use the camera projection shifted by the current jitter offset; pick modes
    * use a pick matrix around the pick rectangle multiplied by that projection. Ends by caching
    * the modelview in _renState, and throws when _renState has no camera.
    */
   public void _applyCamera(ViewportTypeEnum viewportType)
   {
      ICamera pCamera = ( ICamera )_renState._camera;
      if (pCamera == null)
         throw new Error("No access to camera");
      

      Viewport bounds = getViewport();
      Viewport window = _renState._window;

      // The aspect ratio is updated before the projection is read, so the projection matches this
      // viewport's bounds.
      pCamera.setAspectRatio( bounds.getAspectRatio() );

      _gl.matrixMode(5888);

      Matrix4x4 cameraMatrix = new Matrix4x4(_renState._camera.getViewTransform());

      double afCameraMatrix[] = cameraMatrix.getNativeArray();
      _gl.loadMatrix(afCameraMatrix);

      _gl.matrixMode(5889);

      float fOffsetX = 0f;
      float fOffsetY = 0f;

      int nNumPasses = multiPassNumPasses();
      // Jitter applies only while a multipass frame is running. Example: a pixel offset of -0.889,
      // in a view volume 2.0 wide spread over 400 pixels, becomes -0.889 * 2.0 / 400 ≈ -0.0044
      // view units.
      if ( _multiPassCurrPass > 0 &&
           _multiPassCurrPass <= nNumPasses )
      {  float fPixelOffsetX, fPixelOffsetY;

         float pOffsetArray[] = new float[2];
         multiPassOffsets( pOffsetArray );
         fPixelOffsetX = pOffsetArray[0];
         fPixelOffsetY = pOffsetArray[1];

         _multiPassOffset = new PointFloat2( pOffsetArray );

         ViewVolumeBase cameraViewVolume = _renState._camera.getViewVolume();

         // Convert the pixel offset to view volume units
         
         double dCameraWidth  = (   cameraViewVolume.getXMax() -   cameraViewVolume.getXMin() );
         double dCameraHeight = ( cameraViewVolume.getYMax() - cameraViewVolume.getYMin() );

         fOffsetX = fPixelOffsetX * ( (float )dCameraWidth  / ( float )( bounds.getWidth() ) );
         fOffsetY = fPixelOffsetY * ( (float )dCameraHeight / ( float )( bounds.getHeight() ) );
      }

      if (_renState._eRenMode == RenderModeEnum.DRAW || _renState._eRenMode == RenderModeEnum.UPDATE)
      {
         double afProjectionMatrix[] = _renState._camera.getProjection(fOffsetX, fOffsetY).getNativeArray();
         _gl.loadMatrix(afProjectionMatrix);
      }
      else
      {
         // Establish the projection for pick operations

         _gl.loadIdentity();

         int viewport[] = new int[4];
         viewport[0] = bounds.getOriginX();
         // Same bottom-based y as _applyViewport.
         viewport[1] = window.getHeight() - (bounds.getOriginY() + bounds.getHeight());
         viewport[2] = bounds.getWidth();
         viewport[3] = bounds.getHeight();

         // The pick center y is flipped into bottom-based rows: window height 600 and center y 100
         // give 600 - 100 - 1 = 499.
         _gl.pickMatrix(_renState._pickRectangle.getCenterX(),
            window.getHeight() - _renState._pickRectangle.getCenterY() - 1,
            _renState._pickRectangle.getWidth(),
            _renState._pickRectangle.getHeight(),
            viewport);

         // Multiply the pick matrix by the cumulative
         // projection matrix

         double afProjectionMatrix[] = _renState._camera.getProjection(fOffsetX, fOffsetY).getNativeArray();

         _gl.multMatrix(afProjectionMatrix);
      }
      _gl.matrixMode(5888);
      _renState._mModelView = getModelView();
   }

   /**
    * Nothing to undo, because _applyCamera loads the matrices rather than pushing them.
    */
   public void _unapplyCamera()
   {
   }

   /**
    * Both getters report 0 while progressive refinement is off, so callers treat that as no
    * multipass.
    */
   public int multiPassNumPasses()
   {  if ( _progressiveRefinement == true )
      {  return ( _multiPassNumPasses );
       }
      else
      {  return ( 0 );
       }
   }

   public int multiPassCurrentPass()
   {  if ( _progressiveRefinement == true )
      {  return ( _multiPassCurrPass );
       }
      else
      {  return ( 0 );
       }
   }
   /**
    * Starts a frame by setting the counter to the full pass count and returning that count. With
    * refinement off the counter is left unchanged and 0 is returned.
    */
   public int multiPassInit()
   {  
      if ( _progressiveRefinement == true )
      {  _multiPassCurrPass = _multiPassNumPasses;
   	     return ( _multiPassNumPasses );
       }
      else
      {  return ( 0 );
       }
   }
   /**
    * Ends multipass at once; finishSceneRoot and _applyCamera then skip all accumulation and
    * jitter.
    */
   public void multiPassDisable()
   {  
      _multiPassCurrPass = 0;
   }

   /**
    * Returns the effective number of pixels per centimeter
    * 
    * @return - The pixel size
    */
   public float getScreenResolution()
   {
      // _init stores pixels per inch here. Example: 96 pixels per inch gives 96 / 2.54 ≈ 37.8
      // pixels per centimeter.
      float fSize = _renState._pixelSize;

      // report pixel size in cm assuming fSize is pixels per inch

      return fSize / 2.54f;
   }

   private void multiPassOffsets( float bo_pOffsetArray[] )
   {
      // Sub-pixel jitter offsets for each pass, in the unit square
      float pNormCorrelatedOffsets[][] =
      {  { 0.5f, 0.5f },
         { 0.055555556f, 0.8333333f },
         { 0.8333333f, 0.16666667f },
         { 0.2777778f, 0.2777778f },
         { 0.9444444f, 0.7222222f },
         { 0.16666667f, 0.3888889f },
         { 0.7222222f, 0.6111111f },
         { 0.3888889f, 0.9444444f },
         { 0.6111111f, 0.055555556f }
       };
      float fScalar = 2.0f;

      int nNumPasses = multiPassNumPasses();
      Debug.assertion( nNumPasses == 9 );
      // The row is chosen by how many passes have run: counter 9 uses row 0 and counter 1 uses row
      // 8, so the counter must lie in 1..9. Each value is shifted by -0.5 and doubled into -1..+1
      // pixels. Example: row 1 gives (0.0556 - 0.5) * 2 ≈ -0.889 and (0.8333 - 0.5) * 2 ≈ 0.667,
      // while row 0 gives no offset.
      int nCurrOffset = ( nNumPasses - _multiPassCurrPass );

      bo_pOffsetArray[0] = ( pNormCorrelatedOffsets[nCurrOffset][0] - 0.5f ) * fScalar;
      bo_pOffsetArray[1] = ( pNormCorrelatedOffsets[nCurrOffset][1] - 0.5f ) * fScalar;

      return;
   }

   /**
    * Performs preparation for the OpenGL renderer, including setting up OpenGL state and
    * the screen resolution
    */
   protected void _init()
   {
      // Runs on every startSceneRoot, so everything set here is restored for each traversal. That
      // covers depth testing with a 0.01..1 depth range, no line smoothing or blending, the pixel
      // store setting, lighting when _renState enables it, and the screen resolution.
      initialized = true;

      OpenGLDebug.cleanUp(_gl);

      // Enable the Z buffer

      _gl.clearDepth(1f);
      _gl.enable(2929);
      _gl.depthFunc(515);
      _gl.depthRange(0.01, 1.0);

      // Disable any alpha mode for now

      _gl.disable(2848);
      _gl.disable(3042);

      // Make sure that images are not byte aligned, so we can do simple
      // resizing

      _gl.pixelStore(3317, 1);

      // Set up the global lighting model

      if (_renState._lightingOn)
         _initLighting();

      // Determine the Java 2D-based screen resolution

      try
      {
         // Falls back to ImageMaker's default when the toolkit cannot report a resolution, for
         // example in a headless environment.
         _renState._pixelSize = Toolkit.getDefaultToolkit().getScreenResolution();
      }
      catch(Exception e)
      {
         _renState._pixelSize = ImageMaker.getScreenResolutionDefault();
      }

      OpenGLDebug.assertNoError("OpenGLRenderer._init()", _gl);
   }

   /**
    * Converts the selection buffer into HitRecords. Each hit's names are [layer, node id, cell
    * set, cell], with as many names as the pick mode pushed, and hits whose node id is -1 are
    * skipped. For CLOSEST picks, each non-2D layer's records are heap-sorted by depth as they
    * accumulate; 2D layers, flagged by bit 0x80000, keep buffer order. The result is returned
    * reversed.
    */
   private HitRecord[] _processHits()
   {
      int nHit;
      int nLayer, nLayerPrev;
      int nSize;
      java.util.Vector pHitRecs = new java.util.Vector();
      HitRecord pHitRec = null;
      OpenGLHitRecord[] pHits = _gl.getSelectBuffer();
      // A null buffer is treated as a failure rather than as no hits.
      if (pHits == null) throw new RuntimeException( "_processHits : OpenGL failure" );
      int nNumHits = pHits.length;
               
      // Loop through the hits to build the hit records. Layers flagged with 0x80000 are 2D
      // and their hits are never reordered by depth

      boolean bNearestHitOnly = ( _renState._ePickDepth == PickDepthEnum.CLOSEST );
      nLayerPrev = -1;
      nSize = 0;

      for (int i = 0; i < nNumHits; i++)
      {
         nHit = ( int )pHits[i].getName(1);
         if (nHit != -1)
         {
            nLayer = ( int )pHits[i].getName(0);

            long zMinLong = pHits[i].getZMin();
            long zMaxLong = pHits[i].getZMax();

            // nSize counts the records of the current layer. It restarts at 1 on a layer change
            // and otherwise grows, so the sorts cover only the trailing records of one layer.
            if (i > 0 && nLayer != nLayerPrev)
            {
               // Layer changed

               if ( bNearestHitOnly &&
                    ( nLayerPrev & 0x80000 ) == 0 ) // don't reorder 2D
               {
                  // Layer is final -- reorder its hits per depth

                  Misc.heapSort( pHitRecs, pHitRecs.size() - nSize, nSize, new HitRecord() );

               }

               // New layer -- so reset record count to 1

               nSize = 1;
            }
            else
               nSize++;


            nLayerPrev = nLayer;
            int nCellSetID;
            int nCellID;

            // The asserted name counts tie each mode to the pushes made during traversal: two
            // names for nodes, three with cell sets, four with cells.
            if (_renState._eRenMode == RenderModeEnum.PICK_NODES)
            {
               Debug.assertion(pHits[i].getNumNames() == 2);
               pHitRec = new HitRecord( zMinLong,
                                        zMaxLong,
                                        _nodeTable.nodeAt( nHit ) );
            }
            else if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS)
            {
               Debug.assertion(pHits[i].getNumNames() == 3);
               nCellSetID = ( int )pHits[i].getName(2);

               pHitRec = new HitRecord( zMinLong,
                                        zMaxLong,
                                        _nodeTable.nodeAt(nHit),
                                        nCellSetID );
            }
            else if (_renState._eRenMode == RenderModeEnum.PICK_CELLS)
            {
               Debug.assertion(pHits[i].getNumNames() == 4);
               nCellSetID = ( int )pHits[i].getName(2);
               nCellID = ( int ) pHits[i].getName(3);

               pHitRec = new HitRecord( zMinLong,
                                        zMaxLong,
                                        _nodeTable.nodeAt(nHit),
                                        nCellSetID, nCellID );
            }
            else
            {
               Debug.assertion(false);
               break;
            }

            pHitRecs.addElement(pHitRec);
         }

         if ( i > 0 &&
              ( nLayerPrev & 0x80000 ) == 0 && // don't reorder 2D
              bNearestHitOnly &&
              ( nLayerPrev & 0x80000 ) == 0 ) // don't reorder 2D
         {
            Misc.heapSort( pHitRecs, pHitRecs.size() - nSize, nSize, new HitRecord() );
         }
      }

      Debug.assertion(pHitRecs.size() <= nNumHits);

      // Convert vector of HitRecords to an array for easy processing by caller

      pHitRec = null;
      HitRecord[] pHitRecs2 = new HitRecord[pHitRecs.size()];
      // Fills the array from the end, reversing collection order. Example: records r0, r1, r2 come
      // back as r2, r1, r0.
      for (int i = 0; i < pHitRecs.size(); i++)
         pHitRecs2[pHitRecs.size() - i - 1] = ( ( HitRecord ) pHitRecs.elementAt(i) );

      return pHitRecs2;
   }

   /**
    * The select buffer is set up while still in normal mode and only then is selection mode
    * entered, because the buffer must be in place before selection starts.
    */
   private void _initPicking()
   {
      _gl.renderMode(7168);
      _gl.initSelectBuffer(_getNumSelectionBufferBytes());

      // Switch to selection mode and clear the name stack

      _gl.renderMode(7170);
      _gl.initNames();

      // Put two names on the name stack. They mark the top of the renderer
      // level and the top of the viewport level

      _gl.pushName(666);
      _gl.pushName(666);

      // Empty the layer Index Vector
      _layerIndexVector.removeAllElements();
   }

   public Matrix4x4 getModelView()
   {
      return _gl.getModelView();
   }

   /**
    * For a 2D grid of nodes stored row by row (index y * nNumX + x), each normal is the normalized
    * cross product of the x and y differences. Interior nodes use central differences halved; edge
    * nodes use one-sided full differences. Example: at x = 0 the x difference is p(1) - p(0) with
    * weight 1, and at x = 2 it is (p(3) - p(1)) / 2. A dimension of size 1 gives weight 0 in that
    * direction. Non-2D input returns null.
    */
   protected ArrayPointFloat3 _computeQuadMeshVertexNormals(
      ArrayPointFloat3 pCoords)
   {
      /*
        Find the normal at each point on a quadmesh.
      */
      Dimensions dims = pCoords.getDimensions();

      if (dims.getNumDimensions() != 2) return null;

      ArrayPointFloat3 normals = new ArrayPointFloat3( dims );

      int nNumY = dims.getDimension( 1 );
      int nNumX = dims.getDimension( 0 );

      for (int nY = 0; nY < ( nNumY ); nY++) // edges use one-sided differences
      {
         float pWeightY;  // Weight for y calculation
         int nIndexNorthY, nIndexSouthY;
         pWeightY = 2.0f;
         nIndexNorthY = nY - 1;
         nIndexSouthY = nY + 1;

         if(nY == 0)
         {
            nIndexNorthY = nY;
            pWeightY--;
         }

         if(nY == ( nNumY - 1 ) )
         {
            nIndexSouthY = nY;
            pWeightY--;
         }

         if( ( pWeightY == 0.0f ) )
         {
            pWeightY = 0.0f;
         }
         else
            pWeightY = 1.0f / pWeightY;
         
         for (int nX = 0; nX < ( nNumX ); nX++) // edges use one-sided differences
         {
            float pWeightX;  // Weight for x calculation
            int nIndexEastX, nIndexWestX;
            pWeightX = 2.0f;
            nIndexEastX = nX + 1;
            nIndexWestX = nX - 1;

            if(nX == 0)
            {
               nIndexWestX = nX;
               pWeightX--;
            }

            if(nX == ( nNumX - 1 ) )
            {
               nIndexEastX = nX;
               pWeightX--;
            }

            if( ( pWeightX == 0.0f ) )
            {
               pWeightX = 0.0f;
            }
            else
               pWeightX = 1.0f / pWeightX;
            
            PointFloat3 u = new PointFloat3(pCoords.getValue(nY * nNumX + nIndexEastX));
            u.subtract(pCoords.getValue(nY * nNumX + nIndexWestX));
            u.multiply(pWeightX);

            PointFloat3 v = new PointFloat3(pCoords.getValue(nIndexSouthY * nNumX + nX));
            v.subtract(pCoords.getValue(nIndexNorthY * nNumX + nX));
            v.multiply(pWeightY);

            PointFloat3 w = new PointFloat3(u);
            w.crossProduct(v);
            w.normalize();            
            
            normals.setValue(nY * nNumX + nX, w);
         }
      }

      return normals;
   }

   /**
    * Computes one unnormalized normal per quad cell of a 2D node grid and stores it row by row in
    * an (nNumX-1) x (nNumY-1) array. The corners are [0]=(x,y), [1]=(x,y+1), [2]=(x+1,y) and
    * [3]=(x+1,y+1). Example: the unit square at z = 0 gives (0, 0, 2). Non-2D input returns null.
    */
   protected ArrayPointFloat3 _computeQuadMeshFacetNormals(
      ArrayPointFloat3 pCoords)
   {
      /*
        Find the normal of each quad on a quadmesh.
      */
      Dimensions dims = pCoords.getDimensions();

      if (dims.getNumDimensions() != 2) return null;

      int nNumY = dims.getDimension( 1 );
      int nNumX = dims.getDimension( 0 );

      // Cell dimensions are one less than node dimensions

      ArrayPointFloat3 normals = new ArrayPointFloat3( new Dimensions( nNumX - 1, nNumY - 1 ) );

      PointFloat3 pLLINT[] = new PointFloat3[4];

      for (int y = 0; y < nNumY - 1; y++)
      {
         int baseIndex = y * nNumX;
         pLLINT[0] = pCoords.getValue(baseIndex);
         pLLINT[1] = pCoords.getValue(baseIndex + nNumX);

         for (int x = 0; x < nNumX - 1; x++)
         {
            pLLINT[2] = pCoords.getValue(baseIndex + x + 1);
            pLLINT[3] = pCoords.getValue(baseIndex + nNumX + x + 1);

            // Compute the quad's normal from its four corners

            float fNormalX = pLLINT[0].getValue(2) * (pLLINT[1].getValue(1) - pLLINT[2].getValue(1))
                           + pLLINT[1].getValue(2) * (pLLINT[3].getValue(1) - pLLINT[0].getValue(1))
                           + pLLINT[2].getValue(2) * (pLLINT[0].getValue(1) - pLLINT[3].getValue(1))
                           + pLLINT[3].getValue(2) * (pLLINT[2].getValue(1) - pLLINT[1].getValue(1));
            float fNormalY = pLLINT[0].getValue(0) * (pLLINT[1].getValue(2) - pLLINT[2].getValue(2))
                           + pLLINT[1].getValue(0) * (pLLINT[3].getValue(2) - pLLINT[0].getValue(2))
                           + pLLINT[2].getValue(0) * (pLLINT[0].getValue(2) - pLLINT[3].getValue(2))
                           + pLLINT[3].getValue(0) * (pLLINT[2].getValue(2) - pLLINT[1].getValue(2));
            float fNormalZ = pLLINT[0].getValue(1) * (pLLINT[1].getValue(0) - pLLINT[2].getValue(0))
                           + pLLINT[1].getValue(1) * (pLLINT[3].getValue(0) - pLLINT[0].getValue(0))
                           + pLLINT[2].getValue(1) * (pLLINT[0].getValue(0) - pLLINT[3].getValue(0))
                           + pLLINT[3].getValue(1) * (pLLINT[2].getValue(0) - pLLINT[1].getValue(0));

            normals.setValue(y * ( nNumX - 1) + x, new PointFloat3( fNormalX, fNormalY, fNormalZ ) );

            // Slides the window one cell along the row, so the right-hand corners become the next
            // cell's left-hand corners.
            pLLINT[0] = pLLINT[2];
            pLLINT[1] = pLLINT[3];
         }
      }

      return normals;

   }

   /**
    * Resets the global and local (per light source) lighting parameters.
    */
   public void 
   _resetLights()
   {
      // Zeroes the ambient accumulator, frees all eight light slots and sets the scene ambient to
      // zero, so setLight starts again from slot 0. Called by _initLighting and finishViewport.
      _ambientColor[0] = _ambientColor[1] = _ambientColor[2] = 0.0f;
      _ambientColor[3] = 1.0f;

      _numLights = 0;
      _gl.disable(16384);
      _gl.disable(16385);
      _gl.disable(16386);
      _gl.disable(16387);
      _gl.disable(16388);
      _gl.disable(16389);
      _gl.disable(16390);
      _gl.disable(16391);

      // Set the default ambient lighting independent of the lights
      // for this scene

      float ambient[] =
      {  0.0F, 0.0F, 0.0F, 0.0F };
      _gl.lightModel(2899, ambient);
   }

   /**
    * Returns the line pattern for the given index; -1 means a solid line.
    */

   private short _getLinePattern(int index)
   {
      // User patterns win. A null or missing entry falls back to built-ins 0 to 3, and any higher
      // index gets the solid pattern. Example: index 5 with only four entries returns 0xffff.
      if (index < _linePatternCollection.size() &&
          _linePatternCollection.elementAt(index) != null)
         return ((Short)_linePatternCollection.elementAt(index)).shortValue();
      else
      {
         // This is one of the built-in patterns

         int numBuiltInLinePatterns = 4;
         if (index < numBuiltInLinePatterns)
         {
            switch (index)
            {
            case 0:
               return (short)(0xffff);

            case 1:
               return (short)(0xf0f0);

            case 2:
               return (short)(0x1111);

            case 3:
               return (short)(0xfafa);

            default:
            }
         }
      }

      // No pattern is available for the given index. Return default pattern.

      return (short)(0xffff);
   }

   /**
    * Returns the 32 x 32 surface stipple for the given index, or null if there is none.
    */

   private byte[] _getSurfaceStipple(int index)
   {
      // User stipples win. Otherwise indices 1 to 6 are built from 8x8 tables, expanded to 32x32
      // as in setSurfaceStipple's 8-byte case, and cached, so later calls return the stored array.
      // Index 0, and any index of 7 or more without a stored stipple, returns null.
      if (index < _surfaceStippleCollection.size() &&
          _surfaceStippleCollection.elementAt(index) != null)
         return (byte[])_surfaceStippleCollection.elementAt(index);
      else
      {
         // This is one of the built-in stipples.

         byte bStipple[] = null;

         int numBuiltInStipples = 7;
         if (index < numBuiltInStipples)
         {
            byte bSurfStipple[] = null;
            switch (index)
            {
            case 0:
               bSurfStipple = null;
               break;

            case 1:
               byte bSurfStipple0[] =
               {( byte ) 0x80, ( byte ) 0x40, ( byte ) 0x20, ( byte ) 0x10, ( byte ) 0x08, ( byte ) 0x04, ( byte ) 0x02,
                  ( byte ) 0x01};
               bSurfStipple = bSurfStipple0;
               break;

            case 2:
               byte bSurfStipple1[] =
               {( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01,
                  ( byte ) 0xff};
               bSurfStipple = bSurfStipple1;
               break;

            case 3:
               byte bSurfStipple2[] =
               {( byte ) 0x81, ( byte ) 0x42, ( byte ) 0x24, ( byte ) 0x18, ( byte ) 0x18, ( byte ) 0x24, ( byte ) 0x42,
                  ( byte ) 0x81};
               bSurfStipple = bSurfStipple2;
               break;

            case 4:
               byte bSurfStipple3[] =
               {( byte ) 0x01, ( byte ) 0x02, ( byte ) 0x04, ( byte ) 0x08, ( byte ) 0x10, ( byte ) 0x20, ( byte ) 0x40,
                  ( byte ) 0x80};
               bSurfStipple = bSurfStipple3;
               break;

            case 5:
               byte bSurfStipple4[] =
               {( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00, ( byte ) 0x00,
                  ( byte ) 0xff};
               bSurfStipple = bSurfStipple4;
               break;

            case 6:
               byte bSurfStipple5[] =
               {( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01, ( byte ) 0x01,
                  ( byte ) 0x01};
               bSurfStipple = bSurfStipple5;
               break;
            default:
            }

            if (bSurfStipple != null)
            {
               // Expand the stipple to 32 x 32

               bStipple = new byte[32 * 32 / 8];

               // 4 vertical tiles * 8 rows * 4 repeated bytes fill all 128 bytes.
               int n = 0;
               for (int j = 0; j < 4; j++)
               {
                  for (int i = 0; i < 8; i++)
                  {
                     bStipple[n++] = bSurfStipple[i];
                     bStipple[n++] = bSurfStipple[i];
                     bStipple[n++] = bSurfStipple[i];
                     bStipple[n++] = bSurfStipple[i];
                  }
               }

               // Add it to the collection for future reference

               if (index >= _surfaceStippleCollection.size())
                  _surfaceStippleCollection.setSize(index + 1); // Expand the capacity of the vector
               // The vector was grown just above when the index lay past its end. Storing the
               // expanded array here means the built-in table is expanded only once per index.
               _surfaceStippleCollection.setElementAt(bStipple, index);
            }
         }

         return bStipple;
      }
   }

   /**
    * Detaches the GL object when this renderer is garbage collected and clears _gl. After that the
    * null-checking lifecycle methods do nothing.
    */
   protected void finalize() throws Throwable
   {
      _gl.detach();
      _gl = null;
      super.finalize();
   }


   /**
    * This method computes the corners of the brick that constitutes the current
    * frustum.
    * 
    * @return The eight corners of the brick.
    */
   private PointFloat3[] _getCurrentViewBrick()
   {
      // Unprojects eight corners, with x and y at ±1 and z at 0 or 1, through the inverse of the
      // overall transform. Each corner is transformed as a homogeneous point and projected back to
      // 3D. In the corner order, x varies slowest and z fastest.
      PointFloat3[] brickCorners = new PointFloat3[8];

      for (int i = 0; i < 8; i++)
         brickCorners[i] = new PointFloat3(0, 0, 0);

      // Obtain the current matrix which is the product of the Projection
      // and ModelView. Invert this to undo the transformations.

      Matrix4x4 modelViewProjection = _renState.getOverallTransformMatrix();

      modelViewProjection.invert();

      // Now transform corners by this matrix. The 4th component of PointFloat4
      // determines if this is a vector or point. We want a Point.

      PointFloat4 initialPosition = new PointFloat4(-1.0f, -1.0f, 0.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[0] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(-1.0f, -1.0f, 1.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[1] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(-1.0f, 1.0f, 0.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[2] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(-1.0f, 1.0f, 1.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[3] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(1.0f, -1.0f, 0.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[4] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(1.0f, -1.0f, 1.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[5] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(1.0f, 1.0f, 0.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[6] = initialPosition.project(); // PointFloat3

      initialPosition = new PointFloat4(1.0f, 1.0f, 1.0f, 1f);

      modelViewProjection.transform(initialPosition, initialPosition);
      brickCorners[7] = initialPosition.project(); // PointFloat3

      return brickCorners;
   }

   /**
    * This method initializes the default lighting model
    */
   private void _initLighting()
   {
      // Enable the default lighting color mode

      _gl.enable(2896);

      // Builds the default lighting setup. It clears all light slots through _resetLights and
      // configures the light model, point size, normal normalization, a white front-face specular
      // with exponent 64, color tracking of the material color, smooth shading, counterclockwise
      // front faces, the line smoothing hint and the blend function.
      float lightPos[] =
      {  1f, 1f, 1f, 0f };
      float ambient[] =
      {  0f, 0f, 0f, 1f };
      float diffuse[] =
      {  0.7f, 0.7f, 0.7f, 1f };
      float specular[] =
      {  1f, 1f, 1f, 1f };

      // Set the material property for the default lighting model

      float materialAmbient[] =
      {.31f, .31f, .31f, 1f};
      float materialSpecular[] =
      {1f, 1f, 1f, 1f};
      float materialSpecularExponent[] =
      {64f};

      // Reset the lighting hardware

      _resetLights();

      // Make the lighting model local

      _gl.lightModel(2898, 1);

      // Turn off two-sided lighting

      _gl.lightModel(2897, 0);

      // Set the default point size

      _gl.pointSize(2f);

      // Turn on lighting

      _gl.enable(2896);

      // Normalize the surface normals

      _gl.enable(2977);

      // Set up the default material

      _gl.material(1032, 4610, materialSpecular);
      _gl.material(1032, 5633,
         materialSpecularExponent);

      // Turn on coloring so we can set the default color for the materials

      _gl.enable(2903);

      // Set the default color

      _gl.colorMaterial(1032, 5634);

      // Smooth shading

      _gl.shadeModel(7425);

      // Default direction of front-facing polygons is counterclockwise

      _gl.frontFace(2305);

      // Best quality line smoothing

      _gl.hint(3154, 4354);

      // Blend surfaces with what's behind them

      _gl.blendFunc(770, 771);
   }

   /**
    * Ends a pick driven outside finishSceneRoot. It returns the hit records and pops the top name
    * without adding anything to a selection list.
    */
   public HitRecord[] finishPicking()
   {
      HitRecord[] pHitRecs = _processHits();
      _gl.popName(); // pop the depth test name
      return pHitRecs;
   }

   public HitRecord[] finishCellPicking()
   {
      return finishPicking();
   }

   public void start()
   {
   }

   public void finish() {}

   /**
    * Computed lazily and cached until setSelectionBufferSize changes the size.
    */
   private int _getNumSelectionBufferBytes()
   {
      if (_numSelectionBufferBytes <= 0)
         _numSelectionBufferBytes = 24 * _selectionBufferSize;
      return _numSelectionBufferBytes;
   }

   /**
    * Records GL resources to free later: a range of _lists display lists starting at _id and a
    * texture name, tied to the render context that owns them.
    */
   class RenderCacheRecord
   {
      private int _id = 0;
      private int _lists = 0;

      /**
       * The render context the resources belong to; they are only freed while
       * that context is current
       */
      private int _renderContext;

      RenderCacheRecord(int renderContext, int id, int lists, int texName)
      {
         // Requires a positive list id and a positive count; a texture name of 0 means there is no
         // texture.
         Debug.assertion(id > 0 && lists > 0);

         _id = id;
         _lists = lists;
         _texName = texName;
         _renderContext = renderContext;
      }

      public void destroy()
      {
         // Deletes the resources only while their own context is current; otherwise the call does
         // nothing.
         if (_gl.getRenderContext() == _renderContext)
         {
            if (_id != 0)
               _gl.deleteLists(_id, _lists);
            if (_texName != 0)
               _gl.deleteTextures(1, _texName);
         }
      }

      private int _texName = 0;
   }

   /**
    * Releases the display lists and textures of all outstanding render cache records
    */
   public void releaseRenderCaches()
   {
      // Drains the whole stack, last pushed first. The error state is cleared before each destroy
      // and checked after it, so a GL error is attributed to that record.
      while (!_renderCacheRecords.empty())
      {
         RenderCacheRecord pRCR = ( RenderCacheRecord )_renderCacheRecords.pop();
         OpenGLDebug.cleanUp(_gl);
         pRCR.destroy();
         OpenGLDebug.assertNoError("RenderCacheRecord.destroy()", _gl);
      }
   }

   /**
    * Queues resources for releaseRenderCaches instead of deleting them immediately.
    */
   public void pushRenderCacheRelease(int renderContext, int id, int lists, int texName)
   {
      _renderCacheRecords.push(new RenderCacheRecord(renderContext, id, lists, texName));
   }

   public void pushBitmapRelease(Bitmap pBitmap)
   {
      _bitmapReleaseStack.push(pBitmap);
   }

   public void releaseBitmaps()
   {
      while (!_bitmapReleaseStack.empty())
      {
         Bitmap pBitmap = ( Bitmap )_bitmapReleaseStack.pop();
         pBitmap.dispose();
      }
   }

   /**
    * Implemented by callers of requestJogl to run their GL work.
    */
   public interface JoglCallback
   {
      /**
       * This method is called when it is safe to make calls to the JOGL interface
       */
      public void joglCallback();
   }
}
