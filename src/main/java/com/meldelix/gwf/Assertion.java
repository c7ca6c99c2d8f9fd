package com.meldelix.gwf;

import android.util.Log;

public class Assertion
{
    private static String LOG_TAG = "wwf_assert";

    /**
     * A soft assert function that records information in the log
     * for code that can safely run in invalid state.
     * 
     * @param condition The condition to be evaluated.
     * 
     * @param func The name of the function this is being called from.
     * 
     * @param msg A message to explain the condition that was violated.
     */
    public static void softAssert(boolean condition, String func, String msg)
    {
        softAssert(condition, func, msg, null);
    }

    /**
     * Acts only when the condition is false. It writes to LogManager and then execution continues.
     * Nothing is sent to the server. A null optMsg is appended as the text "null".
     */
    public static void softAssert(boolean condition, String func, String msg, String optMsg)
    {
        if(!condition)
        {
            StringBuilder b = new StringBuilder();
            b.append("SOFT ASSERT - func ").append(func).append(" msg: ").append(msg).append(" optMsg: ").append(optMsg);
            LogManager.add(b.toString());
            LogManager.logUsefulDeviceInfo();
        }
    }
    
    /**
     * An assert function designed to send information back to the server.
     * 
     * @param condition The condition to be evaluated.
     * 
     * @param func The name of the function this is being called from.
     * 
     * @param msg A message to explain the condition that was violated.
     */
    public static void logAssert(boolean condition, String func, String msg)
    {
        logAssert(condition, func, msg, null);
    }

    /**
     * Does what softAssert does, but also writes to the Android error log and then asks LogManager
     * to transmit to the server. The transmit call must stay last so the logged lines are
     * included.
     */
    public static void logAssert(boolean condition, String func, String msg, String optMsg)
    {
        if(!condition)
        {
            Log.e(LOG_TAG, "logAssert func: " + func + " msg: " + msg + " optMsg: " + optMsg);
            StringBuilder b = new StringBuilder();
            b.append("ASSERTION FAILED - func ").append(func).append(" msg: ").append(msg).append(" optMsg: ").append(optMsg);
            LogManager.add(b.toString());
            LogManager.logUsefulDeviceInfo();
            LogManager.transmitToServer("Assertion triggered");
        }
    }

    /**
     * A fatal assert function that will essentially KILL the
     * application on failure of a condition.
     * 
     * Use this function carefully and sparingly.
     * 
     * @param condition The condition to be evaluated.
     * 
     * @param func The name of the function this is being called from.
     * 
     * @param msg A message to explain the condition that was violated.
     */
    public static void fatalAssert(boolean condition, String func, String msg)
    {
        // On failure the process kills itself. LogManager is never called here, so the message
        // reaches Logcat only. optMsg is not accepted.
        if(!condition)
        {
            Log.e(LOG_TAG, "fatal assert func: " + func + " msg: " + msg);
            
            // now completely and fatally kill the app
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }
}
