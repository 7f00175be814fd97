/*
 * Type reported for null values; its instances print as "null".
 */
package com.zalnono.openviz2.filter.mathparser;

class Null
{
   public String toString()
   {
      return "null";
   }
}
