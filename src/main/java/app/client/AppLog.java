/*
 * Routes java.util.logging output to Android's Log. The static initializer registers one named
 * Logger with the LogManager and attaches an AndroidLogHandler to it. The static error and warn
 * helpers log through that logger at SEVERE or WARNING. The handler maps each Level to an
 * android.util.Log priority and prints the message, plus any stack trace, under one fixed tag.
 */
package app.client;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class AppLog {

    public static final Logger logger = Logger.getLogger("com.youdao");

    public static final AndroidLogHandler handler = new AndroidLogHandler();

    static {
        LogManager.getLogManager().addLogger(logger);
        logger.addHandler(handler);
        // FINE is the lowest level let through, so FINER and FINEST records are dropped by the
        // logger before they reach the handler, even though the priority table maps them.
        logger.setLevel(Level.FINE);
    }

    public static void error(String msg) {
        logError(msg, null);
    }

    public static void logError(String msg, Throwable e) {
        logger.log(Level.SEVERE, msg, e);
    }

    public static void warn(String msg) {
        logWarning(msg, null);
    }

    public static void logWarning(String msg, Throwable e) {
        logger.log(Level.WARNING, msg, e);
    }

    public static final class AndroidLogHandler extends Handler {
        /**
         * Translates java.util.logging levels to Android priorities; publish reads it on every
         * record.
         */
        public static final Map<Level, Integer> levelPriorities = new HashMap<>(7);

        static {
            levelPriorities.put(Level.FINEST, Log.VERBOSE);
            levelPriorities.put(Level.FINER, Log.VERBOSE);
            levelPriorities.put(Level.FINE, Log.VERBOSE);
            levelPriorities.put(Level.CONFIG, Log.DEBUG);
            levelPriorities.put(Level.INFO, Log.INFO);
            levelPriorities.put(Level.WARNING, Log.WARN);
            levelPriorities.put(Level.SEVERE, Log.ERROR);
        }

        public AndroidLogHandler() {
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }

            // Levels not in the table, such as ALL or custom levels, fall back to VERBOSE.
            final int priority = levelPriorities.containsKey(record.getLevel()) ?
                    levelPriorities.get(record.getLevel()) : Log.VERBOSE;

            // getMessage returns the raw message, so format parameters are not substituted. The
            // newline separates the message from an appended stack trace.
            String msg = record.getMessage() + "\n";
            final Throwable thr = record.getThrown();
            if (thr != null) {
                msg += Log.getStackTraceString(thr);
            }

            Log.println(priority, "YouDao", msg);
        }

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }
    }
}
