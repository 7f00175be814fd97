/*
 * Expands parsed XML templates into text by walking a ParseNode tree, copying text nodes into a
 * buffer and handling tag nodes by name. Templates are stored as the top-level tag children of
 * parsed strings and can be expanded by type, in which case no buffer is used and only validation
 * and subclass callbacks run. Subclasses supply argument values, argument lists, valid choices and
 * the null-string setting through four abstract methods. Loop state lives in two tables keyed by
 * iterator name, filled while a loop tag runs and emptied after it, so iterator tags resolve only
 * inside their loop.
 */
package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class XMLInterpreter extends XMLParser
{
    /**
     * Top-level template tag nodes in the order addTemplates found them; duplicates are kept.
     */
    private Vector  _templates = new Vector();
	/**
	 * Iterator name to the value Vector of the loop currently running under that name.
	 */
	private Hashtable _iteratorMap = new Hashtable();
	/**
	 * Iterator name to the Integer index of the current element in the matching _iteratorMap
	 * Vector.
	 */
	private Hashtable _iteratorIndices = new Hashtable();

	
	public String expandTemplate(String rawTemplate)
	{
		// Returns null rather than an empty string when expansion produces no text.
		return expandTemplate(parseString(rawTemplate));
	}

	public void expandTemplateType(String type)
	{
		for(Enumeration e = _templates.elements(); e.hasMoreElements(); )
		{
			ParseNode node = (ParseNode)e.nextElement();
			// Exact name match; expansion here passes a null buffer, so nothing is collected.
			if(node.getTag().name().equals(type))
				expandTemplatePseudo(node);
		}
	}

	public Vector getAllTemplatesOfType(String type)
	{
		Vector s = new Vector();
		for(Enumeration e = _templates.elements(); e.hasMoreElements(); )
		{
			ParseNode node = (ParseNode)e.nextElement();
			if(node.getTag().name().equals(type))
				s.add(node);
		}
		return(s);
	}

	public void clearTemplates()
	{
		_templates.clear();
	}

	public void reset()
	{
		_templates.clear();
		_templates = new Vector();
		_iteratorMap.clear();
		_iteratorMap = new Hashtable();
		_iteratorIndices.clear();
		_iteratorIndices = new Hashtable();
	}

	public boolean addTemplates(String string)
	{
		// True only if at least one tag child was stored; a parse that returns null gives false.
		boolean ret = false;
		
		ParseNode doc = parseString(string);
		if(doc == null) return(false);

		for(int i=0; i<doc.numChildren(); i++)
		{
			ParseNode child = doc.getChild(i);
			if(!child.isTag())
			{
					// just ignore a non tag value, probably whitespace
			}
			else
			{
				_templates.addElement(child);
				ret = true;
			}
		}

		return(ret);
	}

	/**
	 * Range is space-separated "name:spec" entries, for example number 4, name "row", range
	 * "row:1-3,5" gives spec "1-3,5", which holds 1 to 3 and 5, so the result is false. An entry
	 * is picked when it contains requiredName anywhere, and if no entry does, the number counts as
	 * in range.
	 */
	public boolean numberInRange(int number, String requiredName, String range)
	{
		if(range == null)
			throw new NullPointerException();

		if(range.equals("all")) return(true);

		Vector v = splitString(range,' ',false);

		for(int i=0; i<v.size(); i++)
		{
			String one = (String)v.get(i);
			one = one.trim();
			int index = one.indexOf(requiredName);
			if(index != -1)
				return numberInRange(number,one.substring(one.indexOf(':')+1));
		}
		
		return(true);
	}

	private boolean numberInRange(int number, String range)
	{
		if(range == null)
			throw new NullPointerException();

		if(range.equals("all")) return(true);


		// Items are comma-separated, each a single number or an inclusive "start-end" pair; any
		// item that fails to parse raises BadXMLException with line -1.
		Vector v = splitString(range,',',false);

		for(int i=0; i<v.size(); i++)
		{
			String one = (String)v.get(i);
			int index = one.indexOf('-');
			
			try
			{
				if(index == -1)
				{
					if(Integer.valueOf(one).intValue() == number)
						return(true);
				}
				else
				{
					String start = one.substring(0,index);
					String end = one.substring(index+1);
					if(   Integer.valueOf(start).intValue() <= number
					   && Integer.valueOf(end).intValue() >= number )
						return(true);
				}
			}
			catch(Exception e)
			{
				throw new BadXMLException("Invalid format for range: " + range,-1);
			}
		}
		
		return(false);
	}

	protected void expandTemplatePseudo(ParseNode node)
	{
		// A null buffer makes traversal validate and call subclass hooks without building output.
		traverseTemplate(node,null);
	}

	protected String expandTemplate(ParseNode node)
	{
		StringBuffer buf = new StringBuffer();

		traverseTemplate(node,buf);

		if(buf.length() == 0)
			return(null);
		else
			return(buf.toString());
	}

	private String interpretTagArgument(Tag tag, String key)
	{
		// A subclass signals an argument it cannot resolve with the literal "bad scope".
		String ret = getTagArgument(key);;
		if(ret == null)
		{
			// throwInvalidTagArg always throws, so this method never returns null.
			throwInvalidTagArg(tag,key);
		}
		else if(ret.equals("bad scope"))
		{
			throw new BadXMLException("The argument '" + key + "' for tag <" + tag.fullString() + ">  could not be interpreted",
		                                    tag.lineNumber());
		}
		return(ret);
	}

	private Vector interpretTagArgumentList(Tag tag, String key)
	{
		Vector ret = getTagArgumentList(key);
		if(ret == null)
			throwInvalidTagArg(tag,key);
		return(ret);
	}

	private void throwInvalidTagArg(Tag tag, String what)
	{
		throw new BadXMLException("Invalid argument '" + what + "' for tag <" + tag.fullString() + ">", tag.lineNumber());
	}

	private void validateAttributes(Tag tag, String valid)
	{
		// valid is a list of valid attributes for this tag, seperated by '|'

		Vector validV = splitString(valid,'|',false);

		// Any attribute not named in the '|' list aborts with BadXMLException.
		for(Enumeration e = tag.getAttributeEnumeration(); e.hasMoreElements(); )
		{
			String attribute = (String)e.nextElement();
			if(!validV.contains(attribute))
				throw new BadXMLException("Invalid attribute '" + attribute + "' for tag <" + tag.fullString() + ">", tag.lineNumber());
		}
	}

	private void validateTag(Tag tag, String valid, boolean nullAllowed)
	{
			// nullAllowed is used where an attribute argument can legitimately be
			// absent
		String value = nullAllowed ? tag.softLookup(valid) : tag.lookup(valid);

		validateTagArg(tag,valid,value);
	}

	private void validateTagArg(Tag tag, String key, String value)
	{
		// Choices are '|'-separated, a trailing '*' marks the default and "(null)" accepts a
		// missing value. With "a|b*|(null)" and a null value, b is recorded, "(null)" matches, and
		// the arg is set to "b". The starred choice must come before "(null)", since the loop
		// stops at "(null)".
		String source = getValidTagArguments(tag,key);

		Vector sV = splitString(source,'|',false);

		boolean matched = false;

		String defaultValue = null;

		loop:
		for(int i=0; i<sV.size(); i++)
		{
			String one = (String)sV.get(i);
			// a trailing '*' marks the default choice
			if(one.endsWith("*"))
			{
				one = one.substring(0,one.length()-1);	
				defaultValue = one;
			}
			
			if(value == null)
			{
				if(one.equals("(null)"))
				{
					matched = true;
					break loop;
				}
			}
			else if(value.equals(one))
				return;
		}

		if(matched && defaultValue != null)
		{
			tag.setArg(key,defaultValue);
			return;
		}
		throw new BadXMLException("Invalid argument for '" + key
		                                + "' in tag <"
		                                + tag.fullString()
		                                + ">: valid choices are ["
		                                + source
		                                + "]",tag.lineNumber());
	}

	private void validateRange(Tag tag, String name, boolean nullAllowed)
	{
		String sValue = nullAllowed ? tag.softLookup(name) : tag.lookup(name);
		if(sValue == null)
		{
			// A missing range is normalised to "all" so later checks see a value.
			tag.setArg(name,"all");
			return;
		}
		else if(sValue.equalsIgnoreCase("all"))
			return;

		boolean validFlag = true;
	
		Vector v = splitString(sValue,' ',false);

		for(int i=0; i<v.size(); i++)
		{
			String one = ((String)v.get(i)).trim();
			if(one.length() == 0)
				continue;

			Vector p = splitString(one,':',false);

			if(p.size() != 2)
				throw new BadXMLException("Invalid range format '" + one + "' in tag <" + tag.fullString() + ">",tag.lineNumber());

			// The part before ':' must be one of the subclass's valid choices for "range".
			validateTagArg(tag,"range",(String)p.get(0));

			Vector p2= splitString((String)p.get(1),',',false);
			for(int i2=0; i2<p2.size(); i2++)
			{
				validFlag = true;
			
				String two = (String)p2.get(i2);
				boolean foundDash = false;

				int c2e = two.length()-1;

				for(int c = 0; c<=c2e; c++)
				{
					char ch = two.charAt(c);
					// First and last characters must be digits, so "1-3" passes and "-3" or "3-"
					// fails.
					if(c == 0 || c == c2e)
					{
						if(!Character.isDigit(ch))
						{
							validFlag = false;
							break;
						}
					}

					// At most one dash per item; every other character must be a digit.
					if(ch == '-')
					{
						if(foundDash)
						{
							validFlag = false;
							break;
						}
						else
							foundDash = true;
					}
					else if(!Character.isDigit(ch))
					{
						validFlag = false;
						break;
					}
				}
				if(!validFlag)
				{
					throw new BadXMLException("Invalid range format for '"
													  + name
													  + "' in tag <"
													  + tag.fullString()
													  + ">",
					                                  tag.lineNumber());
				}
			}
		}
	}

	/**
	 * Returns false to stop the whole traversal when a variable or list resolves to null; a null
	 * buffer means validate only.
	 */
	protected boolean handleTag(ParseNode node, StringBuffer processed)
	{
		Tag tag = node.getTag();	

		String name = tag.name();

		if(name.equals("br"))
		{
			if(processed != null)
				processed.append("\r\n");
		}
		else if(name.equals("javascript"))
		{
			if(processed != null)
				processed.append("<script type=\"text/ecmascript\">\n <![CDATA[\r\n");
			if(!traverseTemplateChildren(node,processed))
				return(false);
			if(processed != null)
				processed.append("]]>\n</script>\r\n");
		}
		else if(name.equals("var"))
		{
			validateAttributes(tag,"type|nullstring");

			String type = tag.lookup("type");

			String nullString = tag.softLookup("nullstring");
			// The null string is set before the lookup and cleared right after it, so it affects
			// only this var.
			if(nullString != null)
				setNullString(nullString);

			if(processed != null)
			{
				String value = interpretTagArgument(tag,type);

				setNullString(null);

				if(value == null)
					return(false);
				processed.append(value);
			}
		}
		else if(name.equals("loop"))
		{
			validateAttributes(tag,"iterator");

			String type = tag.lookup("iterator");

			Vector vector = interpretTagArgumentList(tag,type);
			if(vector == null)
				return(false);

			// Children are traversed once per element with the index updated before each pass; the
			// entries are removed afterwards.
			_iteratorMap.put(type,vector);

			for(int i=0; i<vector.size(); i++)
			{
				_iteratorIndices.put(type,new Integer(i));
				if(!traverseTemplateChildren(node,processed))
					return(false);
			}
	
			_iteratorMap.remove(type);
			_iteratorIndices.remove(type);

		}
		else if(name.equals("iterator"))
		{
			validateAttributes(tag,"type");

			String type = tag.lookup("type");

			// An iterator name with no running loop is reported as an invalid argument.
			Vector vector = (Vector)_iteratorMap.get(type);
			if(vector == null)
				throwInvalidTagArg(tag,type);

			Integer intObj = (Integer)_iteratorIndices.get(type);

			if(processed != null)
				processed.append((String)vector.get(intObj.intValue()));
		}
		else if(name.equals("insert"))
		{
			validateAttributes(tag,"tag|foreach|range");

			// The value is not used here; only the lookup itself runs.
			tag.lookup("tag");
			validateTag(tag,"foreach",true);
			validateRange(tag,"range",true);
			if(!traverseTemplateChildren(node,processed))
				return(false);
		}
		else if(   name.equals("append")
		        || name.equals("prepend")
		        || name.equals("replace")
		        || name.equals("first")
		        || name.equals("last"))
		{
			validateAttributes(tag,"tag|foreach|range");
			validateTag(tag,"foreach",true);
			validateRange(tag,"range",true);
			if(!traverseTemplateChildren(node,processed))
				return(false);
		}
		else
		{
			throw new BadXMLException("unrecognized tag <" + tag.fullString() + ">",tag.lineNumber());
		}
		return(true);
	}

	private boolean traverseTemplateChildren(ParseNode node, StringBuffer processed)
	{
		for(int i=0; i<node.numChildren(); i++)
		{

			if(!traverseTemplate(node.getChild(i),processed))
				return(false);
		}
		return(true);
	}

	private boolean traverseTemplate(ParseNode node, StringBuffer processed)
	{
		// A null node stops traversal with false.
		if(node == null) return(false);

		if(node.isTag())
		{
			if(!handleTag(node,processed))
				return(false);
		}
		else
		{
			if(processed != null)
			{
		    	String buf = node.getBuffer();
		    	processed.append(buf);
			}
			// Text nodes also have their children traversed after their own text is appended.
			traverseTemplateChildren(node,processed);
		}

		return(true);
	}

	/**
	 * Expected to return the '|'-separated choice list parsed by validateTagArg.
	 */
	protected abstract String getValidTagArguments(Tag tag, String key);
	/**
	 * A null result makes the tag invalid and "bad scope" makes it uninterpretable.
	 */
	protected abstract String getTagArgument(String key);
	protected abstract void setNullString(String value);
    /**
     * A null result makes the loop tag invalid.
     */
    protected abstract Vector getTagArgumentList(String key);

}
