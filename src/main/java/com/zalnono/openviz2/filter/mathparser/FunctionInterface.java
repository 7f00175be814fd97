/*
 * Contract for a parser function: a fixed argument count, a result type derived from argument
 * types, and evaluation over argument values.
 */
package com.zalnono.openviz2.filter.mathparser;

interface FunctionInterface
{
    int getNumArgs();
    Class getType(Class [] argTypes) throws Exception;
    Value getValue(Value [] args) throws Exception;
}
