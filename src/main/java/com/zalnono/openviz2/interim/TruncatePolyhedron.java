package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.SimpleAlgorithmDispatcher;
import com.zalnono.openviz2.fw.field.IField;

/**
 * TruncatePolyhedron module. Cuts the corners off the convex polygon faces of
 * the input field; the work is done by TruncatePolyhedronAlgorithm.
 */
public class TruncatePolyhedron extends ComponentSceneNode
{
    /**
     * Property used to set the amount of truncation
     */
    private AttributeNumber _ratio;

    private FieldSourceProxy _inputField;

    private FieldSource _outputField;

    // Default constructor
    public TruncatePolyhedron()
    {
        this("TruncatePolyhedron");
    }

    // constructor that takes a name.
    public TruncatePolyhedron(String name)
    {
        super(name);

        AttributeList attrs = getAttributeList();

        // The default of 0 means a newly built module passes its input through unchanged until a
        // ratio is set.
        _ratio = new AttributeNumber("ratio",
            new Double( 0.0 ) );
        attrs.addAttribute(_ratio);

        _inputField = new FieldSourceProxy(this, "inputField");
        // The input port is a proxy, so the source can be set or connected later through
        // setInputField or connectInputField.
        _addInputDataSource(_inputField);
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // The algorithm is tied to this component before the dispatcher that runs it is installed.
        TruncatePolyhedronAlgorithm algorithm = new TruncatePolyhedronAlgorithm();
        algorithm.setComponent(this);
        _setDispatcher( new SimpleAlgorithmDispatcher( this, algorithm ) );
    }

    /**
     * Get the value of the "ratio" property.
     * Fraction of each edge cut away: 0 leaves the input unchanged,
     * 1 cuts to the edge midpoints.
     * <br>Default value is 0.
     */
    public final double getRatio( )
    {
        return _ratio.getValue( ).doubleValue( );
    }

    /**
     * Set the "ratio" property.
     * Fraction of each edge cut away: 0 leaves the input unchanged,
     * 1 cuts to the edge midpoints.
     * <br>Default value is 0.
     */
    public final void setRatio( double ratio_ )
    {
        // An unchanged ratio returns here, so no update is requested. The comparison is exact, so
        // any difference in the double triggers a new run.
        if ( getRatio( ) == ratio_ )
        {
            return;
        }
        _ratio.setValue( new Double( ratio_ ) );
        sendUpdateNeeded( );
    }

    public final synchronized void setInputField(IFieldSource source)
    {
        _inputField.setSource(source);
        // Either way the input has changed, so the component asks for an update.
        sendUpdateNeeded();
    }

    public final synchronized void connectInputField(IFieldSource source)
    {
        _inputField.connect(source);
        sendUpdateNeeded();
    }

    public final synchronized IFieldSource getInputField()
    {
        return _inputField.getSource();
    }

    public final synchronized IFieldSource getOutputField()
    {
        return _outputField;
    }

    /**
     * Set the field published on the output field source.
     */
    public void setField(IField field)
    {
        // Only the published field changes here. No update of this component is requested.
        _outputField.setField(field);
    }

    /**
     * Get the version string of this release.
     */
    public String getReleaseInfo( )
    {
        return "OV242/46389";
    }
}
