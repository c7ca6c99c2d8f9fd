package com.meldelix.gwf;

import android.text.format.Time;
import android.util.Log;

import java.util.HashMap;

/**
 * Constructs a string log, and transmits it to the server for debugging purposes.
 * Logs are also put to logcat if DEBUG_LOGGING is set
 * 
 * Functionality:
 *      add() to add a log to the end
 *      transmitToServer() to upload logs
 */
public class LogManager {
    
    private static boolean DEBUG_LOGGING = false;
    private static String LOG_TAG = "wwf_logmanager";
    /**
     * Size of the ring buffer. Once it is full, each new entry overwrites the oldest.
     */
    private static int MAX_LOGS = 50;                           // max logs to keep around
    private static int MAX_STACK_DEPTH = 10;                    // default max stack depth to keep
    
    private static String[] mLogMsgs;                           // the array of log messages
    private static int mIndex = -1;                             // current index in the array
    /**
     * Guards the ring buffer. String literals are interned, so any code locking on this same
     * literal shares the lock.
     */
    private static String sSynchronized = "sync_on_this";       // thread safety token
    private static HashMap<String, String> mSideboardLogs = null;
    
    /**
     * A null instance yields the schema form (5, null). Otherwise it yields a member holding an
     * empty string.
     */
    public static HashMap<String, DatabaseMember> createDatabaseMembersWithInstance(LogManager inst) {
        HashMap<String, DatabaseMember> members = new HashMap<String, DatabaseMember>();
        String lastLog;

        if (inst == null) {
            lastLog = null;
            DatabaseMember dm = new DatabaseMember(
                    5,
                    lastLog);
            members.put("logBlob", dm);

        } else {
            lastLog = "";
            DatabaseMember dm = new DatabaseMember(
                    lastLog);
            members.put("logBlob", dm);
        }
        return members;
    }

    public static HashMap<String, DatabaseMember> buildSchema() {
        return createDatabaseMembersWithInstance(null);
    }
    
    /**
     * False until the first add() creates the array.
     */
    private static boolean isIndexValid() {
        if (mLogMsgs != null) {
            return (mIndex >= 0 && mIndex < MAX_LOGS);
        } else {
            return false;
        }
    }
    
    /**
     * mIndex always points at the next slot to write. After slot 49 it wraps to 0.
     */
    private static void incIndex() {
        if (mLogMsgs != null) {
            mIndex++;
            if (mIndex >= MAX_LOGS) {
                mIndex = 0;
            }
        }
    }
    
    /**
     * add the log to logs
     */
    public static void add(String logMsg) {
        if (logMsg != null) {
            Time t = new Time();
            t.setToNow();
            // Time.month is 0-based, so 1 is added; fields are not padded. March 7 at 9:05:03
            // prints as "3/7/2024 9:5:3".
            logMsg = new StringBuilder()
                    .append(t.month + 1)    .append("/")         /* month */
                    .append(t.monthDay)    .append("/")         /* day */
                    .append(t.year)      .append(" ")           /* 4-digit year */
                    .append(t.hour)     .append(":")            /* hour */
                    .append(t.minute)   .append(":")            /* min */
                    .append(t.second)
                    .append(" : ")
                    .append(logMsg).toString();

            if (DEBUG_LOGGING) {
                Log.i(LOG_TAG, "add: "+logMsg); 
            }
            
            synchronized (sSynchronized) {

                // lazy initialize of the log array
                if (mLogMsgs == null) {
                    mLogMsgs = new String[MAX_LOGS];
                    mIndex = 0;
                }
                
                if (isIndexValid()) {
                    mLogMsgs[mIndex] = logMsg;
                    incIndex();
                }
            }
        }
    }
    
    /**
     * Add the log with a stack trace included in the log message
     */
    public static void addWithStackTrace(String logMsg) {
        if (logMsg != null) {
            if (DEBUG_LOGGING) {
                Log.i(LOG_TAG, "addWithStackTrace: "+logMsg); 
            }
            
            synchronized (sSynchronized) {
                
                // lazy initialize of the log array
                if (mLogMsgs == null) {
                    mLogMsgs = new String[MAX_LOGS];
                    mIndex = 0;
                }
                
                StackTraceElement[] stack = null;
                
                // get the stack trace
                try {
                    @SuppressWarnings("unused")
                    String s = stack[0].getFileName();                  // get a null pointer exception to cause a stack trace to be generated
                } catch (Exception e) {
                    stack = e.getStackTrace();
                }
    
                // if we have a stack trace and spot to put it, do that now
                int stackDepth = 0;
                StringBuilder sb = new StringBuilder();
                sb.append(logMsg);
                sb.append('\n');
                if (stack != null) {
                    for (StackTraceElement stackElement : stack) {
                        stackDepth++;
                        // Keeps at most 10 frames. The first frame is addWithStackTrace itself.
                        if (stackDepth > MAX_STACK_DEPTH) {
                            break;
                        }
                        sb.append(stackElement.getFileName());
                        sb.append(": ");
                        sb.append(stackElement.getMethodName());
                        sb.append("() line: ");
                        sb.append(stackElement.getLineNumber());
                        sb.append('\n');
                    }
                }
                String s = sb.toString();
                if (DEBUG_LOGGING) {
                    Log.i(LOG_TAG, "Log message: "+s); 
                }
                
                // Unlike add(), no timestamp is prepended.
                if (isIndexValid()) {
                    mLogMsgs[mIndex] = s;
                    incIndex();
                }
            }
        }
    }
    
    public static void logUsefulDeviceInfo() {
        if (DEBUG_LOGGING) {
            Log.i(LOG_TAG, "logUsefulDeviceInfo");
        }
    }
    
    /**
     * Send log to server for debugging purposes
     */
    public static void transmitToServer(String reason) {
        StringBuilder sb = new StringBuilder();
        sb.append("LOG CREATE REQUEST - reason: ").append(reason);
        String s = sb.toString();
        // Runs before taking the lock because add() takes the same lock. It also guarantees
        // mLogMsgs is non-null below.
        add(s);
        
        synchronized (sSynchronized) {
            if (DEBUG_LOGGING) {
                Log.i(LOG_TAG, s);
            }
            
            // this is the stringbuffer we'll fill up with all the log information
            // we will send this string to server
            StringBuffer allMsgs = new StringBuffer();
            
            // walk the log buffer, and add the messages to the allMsgs
            int index = mIndex;
            
            // start at the most recently written entry
            if (index == 0) {
                // mIndex is the next write slot, so the slot before it holds the newest entry.
                // With mIndex 3, the dump reads slot 2 (this request line), then slots 3 to 49,
                // then 0 and 1.
                index = MAX_LOGS-1;
            } else {
                index = index - 1;
            }
            
            for (int i=0;i<MAX_LOGS;i++) {
                if (mLogMsgs[index] != null) {
                    allMsgs.append(mLogMsgs[index]).append('\n');
                    // Each entry is cleared once copied, so it is sent only once. mIndex is left
                    // as is.
                    mLogMsgs[index] = null;
                }
                
                index++;
                if (index >= MAX_LOGS) {
                    index = 0;
                }
            }
            
            // if we have messages, send them
            if (allMsgs.length() != 0) {
                // transmit allMsgs to server
                ServerConnection sendConnection = new ServerConnection();
                sendConnection.addLog(allMsgs.toString());
            }
        }
    }//transmitToServer
    
    public static void initSideboardLogs() {
        if (mSideboardLogs == null) {
            mSideboardLogs = new HashMap<String, String>();
        }
    }
    
    public static void createSideboardLog(String sbLogName) {
        initSideboardLogs();
        // Runs whatever the feature flag says, and resets any existing log with that name to
        // empty.
        mSideboardLogs.put(sbLogName, "");
    }
    
    public static void addToSideboardLog(String sbLogName, String logMsg) {
        // A no-op when "sideboard-logging" is off or Feature has not been initialised.
        if (Feature.isActive("sideboard-logging")) {
            initSideboardLogs();
            String oldLog = mSideboardLogs.get(sbLogName);
            StringBuffer sb = new StringBuffer();
            // A missing name starts a new log instead of failing.
            sb.append(oldLog != null ? oldLog : "");
            sb.append(logMsg);
            sb.append('\n');
            mSideboardLogs.put(sbLogName, sb.toString());
        }
    }
    
    public static String getSideboardLog(String sbLogName) {
        if (Feature.isActive("sideboard-logging")) {
            initSideboardLogs();
            String log = mSideboardLogs.get(sbLogName);
            return log != null ? log : "";
        } else {
            return "";
        }
    }
    
    public static void removeSideboardLog(String sbLogName) {
        if (Feature.isActive("sideboard-logging")) {
            initSideboardLogs();
            mSideboardLogs.remove(sbLogName);
        }
    }
    
    public static void addSideboardToLog(String sbLogName) {
        if (Feature.isActive("sideboard-logging")) {
            initSideboardLogs();
            String log = mSideboardLogs.get(sbLogName);
            if (log != null) {
                // The whole sideboard log occupies a single ring-buffer slot.
                LogManager.add("Sideboard Log: "+sbLogName+" begins ============================================\n"+
                        log+"Sideboard Log: "+sbLogName+" ends ==============================================\n");
            }
        }
    }
    
}
