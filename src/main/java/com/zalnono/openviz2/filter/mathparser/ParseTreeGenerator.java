package com.zalnono.openviz2.filter.mathparser;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads a math expression and builds its parse tree out of the node classes. Characters come
 * through an ASCII_CharStream, tokens are chained through Token.next, and the nodes are put
 * together on a JJTParseTreeGeneratorState: each production opens a node scope, the nodes its
 * children build are pushed inside it, and closing the scope makes them the node's children. A
 * node that is closed with a false condition is dropped and leaves its children to the enclosing
 * scope, so for example a lone operand builds no operator node.
 * <p>
 * Grammar:
 * <pre>
 * Equations      := Equation ( [";"] Equation )* [";"] EOF
 * Equation       := Variable ( "=" | "+=" | "-=" | "*=" | "/=" | "%=" ) Expression
 * Variable       := IDENTIFIER [ "[" Expression "]" ]
 * Expression     := Or [ "?" Expression ":" Expression ]
 * Or             := And ( "||" And )*
 * And            := Equality ( "&amp;&amp;" Equality )*
 * Equality       := Relational [ ( "==" | "!=" ) Relational ]
 * Relational     := Additive [ ( "&lt;" | "&lt;=" | "&gt;" | "&gt;=" ) Additive ]
 * Additive       := Multiplicative ( ( "+" | "-" ) Multiplicative )*
 * Multiplicative := Unary ( ( "*" | "/" | "%" ) Unary )*
 * Unary          := ( "-" | "!" | "+" ) Unary | Primary
 * Primary        := literal
 *                 | IDENTIFIER "(" [ Expression ( "," Expression )* ] ")"        function
 *                 | Variable [ "{" Expression ( "," Expression )* "}" ]           offset
 *                 | "(" Expression ( "," Expression )* ")"                        group or vector
 * </pre>
 * Literals are integers (40), floating point numbers with a point (41) or with an exponent only
 * (42), and double-quoted strings (43). "a op= b" is built as "a = a op (b)". Equations are
 * separated by ";" or simply follow each other.
 */
class ParseTreeGenerator
{
    // token kinds; the literal kinds are the ones NodeConstant reads
    static final int EOF = 0;
    static final int ASSIGN = 1;
    static final int PLUS_ASSIGN = 2;
    static final int MINUS_ASSIGN = 3;
    static final int STAR_ASSIGN = 4;
    static final int SLASH_ASSIGN = 5;
    static final int REM_ASSIGN = 6;
    static final int HOOK = 7;
    static final int COLON = 8;
    static final int OR = 9;
    static final int AND = 10;
    static final int EQ = 11;
    static final int NE = 12;
    static final int LT = 13;
    static final int LE = 14;
    static final int GT = 15;
    static final int GE = 16;
    static final int PLUS = 17;
    static final int MINUS = 18;
    static final int STAR = 19;
    static final int SLASH = 20;
    static final int REM = 21;
    static final int BANG = 22;
    static final int LPAREN = 23;
    static final int RPAREN = 24;
    static final int LBRACKET = 25;
    static final int RBRACKET = 26;
    static final int LBRACE = 27;
    static final int RBRACE = 28;
    static final int COMMA = 29;
    static final int SEMICOLON = 30;
    static final int INTEGER_LITERAL = 40;
    static final int FLOATING_POINT_LITERAL = 41;
    static final int EXPONENT_LITERAL = 42;
    static final int STRING_LITERAL = 43;
    static final int IDENTIFIER = 44;

    // node kinds, indexing jjtNodeName
    static final int JJTEQUATIONS = 0;
    static final int JJTASSIGN = 1;
    static final int JJTASSIGNWITHOP = 2;
    static final int JJTVARIABLE = 3;
    static final int JJTINDEXEDVARIABLE = 4;
    static final int JJTCONDITIONAL = 5;
    static final int JJTOPERATOROR = 6;
    static final int JJTOPERATORAND = 7;
    static final int JJTOPERATORCOMPARE = 8;
    static final int JJTOPERATORADDITIVE = 9;
    static final int JJTOPERATORMULTIPLICATIVE = 10;
    static final int JJTOPERATORNEGATE = 11;
    static final int JJTOPERATORNOT = 12;
    static final int JJTCONSTANT = 13;
    static final int JJTFUNCTION = 14;
    static final int JJTOFFSET = 15;
    static final int JJTVECTOR = 16;

    /**
     * Names must be listed in the order of the JJT constants, because a node kind indexes this
     * array.
     */
    static final String[] jjtNodeName = {
        "Equations",
        "Assign",
        "AssignWithOp",
        "Variable",
        "IndexedVariable",
        "Conditional",
        "OperatorOR",
        "OperatorAND",
        "OperatorCompare",
        "OperatorAdditive",
        "OperatorMultiplicative",
        "OperatorNegate",
        "OperatorNOT",
        "Constant",
        "Function",
        "OffSet",
        "Vector",
    };

    ParseTreeGenerator(ParseEngine parseEngine, String expression)
    {
        _parseEngine = parseEngine;
        // Lines and columns count from 1, as the error messages report them.
        input_stream = new ASCII_CharStream(new StringReader(expression), 1, 1);
        // An empty token stands before the first real one; its next field receives the first token
        // read.
        token = new Token();
    }

    ParseEngine getParseEngine()
    {
        return _parseEngine;
    }

    /**
     * Parses the whole expression; the root node has one NodeAssign child per equation.
     */
    Node Equations() throws ParseException
    {
        // Starts from an empty node stack.
        jjtree.reset();
        SimpleNode root = new SimpleNode(this, JJTEQUATIONS);
        jjtree.openNodeScope(root);
        // At least one equation is required. An empty expression fails in Variable with "the
        // expression ends where a variable is expected".
        do
        {
            Equation();
            // Any number of semicolons may separate or end equations, including none, so "a=1 b=2"
            // is two equations.
            while (peekKind() == SEMICOLON)
                consume(SEMICOLON, "\";\"");
        }
        while (peekKind() != EOF);
        jjtree.closeNodeScope(root, true);
        return jjtree.popNode();
    }

    void Equation() throws ParseException
    {
        // Remembered so that a compound assignment can read the variable's tokens a second time.
        Token start = token;
        Variable();
        Token op = nextToken();
        NodeAssign n;
        switch (op.kind)
        {
        case ASSIGN:
            n = new NodeAssign(this, JJTASSIGN);
            break;
        case PLUS_ASSIGN:
        case MINUS_ASSIGN:
        case STAR_ASSIGN:
        case SLASH_ASSIGN:
        case REM_ASSIGN:
            n = new NodeAssignWithOp(this, JJTASSIGNWITHOP);
            break;
        default:
            // Anything else after the variable is reported here: "a == 1" gives encountered "==",
            // expected an assignment operator.
            throw error(op, "an assignment operator");
        }
        // The variable is already on the stack; it is moved into the assignment's scope, so it
        // becomes child 0.
        Node variable = jjtree.popNode();
        jjtree.openNodeScope(n);
        jjtree.pushNode(variable);
        // Marks the operator as taken; nextToken only looked at it.
        token = op;
        if (op.kind == ASSIGN)
        {
            Expression();
        }
        else
        {
            // a op= b gets the right side a op (b): the variable is read again from its tokens to
            // build the left operand.
            NodeOpBin operator;
            // *=, /= and %= make a multiplicative node. Both node kinds share the same arithmetic.
            if (op.kind == PLUS_ASSIGN || op.kind == MINUS_ASSIGN)
                operator = new NodeOperatorAdditive(this, JJTOPERATORADDITIVE);
            else
                operator = new NodeOperatorMultiplicative(this, JJTOPERATORMULTIPLICATIVE);
            jjtree.openNodeScope(operator);
            // Rewinding to start replays the tokens already read through their next links, so no
            // characters are read again. Variable rebuilds the variable, including any index
            // expression, as the left operand.
            token = start;
            Variable();
            // token goes back to op so that parsing continues after the operator.
            token = op;
            // The operator token's image is like "+=", and evaluateArithmetic reads only its first
            // character.
            operator.appendToken(op);
            // The right side becomes a single operand, so "a -= b - c" is a - (b - c): with a=10,
            // b=4 and c=1 this gives 7, not 5.
            Expression();
            jjtree.closeNodeScope(operator, true);
        }
        // The children are the variable and the right side, in that order.
        jjtree.closeNodeScope(n, true);
    }

    void Variable() throws ParseException
    {
        Token name = consume(IDENTIFIER, "a variable");
        // An index in brackets makes an indexed variable. Either way the name token is kept on the
        // node.
        if (peekKind() == LBRACKET)
        {
            NodeIndexedVariable n = new NodeIndexedVariable(this, JJTINDEXEDVARIABLE);
            jjtree.openNodeScope(n);
            n.setToken(name);
            consume(LBRACKET, "\"[\"");
            Expression();
            consume(RBRACKET, "\"]\"");
            jjtree.closeNodeScope(n, true);
        }
        else
        {
            NodeVariable n = new NodeVariable(this, JJTVARIABLE);
            jjtree.openNodeScope(n);
            n.setToken(name);
            jjtree.closeNodeScope(n, true);
        }
    }

    void Expression() throws ParseException
    {
        NodeConditional n = new NodeConditional(this, JJTCONDITIONAL);
        jjtree.openNodeScope(n);
        Or();
        if (peekKind() == HOOK)
        {
            n.setToken(consume(HOOK, "\"?\""));
            // Both branches are full expressions, so a ? b : c ? d : e nests to the right as a ? b
            // : (c ? d : e).
            Expression();
            consume(COLON, "\":\"");
            Expression();
            jjtree.closeNodeScope(n, true);
        }
        else
            jjtree.closeNodeScope(n, false);
    }

    void Or() throws ParseException
    {
        NodeOperatorOR n = new NodeOperatorOR(this, JJTOPERATOROR);
        jjtree.openNodeScope(n);
        And();
        while (peekKind() == OR)
        {
            n.appendToken(consume(OR, "\"||\""));
            And();
        }
        // The node is kept only with at least two operands; a lone And result passes through
        // unchanged.
        jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
    }

    void And() throws ParseException
    {
        NodeOperatorAND n = new NodeOperatorAND(this, JJTOPERATORAND);
        jjtree.openNodeScope(n);
        Equality();
        while (peekKind() == AND)
        {
            n.appendToken(consume(AND, "\"&&\""));
            Equality();
        }
        jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
    }

    void Equality() throws ParseException
    {
        NodeOperatorCompare n = new NodeOperatorCompare(this, JJTOPERATORCOMPARE);
        jjtree.openNodeScope(n);
        Relational();
        // At most one == or != is read, so "a == b == c" fails with a parse error at the second
        // "==". Relational behaves the same for "a < b < c".
        int kind = peekKind();
        if (kind == EQ || kind == NE)
        {
            // consume cannot fail here because the kind was just peeked, so no description is
            // needed.
            n.setToken(consume(kind, null));
            Relational();
        }
        jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
    }

    void Relational() throws ParseException
    {
        NodeOperatorCompare n = new NodeOperatorCompare(this, JJTOPERATORCOMPARE);
        jjtree.openNodeScope(n);
        Additive();
        int kind = peekKind();
        if (kind == LT || kind == LE || kind == GT || kind == GE)
        {
            n.setToken(consume(kind, null));
            Additive();
        }
        jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
    }

    void Additive() throws ParseException
    {
        NodeOperatorAdditive n = new NodeOperatorAdditive(this, JJTOPERATORADDITIVE);
        jjtree.openNodeScope(n);
        Multiplicative();
        int kind;
        // All operators of the chain go on one node, worked from left to right: 10 - 4 - 1 gives
        // 5.
        while ((kind = peekKind()) == PLUS || kind == MINUS)
        {
            n.appendToken(consume(kind, null));
            Multiplicative();
        }
        jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
    }

    void Multiplicative() throws ParseException
    {
        NodeOperatorMultiplicative n = new NodeOperatorMultiplicative(this, JJTOPERATORMULTIPLICATIVE);
        jjtree.openNodeScope(n);
        Unary();
        int kind;
        // This works the same way as the additive chain: 8 / 4 / 2 gives 1.
        while ((kind = peekKind()) == STAR || kind == SLASH || kind == REM)
        {
            n.appendToken(consume(kind, null));
            Unary();
        }
        jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
    }

    void Unary() throws ParseException
    {
        // Unary operators nest to the right, so "- -a" builds two negate nodes and binds tighter
        // than "*".
        switch (peekKind())
        {
        case MINUS:
        {
            NodeOperatorNegate n = new NodeOperatorNegate(this, JJTOPERATORNEGATE);
            jjtree.openNodeScope(n);
            n.setToken(consume(MINUS, null));
            Unary();
            jjtree.closeNodeScope(n, true);
            break;
        }
        case BANG:
        {
            NodeOperatorNOT n = new NodeOperatorNOT(this, JJTOPERATORNOT);
            jjtree.openNodeScope(n);
            n.setToken(consume(BANG, null));
            Unary();
            jjtree.closeNodeScope(n, true);
            break;
        }
        case PLUS:
            // unary plus leaves the operand as it is
            consume(PLUS, null);
            Unary();
            break;
        default:
            Primary();
            break;
        }
    }

    void Primary() throws ParseException
    {
        // Here t is only looked at; each branch takes the token itself.
        Token t = nextToken();
        switch (t.kind)
        {
        case INTEGER_LITERAL:
        case FLOATING_POINT_LITERAL:
        case EXPONENT_LITERAL:
        case STRING_LITERAL:
        {
            NodeConstant n = new NodeConstant(this, JJTCONSTANT);
            jjtree.openNodeScope(n);
            n.setToken(consume(t.kind, null));
            jjtree.closeNodeScope(n, true);
            break;
        }
        case IDENTIFIER:
            // Looks one token past the identifier: "(" means a function call, and anything else
            // means a variable.
            if (nextToken(t).kind == LPAREN)
                Function();
            else
                OffSet();
            break;
        case LPAREN:
        {
            // One expression in parentheses is a group; two or more make a vector.
            NodeVector n = new NodeVector(this, JJTVECTOR);
            jjtree.openNodeScope(n);
            n.setToken(consume(LPAREN, null));
            Expression();
            while (peekKind() == COMMA)
            {
                consume(COMMA, null);
                Expression();
            }
            consume(RPAREN, "\")\"");
            jjtree.closeNodeScope(n, jjtree.nodeArity() > 1);
            break;
        }
        default:
            // Also reached for tokens that cannot start an operand, such as ")" or "=".
            throw error(t, "an operand");
        }
    }

    void Function() throws ParseException
    {
        NodeFunction n = new NodeFunction(this, JJTFUNCTION);
        jjtree.openNodeScope(n);
        n.setToken(consume(IDENTIFIER, "a function name"));
        consume(LPAREN, "\"(\"");
        // An empty argument list is allowed: f() builds a function node with no children.
        if (peekKind() != RPAREN)
        {
            Expression();
            while (peekKind() == COMMA)
            {
                consume(COMMA, null);
                Expression();
            }
        }
        consume(RPAREN, "\")\"");
        jjtree.closeNodeScope(n, true);
    }

    /**
     * A variable, followed by the coordinates of the element to read when an offset is given.
     */
    void OffSet() throws ParseException
    {
        NodeOffSet n = new NodeOffSet(this, JJTOFFSET);
        jjtree.openNodeScope(n);
        Variable();
        if (peekKind() == LBRACE)
        {
            n.setToken(consume(LBRACE, null));
            Expression();
            while (peekKind() == COMMA)
            {
                consume(COMMA, null);
                Expression();
            }
            consume(RBRACE, "\"}\"");
            jjtree.closeNodeScope(n, true);
        }
        else
            jjtree.closeNodeScope(n, false);
    }

    //
    //  token handling
    //

    private Token nextToken() throws ParseException
    {
        return nextToken(token);
    }

    /**
     * The token after t, read from the input when it has not been read yet.
     */
    private Token nextToken(Token t) throws ParseException
    {
        // Tokens are read lazily and cached on the chain, so looking ahead and rewinding never
        // read a character twice.
        if (t.next == null)
            t.next = getNextToken();
        return t.next;
    }

    private int peekKind() throws ParseException
    {
        return nextToken().kind;
    }

    /**
     * Takes the next token, which must be of the given kind; expected describes it for the error.
     */
    private Token consume(int kind, String expected) throws ParseException
    {
        Token t = nextToken();
        if (t.kind != kind)
            throw error(t, expected);
        token = t;
        return t;
    }

    private ParseException error(Token t, String expected)
    {
        // An EOF error has no position; the message says the expression ended instead.
        if (t.kind == EOF)
            return new ParseException("Parse error : the expression ends where " + expected +
                                      " is expected");
        return new ParseException("Parse error at line " + t.beginLine + " column " +
                                  t.beginColumn + " : encountered \"" + t.image +
                                  "\", expected " + expected);
    }

    //
    //  tokenizer
    //

    private Token getNextToken() throws ParseException
    {
        char c;
        try
        {
            // BeginToken marks where the next image starts, and whitespace between tokens is
            // skipped. The end of input arrives as IOException and becomes an EOF token.
            do
                c = input_stream.BeginToken();
            while (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f');
        }
        catch (IOException e)
        {
            Token t = Token.newToken(EOF);
            t.kind = EOF;
            t.image = "";
            t.beginLine = t.endLine = input_stream.getEndLine();
            t.beginColumn = t.endColumn = input_stream.getEndColumn();
            return t;
        }

        int kind;
        int ch;
        if (Character.isLetter(c) || c == '_')
        {
            // At the end of input ch is -1, which cast to char is neither a letter nor a digit, so
            // the loop stops.
            while (Character.isLetterOrDigit((char)(ch = readNext())) || ch == '_')
                ;
            unread(ch, 0);
            kind = IDENTIFIER;
        }
        else if (isDigit(c) || c == '.')
            kind = readNumber(c);
        else if (c == '"')
        {
            // The image keeps both quotes. There is no escape, so a string cannot contain a double
            // quote.
            while ((ch = readNext()) != '"')
                if (ch == -1 || ch == '\n' || ch == '\r')
                    throw lexicalError("string not closed");
            kind = STRING_LITERAL;
        }
        else
        {
            switch (c)
            {
            // Two-character operators are matched greedily: "a<=b" gives LE, while "a< =b" gives
            // LT and then ASSIGN.
            case '=': kind = readSecond('=', EQ, ASSIGN); break;
            case '+': kind = readSecond('=', PLUS_ASSIGN, PLUS); break;
            case '-': kind = readSecond('=', MINUS_ASSIGN, MINUS); break;
            case '*': kind = readSecond('=', STAR_ASSIGN, STAR); break;
            case '/': kind = readSecond('=', SLASH_ASSIGN, SLASH); break;
            case '%': kind = readSecond('=', REM_ASSIGN, REM); break;
            case '!': kind = readSecond('=', NE, BANG); break;
            case '<': kind = readSecond('=', LE, LT); break;
            case '>': kind = readSecond('=', GE, GT); break;
            // A single "|" or "&" has no one-character kind and is rejected as an unexpected
            // character.
            case '|': kind = readSecond('|', OR, -1); break;
            case '&': kind = readSecond('&', AND, -1); break;
            case '?': kind = HOOK; break;
            case ':': kind = COLON; break;
            case '(': kind = LPAREN; break;
            case ')': kind = RPAREN; break;
            case '[': kind = LBRACKET; break;
            case ']': kind = RBRACKET; break;
            case '{': kind = LBRACE; break;
            case '}': kind = RBRACE; break;
            case ',': kind = COMMA; break;
            case ';': kind = SEMICOLON; break;
            default: kind = -1; break;
            }
            if (kind == -1)
                throw lexicalError("unexpected character '" + c + "'");
        }

        Token t = Token.newToken(kind);
        t.kind = kind;
        // The image spans from BeginToken to the last character read, which is why every read past
        // the token is given back first.
        t.image = input_stream.GetImage();
        t.beginLine = input_stream.getBeginLine();
        t.beginColumn = input_stream.getBeginColumn();
        t.endLine = input_stream.getEndLine();
        t.endColumn = input_stream.getEndColumn();
        return t;
    }

    /**
     * Reads digits [ "." digits ] [ exponent ], or "." digits [ exponent ]; c is the first
     * character.
     */
    private int readNumber(char c) throws ParseException
    {
        int kind = INTEGER_LITERAL;
        int ch = c;
        if (c == '.')
        {
            ch = readNext();
            if (!isDigit(ch))
            {
                unread(ch, 0);
                throw lexicalError("unexpected character '.'");
            }
            kind = FLOATING_POINT_LITERAL;
        }
        // For a leading digit, ch starts at c itself; after a leading point it is the first digit
        // of the fraction.
        while (isDigit(ch))
            ch = readNext();
        // Digits after the point are optional, and a second point ends the number: "1." is
        // floating point, and "1.2.3" reads 1.2 and then ".3".
        if (ch == '.' && kind == INTEGER_LITERAL)
        {
            kind = FLOATING_POINT_LITERAL;
            while (isDigit(ch = readNext()))
                ;
        }
        if (ch == 'e' || ch == 'E')
        {
            // Counts the "e" and an optional sign so they can be given back.
            int extra = 1;
            ch = readNext();
            if (ch == '+' || ch == '-')
            {
                extra++;
                ch = readNext();
            }
            if (!isDigit(ch))
            {
                // no exponent after all: the number ends before the "e"
                unread(ch, extra);
                return kind;
            }
            // Only a number without a point becomes EXPONENT_LITERAL: "2e3" is an exponent
            // literal, while "2.5e3" stays floating point.
            if (kind == INTEGER_LITERAL)
                kind = EXPONENT_LITERAL;
            while (isDigit(ch = readNext()))
                ;
        }
        // ch is the first character after the number, given back for the next token.
        unread(ch, 0);
        return kind;
    }

    /**
     * Completes a two-character operator whose second character is second; otherwise the next
     * character is left for the next token and the one-character kind is given.
     */
    private int readSecond(char second, int twoKind, int oneKind)
    {
        int ch = readNext();
        if (ch == second)
            return twoKind;
        unread(ch, 0);
        return oneKind;
    }

    /**
     * The next character, or -1 at the end of the input.
     */
    private int readNext()
    {
        try
        {
            return input_stream.readChar();
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    /**
     * Gives back the last character read (unless it was the end of the input, which the stream
     * has not counted) and the given number of characters before it.
     */
    private void unread(int ch, int before)
    {
        // After "1e" at the end of input, ch is -1 and before is 1, so only the "e" is given back.
        int amount = before + ((ch == -1) ? 0 : 1);
        if (amount > 0)
            input_stream.backup(amount);
    }

    private static boolean isDigit(int ch)
    {
        return ch >= '0' && ch <= '9';
    }

    private ParseException lexicalError(String message)
    {
        // The position is where the token began, so for an unclosed string it is the opening
        // quote.
        return new ParseException("Lexical error at line " + input_stream.getBeginLine() +
                                  " column " + input_stream.getBeginColumn() + " : " + message);
    }

    private ParseEngine _parseEngine;
    private ASCII_CharStream input_stream;
    private JJTParseTreeGeneratorState jjtree = new JJTParseTreeGeneratorState();

    /** The last token taken; the tokens after it hang off its next field. */
    private Token token;
}
