package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the names an expression can use (variables, indexed variables, functions) and the parse
 * tree of the current expression, and runs the tree's equations in order. While an equation is
 * analysed and evaluated it also holds the variable being assigned and the dimensions of the
 * result.
 */
public class ParseEngine
{
    public ParseEngine()
    {
    }

    public void registerVariable(String name, VariableInterface variable)
    {
        // A second registration under the same name replaces the first; Hashtable rejects a null
        // name or variable with NullPointerException.
        _variables.put(name, variable);
    }

    public void registerIndexedVariable(String name, IndexedVariableInterface variable)
    {
        _indexedVariables.put(name, variable);
    }

    void registerFunction(String name, FunctionInterface function)
    {
        _functions.put(name, function);
    }

    /**
     * Registers a variable that an equation creates by assigning to a new name; it lasts until
     * the next evaluation of the tree.
     */
    void registerTemporaryVariable(String name, VariableInterface variable)
    {
        _temporaryVariables.put(name, variable);
    }

    /**
     * Looks in the registered variables first, then in the temporary ones; null when neither has
     * the name.
     */
    VariableInterface getVariable(String name)
    {
        // A registered variable hides a temporary variable of the same name.
        VariableInterface variable = (VariableInterface)_variables.get(name);
        if (variable == null)
            variable = (VariableInterface)_temporaryVariables.get(name);
        return variable;
    }

    IndexedVariableInterface getIndexedVariable(String name)
    {
        return (IndexedVariableInterface)_indexedVariables.get(name);
    }

    FunctionInterface getFunction(String name)
    {
        return (FunctionInterface)_functions.get(name);
    }

    /**
     * The left hand side of the equation being worked on, or null between equations.
     */
    void registerCurrentVariable(NodeVariable variable)
    {
        _currentVariable = variable;
    }

    NodeVariable getCurrentVariable()
    {
        return _currentVariable;
    }

    boolean isCurrentVariableIndexed()
    {
        // False when there is no current variable, because instanceof of null is false.
        return _currentVariable instanceof NodeIndexedVariable;
    }

    /**
     * The dimensions of the current equation's result, as used by offsets and the dimension
     * variables.
     */
    void registerCurrentDimensions(Dimensions dimensions)
    {
        _currentDimensions = dimensions;
    }

    Dimensions getCurrentDimensions()
    {
        return _currentDimensions;
    }

    /**
     * Parses the expression into a new parse tree, replacing the old one; after a failure there is
     * no tree.
     */
    public void createParseTree(String expression) throws Exception
    {
        _parseTree = null;
        if (expression == null)
            throw new Exception("no expression has been specified");

        ParseTreeGenerator generator = new ParseTreeGenerator(this, expression);
        // Parse errors propagate as ParseException, and _parseTree stays null.
        _parseTree = generator.Equations();
    }

    /**
     * Analyses and evaluates each equation of the parse tree in turn, so an equation can use the
     * temporary variables that the ones before it assigned.
     */
    public void analyzeAndEvaluateTree() throws Exception
    {
        // Also reached after a failed createParseTree, which leaves no tree.
        if (_parseTree == null)
            throw new Exception("no parse tree has been created");

        // Temporaries of an earlier evaluation are dropped, so each evaluation starts from the
        // registered variables only.
        Enumeration temporaries = _temporaryVariables.elements();
        while (temporaries.hasMoreElements())
            ((VariableInterface)temporaries.nextElement()).cleanup();
        _temporaryVariables.clear();

        // Reset so that the first equation sees nothing left from an earlier run.
        _currentVariable = null;
        _currentDimensions = null;
        try
        {
            int numEquations = _parseTree.jjtGetNumChildren();
            for (int i = 0; i < numEquations; i++)
            {
                // Every child of the root is a NodeAssign, because Equation builds exactly one per
                // equation.
                NodeAssign equation = (NodeAssign)_parseTree.jjtGetChild(i);
                // Each equation is analysed just before it is evaluated, not all of them first, so
                // a temporary that an earlier equation creates exists when a later one is
                // analysed.
                equation.analyzeEquation();
                equation.evaluateEquation();
            }
        }
        finally
        {
            // Cleared even when an equation throws, so no stale variable or dimensions stay set.
            _currentVariable = null;
            _currentDimensions = null;
        }
    }

    /**
     * Variables, indexed variables and functions are kept in separate tables, so one name can
     * appear in all three.
     */
    private Hashtable _variables = new Hashtable();
    private Hashtable _indexedVariables = new Hashtable();
    private Hashtable _temporaryVariables = new Hashtable();
    private Hashtable _functions = new Hashtable();

    private Node _parseTree = null;
    private NodeVariable _currentVariable = null;
    private Dimensions _currentDimensions = null;
}
