/*
 * Turns mouse drags and arrow-key presses into rotation, scaling, XY translation or Z translation
 * of one scene node's "matrix" attribute. Triggers registered in the constructor, or later through
 * addTransformTrigger and the set…KeyTrigger methods, route input to startDrag, extendDrag and
 * endDrag; the nested key handler imitates a drag by moving a virtual pointer 5 pixels per key
 * press, starting from the viewer centre. startDrag records the pointer in viewport NDC, and each
 * extendDrag builds an incremental transform from the previous NDC position to the new one,
 * applies it to the attribute matrix and fires an interactor event. A rotation that ends fast
 * enough switches on tracking, after which track keeps reapplying the last incremental rotation.
 * setSceneNode must run first, because without an attribute scene node every drag is refused.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributes;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ViewportBounds;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * <p>
 * 该TransformInteractor是一个原语交互器，它依靠用户输入程序来检测和处理交互对象是怎么处理的。<br>
 * 在创建和使用TransformInteractor之后，所执行的典型步骤是：<br>
 * 1)触发器被添加，它将鼠标或键盘输入与变换用的操作连接起来（旋转、缩放、平移或Z平移）<br>
 * 2)如果需要，一个值映射被分配给缩放和Z平移操作。在默认情况下，这两个操作被设置成在鼠标对象上产生“最大方向”效果<br>
 * 3)单源对象被分配给恰好一个视变换对象场景结点。通常为这个场景结点指定了轮廓和外观<br>
 * 用setXDragEnabled和setYDragEnabled设置，X轴或Y轴可以被设置成不被理会状态<br>
 * 该交互器类允许惯性操作，这些性质仅对旋转变换操作有效，对平移和缩放操作无效<br>
 * 键盘快捷键也可以以这样的方式来定义：当一个键在交互器获得焦点时，会产生变换操作。<br>
 * 被使用的键依赖于被设计成纯键实现和键-修饰符合成的变换操作<br>
 * 比方说，当shift键处于开的位置时，在按箭头键时将产生缩放<br>
 * 一次一个关健事件与上面所描述的鼠标拖动情形非常相似<br>
 * 键被按下时开始变换操作，之后每次按键都会扩展该操作，<br>
 * 直到触发键被释放，这时变换操作结束
 * </p>
 */
public  class TransformInteractor extends DragInteractorBase implements ISceneNodeInteractor {
	
    /**
     * Holds the target scene node and supplies the device, top-world and accumulated matrices used
     * to map pointer positions into the node's space.
     */
    protected SceneNodeInteractorBase _sceneNodeBase;

    /**
     * The node's matrix attribute that every transform writes to; null whenever no attribute scene
     * node is set, which makes startDrag, extendDrag and track do nothing.
     */
    protected IAttributeMatrix4x4 _valueMatrix;
	
    /**
     * Pointer x in viewport NDC at the last accepted step; it advances only when a transform
     * reports a change, so each step is relative to the previous one.
     */
    protected float _ndcX;

    protected float _ndcY;

    /**
     * Last incremental rotation, reapplied by track; scaling and translating reset it to identity
     * so tracking after them changes nothing.
     */
    protected Matrix4x4 _rollMatrix = new Matrix4x4();

    /**
     * Magnitude in radians of the last incremental rotation, divided by the step time in endDrag
     * to decide on tracking.
     */
    protected float _rollAngle;

    /**
     * _startTime and _endTime bracket the last rotation step: startDrag sets both to now, and each
     * _rotate shifts _endTime into _startTime before taking a new time.
     */
    protected long _startTime;

    protected long _endTime;

    /**
     * The action of the drag in progress, set by startDrag from its user value and cleared to null
     * by endDrag and cancelDrag.
     */
    protected com.zalnono.openviz2.fw.util.Enum _transformMode;

    protected TransformKeyHandler _keyHandler;

    PointerValueMappingEnum _scaleMapping;

    PointerValueMappingEnum _zTranslationMapping;

    /**
     * Each of the four code arrays keeps the keys in the order left, right, positive, negative;
     * the key handler matches a key code to its index and uses that index into its increment
     * tables.
     */
    private int[] _scaleCodes;

    private int[] _rotateCodes;

    private int[] _translateCodes;

    private int[] _zTranslateCodes;

    /**
     * Default constructor.
     */
    public TransformInteractor() {
        // The key handler is created and registered before any set…KeyTrigger call, because those
        // methods add their triggers to it.
        super("TransformInteractor");
        _sceneNodeBase = new SceneNodeInteractorBase();
        _keyHandler = new TransformKeyHandler();
        addInputHandler(_keyHandler);
        // Default mouse triggers all use button 1 and differ by modifier: none rotates, shift
        // scales, ctrl translates, and mask value 4 translates along Z.
        addTransformTrigger(MouseEvent.BUTTON1,
                0,
                TransformActionEnum.ROTATE);
        addTransformTrigger(MouseEvent.BUTTON1,
                MouseEvent.SHIFT_MASK,
                TransformActionEnum.SCALE);
        addTransformTrigger(MouseEvent.BUTTON1,
                MouseEvent.CTRL_MASK,
                TransformActionEnum.TRANSLATE);
        addTransformTrigger(MouseEvent.BUTTON1,
                4,
                TransformActionEnum.Z_TRANSLATE);
        // Default key triggers use the arrow keys with the same modifiers as the mouse triggers;
        // scale and Z translation pass DOWN as the positive key and UP as the negative one.
        setRotateKeyTrigger(KeyEvent.VK_LEFT,
                KeyEvent.VK_RIGHT,
                KeyEvent.VK_UP,
                KeyEvent.VK_DOWN,
                0);
        setScaleKeyTrigger(KeyEvent.VK_LEFT,
                KeyEvent.VK_RIGHT,
                KeyEvent.VK_DOWN,
                KeyEvent.VK_UP,
                MouseEvent.SHIFT_MASK);
        setTranslateKeyTrigger(KeyEvent.VK_LEFT,
                KeyEvent.VK_RIGHT,
                KeyEvent.VK_UP,
                KeyEvent.VK_DOWN,
                MouseEvent.CTRL_MASK);
        setZTranslateKeyTrigger(KeyEvent.VK_LEFT,
                KeyEvent.VK_RIGHT,
                KeyEvent.VK_DOWN,
                KeyEvent.VK_UP,
                4);
        _scaleMapping = PointerValueMappingEnum.MAX;
        _zTranslationMapping = PointerValueMappingEnum.MAX;
    }

    /**
     * 移去所有的触发器。
     */
    public void removeAllTriggers() {
        // Clears both the keyboard and the mouse-drag triggers; the stored key-code arrays stay as
        // they were.
        _keyHandler.removeAllTriggers();
        _dragHandler.removeAllTriggers();
    }

	/**
     * 定义设置或取回从显示到缩放操作的鼠标指针映射。
	 * <p>属性说明：Default: MAX
     * @param pvme 要设置的映射的值。
	 */
	public void setScaleMapping(PointerValueMappingEnum pvme) {
	    _scaleMapping = pvme;	
    }
    /**
     * 取回映射值。
     * @return 映射值。
     */
	public PointerValueMappingEnum getScaleMapping() {
	    return _scaleMapping;	
    }

	/**
     * 设置Z轴平移的鼠标指针值设置。
	 * <p>属性说明：Default: MAX
     * @param pvme 要设置的映射值。
	 */
	public void setZTranslationMapping(PointerValueMappingEnum pvme) {
	    _zTranslationMapping = pvme;	
    }
    /**
     * 取回映射值。
     * @return 映射值。
     */
	public PointerValueMappingEnum getZTranslationMapping() {
	    return _zTranslationMapping;	
    }

	/**
     * 设置相关矩阵的值矩阵。
	 * 一般是必需属性。
     * @param m 要设置的矩阵值。
	 */
    public void setMatrix(Matrix4x4 m) {
        // Requires a prior setSceneNode with an attribute scene node, since _valueMatrix is null
        // otherwise.
        _valueMatrix.setMatrix(m);
    }

    /**
     * 返回被应用到相关的对象中的矩阵。
     * @return 当前矩阵值。
     */
    public Matrix4x4 getMatrix() {
        if (_valueMatrix != null) return _valueMatrix.getMatrix();
        else
            return null;
    }
    
    /**
     * Reduces a 2D NDC delta to one signed number. MAX takes the component with the larger
     * magnitude, so x=0.3, y=-0.5 gives -0.5, and a tie picks y; the reversed modes negate the
     * result, and an unrecognised mapping yields 0, which leaves scale unchanged and moves nothing
     * in Z.
     */
    private float _mapNdcToScalar(PointerValueMappingEnum pvm, float x, float y) {
        if (pvm == PointerValueMappingEnum.MAX)
            return (Math.abs(x) > Math.abs(y)) ? x : y;
        else if (pvm == PointerValueMappingEnum.MAX_REVERSED)
            return -((Math.abs(x) > Math.abs(y)) ? x : y);
        else if (pvm == PointerValueMappingEnum.HORIZONTAL)
            return x;
        else if (pvm == PointerValueMappingEnum.HORIZONTAL_REVERSED)
            return -x;
        else if (pvm == PointerValueMappingEnum.VERTICAL)
            return y;
        else if (pvm == PointerValueMappingEnum.VERTICAL_REVERSED)
            return -y;
        else
            return 0.0f;
    }
    
    /**
     * 获取相关的场景结点。
     * @return 当前场景结点。
     */
	public ISceneNode getSceneNode() {
		return _sceneNodeBase.getSceneNode();
	}
	
    /**
     * 设置要把图片引入的场景结点。
     * 场景结点必须实现IAttributeSceneNode，否则不会有矩阵被变换。
     * <p>属性说明：Default: null
     * @param sceneNode 要设置的场景结点。
     */
    public void setSceneNode(ISceneNode sceneNode) {
        // The scene node is stored even when it cannot be transformed, so getSceneNode returns it
        // while drags are refused.
        _sceneNodeBase.setSceneNode(sceneNode);
        IAttribute attr;
        // Only attribute scene nodes carry attributes, so only they can hold the matrix being
        // edited.
        if ((sceneNode != null) && (sceneNode instanceof IAttributeSceneNode)) {
            // 为展示场景添加一个矩阵；
            IAttributeSceneNode attrSceneNode = (IAttributeSceneNode)sceneNode;
            IAttributes attrs = attrSceneNode.getAttributeList();
            attr = attrs.lookupAttribute("matrix");
            // A missing "matrix" attribute, or one of another type, is replaced by a new identity
            // INHERITABLE matrix attribute, so the interactor always edits an IAttributeMatrix4x4
            // owned by the node.
            if ((attr == null) || !(attr instanceof IAttributeMatrix4x4)) {
                attr = new AttributeMatrix4x4("matrix", new Matrix4x4(),
                        new PointFloat3(),
                        AttributeBehaviorModeEnum.INHERITABLE);
                attrs.addAttribute(attr);
            }
            _valueMatrix = (IAttributeMatrix4x4) attr;
        } else {
            // Clearing the matrix makes startDrag and extendDrag return false until a suitable
            // node is set.
            _valueMatrix = null;
        }
    }
    
    /**
     * 重设单个或多个属性。<br>
     * 注意：要重设的是所有属性，使用参数SceneNodeInteractorPropertyEnum.ALL。
     * @param val 要重设的属性。
     */
    public synchronized void resetProperty(SceneNodeInteractorPropertyEnum val) {
        // A null argument fails the instanceof test and is rejected with IllegalArgumentException.
        if (!(val instanceof SceneNodeInteractorPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        // SCENE_NODE is the only property here, so both ALL and SCENE_NODE reset just the scene
        // node to null.
        int startInt = (val == SceneNodeInteractorPropertyEnum.ALL ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : val.getValue());
        int endInt = (val == SceneNodeInteractorPropertyEnum.ALL ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : val.getValue());
        int nameInt = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

        for (int i = startInt; i <= endInt; ++i) {
            if (i == nameInt) {
                setSceneNode(null);
            }
        }
    }

    /**
     * 该方法增加了一个新的触发器，它将鼠标输入动作和特别的变换操作连接起来。<br>
     * 被选作参数的变换操作是以下枚举时才是合法的：包括：ROTATE、TRANSLATE、SCALE和Z_TRANSLATE。
     * @param mouseButton  要激活行动的鼠标按键。
     * @param keyMask      修改关健数值的表达式。如果键作为没有修饰符而运行的话，那么它将是零。
     * @param transformAction
     *                    和触发器相连接的变换操作。
     */
    public void addTransformTrigger(int mouseButton, int keyMask, TransformActionEnum transformAction) {
        super.addTrigger(mouseButton, keyMask, null,
             transformAction);
    }

    /**
     * 被按压挂钩时该方法激活缩放操作。
     * @param leftKey      要被挂钩的左键。
     * @param rightKey     要被挂钩的右键。
     * @param positiveKey  要被挂钩的正键。
     * @param negativeKey  要被挂钩的负键。
     * @param keyMask      修饰键的掩码；如果键不带修饰符，那么它就是零。
     */
    public void setScaleKeyTrigger(int leftKey, int rightKey, 
    		int positiveKey, int negativeKey, int keyMask) {
        _scaleCodes = new int[4];
        _scaleCodes[0] = leftKey;
        _scaleCodes[1] = rightKey;
        _scaleCodes[2] = positiveKey;
        _scaleCodes[3] = negativeKey;
        _keyHandler.addTrigger(leftKey, keyMask, -1, TransformActionEnum.SCALE);
        _keyHandler.addTrigger(rightKey, keyMask, -1, TransformActionEnum.SCALE);
        _keyHandler.addTrigger(positiveKey, keyMask, -1, TransformActionEnum.SCALE);
        _keyHandler.addTrigger(negativeKey, keyMask, -1, TransformActionEnum.SCALE);
    }

    /**
     * 被按压挂钩时该方法激活旋转操作。
     * @param leftKey      要被挂钩的左键。
     * @param rightKey     要被挂钩的右键。
     * @param positiveKey  要被挂钩的正键。
     * @param negativeKey  要被挂钩的负键。
     * @param keyMask      修饰键的掩码；如果键不带修饰符，那么它就是零。
     */
    public void setRotateKeyTrigger(int leftKey, int rightKey,
			int positiveKey, int negativeKey, int keyMask) {
        _rotateCodes = new int[4];
        _rotateCodes[0] = leftKey;
        _rotateCodes[1] = rightKey;
        _rotateCodes[2] = positiveKey;
        _rotateCodes[3] = negativeKey;
        _keyHandler.addTrigger(positiveKey, keyMask, -1,
                TransformActionEnum.ROTATE);
        _keyHandler.addTrigger(negativeKey, keyMask, -1,
                TransformActionEnum.ROTATE);
        _keyHandler.addTrigger(leftKey, keyMask, -1,
                TransformActionEnum.ROTATE);
        _keyHandler.addTrigger(rightKey, keyMask, -1,
                TransformActionEnum.ROTATE);
    }

    /**
     * 被按压挂钩时该方法激活平移操作。
     * @param leftKey      要被挂钩的左键。
     * @param rightKey     要被挂钩的右键。
     * @param positiveKey  要被挂钩的正键。
     * @param negativeKey  要被挂钩的负键。
     * @param keyMask      修饰键的掩码；如果键不带修饰符，那么它就是零。
     */
    public void setTranslateKeyTrigger(int leftKey, int rightKey,
			int positiveKey, int negativeKey, int keyMask) {
        _translateCodes = new int[4];
        _translateCodes[0] = leftKey;
        _translateCodes[1] = rightKey;
        _translateCodes[2] = positiveKey;
        _translateCodes[3] = negativeKey;
        _keyHandler.addTrigger(positiveKey, keyMask, -1,
                TransformActionEnum.TRANSLATE);
        _keyHandler.addTrigger(negativeKey, keyMask, -1,
                TransformActionEnum.TRANSLATE);
        _keyHandler.addTrigger(leftKey, keyMask, -1,
                TransformActionEnum.TRANSLATE);
        _keyHandler.addTrigger(rightKey, keyMask, -1,
                TransformActionEnum.TRANSLATE);
    }

    /**
     * 被按压挂钩时该方法激活Z平移操作。
     * @param leftKey      要被挂钩的左键。
     * @param rightKey     要被挂钩的右键。
     * @param positiveKey  要被挂钩的正键。
     * @param negativeKey  要被挂钩的负键。
     * @param keyMask      修饰键的掩码；如果键不带修饰符，那么它就是零。
     */
    public void setZTranslateKeyTrigger(int leftKey, int rightKey,
			int positiveKey, int negativeKey, int keyMask) {
        _zTranslateCodes = new int[4];
        _zTranslateCodes[0] = leftKey;
        _zTranslateCodes[1] = rightKey;
        _zTranslateCodes[2] = positiveKey;
        _zTranslateCodes[3] = negativeKey;
        _keyHandler.addTrigger(leftKey, keyMask, -1,
                TransformActionEnum.Z_TRANSLATE);
        _keyHandler.addTrigger(rightKey, keyMask, -1,
                TransformActionEnum.Z_TRANSLATE);
        _keyHandler.addTrigger(positiveKey, keyMask, -1, 
                TransformActionEnum.Z_TRANSLATE);
        _keyHandler.addTrigger(negativeKey, keyMask, -1,
                TransformActionEnum.Z_TRANSLATE);
    }

    /**
     * 在指定点开始旋转。
     * @param x            视变换对象左上角内部的鼠标指针视窗结点的x-坐标
     *                    被交互旋转所用。
     * @param y            视变换对象左上角内部的鼠标指针视窗结点的y-坐标
     *                    被交互旋转所用。
     */
    public void startRotation(int x, int y) {
        startDrag(x, y, TransformActionEnum.ROTATE);
    }

    /**
     * 在指定点开始缩放。
     * @param x            视变换对象左上角内部的鼠标指针视窗结点的x-坐标
     *                    被交互缩放所用。
     * @param y            视变换对象左上角内部的鼠标指针视窗结点的y-坐标
     *                    被交互缩放所用。
     */
    public void startScaling(int x, int y) {
        startDrag(x, y, TransformActionEnum.SCALE);
    }

    /**
     * 在指定点开始平移。
     * @param x            视变换对象左上角内部的鼠标指针视窗结点的x-坐标
     *                    被交互平移所用。
     * @param y            视变换对象左上角内部的鼠标指针视窗结点的y-坐标
     *                    被交互平移所用。
     */
    public void startTranslation(int x, int y) {
        startDrag(x, y, TransformActionEnum.TRANSLATE);
    }

    /**
     * 在指定点开始Z平移。
     * @param x            视变换对象左上角内部的鼠标指针视窗结点的x-坐标
     *                    被交互Z平移所用。
     * @param y            视变换对象左上角内部的鼠标指针视窗结点的y-坐标
     *                    被交互Z平移所用。
     */
    public void startZTranslation(int x, int y) {
        startDrag(x, y, TransformActionEnum.Z_TRANSLATE);
    }

    /**
     * 重设单个或多个属性。<br>
     * 注意：要向重设的是所有的属性，使用参数TransformInteractorPropertyEnum.ALL。
     * @param val 要重设的属性。
     */
    public synchronized void resetProperty(TransformInteractorPropertyEnum val) {
        if (!(val instanceof TransformInteractorPropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // ALL expands to every value from SCALE_MAPPING to MATRIX; a value in that range matching
        // none of the three properties is skipped.
        int startInt = (val == TransformInteractorPropertyEnum.ALL ? TransformInteractorPropertyEnum.SCALE_MAPPING
                .getValue()
                : val.getValue());
        int endInt = (val == TransformInteractorPropertyEnum.ALL ? TransformInteractorPropertyEnum.MATRIX
                .getValue()
                : val.getValue());
        int nameInt = TransformInteractorPropertyEnum.SCALE_MAPPING.getValue();

        for (int i = startInt; i <= endInt; ++i) {
            if (i == nameInt) {
                _scaleMapping = PointerValueMappingEnum.MAX;
            } else if (i == TransformInteractorPropertyEnum.Z_TRANSLATION_MAPPING
                    .getValue()) {
                _zTranslationMapping = PointerValueMappingEnum.MAX;
            } else if (i == TransformInteractorPropertyEnum.MATRIX.getValue()) {
                // Resetting the matrix needs a current attribute; without a scene node there is
                // nothing to reset.
                if (_valueMatrix != null) {
                    ((IAttribute) _valueMatrix).resetValue();
                }
            }
        }
    }

    /**
     * 开始一次鼠标拖动。
     * @param x 鼠标指针的x-坐标。
     * @param y 鼠标指针的y-坐标。
     * @param userVal 执行拖动的用户值；这个值必须是变换操作的枚举。
     * @return 如果这个处理器函数要求被接受，则返回true；否则就返回false。
     */
    public boolean startDrag(int x, int y, Object userVal) {
        // Without a viewer or a matrix attribute the drag is declined and the mode stays
        // unchanged.
        if ((_viewer != null) && (_valueMatrix != null)) {
            // The user value must be a TransformActionEnum; any other object throws
            // ClassCastException here.
            _transformMode = (TransformActionEnum)userVal;
            Matrix4x4 deviceMatrix = new Matrix4x4();
            Matrix4x4 topWorldMatrix = new Matrix4x4();
            IManageableComponentSceneNode combo = _sceneNodeBase.getMatrices(deviceMatrix,
                    topWorldMatrix, true);
            // The pointer pixel position is turned into viewport NDC; only x and y are kept as the
            // drag's reference point.
            PointFloat3 ndcPos = _convertToViewportNDC(combo, x, y);
            _ndcX = ndcPos.getValue(0);
            _ndcY = ndcPos.getValue(1);
            // A disabled axis is pinned to 0 both here and in extendDrag, so its delta is always
            // zero.
            if (!_xDragEnabled) _ndcX = 0.0f;
            if (!_yDragEnabled) _ndcY = 0.0f;
            // Equal start and end times tell endDrag that no rotation step has happened yet, so no
            // tracking can start from a click alone.
            _startTime = System.currentTimeMillis();
            _endTime = _startTime;
            return true;
        }
        return false;
    }

    /**
     * 使拖动从最近的开始或扩展方法调用延伸。
     * @param x 鼠标指针的x-坐标。
     * @param y 鼠标指针的y-坐标。
     * @param userVal 执行拖动的用户值；这个值必须是变换操作的枚举。
     * @return 如果这个处理器函数要求被接受，则返回true；否则就返回false。
     */
    public boolean extendDrag(int x, int y, Object userVal) {
        // Matrices are fetched again on every step so the transform uses the current view even if
        // the camera changed during the drag.
        if ((_viewer != null) && (_valueMatrix != null)) {
            Matrix4x4 deviceMatrix = new Matrix4x4();
            Matrix4x4 topWorldMatrix = new Matrix4x4();
            IManageableComponentSceneNode combo = _sceneNodeBase.getMatrices(deviceMatrix,
                    topWorldMatrix, true);
            PointFloat3 ndcPos = _convertToViewportNDC(combo, x, y);
            float newNdcX = ndcPos.getValue(0);
            float newNdcY = ndcPos.getValue(1);
            if (!_xDragEnabled)
                newNdcX = 0.0f;
            if (!_yDragEnabled)
                newNdcY = 0.0f;
            // A mode of null, after endDrag or cancelDrag, matches no branch, so the step changes
            // nothing but still returns true.
            boolean changed = false;
            if (_transformMode == TransformActionEnum.ROTATE) {
                changed = _rotate(newNdcX, newNdcY, deviceMatrix,
                        topWorldMatrix);
            } else if (_transformMode == TransformActionEnum.SCALE) {
                changed = _scale(newNdcX, newNdcY);
            } else if (_transformMode == TransformActionEnum.TRANSLATE) {
                changed = _translate(newNdcX, newNdcY, deviceMatrix,
                        topWorldMatrix);
            } else if (_transformMode == TransformActionEnum.Z_TRANSLATE) {
                changed = _zTranslate(newNdcX, newNdcY);
            }
            // Only a step that changed the matrix moves the reference point; a rotation too small
            // to apply leaves it in place so later movement adds up until it passes the threshold.
            if (changed) {
                fireInteractorEvent();
                _ndcX = newNdcX;
                _ndcY = newNdcY;
            }
            return true;
        }
        return false;
    }

    /**
     * 结束一次鼠标拖动。
     * @param x 鼠标指针的x-坐标。
     * @param y 鼠标指针的y-坐标。
     * @param userVal 执行拖动的用户值；这个值必须是变换操作的枚举。
     * @return 如果这个处理器函数要求被接受，则返回true；否则就返回false。
     */
    public boolean endDrag(int x, int y, Object userVal) {
        // Tracking needs at least one rotation step, which makes _endTime differ from _startTime.
        if ((_transformMode == TransformActionEnum.ROTATE)
                && (_endTime != _startTime)) {
            float msPerSecond = 1.0f;
            float elapsedTime = _endTime - _startTime;
            // Speed is radians per millisecond of the last step: 0.05 rad over 20 ms gives 0.0025,
            // above 0.001, so tracking is switched on.
            float rotationSpeed = _rollAngle / (elapsedTime * msPerSecond);
            if (rotationSpeed > 0.001f) {
                _tracking = true;
            }
        }
        // Clearing the mode makes any extendDrag that follows do nothing until the next startDrag.
        _transformMode = null;
        return true;
    }

    /**
     * 中止鼠标拖动。
     * @return 如果这个处理器函数要求被接受，则返回true；否则就返回false。
     */
    public boolean cancelDrag() {
        _transformMode = null;
        return true;
    }

    /**
     * 追踪旋转。重复应用最近一次的旋转并发出交互器事件来继续旋转。
     */
    public void track() {
        // Each call premultiplies the last incremental rotation once more and notifies listeners,
        // so repeated calls keep the object spinning at the same step.
        if ((_viewer != null) && (_valueMatrix != null)) {
            _valueMatrix.premultiply(_rollMatrix);
            fireInteractorEvent();
        }
    }

    /**
     * 终止展示旋转。
     */
    public void stopTracking() {
    	//do nothing
    }
    
    /**
     * Virtual-trackball rotation from the previous NDC point to the new one; returns false,
     * without touching the matrix, when the node is missing or the turn is too small.
     */
    protected boolean _rotate(float x, float y, Matrix4x4 deviceMatrix,
            Matrix4x4 topWorldMatrix) {
        ISceneNode sceneNode = _sceneNodeBase.getSceneNode();
        if (sceneNode == null)
            return false;
        PointFloat3 pos = new PointFloat3();
        // 计算投影参考的平面方向的两个结点;
        PointFloat3 h = new PointFloat3(_ndcX, _ndcY, 1.0f);
        // Both points sit on the plane z = 1 so that, after unprojection, their directions from
        // the origin span the rotation.
        PointFloat3 q = new PointFloat3(x, y, 1.0f);
        // Aspect correction stretches the longer screen axis so equal pixel drags give equal
        // angles horizontally and vertically.
        _trackballNormalizeCoordinates(h, q);
        // 从视窗到设备反变换;
        Matrix4x4 temp = new Matrix4x4(deviceMatrix);
        temp.invert();
        temp.transform(pos, pos);
        temp.transform(h, h);
        temp.transform(q, q);
        // 计算相对于0.0位置的方向;
        PointFloat3 h1 = h.subtract(pos);
        PointFloat3 q1 = q.subtract(pos);
        h1.normalize();
        q1.normalize();
        float angleSine;
        PointFloat3 dir;
        // In a 2D layer the axis is fixed to Z and the sine is the z component of h1 × q1; a
        // negative sine flips the axis to -Z, so the angle is always positive.
        if (_sceneNodeBase.getLayerIs2D()) {
            // 模仿2D层;
            dir = new PointFloat3(0.0f, 0.0f, 1.0f);
            // For 3D the cross product gives both the rotation axis and, as its length, the sine
            // of the angle between the unit vectors.
            angleSine = h1.getValue(0) * q1.getValue(1) - h1.getValue(1)
                    * q1.getValue(0);
            if (angleSine < 0.0f) {
                dir.negate();
                angleSine = -angleSine;
            }
        } else {
            dir = new PointFloat3(h1);
            dir.crossProduct(q1);
            angleSine = dir.length();
        }
        // 确定旋转的角度;
        if (angleSine < 0.00001) return false;
        // The angle is twice the arcsine, so vectors 30° apart (sine 0.5) give 2·asin(0.5) ≈ 1.047
        // rad; a sine of 1 or more is treated as π.
        float angle;
        if (Math.abs(angleSine) < 1.0f) {
            angle = 2.0f * (float)Math.asin(angleSine);
        } else {
            angle = (float)Math.PI;
        }
        // A negative dot product means the vectors are more than 90° apart, which asin alone
        // cannot tell, so π/2 is added.
        if (h1.dotProduct(q1) < 0) {
            angle += ((float)Math.PI / 2.0f);
        }
        // The step is kept as the roll matrix and angle so endDrag can measure speed and track can
        // repeat it.
        _rollMatrix = Matrix4x4.createRotation(angle, dir);
        _rollAngle = Math.abs(angle);
        // The previous end time becomes the start, so the speed in endDrag covers only the
        // interval between the last two rotation steps.
        _startTime = _endTime;
        _endTime = System.currentTimeMillis();
        _valueMatrix.premultiply(_rollMatrix);
        return true;
    }

    protected boolean _scale(float newNdcX, float newNdcY) {
        float deltaX = newNdcX - _ndcX;
        float deltaY = newNdcY - _ndcY;
        float delta = _mapNdcToScalar(_scaleMapping, deltaX, deltaY);
        // Positive and negative deltas give reciprocal factors: delta 0.4 gives 1.2 and delta -0.4
        // gives 1/1.2 ≈ 0.833, so equal opposite drags cancel, and delta 0 gives 1.
        float factor = 0; 
        if (delta > 0)
            factor = 1.0f + 0.5f * delta;
        else
            factor = 1.0f / (1.0f - 0.5f * delta);
        _valueMatrix.premultiply(Matrix4x4.createScale(factor));
        // Resetting the roll matrix to identity keeps track from repeating an earlier rotation
        // after a scale.
        _rollMatrix = new Matrix4x4();
        return true;
    }

    /**
     * Moves the object so it follows the pointer in the screen plane at the object's own depth.
     */
    protected boolean _translate(float x, float y, 
    		Matrix4x4 deviceMatrix, Matrix4x4 topWorldMatrix) {
        // reverse transform;
        float ndcX1 = _ndcX;
        float ndcY1 = _ndcY;
        float ndcX2 = x;
        float ndcY2 = y;
        // The combined world-to-device matrix is used to project the object's origin and find its
        // NDC depth.
        Matrix4x4 temp = new Matrix4x4(deviceMatrix);
        temp.premultiply(topWorldMatrix);
        PointFloat4 origin = new PointFloat4(0.0f, 0.0f, 0.0f, 1.0f);
        temp.transform(origin, origin);
        PointFloat3 temp1 = origin.project();
        // After inversion the same matrix unprojects both NDC points at that depth back into world
        // space.
        temp.invert();
        PointFloat4 h = new PointFloat4(ndcX1, ndcY1, temp1.getValue(2), 1.0f);
        PointFloat4 q = new PointFloat4(ndcX2, ndcY2, temp1.getValue(2), 1.0f);
        temp.transform(h, h);
        temp.transform(q, q);
        PointFloat3 temp2 = q.project();
        PointFloat3 temp3 = h.project();
        // The world-space difference between the new and old points is the translation, so a point
        // dragged across the screen moves the object the matching distance at its depth.
        float dx = temp2.getValue(0) - temp3.getValue(0);
        float dy = temp2.getValue(1) - temp3.getValue(1);
        float dz = temp2.getValue(2) - temp3.getValue(2);

        _valueMatrix.translate(dx, dy, dz);
        _rollMatrix = new Matrix4x4();
        return true;
    }

    /**
     * Moves the object along the viewing direction by the mapped NDC delta; with the MAX mapping,
     * a drag of 0.2 right and 0.1 up pushes by 0.2 along Z.
     */
    protected boolean _zTranslate(float x, float y) {
        float deltaX = x - _ndcX;
        float deltaY = y - _ndcY;
        float delta = _mapNdcToScalar(_zTranslationMapping, deltaX, deltaY);
        // The offset is expressed as two points rather than a vector so the inverse matrix's
        // translation cancels in the difference.
        PointFloat3 h = new PointFloat3(0.0f, 0.0f, 0.0f);
        PointFloat3 q = new PointFloat3(0.0f, 0.0f, delta);
        // The inverse of the accumulated matrix brings the Z offset into the node's coordinate
        // frame before it is applied.
        Matrix4x4 temp = _sceneNodeBase.getAccumulatedMatrix();
        temp.invert();
        temp.transform(h, h);
        temp.transform(q, q);
        float dx = q.getValue(0) - h.getValue(0);
        float dy = q.getValue(1) - h.getValue(1);
        float dz = q.getValue(2) - h.getValue(2);
        _valueMatrix.translate(dx, dy, dz);
        _rollMatrix = new Matrix4x4();
        return true;
    }
    
    /**
     * Scales both points in place by the viewport aspect ratio: in an 800×400 viewport x is
     * doubled, in a 400×800 one y is doubled, and zero sizes leave them unchanged.
     */
    private void _trackballNormalizeCoordinates(PointFloat3 p0,
            PointFloat3 p1) {
        float width, height;
        // Viewport bounds take precedence; if a viewport node exists but has no bounds, the points
        // stay as they are.
        if (_viewportSceneNode != null) {
            ViewportBounds vpBounds = _viewportSceneNode.getBounds();
            if (vpBounds == null) return;
            width = (float) vpBounds.getWidth();
            height = (float) vpBounds.getHeight();
            if (height < width && height > 0.0f) {
                p0.setValue(0, (width / height) * p0.getValue(0));
                p1.setValue(0, (width / height) * p1.getValue(0));
            } else if (width > 0.0f) {
                p0.setValue(1, (float) (height / width) * p0.getValue(1));
                p1.setValue(1, (float) (height / width) * p1.getValue(1));
            }
        } else {
            // Without a viewport node the whole viewer size is used, so the viewer must be set.
            Dimension dim = _viewer.getSize();
            width = dim.width;
            height = dim.height;
            if (height < width && height > 0.0f) {
                p0.setValue(0, (width / height) * p0.getValue(0));
                p1.setValue(0, (width / height) * p1.getValue(0));
            } else if (width > 0.0f) {
                p0.setValue(1, (float) (height / width) * p0.getValue(1));
                p1.setValue(1, (float) (height / width) * p1.getValue(1));
            }
        }
    }
    
    /**
     * Turns held arrow keys into a simulated drag: the first press starts one at the viewer
     * centre, each press moves a virtual pointer and extends it, and the release ends it.
     */
    private class TransformKeyHandler extends KeyInputHandler {
        /**
         * Virtual pointer position in pixels, reset to the viewer centre at the start of each key
         * drag.
         */
        private int _lastX = 0;

        private int _lastY = 0;

        /**
         * Set from the first key press until release, so repeated presses extend one drag instead
         * of starting new ones.
         */
        private boolean _dragInProgress = false;

        public boolean keyPress(KeyInputEvent inputEvent, Object userVal) {
            // Only the first press of a drag captures the centre and the user value; the action
            // chosen then holds until release.
            if (!_dragInProgress) {
                if (TransformInteractor.this._viewer == null) {
                    return false;
                }
                _lastX = TransformInteractor.this._viewer.getSize().width / 2;
                _lastY = TransformInteractor.this._viewer.getSize().height / 2;
                _dragInProgress = true;
                TransformInteractor.this.startDrag(_lastX, _lastY, userVal);
            }
            // Increments are indexed like the key-code arrays: left and right move x by ∓5,
            // positive and negative move y by ∓5.
            int[] xInc = { -5, 5, 0, 0 };
            int[] yInc = { 0, 0, -5, 5 };
            // Z translation and scale move only x, with left and positive going -5 and right and
            // negative going +5, since their mappings read one scalar.
            int[] zInc = { -5, 5, -5, 5 };
            int code = inputEvent.getKeyCode();
            TransformActionEnum mode = (TransformActionEnum)userVal;
            // A key matching none of the four codes of its action changes no position, yet the
            // drag is still extended from the same point.
            if (mode == TransformActionEnum.ROTATE) {
                for (int i = 0; i < 4; ++i) {
                    if (code == _rotateCodes[i]) {
                        _lastX += xInc[i];
                        _lastY += yInc[i];
                        break;
                    }
                }
            } else if (mode == TransformActionEnum.TRANSLATE) {
                for (int i = 0; i < 4; ++i) {
                    if (code == _translateCodes[i]) {
                        _lastX += xInc[i];
                        _lastY += yInc[i];
                        return TransformInteractor.this.extendDrag(_lastX, _lastY, userVal);
                    }
                }
                return TransformInteractor.this.extendDrag(_lastX, _lastY, userVal);
            } else if (mode == TransformActionEnum.Z_TRANSLATE) {
                for (int i = 0; i < 4; ++i) {
                    if (code == _zTranslateCodes[i]) {
                        _lastX += zInc[i];
                        break;
                    }
                }
            } else if (mode == TransformActionEnum.SCALE) {
                for (int i = 0; i < 4; ++i) {
                    if (code == _scaleCodes[i]) {
                        _lastX += zInc[i];
                        return TransformInteractor.this.extendDrag(_lastX, _lastY, userVal);
                    }
                }
                return TransformInteractor.this.extendDrag(_lastX, _lastY, userVal);

            }
            return TransformInteractor.this.extendDrag(_lastX, _lastY, userVal);
        }

        /**
         * Releasing a trigger key ends the drag and clears the flag, so the next press starts
         * again from the viewer centre.
         */
        public boolean keyRelease(KeyInputEvent inputEvent, Object userVal) {
            if (_dragInProgress) {
                // endDrag may switch on tracking here if the last key-driven rotation step was
                // fast enough.
                TransformInteractor.this.endDrag(_lastX, _lastY, userVal);
                _dragInProgress = false;
            }
            return true;
        }
    }

}
