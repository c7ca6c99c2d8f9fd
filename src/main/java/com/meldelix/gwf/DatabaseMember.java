/*
 * Holds one database value as one of six kinds, chosen by the type code in mType. Only the field
 * that matches mType is filled; the others keep their Java defaults (0, false or null). The
 * generic constructor turns an Object into the kind named by its code, and the typed constructors
 * set both the code and the value. DatabaseHelper checks the kind with the is-methods, reads the
 * matching getter to build SQL literals, and reads mType and mIndexedColumn when adding columns.
 */
package com.meldelix.gwf;

public class DatabaseMember {
   /* Define Data Type constants that these getters interface */
   public static final int DT_INT = 1;
   
   public static final int DT_BOOL = 2;
   
   public static final int DT_DOUBLE = 3;
   
   public static final int DT_STRING = 5;
   
   public static final int DT_DATA = 6;
   
   public static final int DT_LONG = 7;
   
   /* Define member variables */
   public int mType; // Type of the associated data,
   
   // from list above.
   
   private int mIntValue; // Integer value
   
   private boolean mBoolValue; // Boolean value
   
   private double mDoubleValue; // Double value
   
   private String mStringValue; // String value
   
   private long mLongValue;
   
   private Object mDataValue; // Data value
   
   /**
    * When true, DatabaseHelper.addColumns asks addColumn to also build an index on this member's
    * column.
    */
   public boolean mIndexedColumn;
   
   /**
    * A null inData sets only mType, so the getters return defaults. Numeric codes cast to Number,
    * so an Integer 5 with DT_LONG is stored as 5L. DT_STRING uses toString, so an Integer 42
    * becomes "42". An object of the wrong class throws ClassCastException.
    */
   public DatabaseMember(int inType, Object inData) {
      mType = inType;
      if (inData != null) {
         switch (inType) {
            case DT_INT: {
               mIntValue = ((Number) inData).intValue();
               break;
            }
            case DT_LONG: {
               mLongValue = ((Number) inData).longValue();
               break;
            }
            case DT_BOOL: {
               mBoolValue = ((Boolean) inData).booleanValue();
               break;
            }
            case DT_DOUBLE: {
               mDoubleValue = ((Number) inData).doubleValue();
               break;
            }
            case DT_STRING: {
               mStringValue = inData.toString();
               break;
            }
            // This branch takes DT_DATA and any other code. mType keeps the code as given, so for
            // a code such as 4 the value is stored but isData() returns false.
            default: {
               mDataValue = inData;
               break;
            }
         }
      }
   }
   
   public DatabaseMember(int inValue) {
      mType = DT_INT;
      mIntValue = inValue;
   }
   
   public DatabaseMember(long inValue) {
      mType = DT_LONG;
      mLongValue = inValue;
   }
   
   public DatabaseMember(boolean inValue) {
      mType = DT_BOOL;
      mBoolValue = inValue;
   }
   
   public DatabaseMember(double inValue) {
      mType = DT_DOUBLE;
      mDoubleValue = inValue;
   }
   
   public DatabaseMember(String inValue) {
      mType = DT_STRING;
      if (inValue != null) {
         mStringValue = inValue;
      }
   }
   
   /**
    * Java picks the String overload for any argument typed as String, including a null String,
    * because it is more specific.
    */
   public DatabaseMember(Object inValue) {
      mType = DT_DATA;
      if (inValue != null) {
         mDataValue = inValue;
      }
   }
   
   public String description() {
      String theDescription;
      
      switch (mType) {
         case DatabaseMember.DT_INT: {
            theDescription = "" + mIntValue + " (DTInt)";
            break;
         }
         case DatabaseMember.DT_BOOL: {
            // "NO" gets a second space so that both results are 12 characters long.
            theDescription = (mBoolValue == true ? "YES (DTBool)" : "NO  (DTBool)");
            break;
         }
         case DatabaseMember.DT_DOUBLE: {
            theDescription = "" + mDoubleValue + " (DTDouble)";
            break;
         }
         case DatabaseMember.DT_STRING: {
            theDescription = "" + mStringValue + " (DTString)";
            break;
         }
         case DatabaseMember.DT_DATA: {
            // Data contents are never printed, only a placeholder.
            theDescription = "... (DTData)";
            break;
         }
         case DatabaseMember.DT_LONG: {
            theDescription = "" + mLongValue + " (DTLong)";
            break;
         }
         default: {
            theDescription = "DatabaseMember - unknown type";
            break;
         }
      }
      
      return theDescription;
   }
   
   public int intValue() {
      return mIntValue;
   }
   
   public long longValue() {
      return mLongValue;
   }
   
   public boolean boolValue() {
      return mBoolValue;
   }
   
   public double doubleValue() {
      return mDoubleValue;
   }
   
   /**
    * Returns null whenever no string was set, and this includes every non-string kind.
    */
   public String stringValue() {
      if (mStringValue != null) {
         return mStringValue;
      }
      
      return null;
   }
   
   public Object dataValue() {
      return mDataValue;
   }
   
   public boolean isInt() {
      return (mType == DT_INT);
   }
   
   public boolean isLong() {
      return (mType == DT_LONG);
   }
   
   public boolean isBool() {
      return (mType == DT_BOOL);
   }
   
   public boolean isDouble() {
      return (mType == DT_DOUBLE);
   }
   
   public boolean isString() {
      return (mType == DT_STRING);
   }
   
   public boolean isData() {
      return (mType == DT_DATA);
   }
   
}
