/*
 * Literal node: evaluateValueSpec reads the token kind to build one Value for an integer, floating
 * point or quoted string literal and returns its type. evaluate hands back that same Value for
 * every element index. setToken must be called first, and evaluateValueSpec must run before
 * evaluate, since _value stays null until then.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeConstant extends SimpleNode {
    Token _token = null;
    Value _value = null;

    NodeConstant(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	Class type;

	switch(_token.kind) {
	    // integer literal
	    case 40:
		if (cachedIntegerClass == null) {
		    cachedIntegerClass = classForName("java.lang.Integer");
		}
		type = cachedIntegerClass;
		_value = new Value(Integer.valueOf(_token.image));
		break;
	    // floating point literals
	    case 41:
	    case 42:
		if (cachedDoubleClass == null) {
		    cachedDoubleClass = classForName("java.lang.Double");
		}
		type = cachedDoubleClass;
		_value = new Value(Double.valueOf(_token.image));
		break;
	    // quoted string literal
	    case 43:
		if (cachedStringClass == null) {
		    cachedStringClass = classForName("java.lang.String");
		}
		type = cachedStringClass;
		_value = new Value(_token.image);
		break;
	    default:
		throw new Exception("unknown token type in constant");
	}
	return new ValueSpec(type);
    }

    public Value evaluate(int index) throws Exception {
	return _value;
    }

    void setToken(Token t) {
	_token = t;
	removeQuotes();
    }

    public String toString() {
	return "Const: " + _token.image;
    }

    /**
     * Only quoted string tokens change: the first and last characters are dropped, so a
     * four-character image made of ab between two quote marks becomes ab.
     */
    private void removeQuotes() {
	if (_token.kind != 43) {
	    return;
	}
	int len = _token.image.length();
	_token.image = _token.image.substring(1,len-1);
    }

    /**
     * These Class objects are looked up once, on first use, and are then shared by all constant
     * nodes.
     */
    static Class cachedIntegerClass;
    static Class cachedDoubleClass;
    static Class cachedStringClass;
    static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
