package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.viewer.SVGRendererPropertyEnum;

/**
 * Adds the ability to specify certain components for the svg string.
 *
 */
public interface ISVGRenderer
{
    /**
     * getSVG writes the header string ahead of the SVG body.
     */
    public void setHeaderString(String strHeader);
    public String getHeaderString();
    /**
     * With a background, getSVG also includes script; a template set through setSVGTemplate
     * overrides this and the plain SVG string is returned.
     */
    public void setGenerateBackground(boolean bGenerate);
    public boolean getGenerateBackground();
    
    /**
     * Set a template for the svg so that after it is generated, any 
     * matching fields in the template will be replaced to create a
     * new string.
     * So a given template can receive %%Width% at the upper left corner of a picture,
     * and value "300" can be substituted for it to set the width of the
     * image and %%Stuff% somewhere else that will be substituted, etc.
     * 
     * Any number of key values can be added, but they must be bounded by % signs and cannot
     * contain any % signs.
     * 
     * Note: this will force the getSVG command to return a svg string, not svg plus jscript,
     * ignoring the getGenerateBackground setting.
     * 
     * @param strTemplate the svg template
     */
    public void setSVGTemplate(String strTemplate);
        
    /**
     * Returns the template used for % key substitution.
     */
    public String getSVGTemplate();

    /**
     * Puts the given SVG property back to its default value.
     */
    public void resetProperty(SVGRendererPropertyEnum prop);
    
    /**
     * Prepares the renderer before SVG output is built.
     */
    public void initialize();
    
    /**
     * Builds the SVG string describing the current renderer state.  Includes anything appropriate
     * in the header string, such as &lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt; &lt;!DOCTYPE svg PUBLIC \"-
     * //W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\"&gt;
     * The height and width that you set will be incorporated into the returned string.
     * &lt;svg version=\"1.1\"   xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"580\" height=\"374\" 
     * &lt;g   xmlns:svg=\"http://www.w3.org/2000/svg\" width=\"100%\" 
     * &lt;/g&gt;   &lt;defs&gt;
     * Anything still pushed on the svg stack at the completion of the picture 
     * will be popped off the stack on completion. This allows the svg writer
     * to make sure that things such as &lt;a href's get properly closed before
     * writing the &lt;/svg&gt;.
     * If a template has been specified, it is inserted into the resultant string.
     * When a background is to be added, this includes the jscript.
     *
     *
     * @return  The string describing the current scene
     */
    public String getSVG();
            

}
