/*
 * Renders to SVG text by installing an SVGPainter as the PaintRenderer's painter and feeding it
 * configuration. The header string, background flag and optional SVG template are held as plain
 * fields, and none of them reaches the painter until initialize runs. That method copies the
 * header and the flag, reloads the template into the inner XML parser, and hands the painter a
 * format string built from six template types in a fixed order. getSVG reads the output back from
 * the painter, and every painter call casts to SVGPainter, relying on the constructor's
 * assignment.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.util.XMLInterpreter;
import com.zalnono.openviz2.fw.util.XMLParser;
import com.zalnono.openviz2.viewer.renderer.ISVGRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.SVGPainter;

import java.util.Vector;

/**
  * A PaintRenderer that renders to SVG format.
  *
**/
public final class SVGRenderer
  extends PaintRenderer
  implements ISVGRenderer
{
    String _headerString;
    String _svgTemplate;
    boolean _generateBackground;
    /**
     * Expands the user template each time initialize is called; the constructor creates this one
     * instance and it is reused afterwards.
     */
    RendererSVGParser _svgParser;

//
//  This is an inner class that is used privately to parse SVG tempates
//
    class RendererSVGParser  extends XMLInterpreter
    {
	    //
	    //	Returns a StringBuffer of all SVG generated for the given type, each wrapped in a tag of that type.
	    //
	    private StringBuffer getSVGStringForType(String svgType)
	    {
			    // Collects every template node of the given type and wraps each expansion in an
			    // element named after the type, using only nodes whose foreach argument is root.
			    // For type append, tag x and expansion abc the output is < append tag='x'
			    // ><!{abc}></append>; with no expansion it is the self-closing < append tag='x'
			    // />.
			    Vector v = getAllTemplatesOfType(svgType);
	
			    StringBuffer sb = new StringBuffer();
	
			    for (int i=0; i<v.size(); i++) {
	
				    XMLParser.ParseNode node = (XMLParser.ParseNode)v.elementAt(i);
				    XMLParser.Tag allTags = node.getTag();
	
				    // A lookup failure on foreach is not caught here; it reaches getSVGString,
				    // which turns it into an Error.
				    if (allTags.lookup("foreach").equals("root")) {
	
					      String tagName = null;
					      // The tag argument is optional: a failed lookup is swallowed and leaves
					      // tagName null, which selects the form without a tag attribute.
					      try	{tagName=allTags.lookup("tag");}	catch(XMLParser.BadXMLException e) {	}
	
					      String tagSVG = expandTemplate(node);
					      if (tagName != null) {
						        if (tagSVG == null) {
							          sb.append("< " + svgType + " tag=\'" + tagName + "\' />");
						        } else {
							          sb.append("< " + svgType + " tag=\'" + tagName + "\' >");
							          sb.append("<!{" + tagSVG + "}>");
							          sb.append("</" + svgType + ">");
						        }
					      } else {
						        if (tagSVG == null) {
							          sb.append("< " + svgType + " />");
						        } else {
							          sb.append("< " + svgType + " >");
							          sb.append("<!{" + tagSVG + "}>");
							          sb.append("</" + svgType + ">");
						        }
					      }
	    	    }
	    	}
	    	return(sb);
}

	    //
	    //	Returns the SVG of the six template types concatenated together.
	    //
	    public String getSVGString()
	    {
				try {
	
					StringBuffer sb = new StringBuffer();
	
					//getAllTemplatesOfType takes the name type of the element
					//   eg. can be "first,insert,prepend,replace,append,last"
					sb.append(getSVGStringForType("first"));
					// The six types are appended in this fixed order, first through last, which is
					// the same order that initialize expands them in.
					sb.append(getSVGStringForType("insert"));
					sb.append(getSVGStringForType("prepend"));
					sb.append(getSVGStringForType("replace"));
					sb.append(getSVGStringForType("append"));
					sb.append(getSVGStringForType("last"));
	
					return(sb.toString());
	
				} catch (XMLParser.BadXMLException e) {
					// Template errors become an unchecked Error carrying the parser message, so
					// callers see no BadXMLException from this step.
					throw(new java.lang.Error(e.getMessage()));
				}
	
	    }

		  public void initialize() throws XMLParser.BadXMLException
		  {
				  expandTemplateType("first");
				  expandTemplateType("insert");
				  expandTemplateType("prepend");
				  expandTemplateType("replace");
				  expandTemplateType("append");
				  expandTemplateType("last");
		  }

  	// truly virtual functions from XMLInterpreter
    protected Vector getTagArgumentList(String name) throws XMLParser.BadXMLException
		{
        return(null);
		}
    protected String getValidTagArguments(XMLParser.Tag tag, String name) throws XMLParser.BadXMLException
		{
		    // Only foreach has an argument pattern; every other name yields null.
		    if (name.equals("foreach"))
			     return("root*|(null)");
		    return(null);
		}
	  protected void setNullString(String command) {}
	  protected String getTagArgument(String type)
		{
	      type.toLowerCase();
	      return(null);
		}
    }

    public SVGRenderer()
    {
        super();
        // The default XML declaration and SVG doctype; setHeaderString(null) and resetProperty
        // restore this same text.
        _headerString = "<?xml version=\"1.0\" standalone=\"no\"?>\r\n" +
                        "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\" " +
                        "\"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">\r\n";
        _svgTemplate = null;
        _generateBackground = true;
        _svgParser = new RendererSVGParser();

        // The base painter is replaced by an SVGPainter right after super() and given this
        // renderer's screen resolution; every later cast to SVGPainter depends on this assignment.
        _painter = new SVGPainter();
        ((SVGPainter)_painter).setScreenResolution(getScreenResolution());

        // Inherited flags are set so that this renderer reports generating SVG, drawing quads and
        // line strips, and neither clipping nor using chunks.
        _generatesSVG =  true;

        _doesClipping = false;
        _drawsQuads =  true;
        _drawsLineStrips =  true;
        _usesChunks = false;

    }

//
//  The generateBackground property
//
    public void setGenerateBackground(boolean generateBackground)
    {
        _generateBackground = generateBackground;
    }
    public boolean getGenerateBackground()
    {
        return(_generateBackground);
    }

	public void setHeaderString(String headerString)
	{
        // A null header restores the default declaration and doctype; otherwise a new String is
        // stored.
        if (headerString == null) 
            _headerString = "<?xml version=\"1.0\" standalone=\"no\"?>\r\n" +
                            "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\" " +
                            "\"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">\r\n";
        else _headerString = new String(headerString);
    }
	public String getHeaderString()
	{
    // Returns a new String with the same text rather than the stored reference.
    return(new String(_headerString));
	}

	public void setSVGTemplate(String svgTemplate)
  {
      // Null clears the template; either way, the value reaches the parser only when initialize
      // runs.
      if (svgTemplate == null) {
          _svgTemplate = null;
      } else {
         _svgTemplate = new String(svgTemplate);
      }
  }
	public String getSVGTemplate()
  {
      if (_svgTemplate == null) return(null);
      return(new String(_svgTemplate));
  }

	public synchronized void resetProperty(SVGRendererPropertyEnum p)
	{
		// Check for invalid arg
		if (!(p instanceof SVGRendererPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		int startProp;
		int endProp;

		// ALL covers every number from GENERATE_BACKGROUND's value up to SVG_TEMPLATE's; any other
		// property gives a one-value range covering only itself.
		if (p == SVGRendererPropertyEnum.ALL)  {
			// Reset all properties
			startProp = SVGRendererPropertyEnum.GENERATE_BACKGROUND.getValue();
			endProp = SVGRendererPropertyEnum.SVG_TEMPLATE.getValue();
		}
		else {
			// Reset specified property only.
			startProp = p.getValue();
			endProp = p.getValue();
		}

		// Each number in the range is matched against the three properties; a number that matches
		// none of them changes nothing.
		for (int i=startProp ;i<=endProp; i++) {
		    if (i == SVGRendererPropertyEnum.GENERATE_BACKGROUND.getValue()) {
		        _generateBackground = true;
		    } else if (i == SVGRendererPropertyEnum.HEADER_STRING.getValue()) {
		        _headerString = "<?xml version=\"1.0\" standalone=\"no\"?>\r\n" +
                            "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\" " +
                            "\"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">\r\n";
		    } else if (i == SVGRendererPropertyEnum.SVG_TEMPLATE.getValue()) {
		        _svgTemplate = null;
		    }
		}
	}

//
//  Passes the header string, background flag and parsed SVG template to the SVGPainter
//
  public void initialize()
	{
		  ((SVGPainter)_painter).setHeaderString(_headerString);
	  	  ((SVGPainter)_painter).setGenerateBackground(_generateBackground);

		  // The parser is cleared and reloaded on every call, so the format sent to the painter
		  // reflects the template as it is now.
		  _svgParser.clearTemplates();
  	  	  _svgParser.addTemplates(_svgTemplate);
		  _svgParser.initialize();

          ((SVGPainter)_painter).setSVGFormat(_svgParser.getSVGString());
  }

	public String getSVG()
	{
	      // Returns whatever the painter has produced so far; this method does not call initialize
	      // itself.
	      return(((SVGPainter)_painter).getSVG());
  }

  public void pushSVGFormat(String format)
  {
      // Format pushes and pops are dropped while usingSorter() is true; both use the same test, so
      // they stay paired only if that result does not change between a push and its pop.
      if (!usingSorter()) {
          ((SVGPainter)_painter).pushSVGFormat(format);
      }
  }

  public void popSVGFormat()
  {
      if (!usingSorter()) {
          ((SVGPainter)_painter).popSVGFormat();
      }
  }

	public void setWindow(Viewport c)
	{
		  ((SVGPainter)_painter).setWindow(c);
		  // The window goes first to the SVG painter and then to the base renderer, so both hold
		  // the same viewport.
		  super.setWindow(c);
	}
}
