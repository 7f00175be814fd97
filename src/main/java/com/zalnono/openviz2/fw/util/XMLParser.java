package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class XMLParser {
    /**
     * This convenience error class makes it easy to throw and report errors.
     */
    public class BadXMLException extends RuntimeException {
        /**
         * offset is the 1-based column of the failing character within line. getMessage draws
         * offset-1 dashes and then a caret beneath it.
         */
        public BadXMLException(String message, String line, int offset, int lineNumber) {
            super(message);
            _line = line;
            _pos = offset;
            _lineNumber = lineNumber;
        }
        /**
         * Without an excerpt line, getMessage adds only the line number, and only when it is 0 or
         * more.
         */
        public BadXMLException(String message, int lineNumber) {
            super(message);
            _lineNumber = lineNumber;
        }
        public String getMessage() {
            String msg = super.getMessage();
            if (_lineNumber>= 0) {
                msg = msg+"\nstopped at line " + _lineNumber +   "\n";
            }
            if (_line == null) {
                return msg;
            }
            StringBuffer sb = new StringBuffer();
            // For example, with _pos 4 this draws "---^" under the excerpt.
            for (int i = 0; i < _pos-1; i++) {
                sb.append('-');
            }
            sb.append('^');
            return msg + _line + "\n" + sb.toString();
        }
        private String _line = null;
        int _pos = -1;
        int _lineNumber = -1;
    };

    /**
     * Set the delimiter type.  If the value provided for "useBraces" is true, then the "braces"
     * character (i.e. "{}") will be used to denote the start and end of a quote block
     * @param useBraces
     *                  if true, then ignore text between "{" and "}" as in [text]; otherwise
     *                  (the default value), use square brackets (i.e. "[]")
     */
    public void setUseBraces(boolean useBraces) {
        _useBraces = useBraces;
    }

    private boolean _useBraces = false;

    /**
     * Convenience method for debugging.  Parses the string into a tree, and print the result to
     * standard output.
     * @param str
     *            the string to parse
     */
    public void debugParse(String str) {
        ParseNode root = (ParseNode)parseString(str);
        if (root != null) {
            System.out.println(str);
            root.trace("");
        }
    }


    /**
     * parses the given string and building a tree of ParseNodes.
     */
    protected ParseNode parseString(String str) {
        ParseNode base1 = getFirstPassTree(str);
        return base1;
    }


    /**
     * Called by parseString to build the parse tree.
     */
    private ParseNode getFirstPassTree(String str) {
        if (str == null) {
            return null;
        }
        // The root holds no text; every parsed node hangs below it, and the first text node is
        // created under it right away.
        ParseNode root = new ParseNode(null);

        ParseNode node = new ParseNode(root);
        boolean inAngle = false;
        new StringBuffer();
        boolean protectCharNext = false;
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;
        boolean inComment = false;
        boolean inOldStyle = false;
        Stack tags = new Stack();
        int openQuoteChar = '[';
        int closeQuoteChar = ']';
        if (_useBraces) {
            openQuoteChar = '{';
            closeQuoteChar = '}';
        }
        // lastNewLine counts columns since the last line break and is capped at 50, so an error
        // excerpt shows at most about 51 characters before the failing one and the caret lands at
        // column lastNewLine+1.
        int lastNewLine = -1;
        int lastStartLine = 0;
        int currentLine = 1;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only '\n' advances the line count, so a lone '\r' resets the column but not the line
            // number.
            if (c == '\n') {
                currentLine++;
            }
            // Column tracking pauses inside comments, so an unterminated-comment error points at
            // where the comment started rather than the end of the input.
            if (inComment == false) {
                if (c == '\n' || c == '\r') {
                    lastNewLine = -1;
                }
                if (lastNewLine < 50) {
                    lastNewLine++;
                }
                lastStartLine = i;
            }
            if (inComment) {
                // A comment ends only on "-->" as a whole. lastChars cannot return null here
                // because the buffer already holds "!--".
                if (c == '>' && node.lastChars(2).equals("--")) {

                    inComment = false;
                    inAngle = false;
                    // The comment node is dropped from its parent, and the previous sibling
                    // becomes current again, so text on both sides of a comment joins into one
                    // node. A fresh text node is made only when nothing precedes the comment.
                    ParseNode uselessNode = node;
                    node = node.parent();
                    node.removeLastChild();
                    node = node.getLastChild();
                    if (node == null) {
                        node = new ParseNode(uselessNode.parent());
                    }
                } else {
                    node.addChar(c);
                }
            } else if (inOldStyle) {
                // A quote block ends only when the delimiter is directly followed by '>'. A
                // closing delimiter on its own stays part of the content.
                if (c == '>' && node.lastChar() == closeQuoteChar) {
                    inOldStyle = false;
                    inAngle = false;
                    node.trimFirstChar(); // remove the ! and
                    node.trimFirstChar(); // the first delimiter char
                    node.trimLastChar(); // then the closing delimiter
                    // The block's content becomes a plain text node and is never run through
                    // parseTag, so angle brackets, quotes and backslashes inside it are kept
                    // verbatim.
                    node.setTag(false);
                } else {
                    node.addChar(c);
                }
            } else if (protectCharNext) { // Handle a protected char
                node.addChar(c);
                protectCharNext = false;
            } else {
                // The backslash itself is dropped and the next character is added literally,
                // whatever it is.
                if (c == '\\') {
                    protectCharNext = true;
                } else {
                    // Single quotes are tracked only inside a tag; in plain text an apostrophe is
                    // ordinary content. While one is open, every character, including '<' and '>',
                    // goes into the current node's buffer.
                    if (inAngle && (c == '\'' || inSingleQuote)) {
                        if (c == '\'' && inSingleQuote) {
                            inSingleQuote = false;
                        } else {
                            inSingleQuote = true;
                        }
                        node.addChar(c);
                    } else {
                        // "<!--" is recognised one character at a time: the buffer must be exactly
                        // "!-" when the second '-' arrives.
                        if (c == '-' && node.isTag() &&
                            node.getBuffer().equals("!-")) {
                                inComment = true;
                                node.addChar(c);
                        } else if (c == openQuoteChar && node.isTag()
                                   && node.getBuffer().equals("!")) {
                                inOldStyle = true;
                                node.addChar(c);
                        } else {
                            // Double quotes protect angle brackets only inside a tag. In plain
                            // text a '"' is ordinary content.
                            if (inAngle && (c == '"' || inDoubleQuote)) { //ignore any angle brackets '<>' within double 'quotes'
                                if (c == '"' && inDoubleQuote) {
                                    inDoubleQuote = false;
                                } else {
                                    inDoubleQuote = true;
                                }
                                node.addChar(c);
                            } else {
                                if (c == '<') {
                                    if (inAngle) {
                                        throw new BadXMLException("Unmatched angle bracket",
                                                                  str.substring(i-lastNewLine,i+1),
                                                                  lastNewLine+1, currentLine);
                                    }
                                    inAngle = true;
                                    // The new tag node becomes a sibling of the text collected so
                                    // far. That text node stays in the tree even if it is empty.
                                    node = new ParseNode(node.parent());
                                    node.setTag(true);
                                } else {
                                    if (c == '>') {
                                        if (inAngle == false) {
                                            throw new BadXMLException("Unmatched angle bracket",
                                                                      str.substring(i-lastNewLine,i+1),
                                                                      lastNewLine + 1, currentLine);
                                        }
                                        inAngle = false;
                                        ParseNode uselessNode = node;
                                        // For "<name/>", the slash is removed before parseTag so
                                        // it is not read as part of the name or an attribute. No
                                        // children are opened.
                                        if (node.lastChar() == '/') {
                                            node.trimLastChar();
                                            node.setIsSingleTag(true);
                                            node.parseTag(currentLine);
                                            node = new ParseNode(uselessNode.parent());
                                        } else {
                                            // Closing tags are parsed only to compare names. The
                                            // comparison is case-sensitive, unlike
                                            // findChildNodesWithTag.
                                            if (node.firstChar() == '/') {
                                                node.trimFirstChar();
                                                node.parseTag(currentLine);
                                                // A closing tag with nothing open is an error.
                                                if (tags.size() == 0) {
                                                    throw new BadXMLException("Improper tag termination:  start tag not found ",
                                                                              str.substring(i-lastNewLine,i+1),
                                                                              lastNewLine + 1, currentLine);
                                                }
                                                // A closing tag must match the most recently opened
                                                // tag.
                                                ParseNode prev = (ParseNode)tags.pop();
                                                if (prev.getTag().name().equals(node.getTag().name()) == false) {
                                                    throw new BadXMLException("Improper tag termination: must first terminate <" + prev.getBuffer() + ">",
                                                                              str.substring(i-lastNewLine,i+1),
                                                                              lastNewLine + 1, currentLine);
                                                }
                                                // The closing tag's own node is removed from the
                                                // tree. Parsing then continues with a new text node
                                                // beside the element that was just closed.
                                                uselessNode = node.parent();
                                                uselessNode.removeLastChild();
                                                node = new ParseNode(uselessNode.parent());
                                            } else {
                                                // An opening tag stays on the stack until its
                                                // matching close. The next node is created as its
                                                // first child, so the following content nests inside
                                                // it.
                                                tags.push(node);
                                                node.parseTag(currentLine);
                                                node = new ParseNode(node);
                                            }
                                        }
                                    } else {
                                        node.addChar(c);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inComment) {
            throw new BadXMLException("unterminated comment",
                                      str.substring(lastStartLine-lastNewLine,lastStartLine+1),
                                      lastNewLine+1,
                                      currentLine);
        }
        if (inOldStyle) {
            throw new BadXMLException("unterminated quote block",
                                      str.substring(lastStartLine-lastNewLine,lastStartLine+1),
                                      lastNewLine+1,
                                      currentLine);
        }
        // The line number passed is -1, so the message lists every open tag, innermost first, with
        // no line or excerpt.
        if (!(tags.empty())) {
            ParseNode errNode = null;
            StringBuffer names = new StringBuffer();
            while (!tags.empty()) {
                errNode = (ParseNode)tags.pop();
                names.append("<" + errNode.getBuffer() + "> ");
            }
            throw new BadXMLException("Error: unterminated tags: " +
                                      names.toString(), -1);
        }
        return root;
    }

    /**
     * Strip a value of any initial and terminal single or double quotes.
     * @param str string to strip quotes off of
     * @return String with the string quotes removed
     */
    public static String stripQuotes(String str) {
        if (str == null) {
            return null;
        }
        String res = str;
        int len = str.length();

        if (len > 0 && (str.charAt(0) == '\'' || str.charAt(0) == '"')) {
            if (str.charAt(0) == '\'' && str.charAt(len - 1) == '\'') {
                res = str.substring(1, len - 1);
            } else if (str.charAt(0) == '"' && str.charAt(len - 1) == '"') {
                res = str.substring(1, len - 1);
            }
        }
        return res;
    }

    /**
     * Split the given string into a list of strings delimited by the given delimeter char.
     * Any substring contained within a pair of single quotes (or double quotes, unless
     * keepQuotes is true) will be treated as a literal and WILL NOT be split up.
     *
     * @param str
     *            the string to split
     * @param delim
     *            the delimiter character
     * @param keepQuotes
     *            if true, double quotes are not treated as grouping characters; single
     *            quotes always are
     * @return
     *         list containing the split pieces of the input string
     */
    public static Vector splitString(String str, char delim, boolean keepQuotes) {
        Vector vec = new Vector();
        StringBuffer sb = new StringBuffer();
        boolean protectCharNext = false;
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (protectCharNext) {
                sb.append(c);
                protectCharNext = false;
            } else {

                if (c == '\\') {
                    protectCharNext = true;
                } else if (c == '\'' || inSingleQuote) {
                    if (c == '\'' && inSingleQuote) {
                        inSingleQuote = false;
                    } else {
                        inSingleQuote = true;
                    }
                    sb.append(c);

                } else if (keepQuotes == false && (c == '"' || inDoubleQuote)) { // don't split on delimiters within double quotes
                    if (c == '"' && inDoubleQuote) {
                        inDoubleQuote = false;
                    } else {
                        inDoubleQuote = true;
                    }
                    sb.append(c);
                } else {
                    if (c == delim) {
                        if (sb.length() > 0) {
                            vec.add(sb.toString());
                        }
                        sb = new StringBuffer();
                    } else {
                        sb.append(c);
                    }
                }
            }
        }
        if (sb.length() > 0) {
            vec.add(sb.toString());
        }

        return vec;
    }

    /**
     * Class to hold onto and interpret a tag.
     */
    public class Tag {
        int _lineNum = -1;
        String _name = null;
        String _origStr = null;
        Hashtable _args = null;

        /**
         * Construct a Tag object from a string.
         * @param str
         *            the string to parse into a Tag object
         */

        public Tag(String str) {
            _origStr = str;
            Vector parts = splitString(str, ' ', false);
            // The attribute table is created only when the string yields at least one piece.
            if (parts.size() > 0) {
                _name = (String)parts.get(0);
                _args = new Hashtable();
            }
            for (int i = 1; i < parts.size(); i++) {
                String keyval = (String)parts.get(i);
                // Only the text before the first unquoted '=' is the key, and only the second
                // piece is the value. A key with no '=' maps to an empty string. A repeated key
                // keeps its last value.
                Vector kv = splitString(keyval, '=', false);
                if (kv.size() > 0) {
                    String arg = new String();
                    if (kv.size() > 1) {
                        arg = stripQuotes( (String)kv.get(1) );
                    }
                    _args.put((String)kv.get(0), arg);
                }
            }
        }

        /**
         * Get the number of the line where the tag is located in the input string.
         */
        public int lineNumber() {
            return _lineNum;
        }

        /**
         * Set the current line number value for this tag object.
         */
        public void setLineNumber(int lineNumber) {
            _lineNum = lineNumber;
        }

        /**
         * Get the tag's name.
         */
        public String name() {
            return _name;
        }

        /**
         * Set the tag's name, indepedently of original string that was passed
         * into the constructor.
         */
        public void setName(String name) {
            _name = name;
        }

        /**
         * Retrieve the original string passed into the constructor.
         */
        public String fullString() {
            return _origStr;
        }

        /**
         * Returns true if the specified value matches the key associated with an attribute.
         */
        public boolean containsKeyword(String keyword) {
            return _args.containsKey(keyword);
        }

        /**
         * same as softLookup but throws an exception if not found
         *
         * @throws XMLParser.BadXMLException when keyword not found
         * @param keyword
         *                the keyword to look up
         * @return val value associated with the key
         */
        public String lookup(String keyword) {
            // The error carries only a line number, so the message shows no excerpt or caret.
            String val = null;
            if (_args.containsKey(keyword)) {
                val = (String)_args.get(keyword);
            } else {
                throw new BadXMLException("Failed to find '" + keyword +
                                          "' attribute for tag <" + _origStr + ">", _lineNum);
            }
            return val;
        }

        public Enumeration getAttributeEnumeration() {
            return _args.keys();
        }

        /**
         * same as lookup but doesn't throw an exception if not found (returns null)
         *
         * @param keyword
         *                the keyword to look up
         * @return val value associated with the keyword, or null if not found
         */
        public String softLookup(String keyword) {
            String val = null;
            if (_args.containsKey(keyword)) {
                val = (String)_args.get(keyword);
            }
            return val;
        }

        /**
         * Set the value for a particular key.
         *
         * @param key
         *            the key to set the value for
         * @param value
         *            the value to use for the key
         */
        public void setArg(String key, String value) {
            _args.put(key, value);
        }


        /**
         * Print the name and attributes of this tag to standard output.
         * @param indent the indentation prefix to use
         */
        void trace(String indent) {
            System.out.println(indent + "#" + _name);
            if (_args != null) {
                for (Enumeration en = _args.keys(); en.hasMoreElements(); ) {
                    String key = (String)en.nextElement();
                    String val = (String)_args.get(key);
                    System.out.println(indent + " - " + key + " -> " + val);
                }

            }
        }
    }


    /**
     * Class use for building the parse tree.  Each node records
     * The name of the tag, any keyword/value arguments, and
     * any child nodes.
     */
    public class ParseNode {
        /**
         * The buffer holds a text run, or the inside of "<...>" without the brackets. Once
         * parseTag has run, _tag holds the parsed form.
         */
        StringBuffer _buff = new StringBuffer();
        Vector _children = new Vector();
        ParseNode _parent;
        boolean _isTag = false;
        boolean _isSingleTag = false;
        Tag _tag; // Only set this after parseTag is called

        /**
         * Constructor.
         *
         * @param parent
         *               the parent node of this node will be added to the
         *               the children of this parent if not null
         */
        public ParseNode(ParseNode parent) {
            _parent = parent;
            if (parent != null) {
                parent.addChild(this);
            }
        }

        /**
         * Set whether this node represents a tag.
         */
        public void setTag(boolean flag) {
            _isTag = flag;
        }

        /**
         * Return whether this node represents a tag.
         */
        public boolean isTag() {
            return _isTag;
        }

        /**
         * Set whether this node represents a single tag (i.e. a tag with no contents, such as <tag />).
         */
        public void setIsSingleTag(boolean flag) {
            _isSingleTag = flag;
        }

        /**
         * Return whether this node represents a single tag.
         */
        public boolean isSingleTag() {
            return _isSingleTag;
        }

        /**
         * Return whether this is the root node.
         */
        public boolean isRoot() {
            return _parent == null;
        }

        /**
         * This must run only after the whole tag text is buffered. It reparses the buffer,
         * replacing any earlier Tag.
         */
        public void parseTag(int lineNum) {
            _tag = new Tag(_buff.toString());
            _tag.setLineNumber(lineNum);
        }

        /**
         * Add one to the list of children.
         */
        public void addChild(ParseNode child) {
            if (_children == null) {
                _children = new Vector();
            }
            _children.add(child);
        }

        /**
         * Add a char to the buffer
         */
        public void addChar(char c) {
            _buff.append(c);
        }

        /**
         * Return the node's parent.
         */
        public ParseNode parent() {
            return _parent;
        }

        /**
         * Return the last character in the buffer, or '\0' if the
         * buffer is empty.
         */
        public char lastChar() {
            int len = _buff.length();
            if (len > 0) {
                return _buff.charAt(len - 1);
            }
            return '\0';
        }

        /**
         * Return the last 'num' characters in the buffer, or null
         * if the buffer is empty
         */
        public String lastChars(int num) {
            int len1 = _buff.length();
            int len = num;
            if (len > len1) {
              len = len1;
            }
            if (len1 > 0) {
                return _buff.substring(len1 - len, len1);
            }
            return null;
        }

        /**
         * Clear the last char from the buffer, if there is one.
         */
        public void trimLastChar() {
            int len = _buff.length();
            if (len > 0) {
                _buff.deleteCharAt(len - 1);
            }
        }
        /**
         * Clear the first char from the buffer, if there is one.
         */
        public void trimFirstChar() {
            if (_buff.length() > 0) {
                _buff.deleteCharAt(0);
            }
        }
        public char firstChar() {
            if (_buff.length() > 0) {
                return _buff.charAt(0);
            }
            return '\0';
        }

        /**
         * Return the length of the current buffer.
         */
        public int buffSize() {
            return _buff.length();
        }

        /**
         * Return the contents of the buffer.
         */
        public String getBuffer() {
            return _buff.toString();
        }

        /**
         * Recursively print out this node and all children.  For debugging.
         */
        public void trace(String indent) {
            if (_tag != null) {
                _tag.trace(indent);
            } else {
                System.out.println(indent + (_isTag ? "+" : "*") +
                                   _buff.toString());
            }
            for (int i = 0; i < _children.size(); i++) {
                ParseNode child = (ParseNode)_children.get(i);
                child.trace(indent + "  ");
            }
        }
        /**
         * If there are any children, remove the last one in
         * the list.
         */
        public void removeLastChild() {
            int size = _children.size();
            if (size > 0) {
                _children.remove(size - 1);
            }
        }
        public int numChildren() {
            return _children.size();
        }
        public ParseNode getChild(int num) {
            return (ParseNode)_children.get(num);
        }

        /**
         * Return the last child of this node, if there is one.  Otherwise return null.
         */
        public ParseNode getLastChild() {
            int size = _children.size();
            if (size > 0) {
                return (ParseNode)_children.get(size - 1);
            }
            return null;
        }

        public Tag getTag() {
            return _tag;
        }

        /**
         * Returns a list of ParseNode child nodes who's tag name
         * matches name.
         */
        public Vector findChildNodesWithTag(String name) {
            Vector ret = new Vector();
            for (int i = 0; i < _children.size(); i++) {
                ParseNode child = getChild(i);
                if (child.isTag()) {
                    if (child.getTag().name().equalsIgnoreCase(name)) {
                        ret.add(child);
                    }
                }
            }
            return ret;
        }
    }

}
