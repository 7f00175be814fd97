/*
 * Provides a parse engine with the constants pi and e and a set of numeric functions, all as
 * objects the engine looks up by name. Each function is a NumberFunction: during analysis getType
 * checks that every argument type is numeric or null and asks the subclass for the result type,
 * and during evaluation getValue returns an empty Value as soon as any argument is null, otherwise
 * handing the arguments to the subclass's calculateValue. DoubleFunction adapts this to a plain
 * double calculation, which the anonymous subclasses in the constructor fill in with one Math call
 * each.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * Registers the standard math functions (sin, cos, tan, asin, acos, atan, atan2, sinh, cosh,
 * tanh, exp, log, log10, sqrt, pow, abs, min, max, floor, ceil, round) and the constants pi and e
 * with a parse engine. Functions take numbers; a null argument gives a null result.
 */
public class StandardFuncsAndVariables
{
    /**
     * Hashtable.put replaces an entry of the same name, so anything registered as pi, e or one of
     * these function names before this constructor runs is overwritten. Since getVariable searches
     * registered variables before temporaries, an equation cannot create a temporary named pi or
     * e.
     */
    public StandardFuncsAndVariables(ParseEngine parseEngine)
    {
        parseEngine.registerVariable("pi", new ConstantVariable(Math.PI));
        parseEngine.registerVariable("e", new ConstantVariable(Math.E));

        // The number passed to DoubleFunction is the arity that getType checks; the arguments
        // arrive in x in source order, so atan2(y, x) computes Math.atan2(x[0], x[1]) with y
        // first.
        parseEngine.registerFunction("sin", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.sin(x[0]); } });
        parseEngine.registerFunction("cos", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.cos(x[0]); } });
        parseEngine.registerFunction("tan", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.tan(x[0]); } });
        parseEngine.registerFunction("asin", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.asin(x[0]); } });
        parseEngine.registerFunction("acos", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.acos(x[0]); } });
        parseEngine.registerFunction("atan", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.atan(x[0]); } });
        parseEngine.registerFunction("atan2", new DoubleFunction(2) {
            double calculate(double[] x) { return Math.atan2(x[0], x[1]); } });
        parseEngine.registerFunction("sinh", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.sinh(x[0]); } });
        parseEngine.registerFunction("cosh", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.cosh(x[0]); } });
        parseEngine.registerFunction("tanh", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.tanh(x[0]); } });
        parseEngine.registerFunction("exp", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.exp(x[0]); } });
        parseEngine.registerFunction("log", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.log(x[0]); } });
        parseEngine.registerFunction("log10", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.log10(x[0]); } });
        parseEngine.registerFunction("sqrt", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.sqrt(x[0]); } });
        parseEngine.registerFunction("pow", new DoubleFunction(2) {
            double calculate(double[] x) { return Math.pow(x[0], x[1]); } });
        parseEngine.registerFunction("floor", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.floor(x[0]); } });
        parseEngine.registerFunction("ceil", new DoubleFunction(1) {
            double calculate(double[] x) { return Math.ceil(x[0]); } });
        parseEngine.registerFunction("round", new RoundFunction());
        parseEngine.registerFunction("abs", new AbsFunction());
        parseEngine.registerFunction("min", new MinMaxFunction(true));
        parseEngine.registerFunction("max", new MinMaxFunction(false));
    }

    /**
     * A function of a fixed number of numeric arguments, giving null when any argument is null.
     */
    abstract static class NumberFunction implements FunctionInterface
    {
        NumberFunction(int numArgs)
        {
            _numArgs = numArgs;
        }

        public int getNumArgs()
        {
            return _numArgs;
        }

        /**
         * Only the first _numArgs entries of argTypes are examined, so argTypes must hold at least
         * that many. A null type is accepted so that an argument whose value is null still passes
         * analysis.
         */
        public Class getType(Class[] argTypes) throws Exception
        {
            for (int i = 0; i < _numArgs; i++)
            {
                ValueSpec argSpec = new ValueSpec(argTypes[i]);
                if (!argSpec.isNumber() && !argSpec.isNull())
                    throw new Exception("argument " + (i + 1) + " is not a number");
            }
            return getResultType(argTypes);
        }

        /**
         * Subclasses therefore never see a null argument; for example pow(null, 2) yields an empty
         * Value without calling calculate.
         */
        public Value getValue(Value[] args) throws Exception
        {
            for (int i = 0; i < args.length; i++)
                if (args[i].isNull())
                    return new Value();
            return calculateValue(args);
        }

        abstract Class getResultType(Class[] argTypes) throws Exception;

        abstract Value calculateValue(Value[] args) throws Exception;

        /**
         * The arity used by getType and reported by getNumArgs; getValue itself loops over
         * args.length.
         */
        int _numArgs;
    }

    /**
     * A function worked in double that gives a Double.
     */
    abstract static class DoubleFunction extends NumberFunction
    {
        DoubleFunction(int numArgs)
        {
            super(numArgs);
        }

        Class getResultType(Class[] argTypes)
        {
            return Double.class;
        }

        Value calculateValue(Value[] args) throws Exception
        {
            // Every argument is widened to double whatever its type, so an integer 3 reaches
            // calculate as 3.0.
            double[] x = new double[args.length];
            for (int i = 0; i < args.length; i++)
                x[i] = args[i].doubleValue();
            return new Value(calculate(x));
        }

        abstract double calculate(double[] x);
    }

    /**
     * Rounds to the nearest whole number, giving a Long.
     */
    static class RoundFunction extends NumberFunction
    {
        RoundFunction()
        {
            super(1);
        }

        Class getResultType(Class[] argTypes)
        {
            return Long.class;
        }

        Value calculateValue(Value[] args) throws Exception
        {
            // Math.round(double) returns a long, rounding halves upward: 2.5 gives 3 and -2.5
            // gives -2.
            return new Value(Math.round(args[0].doubleValue()));
        }
    }

    /**
     * Absolute value, keeping the argument's type.
     */
    static class AbsFunction extends NumberFunction
    {
        AbsFunction()
        {
            super(1);
        }

        Class getResultType(Class[] argTypes)
        {
            return argTypes[0];
        }

        Value calculateValue(Value[] args) throws Exception
        {
            // Float and Double arguments are worked in double; any other numeric type goes through
            // longValue, so -7 gives 7.
            Class type = args[0].getType();
            if (type == Float.class || type == Double.class)
                return new Value(Math.abs(args[0].doubleValue()));
            return new Value(Math.abs(args[0].longValue()));
        }
    }

    /**
     * The smaller or larger of two arguments, in their promoted type.
     */
    static class MinMaxFunction extends NumberFunction
    {
        MinMaxFunction(boolean min)
        {
            super(2);
            _min = min;
        }

        Class getResultType(Class[] argTypes) throws Exception
        {
            // The result type is worked out on a new spec built from the first argument's type,
            // promoted with the second.
            ValueSpec spec = new ValueSpec(argTypes[0]);
            spec.promote(new ValueSpec(argTypes[1]));
            return spec.getType();
        }

        Value calculateValue(Value[] args) throws Exception
        {
            boolean firstIsLess;
            Class type0 = args[0].getType();
            Class type1 = args[1].getType();
            // The comparison uses double when either side is Float or Double, and long otherwise,
            // so two large integers are compared exactly rather than after rounding to double.
            if (type0 == Float.class || type0 == Double.class ||
                type1 == Float.class || type1 == Double.class)
                firstIsLess = args[0].doubleValue() < args[1].doubleValue();
            else
                firstIsLess = args[0].longValue() < args[1].longValue();
            // The chosen argument's own Value is returned. On a tie firstIsLess is false, so min
            // gives the second argument and max the first; for min(3, 2.5), 3.0 < 2.5 is false, so
            // args[1], that is 2.5, is returned.
            return (firstIsLess == _min) ? args[0] : args[1];
        }

        /**
         * True for min, false for max.
         */
        boolean _min;
    }

    /**
     * A read-only single Double value, such as pi.
     */
    static class ConstantVariable implements VariableInterface
    {
        ConstantVariable(double value)
        {
            _value = value;
        }

        public boolean isReadable()
        {
            return true;
        }

        public boolean isWriteable()
        {
            return false;
        }

        public Class getType()
        {
            return Double.class;
        }

        public Dimensions getDimensions()
        {
            return null;
        }

        /**
         * The index is ignored, so every element reads the same constant.
         */
        public Value getValue(int index) throws Exception
        {
            return new Value(_value);
        }

        public void cleanup()
        {
        }

        public boolean areDimsFixed()
        {
            return false;
        }

        /**
         * Every request to change dimensions, type or storage is refused, so the variable always
         * stays a Double holding the value given at construction.
         */
        public boolean setDimensions(Dimensions dims)
        {
            return false;
        }

        public boolean setType(Class type)
        {
            return false;
        }

        public void keepCurrentValues()
        {
        }

        public boolean allocStorage()
        {
            return false;
        }

        /**
         * Writing always fails, whatever the index.
         */
        public void setValue(int index, Value v) throws Exception
        {
            throw new Exception("variable is read only");
        }

        public void evaluationFinished()
        {
        }

        double _value;
    }
}
