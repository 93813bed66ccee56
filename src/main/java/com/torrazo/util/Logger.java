package com.torrazo.util;

import android.text.TextUtils;
import android.util.Log;

import com.torrazo.richclient.util.IDisposable;
import com.torrazo.unipaas.Manager;
import com.torrazo.util.Logging.ILogWriter;
import com.torrazo.util.Logging.LogAccumulator;
import com.torrazo.util.Logging.LogcatLogWriter;

import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

import org.apache.http.Header;

/**
 * Singleton logger that writes messages through the current log writer, depending on the log level.
 */
public class Logger {

    /**
     * Order matters: the support, GUI and dev writers compare levels by ordinal, so a level
     * enables every level declared after it. BASIC is last, so each of those checks also excludes
     * it explicitly.
     */
    public enum LogLevels {
        NONE, SERVER, SERVER_MESSAGES, SUPPORT, GUI, DEVELOPMENT, BASIC
    }

    /**
     * Created lazily by getInstance.
     */
    private static volatile Logger instance;

    private final String FILE_NAME = "Logger";

    private LogLevels logLevel = LogLevels.NONE;
    public boolean    shouldBeep;
   
    /**
     * Logcat by default. Only accumulation sessions replace it, each wrapping the writer that was
     * current before.
     */
    private ILogWriter     _logWriter      = new LogcatLogWriter();
    private LogAccumulator _accumulator    = null;

    public Logger() {
    }

    /**
     * Returns the current log level.
     * 
     * @return the current log level
     */
    public LogLevels getLogLevel() {
        return this.logLevel;
    }

    public void setLogLevel(LogLevels newLogLevel) {
        this.logLevel = newLogLevel;
    }

    public boolean getShouldBeep() {
        return shouldBeep;
    }

    public void setShouldBeep(boolean newShouldBeep) {
        shouldBeep = newShouldBeep;
    }

    /**
     * The second null check inside the lock keeps two threads that both passed the first test from
     * creating two instances.
     */
    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }

        return instance;
    }

    /**
     * initialize log file info.
     * 
     * @param internalLogFileName
     * @param logLevel
     * @param internalLogSync
     * @param shouldBeep
     */
    public void initialize(String internalLogFileName,
                           LogLevels logLevel, 
                           String internalLogSync,
                           boolean shouldBeep) {
        
        try {
            this.logLevel = logLevel;
            this.shouldBeep = shouldBeep;
           
        } catch(Exception e) {
            // Initialization failures are logged, not thrown, and show up only at DEVELOPMENT.
            writeDevToLog("ClientManager.init(): " + e.getMessage());
        }
    }


    /**
     * Exact match, not an ordinal comparison: asking for SERVER is false when the level is
     * DEVELOPMENT.
     */
    public boolean shouldLog(LogLevels logLevel) {
        return this.logLevel == logLevel;
    }

    /**
     * Indicates whether Server-related messages should be logged.
     * 
     * @return
     */
    public boolean shouldLogServerRelatedMessages() {
        // True for SERVER, SERVER_MESSAGES, SUPPORT or DEVELOPMENT. GUI does not qualify because
        // shouldLog tests equality.
        return (shouldLogExtendedServerRelatedMessages()
                || this.getInstance().shouldLog(LogLevels.SERVER)) && logLevel != LogLevels.BASIC;
    }

    /**
     * Indicates whether extended Server-related messages should be logged.
     * 
     * @return
     */
    public boolean shouldLogExtendedServerRelatedMessages() {
        // True only for SERVER_MESSAGES, SUPPORT or DEVELOPMENT. SERVER alone does not enable
        // extended messages.
        return (this.getInstance().shouldLog(LogLevels.SERVER_MESSAGES) ||
                this.getInstance().shouldLog(LogLevels.SUPPORT) ||
                this.getInstance().shouldLog(LogLevels.DEVELOPMENT))
                && logLevel != LogLevels.BASIC;
    }

    /**
     * Writes a time-stamped message when logging is enabled, or always when openIfNecessary is true.
     * 
     * @param openIfNecessary
     * @param messageFormat
     * @param arguments
     */
    public void writeToLog(boolean openIfNecessary, String messageFormat, Object... arguments) {
       
            // At NONE nothing is written unless the caller forces it with openIfNecessary.
            if (logLevel != LogLevels.NONE || openIfNecessary)  {
               
                String msg = messageFormat;
                // Formats only when arguments are given, so a message containing '%' passed alone
                // is written verbatim and does not throw from String.format.
                if (arguments.length > 0) {
                    msg = String.format(messageFormat, arguments);
                }
   
                //prepare the time stamp of the log entry
                Date now = new Date();
                // Threads other than the GUI and worker threads get their id in the middle field,
                // as in "<time> Thread 17, <message>". Known threads leave that field empty.
                msg = String.format("%s %s %s", DateTimeUtils.ToString(now, "HH:mm:ss.f"),
                      (!Misc.isGuiThread() && !Misc.isWorkThread()) ? String.format("Thread %d, ", Thread.currentThread().getId()) : "",
                      msg);
                
                _logWriter.writeLine(Log.DEBUG, msg);
            }
        
     }

    /**
     * Writes straight to the writer at the given priority and skips the level check. Errors and
     * warnings rely on this to be written even at NONE.
     */
    public void writeToLog(String msg, boolean openIfNecessary, int logPriority ) {
    	_logWriter.writeLine(logPriority, msg);
    }
    /**
     * Writes a string to the log.
     * 
     * @param messageFormat
     * @param arguments
     */
    public void writeServerToLog(String messageFormat, Object... arguments) {
        if (shouldLogServerRelatedMessages()) {
              
            String msg = messageFormat;
            if (arguments.length > 0) {
                msg = String.format(messageFormat, arguments);
            }
            // Calls the other overload without arguments, so the already formatted text is not
            // formatted a second time.
            writeToLog(false, String.format("Server, Thread=%s: ", Thread.currentThread().getId()) + msg);
            
            }
        
    }

    /**
     * Writes a string to the log, only if extended server messages should be logged.
     * 
     * @param messageFormat
     * @param arguments
     */
    public void writeServerMessagesToLog(String messageFormat, Object... arguments) {
        if (shouldLogExtendedServerRelatedMessages()) {
            
                String msg = messageFormat;
                if (arguments.length > 0) {
                    msg = String.format(messageFormat, arguments);
                }
                writeToLog(false, String.format("Server, Thread=%s: ", Thread.currentThread().getId()) + msg);
            
        }
    }

    /**
     * Writes a string to the log only if it is a support level or higher.
     * 
     * @param skipLine
     * @param messageFormat
     * @param arguments
     */
    public void writeSupportToLog(boolean skipLine, String messageFormat, Object... arguments) {
        // Passes for SUPPORT, GUI and DEVELOPMENT.
        if (logLevel.compareTo(LogLevels.SUPPORT) >= 0 && logLevel != LogLevels.BASIC) {
            
                String msg = messageFormat;
                if (arguments.length > 0) {
                    msg = String.format(messageFormat, arguments);
                }
                if (skipLine) {
                    // When skipLine is true only the message is written. Otherwise an end-of-line
                    // and a separator rule follow it.
                    writeToLog(false, "SUPPORT: " + msg);
                } else {
                    writeToLog(false, "SUPPORT: " + msg + OSEnvironment.EolSeq +
                                      "-----------------------------------------------------------------------------------------------------------");
                }
            
        }
    }

    /**
     * Writes a string to the log only if it is a gui level or higher.
     * 
     * @param messageFormat
     * @param arguments
     */
    public void writeGuiToLog(String messageFormat, Object... arguments) {
        // Passes for GUI and DEVELOPMENT only.
        if (logLevel.compareTo(LogLevels.GUI) >= 0 && logLevel != LogLevels.BASIC) {
            
            String msg = messageFormat;
            if (arguments.length > 0) {
                msg = String.format(messageFormat, arguments);
            }
            writeToLog(false, msg);
            
        }
    }

    /**
     * Writes a string to the log only if it is a development level or higher.
     * 
     * @param messageFormat
     * @param arguments
     */
    public void writeDevToLog(String messageFormat, Object... arguments) {
        // Passes only for DEVELOPMENT once BASIC is excluded.
        if (logLevel.compareTo(LogLevels.DEVELOPMENT) >= 0 && logLevel != LogLevels.BASIC) {
            
                String msg = messageFormat;
                if (arguments.length > 0) {
                    msg = String.format(messageFormat, arguments);
                }
                writeToLog(false, "DEV: " + msg);
            
        }
    }

    public enum MessageDirection {MESSAGE_LEAVING, MESSAGE_ENTERING};

    /**
     * Write a log entry for a message arrived from a server or sent to a server
     * 
     * @param messageDirection leaving or entering
     * @param contextID
     * @param sessionCounter
     * @param clientID
     * @param serverID
     * @param responseTime - for leaving messages
     * @param statusCode
     * @param httpHeaders
     * @param contentLength
     */
    public void writeBasicToLog(MessageDirection messageDirection,
    		                    String contextID, long sessionCounter, String clientID, String serverID, 
                                long responseTime, int statusCode, Header[] httpHeaders, long contentLength) {
    	
        // Only BASIC produces these fixed-format entries. Every other level, DEVELOPMENT included,
        // skips them.
        if (logLevel == LogLevels.BASIC) {

        	String httpHeadersString = "";
        	// Headers are joined by '|' with no leading separator, so two headers give "A: 1|B:
        	// 2". httpHeaders must not be null.
        	for (int i=0; i<httpHeaders.length ; i++) {
        		if (i == 0)
        			httpHeadersString += httpHeaders[i].toString();
        		else
        			httpHeadersString += "|" + httpHeaders[i].toString();
        	}
        	httpHeadersString = httpHeadersString.trim();

        	// Locale.US keeps the numeric fields in plain digits so the comma-separated entry
        	// reads the same on every device. A responseTime of 0 and a status of 303 are both
        	// written as "-".
        	String msg = String.format(
				Locale.US, "RIA, %d,%s,%s,%d,%s,-,%s,%s,%s,%s,%d",
                android.os.Process.myPid(), 
                (messageDirection == MessageDirection.MESSAGE_LEAVING ? "MSGL" : "MSGE"),
                contextID, sessionCounter, clientID, serverID,
                (responseTime != 0 ? String.valueOf(responseTime) : "-"), 
                (statusCode != 303 ? String.valueOf(statusCode) : "-"),
                httpHeadersString, 
                contentLength);
            _logWriter.writeLine(Log.DEBUG, msg);
        }
        
    }

    public void writeBasicErrorToLog(String contextID, long sessionCounter, String clientID, String serverID, Exception ex) {
        
        // JUnit's Assert throws AssertionFailedError whenever the level is not BASIC, so callers
        // must check the level first.
        Assert.assertTrue(this.getLogLevel() == LogLevels.BASIC);

        String msg = String.format("RIA,%s,%s,%d,-,%s,%s,-,-,-,%s %s",
        						   "RES",
                                   contextID, sessionCounter, clientID, serverID,
                                   ex.getCause(), ex.getMessage());
        _logWriter.writeLine(Log.DEBUG, msg);
           
        
    }

    /**
     * write error message to the log.
     * 
     * @param msg
     */
    public void writeErrorToLog(String msg) {
        
        // Written at Log.ERROR regardless of the log level.
        writeToLog("ERROR: " + msg + OSEnvironment.getStackTrace(), true, Log.ERROR);

        if (shouldBeep) {
            soundBeep();
        }
    }

    /**
     * write error message with file and method name to the log
     * 
     * @param msg
     * @param file
     * @param method
     */
    public final void writeErrorToLog(String msg, String file, String method) {
       
        writeToLog("ERROR: " + msg +  "In File:" + file+":"+method, true, Log.ERROR);


        if (shouldBeep) {
            soundBeep();
        }
    }

    /**
     * write error cause, description and stack trace to the log
     * 
     * @param cause
     * @param descr
     * @param stack
     */
    public final void writeErrorToLog( String cause,String descr,StackTraceElement[] stack) {
            
    	writeToLog("ERROR: " + cause + "Descr :" + descr, true, Log.ERROR);
    	
    	 // One STACK line per frame, giving file, class and line number.
    	 for (StackTraceElement element : stack) {
    		 writeToLog("STACK :"+element.getFileName() +":" +element.getClassName()+":"+ element.getLineNumber(), true, Log.ERROR);
             
         }
    	


        if (shouldBeep) {
            soundBeep();
        }
    }
    
    /**
     * Produces two error entries: the formatted one from the file/method overload, then the cause
     * and description followed by one line per stack frame.
     */
    public void writeErrorToLog(Exception ex) {
        writeErrorToLog(
              String.format("%s : %s%s%s%s", ex.getClass(), OSEnvironment.EolSeq, TextUtils.join(OSEnvironment.EolSeq, ex.getStackTrace()), OSEnvironment.EolSeq, ex.getMessage()),
              FILE_NAME, 
              "WriteErrorToLog");
        
        writeErrorToLog(ex.getMessage(), ex.toString(), ex.getStackTrace());
    }

    /**
     * write warning message to the log.
     * 
     * @param msg
     */
    public void writeWarningToLog(String msg) {

        // Warnings are suppressed only at BASIC. At NONE they are still written.
        if (getLogLevel() != LogLevels.BASIC) {
             
                writeToLog("WARNING: " + msg, true, Log.WARN);
        
        }
        
        // The beep does not depend on whether the warning was written.
        if (shouldBeep) {
            soundBeep();
        }
    }

    public void writeWarningToLog(Exception ex) {
        
        writeWarningToLog(String.valueOf(ex.getClass()) + " : " + OSEnvironment.EolSeq + TextUtils.join(OSEnvironment.EolSeq, ex.getStackTrace()) + OSEnvironment.EolSeq + ex.getMessage());
        // The exception is also logged as an error, which beeps again when shouldBeep is set.
        writeErrorToLog(ex.getMessage(), ex.toString(), ex.getStackTrace());
    }

    public void writeWarningToLog(RuntimeException ex, String userMsg) {
                
        writeWarningToLog(String.format("%1$s, %2$s : %3$s%4$s%5$s%6$s", ex.getClass(), userMsg, 
                                        OSEnvironment.EolSeq, TextUtils.join(OSEnvironment.EolSeq, ex.getStackTrace()), OSEnvironment.EolSeq, ex.getMessage()));
        writeErrorToLog(ex.getMessage(), ex.toString(), ex.getStackTrace());
    }
    
 
  
    void soundBeep() {
        Manager.beep();
    }

    /**
     * flush the log writer.
     */
    public void flush() {
        _logWriter.flush();
    }
    
    
    /**
     * Turn on message accumulation.
     * Messages sent to the log will be accumulated until they are either
     * flushed or discarded.
     * 
     * To stop message accumulation:  flushAccumulatedMessages or
     * discardAccumulatedMessages
     * 
     * @return the accumulator of this accumulation session.
     */
    public IDisposable accumulateMessages() {
        // Each accumulateMessages session uses its own dedicated LogAccumulator,
        // which wraps the prior writer. Stopping the current accumulation session
        // re-promotes the prior writer (or accumulator) to be the active one.
        LogAccumulator.DisposalCallback disposalCallbackEvent = new LogAccumulator.DisposalCallback() {
            @Override
            public void invoke() {
                stopMessageAccumulation();
            }
        };
        // The new accumulator wraps the current writer, which may itself be an accumulator, so
        // sessions nest.
        _accumulator = new LogAccumulator(_logWriter, disposalCallbackEvent);
        // Every write goes into the accumulator until the session is stopped.
        _logWriter = _accumulator;
        
        return _accumulator;
    }
    
    /**
     * Returns the log writer to its state prior to message accumulation.
     */
    public void stopMessageAccumulation() {
        if (_accumulator != null) {
            // Restores the writer this accumulator superseded. If that writer is an outer
            // accumulator, it becomes the current session again.
            _logWriter = _accumulator.getSupersededWriter();
            
            if (_logWriter instanceof LogAccumulator) {
                _accumulator = (LogAccumulator)_logWriter;
            } else {
                _accumulator = null;
            }
        }
    }
    
    /**
     * Flush all accumulated messages to the log.
     */
    public void flushAccumulatedMessages() {
        Assert.assertTrue(_accumulator != null);
        if (_accumulator != null) {
            _accumulator.flush();
        }
    }
    
    /**
     * Discard all accumulated messages.
     */
    public void discardAccumulatedMessages() {
        Assert.assertTrue(_accumulator != null);
        if (_accumulator != null) {
            _accumulator.discard();
        }
    }
    
    /**
     * @return true if a message accumulation context is in effect.
     */
    public boolean isAccumulatingMessages() {
        return _accumulator != null;
    }
}
